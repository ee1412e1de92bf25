/*
 * Tests the dubbing theatre: picking a book, dubbing and uploading a unit's sentences, moving
 * between sentences, and listing, deleting and sharing saved performances. Each test signs in
 * first, and ShadowMediaPlayer then reports every source as 500 ms long with no preparation delay,
 * so playback finishes quickly. The public static helpers are shared with other tests: tapRow lays
 * out a list and clicks a row, next builds whichever screen was started last, firstUnitRead chains
 * theatre → unit list → read screen, and work and works seed and read the server's readingPackages
 * records.
 */
package cn.drarovik.ccstudentsclient.business.remakeh5;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.os.Looper;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.greenrobot.eventbus.EventBus;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.List;

import cn.drarovik.ccstudentsclient.R;
import cn.drarovik.ccstudentsclient.business.eventbean.ReRecordEvent;
import cn.drarovik.ccstudentsclient.business.widget.ELPlayer;
import cn.drarovik.ccstudentsclient.common.APP;
import cn.drarovik.ccstudentsclient.common.net.RequestUtil;
import cn.drarovik.ccstudentsclient.testing.Screens;
import cn.drarovik.ccstudentsclient.testing.StandIn;
import server.StandInServer;

/** The dubbing theatre: its book picker, a dubbed unit, the performances. */
@RunWith(RobolectricTestRunner.class)
public class TheatreTest {
    @Rule
    public StandIn standIn = new StandIn();

    @Before
    public void logIn() throws Exception {
        standIn.login("13800000001", "Li Ming", "123456");
        // MediaInfo(500, 0) means a 500 ms duration and zero preparation delay for every data
        // source.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(500, 0));
    }

    /**
     * A RecyclerView under Robolectric has no view holders until it is measured and laid out, and
     * its data may still be loading. The loop therefore re-measures, lays out at a fixed 1080×1920
     * and retries until the holder for the position exists, then clicks it.
     */
    public static void tapRow(RecyclerView list, int position) throws Exception {
        StandIn.await(() -> {
            list.measure(0, 0);
            list.layout(0, 0, 1080, 1920);
            return list.findViewHolderForAdapterPosition(position) != null;
        });
        list.findViewHolderForAdapterPosition(position).itemView.performClick();
    }

    /** Builds the screen the last one started, with the intent it started it with. */
    public static <T extends Activity> T next(Activity from, Class<T> type) {
        // getNextStartedActivity takes the intent off the shadow's queue, so each started screen
        // can be built this way only once.
        return Robolectric.buildActivity(type, shadowOf(from).getNextStartedActivity()).setup().get();
    }

    /** The dubbing screen of the theatre book's first unit, opened from the theatre and showing its first sentence. */
    static TheatreReadActivity firstUnitRead() throws Exception {
        // The theatre loads its current book over the network; the start button is tapped only
        // after the book name is filled in.
        TheatreActivity theatre = Robolectric.buildActivity(TheatreActivity.class).setup().get();
        StandIn.await(() -> theatre.tvBookName.getText().length() > 0);
        theatre.tvStartPerform.performClick();
        ClassListActivity units = next(theatre, ClassListActivity.class);
        tapRow(units.rvClass, 0);
        TheatreReadActivity read = next(units, TheatreReadActivity.class);
        // The read screen loads its sentences asynchronously, so it is returned once the first
        // English sentence shows.
        StandIn.await(() -> read.tvSentenceEn.getText().length() > 0);
        return read;
    }

    public static List<JsonObject> works(StandInServer s, String userId, String kind) {
        // Holds only the records of this user whose kind equals the given one, such as "theatre",
        // so other kinds of reading work are left out.
        List<JsonObject> out = s.where("readingPackages", "userId", userId);
        out.removeIf(w -> !kind.equals(StandInServer.str(w, "kind")));
        return out;
    }

    /** A submitted performance of unit eu1 (one sentence), made on the given day. */
    public static JsonObject work(String id, String userId, String kind, String day, int score) {
        // Values are pasted into the JSON text unescaped, so ids and days must not contain quotes.
        // For id w3, the audio key becomes k-w3 and createDate becomes the day followed by
        // T10:00:00+00:00; each work has one page eu1-1 with one two-second clip in area eu1-1-1.
        return JsonParser.parseString("{\"packageId\":\"" + id + "\",\"kind\":\"" + kind + "\",\"userId\":\"" + userId
                + "\",\"bookId\":\"e1\",\"unitId\":\"eu1\",\"createDate\":\"" + day + "T10:00:00+00:00\",\"totalScore\":" + score
                + ",\"pages\":[{\"pageId\":\"eu1-1\",\"audios\":[{\"areaId\":\"eu1-1-1\",\"audioKey\":\"k-" + id + "\",\"duration\":2}]}]}").getAsJsonObject();
    }

    @Test
    public void theatreShowsTheCurrentBookAndChangesIt() throws Exception {
        TheatreActivity a = Robolectric.buildActivity(TheatreActivity.class).setup().get();
        StandIn.await(() -> a.tvBookName.getText().length() > 0);
        assertEquals("The Little Red Hen", a.tvBookName.getText().toString()); // none studied yet: the first is picked
        tapRow(a.rvBook, 1);
        StandIn.await(() -> "A Day at the Zoo".equals(a.tvBookName.getText().toString()));
        // Picking row 1 is saved on the server as the user's theatre book, e2.
        assertEquals("e2", StandInServer.str(standIn.server.one("users", "userId", "u1"), "theatreBookId"));
    }

    @Test
    public void aDubbedSentenceIsUploadedAndTheUnitSaved() throws Exception {
        // Recording needs the microphone and storage permissions granted up front, or the record
        // tap would ask for them instead.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        TheatreReadActivity read = firstUnitRead();
        assertEquals("The little red hen found some wheat.", read.tvSentenceEn.getText().toString());
        assertTrue(read.ivMusic.isSelected()); // the original plays

        read.ivRecord.performClick();
        // Advances the main looper 2.1 s, so the take has length before it is paused.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2100));
        read.ivRecordPause.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // Idling after the pause lets the take be saved before playback is tried.
        read.ivMyRecord.performClick(); // the take was kept: it plays back
        StandIn.await(() -> read.ivMyRecord.getDrawable() instanceof AnimationDrawable);

        read.tvSubmit.performClick();
        TheatreResultActivity result = next(read, TheatreResultActivity.class);
        result.tvUploadPerform.performClick();
        // The upload is asynchronous, so the test waits for the server to hold a theatre record
        // for u1.
        StandIn.await(() -> !works(standIn.server, "u1", "theatre").isEmpty());
        JsonObject audio = works(standIn.server, "u1", "theatre").get(0).getAsJsonArray("pages").get(0)
                .getAsJsonObject().getAsJsonArray("audios").get(0).getAsJsonObject();
        assertEquals("eu1-1-1", StandInServer.str(audio, "areaId"));
        // The clip's audio key must name a file the server actually received.
        assertNotNull(standIn.server.file(StandInServer.str(audio, "audioKey")));
        // isSubmit turns true only after the upload round trip completes.
        StandIn.await(() -> result.isSubmit);
    }

    @Test
    public void theFirstPageGoesBackASentenceAndNextWaitsForAReRecordedPage() throws Exception {
        TheatreReadActivity read = firstUnitRead();
        // Next on the first sentence stays on page 1 and shows its second sentence.
        read.tvNextSentence.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("Who will help me plant it?", read.tvSentenceEn.getText().toString());
        assertEquals(View.VISIBLE, read.tvPreSentence.getVisibility()); // page 1, sentence 2
        read.tvPreSentence.performClick();
        StandIn.await(() -> ELPlayer.getInstance().isPlaying()); // read out
        assertEquals("The little red hen found some wheat.", read.tvSentenceEn.getText().toString());

        Screens.settle(); // both sentences' players have read the page before it is dropped
        EventBus.getDefault().post(new ReRecordEvent()); // the result screen's re-record: page 1 loads again
        read.tvNextSentence.performClick(); // before it is back
        // The progress bar hides once the reloaded page is back; the sentence shown must still be
        // the first, so the early Next tap was not applied.
        StandIn.await(() -> read.barProgress.getVisibility() == View.GONE);
        assertEquals("The little red hen found some wheat.", read.tvSentenceEn.getText().toString());
    }

    @Test
    public void myPerformancesByDayDeleteAndShare() throws Exception {
        // Day of month is 10 + i / 2 with integer division: w1 falls on the 10th, w2 and w3 on the
        // 11th, up to w10 and w11 on the 15th, so several works share a day.
        for (int i = 1; i <= 11; i++) standIn.server.list("readingPackages").add(work("w" + i, "u1", "theatre", "2024-05-" + (10 + i / 2), 3));
        TheatreActivity theatre = Robolectric.buildActivity(TheatreActivity.class).setup().get();
        theatre.viewMyPerform.performClick();
        MyPerformListActivity list = next(theatre, MyPerformListActivity.class);
        StandIn.await(() -> list.performAdapter.getData().size() == 10); // newest first, ten a page
        // Port 1 on localhost refuses connections, so the load-more request fails and a toast
        // shows; clearDefault is called after each host change so the next request uses the new
        // host.
        APP.setHostUrl("http://127.0.0.1:1"); // the next page can't get through, then can
        RequestUtil.clearDefault();
        // Clears earlier toasts so the wait below is met only by the failed load.
        ShadowToast.reset();
        list.onLoadMoreRequested();
        StandIn.await(() -> ShadowToast.getTextOfLatestToast() != null);
        APP.setHostUrl(standIn.server.url());
        RequestUtil.clearDefault();
        list.onLoadMoreRequested();
        // The second page holds the one work left over from the first ten.
        StandIn.await(() -> list.performAdapter.getData().size() == 11);
        // w11 has the latest day and the highest number, so it heads the newest-first list.
        assertEquals("w11", list.performAdapter.getItem(0).getGbookPackageVOs().get(0).getPackageId());

        // The top-right title action, then row 0 and the delete view, remove the newest
        // performance: eleven become ten on both the server and the list.
        list.textBaseTitleTopRight.performClick();
        tapRow(list.rvPerform, 0);
        list.tvEditDelete.performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        StandIn.await(() -> works(standIn.server, "u1", "theatre").size() == 10 && list.performAdapter.getData().size() == 10);

        tapRow(list.rvPerform, 0);
        MyPerformDetailActivity detail = next(list, MyPerformDetailActivity.class);
        // The detail shows the work's single page and starts playing it back on its own.
        StandIn.await(() -> detail.detailList.size() == 1 && detail.ivRecordPlay.isSelected()); // plays back
        // The grant is made before the share tap.
        standIn.server.grant("u1", "66002009000");
        detail.tvShare.performClick();
        StandIn.await(() -> shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow() != null);
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.ll_wechat).performClick();
        StandIn.await(() -> "分享成功".equals(ShadowToast.getTextOfLatestToast()));
        // With w11 deleted, row 0 is now w10, and that is the record the server logs as shared.
        assertEquals("w10", standIn.server.list("shares").get(0).getAsJsonObject().getAsJsonObject("ebookRecordDTO").get("recordId").getAsString());
    }

    @Test
    public void aPerformanceWithNoClipsOpensWithoutPlaying() throws Exception {
        JsonObject w = work("w1", "u1", "theatre", "2024-05-10", 3);
        // An empty pages array leaves the performance with no clips.
        w.add("pages", new JsonArray());
        standIn.server.list("readingPackages").add(w);
        MyPerformDetailActivity detail = Robolectric.buildActivity(MyPerformDetailActivity.class, new Intent(RuntimeEnvironment.getApplication(), MyPerformDetailActivity.class)
                .putExtra("id", "w1").putExtra("bookId", "e1").putExtra("unitId", "eu1").putExtra("unitName", "Who Will Help?").putExtra("type", 1)).setup().get();
        StandIn.await(() -> detail.barProgress.getVisibility() == View.GONE);
        // With no clips, the play button stays unselected after loading ends.
        assertFalse(detail.ivRecordPlay.isSelected());
    }
}
