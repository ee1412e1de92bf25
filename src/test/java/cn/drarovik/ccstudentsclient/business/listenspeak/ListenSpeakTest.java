/*
 * Tests follow-reading: choosing a picture book, its unit list, the listening stage, reading along
 * with recorded audio that gets scored, and the records screen. Screens are built by next() from
 * TheatreTest, and server works are checked through its works() and seeded with work(). Every
 * media source reports a 300 ms length, so playUntil, by moving the looper clock, lets sounds end.
 * Blocks that synchronize on standIn.server hold back the server's answers, letting a test tap
 * before data arrives. User state is read from the server's users list through StandInServer.str.
 */
package cn.drarovik.ccstudentsclient.business.listenspeak;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static cn.drarovik.ccstudentsclient.business.remakeh5.TheatreTest.next;
import static cn.drarovik.ccstudentsclient.business.remakeh5.TheatreTest.tapRow;
import static cn.drarovik.ccstudentsclient.business.remakeh5.TheatreTest.work;
import static cn.drarovik.ccstudentsclient.business.remakeh5.TheatreTest.works;

import android.Manifest;
import android.content.DialogInterface;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAudioRecord;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.io.File;
import java.time.Duration;
import java.util.concurrent.Callable;

import cn.drarovik.ccstudentsclient.R;
import cn.drarovik.ccstudentsclient.business.adapter.UnitListAdapter;
import cn.drarovik.ccstudentsclient.business.bean.PictureBookBean;
import cn.drarovik.ccstudentsclient.business.bean.RemarkRecordBean;
import cn.drarovik.ccstudentsclient.business.remakeh5.MyRecordDetailActivity;
import cn.drarovik.ccstudentsclient.testing.StandIn;
import server.StandInServer;

/** Follow-reading: picking a book, its units, listening, reading along, the records. */
@RunWith(RobolectricTestRunner.class)
public class ListenSpeakTest {
    @Rule
    public StandIn standIn = new StandIn();

    @Before
    public void logIn() throws Exception {
        standIn.login("13800000001", "Li Ming", "123456");
        // Every MediaPlayer source reports 300 ms, so about six of playUntil's 50 ms steps finish
        // one sound.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(300, 0));
    }

    /** Runs the main looper with its clock moving (sounds end) until the condition holds. */
    static void playUntil(Callable<Boolean> done) throws Exception {
        for (int i = 0; i < 600; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            if (done.call()) return;
            Thread.sleep(5);
        }
        throw new AssertionError("timed out");
    }

    static UnitListActivity unitList(String ebookId, String name) throws Exception {
        PictureBookBean book = new PictureBookBean();
        book.setEbookId(ebookId);
        book.setEbookName(name);
        // The book is passed as the "bookData" extra, as a PictureBookBean.
        UnitListActivity list = Robolectric.buildActivity(UnitListActivity.class,
                new android.content.Intent().putExtra("bookData", book)).setup().get();
        // The wait needs both six units and an ebookUnitId on the sixth, not the size alone.
        StandIn.await(() -> ((UnitListAdapter) list.recycleClass.getAdapter()).getData().size() == 6
                && ((UnitListAdapter) list.recycleClass.getAdapter()).getData().get(5).getEbookUnitId() != null);
        return list;
    }

    /** Opens the first unit's panel (the list is reversed: unit 1 is the last row). */
    static void openFirstUnit(UnitListActivity list) throws Exception {
        RecyclerView rows = list.recycleClass;
        // Position 5 is unit 1. The row is tapped first, then its view_unit part.
        tapRow(rows, 5);
        rows.findViewHolderForAdapterPosition(5).itemView.findViewById(R.id.view_unit).performClick();
        // Ready once the progress bar is gone and the unit panel is visible.
        StandIn.await(() -> list.barProgress.getVisibility() == View.GONE && list.viewUnitDetail.getVisibility() == View.VISIBLE);
    }

    @Test
    public void pickABookSeeItsStagesAndRankingAndChangeIt() throws Exception {
        ListenSpeakActivity books = Robolectric.buildActivity(ListenSpeakActivity.class).setup().get();
        StandIn.await(() -> books.adapter.getData().size() == 2);
        tapRow(books.findViewById(R.id.recycle_listen), 0);
        // peekNextStartedActivity leaves the intent queued for next() to consume. The server has
        // set followBookId to e1.
        StandIn.await(() -> shadowOf(books).peekNextStartedActivity() != null);
        assertEquals("e1", StandInServer.str(standIn.server.one("users", "userId", "u1"), "followBookId"));
        ListenSpeakDetailActivity detail = next(books, ListenSpeakDetailActivity.class); // not listened yet: the book's page
        assertEquals("2", ((TextView) detail.findViewById(R.id.tv_count2)).getText().toString());
        StandIn.await(() -> hasUnit(detail));
        detail.findViewById(R.id.tv_rank).performClick();
        // The ranking tab loads one entry.
        StandIn.await(() -> detail.adapter.getData().size() == 1);
        assertEquals("Wang Fang", detail.adapter.getData().get(0).getUserName());

        UnitListActivity list = unitList("e1", "The Little Red Hen");
        list.ivChangeBook.performClick();
        ListenSpeakChangeBookActivity change = next(list, ListenSpeakChangeBookActivity.class);
        // The change screen holds one recent book in its strip and two books in all.
        StandIn.await(() -> change.adapter_h.getData().size() == 1 && change.adapter.getData().size() == 2); // recent strip, all books
        tapRow(change.findViewById(R.id.recycle_v), 2); // row 0 is the recent strip
        // Choosing the second book retitles the unit list and sets followBookId to e2.
        StandIn.await(() -> "A Day at the Zoo".equals(list.tvTitle.getText().toString()));
        assertEquals("e2", StandInServer.str(standIn.server.one("users", "userId", "u1"), "followBookId"));
    }

    @Test
    public void theListenStageAndRankingWaitForTheUnits() throws Exception {
        ListenSpeakActivity books = Robolectric.buildActivity(ListenSpeakActivity.class).setup().get();
        StandIn.await(() -> books.adapter.getData().size() == 2);
        tapRow(books.findViewById(R.id.recycle_listen), 0);
        StandIn.await(() -> shadowOf(books).peekNextStartedActivity() != null);
        ListenSpeakDetailActivity detail;
        // Holding the server's monitor delays its answers. Rank and listen taps made before the
        // units exist must leave the activity open.
        synchronized (standIn.server) { // the server answers after this block: taps before the units come
            detail = next(books, ListenSpeakDetailActivity.class);
            detail.findViewById(R.id.tv_rank).performClick();
            detail.findViewById(R.id.iv_tyt).performClick();
            assertFalse(detail.isFinishing());
        }
        StandIn.await(() -> hasUnit(detail));
        // Once the unit is there, the same listen tap finishes the screen.
        detail.findViewById(R.id.iv_tyt).performClick();
        assertTrue(detail.isFinishing()); // on to listening
    }

    /** The listening stage of the first unit of "The Little Red Hen", showing its first page. */
    static UnitListenActivity listening() throws Exception {
        UnitListActivity list = unitList("e1", "The Little Red Hen");
        openFirstUnit(list);
        list.ivTyt.performClick();
        UnitListenActivity listen = next(list, UnitListenActivity.class);
        // The listening screen is ready once its index reads "1/2".
        StandIn.await(() -> "1/2".equals(listen.tvIndex.getText().toString()));
        return listen;
    }

    /**
     * getUnitBean can throw before the units arrive; a throw counts as not yet.
     */
    static boolean hasUnit(ListenSpeakDetailActivity detail) {
        try {
            return detail.getUnitBean() != null;
        } catch (RuntimeException notYet) {
            return false;
        }
    }

    @Test
    public void listeningPlaysThePagesInTurnAndShowsTheTranslation() throws Exception {
        UnitListenActivity listen = listening();
        View page = listen.vpResource.getChildAt(0);
        TextView english = page.findViewById(R.id.tv_sentence_en), chinese = page.findViewById(R.id.tv_sentence_ch);
        assertEquals("The little red hen found some wheat.", english.getText().toString());
        // Each 300 ms sentence ends as the clock moves, and the index goes on to "2/2".
        playUntil(() -> "2/2".equals(listen.tvIndex.getText().toString()));
        assertEquals("Who will help me plant it?", english.getText().toString());
        page.findViewById(R.id.tv_translate_control).performClick();
        // The translate toggle shows the Chinese sentence.
        assertEquals(View.VISIBLE, chinese.getVisibility());
        assertEquals("谁来帮我种下它？", chinese.getText().toString());
        // After the page's last sentence, playback moves to the page at position 1, whose first
        // resource has seqNo 2.
        playUntil(() -> listen.pagePosition == 1 && listen.resourceList.get(1).getSeqNo() == 2); // the next page
        StandIn.await(() -> standIn.server.one("users", "userId", "u1").has("listened")); // its listening is logged
        // The server's listened record for eu1 holds one entry.
        assertEquals("[\"eu1-2\"]", standIn.server.one("users", "userId", "u1").getAsJsonObject("listened").getAsJsonArray("eu1").toString());
    }

    @Test
    public void playTappedTwiceWhileTheNextPageLoads() throws Exception {
        UnitListenActivity listen = listening();
        synchronized (standIn.server) { // the next page comes after this block
            // Held until the index reads "-/-", between pages.
            playUntil(() -> "-/-".equals(listen.tvIndex.getText().toString()));
            listen.ivPlay.performClick(); // stops
            shadowOf(Looper.getMainLooper()).idle(); // taps on bound views count once a frame
            listen.ivPlay.performClick(); // the page is not there yet
        }
        // After the server is released, the next page arrives and play ends up selected.
        playUntil(() -> listen.resourceList.get(1).getSeqNo() == 2 && listen.ivPlay.isSelected());
    }

    @Test
    public void readingAlongScoresColoursWeakWordsAndSubmits() throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // Samples run at 16 kHz, so at/16 gives milliseconds. A 220 Hz sine at amplitude 8000
        // fills 0–800 and 1600–2400 ms; for example sample 12800 is 800 ms and silent, while 25600
        // is 1600 ms and a tone.
        int[] at = {0}; // 0.8 s of a tone, 0.8 s of silence, 0.8 s of a tone, then silence
        ShadowAudioRecord.setSource(new ShadowAudioRecord.AudioRecordSource() {
            @Override
            public int readInShortArray(short[] data, int offset, int size, boolean blocking) {
                for (int i = 0; i < size; i++, at[0]++) {
                    int ms = at[0] / 16;
                    data[offset + i] = (short) (ms < 800 || ms >= 1600 && ms < 2400 ? 8000 * Math.sin(at[0] * 2 * Math.PI * 220 / 16000) : 0);
                }
                return size;
            }
        });
        UnitListActivity list = unitList("e1", "The Little Red Hen");
        openFirstUnit(list);
        list.ivDyd.performClick();
        UnitReadActivity read = next(list, UnitReadActivity.class);
        StandIn.await(() -> "1/2".equals(read.tvIndex.getText().toString()));
        read.ivRecord.performClick();
        // The record tap ends with a score shown.
        StandIn.await(() -> read.tvScoreText.getVisibility() == View.VISIBLE);
        Spanned shown = (Spanned) ((TextView) read.vpResource.getChildAt(0).findViewById(R.id.tv_sentence_en)).getText();
        StringBuilder weak = new StringBuilder();
        for (ForegroundColorSpan s : shown.getSpans(0, shown.length(), ForegroundColorSpan.class)) {
            weak.append(shown.subSequence(shown.getSpanStart(s), shown.getSpanEnd(s))).append(' ');
        }
        StringBuilder low = new StringBuilder(); // words scored under 2 are coloured
        for (RemarkRecordBean.RemarkWord w : read.recordList.get(0).getWordList()) if (w.total_score < 2) low.append(w.content).append(' ');
        // The coloured spans must be exactly the words scored under 2, in order.
        assertEquals(low.toString(), weak.toString());
        assertTrue(weak.toString().contains("hen")); // said in the pause
        // The shown score is total_score times 20, rounded; for example 3.6 shows 72.
        assertEquals(String.valueOf(Math.round(read.recordList.get(0).getTotal_score() * 20)), read.tvScoreText.getText().toString());

        File mp3 = new File(read.recordList.get(0).getPath());
        // The recording is written to a file, which must be non-empty before going on.
        StandIn.await(() -> mp3.length() > 0);
        RelativeLayout picture = read.vpResource.getChildAt(0).findViewById(R.id.rl_pic_frame);
        StandIn.await(() -> picture.getChildCount() == 4); // the page's picture came: a marker and a hotspot for each sentence
        // Children 0–3 are two markers and two hotspots. Child 3 moves to sentence 2.
        picture.getChildAt(3).performClick(); // the second sentence's hotspot
        assertEquals("2/2 Who will help me plant it?", read.tvIndex.getText() + " " + ((TextView) read.vpResource.getChildAt(0).findViewById(R.id.tv_sentence_en)).getText());
        // Restarts the audio source, so the second recording opens with the tone again.
        at[0] = 0;
        read.ivRecord.performClick();
        StandIn.await(() -> read.recordList.size() == 2 && new File(read.recordList.get(1).getPath()).length() > 0);
        read.findViewById(R.id.tv_upload).performClick();
        shadowOf(Looper.getMainLooper()).idle(); // taps on bound views count once a frame
        // Confirming the upload submits the work. The server then holds one follow work whose
        // first page has both sentences' audios.
        read.findViewById(R.id.iv_result_upload).performClick();
        StandIn.await(() -> read.isSubmit);
        assertEquals(1, works(standIn.server, "u1", "follow").size());
        assertEquals(2, works(standIn.server, "u1", "follow").get(0).getAsJsonArray("pages").get(0).getAsJsonObject().getAsJsonArray("audios").size()); // both sentences of the page
        // Adapter row 4 is unit 2, since the list is reversed. It reads "1" once the list has
        // refreshed.
        StandIn.await(() -> "1".equals(((UnitListAdapter) list.recycleClass.getAdapter()).getData().get(4).getIsUnlock())); // the list refreshed: unit 2 opens
        TextView offer = ShadowDialog.getLatestDialog().findViewById(android.R.id.message);
        // A dialog then urges the user to share.
        assertTrue(offer.getText().toString().contains("强烈建议您分享"));
    }

    @Test
    public void myRecordsByDateDeleteAndPlayBack() throws Exception {
        // r2 has the later createDate, so it must be listed first.
        standIn.server.list("readingPackages").add(work("r1", "u1", "follow", "2024-05-12", 3));
        standIn.server.list("readingPackages").add(work("r2", "u1", "follow", "2024-05-13", 2));
        UnitListActivity list = unitList("e1", "The Little Red Hen");
        list.ivMyPerform.performClick();
        ListenSpeakPerformActivity mine = next(list, ListenSpeakPerformActivity.class);
        StandIn.await(() -> mine.adapter.getData().size() == 2);
        assertEquals("r2", mine.adapter.getData().get(0).getEbookPackageVOs().get(0).getPackageId()); // newest first

        tapRow(mine.findViewById(R.id.recycle_listen), 0);
        MyRecordDetailActivity detail = next(mine, MyRecordDetailActivity.class);
        ViewPager pages = detail.findViewById(R.id.vp);
        // The record's detail has one page and starts playing back.
        StandIn.await(() -> pages.getAdapter() != null && pages.getAdapter().getCount() == 1 && detail.findViewById(R.id.iv_record_play).isSelected()); // plays back

        // In manager mode, row 0 is selected and deleted. Confirming leaves r1 on both the server
        // and the list.
        mine.findViewById(R.id.tv_manager).performClick();
        tapRow(mine.findViewById(R.id.recycle_listen), 0);
        mine.findViewById(R.id.tv_edit_delete).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        playUntil(() -> works(standIn.server, "u1", "follow").size() == 1 && mine.adapter.getData().size() == 1);
        assertEquals("r1", mine.adapter.getData().get(0).getEbookPackageVOs().get(0).getPackageId());
    }
}
