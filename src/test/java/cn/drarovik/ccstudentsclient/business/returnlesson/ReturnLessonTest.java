/*
 * Tests return lessons opened from their homework package: oral recitation of passages and words,
 * scored per sentence or word, uploaded and shared, and written work sent as photos and later
 * marked. Each test signs in, grants the return-lesson right, grants permissions, mounts external
 * storage and feeds the microphone a synthetic tone. The at field counts samples and takes, and
 * recite resets and advances it before each take. Navigation helpers build each screen from the
 * one before it, through Screens.started, and wait for rows to lay out. paidShare checks that
 * sharing is refused until the share right is granted and returns what the server recorded.
 */
package cn.drarovik.ccstudentsclient.business.returnlesson;

import static cn.drarovik.ccstudentsclient.testing.Screens.started;
import static cn.drarovik.ccstudentsclient.testing.Screens.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.net.Uri;
import android.os.Environment;
import android.support.v7.widget.RecyclerView;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowAudioRecord;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.io.FileOutputStream;
import java.util.HashSet;
import java.util.Set;
import java.util.concurrent.Callable;

import cn.drarovik.ccstudentsclient.R;
import cn.drarovik.ccstudentsclient.business.bean.HomeWorkPackageItemBean;
import cn.drarovik.ccstudentsclient.business.homework.PackageListActivity;
import cn.drarovik.ccstudentsclient.common.APP;
import cn.drarovik.ccstudentsclient.testing.Screens;
import cn.drarovik.ccstudentsclient.testing.StandIn;

/** Return lessons from their homework package: oral recitation of texts and words, written work in photos. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h1600dp")
public class ReturnLessonTest {
    /**
     * Each test gets a new rule, so the server and its data start over.
     */
    @Rule
    public StandIn standIn = new StandIn();
    /** Samples fed to the microphone since the take began, and the takes: a tone (0.6 s, 0.1 s longer each take), then silence. */
    final int[] at = {0, 0};

    @Before
    public void logIn() throws Exception {
        standIn.login("13800000001", "Li Ming", "123456");
        grant("66001001002"); // return lessons
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO, Manifest.permission.CAMERA,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        ShadowAudioRecord.setSource(new ShadowAudioRecord.AudioRecordSource() {
            @Override
            public int readInShortArray(short[] data, int offset, int size, boolean blocking) {
                // Fills every requested sample and always returns the full size, so reads are
                // never short. For take n, samples below 9600 + 1600·n carry a sine of 220 cycles
                // per 16000 samples with amplitude 8000, and the rest are 0.
                for (int i = 0; i < size; i++, at[0]++)
                    data[offset + i] = (short) (at[0] < 9600 + 1600 * at[1] ? 8000 * Math.sin(at[0] * 2 * Math.PI * 220 / 16000) : 0);
                return size;
            }
        });
    }

    void grant(String code) {
        standIn.server.grant("u1", code);
        // The app keeps its own copy of the user's rights, so it is reset here to pick up the new
        // grant without signing in again.
        APP.getInstance().resetAuthValueList();
    }

    /**
     * Assumes the id names a RecyclerView; the cast fails otherwise.
     */
    static RecyclerView.Adapter<?> adapter(Activity a, int id) {
        return ((RecyclerView) a.findViewById(id)).getAdapter();
    }

    /**
     * getChildAt indexes laid-out children, not adapter positions, and returns null when fewer are
     * laid out. That is why the awaits check these rows for null.
     */
    static View row(Activity a, int id, int i) {
        return ((RecyclerView) a.findViewById(id)).getChildAt(i);
    }




    /** The return-lesson package (pk4) as the homework tab opens it: oral ct5, written ct6, written and marked ct7. */
    static PackageListActivity returnLessons() throws Exception {
        // Gson's default parsing is lenient, which accepts the unquoted keys and values and the
        // single-quoted '10'.
        HomeWorkPackageItemBean pk = new Gson().fromJson("{packageId:pk4,packageType:'10',teacherName:'Lin Hui',teacherId:t1,classId:c1}", HomeWorkPackageItemBean.class);
        PackageListActivity a = Robolectric.buildActivity(PackageListActivity.class,
                new Intent().putExtra("data", pk).putExtra("date", "2024-09-05").putExtra("type", "0")).setup().get();
        // Waits until the adapter has three items and the third row is laid out, so callers can
        // click row 0, 1 or 2.
        StandIn.await(() -> adapter(a, R.id.rvWorkList).getItemCount() >= 3 && row(a, R.id.rvWorkList, 2) != null);
        return a;
    }

    /** The oral lesson's tiles: 词汇, 句型, 语篇. */
    static OralMultipleTaskActivity oralTiles() throws Exception {
        PackageListActivity p = returnLessons();
        row(p, R.id.rvWorkList, 0).performClick();
        OralMultipleTaskActivity tiles = started(p, OralMultipleTaskActivity.class);
        // The three tiles load after the screen starts, so it waits for the third.
        StandIn.await(() -> row(tiles, R.id.recycle_task, 2) != null);
        return tiles;
    }

    static OralLessonDetailActivity tile(OralMultipleTaskActivity tiles, int i) throws Exception {
        row(tiles, R.id.recycle_task, i).performClick();
        OralLessonDetailActivity d = started(tiles, OralLessonDetailActivity.class);
        // The tile's list loads asynchronously, so its first row is awaited before returning.
        StandIn.await(() -> row(d, R.id.recycle_task, 0) != null);
        return d;
    }

    /** One take: the record button, the tone, the engine's score. */
    void recite(View record, Callable<Boolean> scored) throws Exception {
        // Restarting the sample count and raising the take count gives each take a fresh tone,
        // 1600 samples longer than the last.
        at[0] = 0;
        at[1]++;
        // Flushes pending main-thread work so the record button responds to this tap and not to
        // leftovers of the previous take.
        ShadowLooper.idleMainLooper();
        record.performClick();
        StandIn.await(scored);
    }

    @Test
    public void oralTilesOpenTheLessonWithItsReciteListAndWordList() throws Exception {
        OralMultipleTaskActivity tiles = oralTiles();
        assertEquals("词汇", text(row(tiles, R.id.recycle_task, 0), R.id.tv_word));
        assertEquals("句型", text(row(tiles, R.id.recycle_task, 1), R.id.tv_word));
        assertEquals("语篇", text(row(tiles, R.id.recycle_task, 2), R.id.tv_word));

        OralLessonDetailActivity words = tile(tiles, 0);
        assertEquals("背诵本周4个单词", text(words, R.id.tv_task_desc));
        assertEquals(4, adapter(words, R.id.recycle_task).getItemCount());

        OralLessonDetailActivity patterns = tile(tiles, 1);
        assertEquals("背诵本周2个句型", text(patterns, R.id.tv_task_describe));
        assertEquals("Where is the library?", text(row(patterns, R.id.recycle_task, 0), R.id.tv_multi_name));
        row(patterns, R.id.recycle_task, 0).performClick();
        OralLessonInfoActivity info = started(patterns, OralLessonInfoActivity.class);
        assertEquals("Where is the library?", text(info, R.id.tv_task_title));
    }

    @Test
    public void recitingATextScoresEachSentenceUploadsSubmitsAndSharesWhenBought() throws Exception {
        OralMultipleTaskActivity tiles = oralTiles();
        OralLessonDetailActivity passages = tile(tiles, 2);
        row(passages, R.id.recycle_task, 0).performClick();
        OralLessonInfoActivity info = started(passages, OralLessonInfoActivity.class);
        info.findViewById(R.id.tv_reciting).performClick();
        OralTestRecordActivity rec = started(info, OralTestRecordActivity.class);
        // The passage is split into three sentences, each recorded as its own take.
        assertEquals(3, rec.getSentences().size());
        for (int i = 0; i < 3; i++) {
            int n = i;
            // n is a copy of i because the lambda can only capture an effectively final variable.
            recite(rec.findViewById(R.id.iv_record), () -> rec.getTakes().get(n) != null);
            // The score label is total_score × 20, rounded, with 分 appended; for example 4.3 shows
            // as 86分.
            assertEquals(Math.round(rec.getTakes().get(i).total_score * 20) + "分", text(rec, R.id.tv_score));
            ShadowLooper.idleMainLooper();
            rec.findViewById(R.id.tv_next).performClick();
        }
        // Next on the last sentence closes both the recorder and the info screen.
        assertTrue(rec.isFinishing() && info.isFinishing());
        // the one passage recited: uploaded and submitted, then its result
        OralTextResultActivity result = started(passages, OralTextResultActivity.class);
        JsonObject mine = standIn.server.one("oralResults", "classTaskId", "ct5");
        JsonObject detail = mine.getAsJsonArray("details").get(0).getAsJsonObject();
        // The uploaded audio must hold more than 44 bytes.
        assertTrue(standIn.server.file(detail.get("audioKey").getAsString()).length > 44);
        StandIn.await(() -> text(result, R.id.tv_score).endsWith("分"));
        assertEquals(detail.get("score").getAsString() + "分", text(result, R.id.tv_score));
        Spanned shown = (Spanned) ((TextView) result.findViewById(R.id.tv_text)).getText();
        assertTrue(shown.toString().startsWith("Our school is big and beautiful."));
        // The result text gets one colour span for each entry in the server's per-word score list.
        assertEquals(detail.getAsJsonArray("textScoreList").size(), shown.getSpans(0, shown.length(), ForegroundColorSpan.class).length);

        assertEquals(detail.get("score").getAsString(), paidShare(result).get("score").getAsString());
    }

    @Test
    public void recitingWordsLeadsToTheWordResultAndItsPosterAsAPng() throws Exception {
        OralMultipleTaskActivity tiles = oralTiles();
        OralLessonDetailActivity words = tile(tiles, 0);
        words.findViewById(R.id.tv_reciting).performClick();
        OralWordRecordActivity rec = started(words, OralWordRecordActivity.class);
        StandIn.await(() -> rec.getLines().size() == 2);
        // Four words, one take each; a take is done when the results list grows by one.
        for (int i = 0; i < 4; i++) {
            int n = i + 1;
            recite(rec.findViewById(R.id.iv_record), () -> rec.getResults().size() == n);
        }
        // The chat list's last line must reach item type 6; its tv_message2 is what opens the word
        // result below.
        StandIn.await(() -> rec.getLines().get(rec.getLines().size() - 1).getItemType() == 6);
        JsonArray sent = standIn.server.one("oralResults", "resourceType", "2").getAsJsonArray("details");
        assertEquals(4, sent.size());
        Set<String> keys = new HashSet<>();
        for (int i = 0; i < 4; i++) keys.add(sent.get(i).getAsJsonObject().get("audioKey").getAsString());
        // Four distinct keys show that each take was uploaded separately, not one file reused.
        assertEquals(4, keys.size()); // each take uploaded
        assertTrue(words.isFinishing());
        tiles.findViewById(R.id.recycle_task).draw(new Canvas(Bitmap.createBitmap(1, 1, Bitmap.Config.ARGB_8888)));
        assertEquals(View.VISIBLE, row(tiles, R.id.recycle_task, 0).findViewById(R.id.img_finish).getVisibility()); // the words tile ticked
        RecyclerView chat = rec.findViewById(R.id.recycle_record);
        // Scrolling and idling make the last line's view holder exist before it is looked up.
        chat.scrollToPosition(rec.getLines().size() - 1);
        ShadowLooper.idleMainLooper();
        chat.findViewHolderForAdapterPosition(rec.getLines().size() - 1).itemView.findViewById(R.id.tv_message2).performClick();
        OralWordResultActivity result = started(rec, OralWordResultActivity.class);
        StandIn.await(() -> adapter(result, R.id.rv).getItemCount() == 4 && row(result, R.id.rv, 3) != null);
        int right = 0;
        for (int i = 0; i < 4; i++) {
            assertEquals(rec.getResults().get(i).getScore() + "", text(row(result, R.id.rv, i), R.id.tv_read));
            // Each word adds its getIsRight value to the count shown as "mastered N words".
            right += rec.getResults().get(i).getIsRight();
        }
        assertEquals("掌握了" + right + "个单词", text(result, R.id.tv_total_num));

        result.findViewById(R.id.tv_share).performClick();
        WorkShareActivity poster = started(result, WorkShareActivity.class);
        StandIn.await(() -> "4".equals(text(poster, R.id.tv_learns_num)));
        // The folder does not exist before the save, so list() on it would return null.
        File camera = new File(Environment.getExternalStorageDirectory(), "DCIM/Camera"); // not there yet: the save makes it
        grant("66001003000");
        poster.findViewById(R.id.tv_share).performClick();
        // Polls until the saved poster is the single file in the folder.
        StandIn.await(() -> camera.list().length == 1);
        sharePopup();
        Bitmap png = BitmapFactory.decodeFile(camera.listFiles()[0].getPath());
        // The saved image is as wide as the poster's scroll view.
        assertEquals(poster.findViewById(R.id.sv_pic).getWidth(), png.getWidth());
    }

    /** The share panel's WeChat button, once the panel shows. */
    static View sharePopup() throws Exception {
        // The panel appears asynchronously after the share tap, so its button is polled for.
        StandIn.await(() -> Screens.popup().findViewById(R.id.ll_wechat) != null);
        return Screens.popup().findViewById(R.id.ll_wechat);
    }

    /** Share: refused until bought, then to WeChat and the class circle; what the server recorded. */
    JsonObject paidShare(Activity result) throws Exception {
        // Without the share right, the tap shows an alert dialog and sends no share request.
        result.findViewById(R.id.tv_share).performClick();
        StandIn.await(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        assertNull(standIn.server.lastRequest("/newhp-service/usershare/v1/insertusershare.do"));
        grant("66001003000");
        result.findViewById(R.id.tv_share).performClick();
        sharePopup().performClick();
        // Finishing the class-circle request marks the share flow as done.
        StandIn.await(() -> standIn.server.lastRequest("/jxt-service/class_circle/insertMyChildShare") != null);
        // Reads the first share the server recorded, so each test must make only one.
        return standIn.server.list("shares").get(0).getAsJsonObject().getAsJsonObject("sharePerformanceDTO");
    }

    /**
     * Each image is width × 30; giving every page a different width lets the server copies be
     * matched to their order later.
     */
    static Uri jpeg(File f, int width) throws Exception {
        try (FileOutputStream out = new FileOutputStream(f)) {
            Bitmap.createBitmap(width, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        return Uri.fromFile(f);
    }

    @Test
    public void writtenWorkWithTheSamePhotoPickedTwiceIsSubmitted() throws Exception {
        PackageListActivity p = returnLessons();
        row(p, R.id.rvWorkList, 1).performClick();
        WriteWorkStartActivity start = started(p, WriteWorkStartActivity.class);
        start.findViewById(R.id.view_direct_upload).performClick();
        WriteWorkUploadActivity up = started(start, WriteWorkUploadActivity.class);
        Uri photo = jpeg(new File(up.getExternalFilesDir(null), "page.jpg"), 40);
        // The same Uri picked twice must still count as two photos.
        pickPhoto(up, photo);
        pickPhoto(up, photo);
        up.findViewById(R.id.tv_upload).performClick();
        started(up, WriteWorkResultActivity.class);
        assertEquals(2, standIn.server.one("paperResults", "classTaskId", "ct6").getAsJsonArray("imgs").size());
    }

    /** Adds a photo through the last tile's "pick from the gallery". */
    static void pickPhoto(WriteWorkUploadActivity up, Uri photo) {
        RecyclerView pics = up.findViewById(R.id.rv_pic);
        // The add tile is the last child while fewer than nine photos are shown.
        pics.getChildAt(pics.getChildCount() - 1).findViewById(R.id.iv_add).performClick();
        ShadowLooper.idleMainLooper();
        Screens.popup().findViewById(R.id.item_select_head_popup_btn_pick_photo).performClick();
        // Starting for a result is recorded in two queues. The for-result entry supplies the
        // request to answer, and the plain started entry is consumed too, so a later started()
        // call reads the next screen and not the gallery.
        Intent pick = shadowOf(up).getNextStartedActivityForResult().intent;
        shadowOf(up).getNextStartedActivity(); // the gallery
        // Answers the picker with RESULT_OK and the photo Uri, as a gallery would.
        shadowOf(up).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(photo));
        ShadowLooper.idleMainLooper();
    }

    @Test
    public void writtenWorkUploadsNinePhotosAndShowsTheMarkedResultWithAPaidShare() throws Exception {
        PackageListActivity p = returnLessons();
        // The row shows 未完成 (not done) before anything is uploaded.
        assertEquals("未完成", text(row(p, R.id.rvWorkList, 1), R.id.tvDone));
        row(p, R.id.rvWorkList, 1).performClick();
        WriteWorkStartActivity start = started(p, WriteWorkStartActivity.class);
        assertEquals("Unit 1 written work", text(start, R.id.tv_work_title));
        start.findViewById(R.id.view_direct_upload).performClick();
        WriteWorkUploadActivity up = started(start, WriteWorkUploadActivity.class);
        for (int i = 0; i < 9; i++) {
            pickPhoto(up, jpeg(new File(up.getExternalFilesDir(null), "page" + i + ".jpg"), 40 + i));
        }
        // The counter reads 9 of 9 at the limit.
        assertEquals("作业照片（9/9）", text(up, R.id.tv_pic_length));
        assertEquals(9, adapter(up, R.id.rv_pic).getItemCount()); // no tile for a tenth
        ((TextView) up.findViewById(R.id.et_content)).setText("Pages 1 to 9");
        up.findViewById(R.id.tv_upload).performClick();
        WriteWorkResultActivity result = started(up, WriteWorkResultActivity.class);
        JsonObject mine = standIn.server.one("paperResults", "classTaskId", "ct6");
        assertEquals(9, mine.getAsJsonArray("imgs").size());
        assertEquals("Pages 1 to 9", mine.get("comment").getAsString());
        for (int i = 0; i < 9; i++) { // the pages uploaded, in order
            byte[] page = standIn.server.file(mine.getAsJsonArray("imgs").get(i).getAsJsonObject().get("key").getAsString());
            // Page i was made 40 + i pixels wide, so decoding each uploaded file confirms both
            // content and order.
            assertEquals(40 + i, BitmapFactory.decodeByteArray(page, 0, page.length).getWidth());
        }
        StandIn.await(() -> adapter(result, R.id.rv_pic).getItemCount() == 9);
        assertEquals(View.GONE, result.findViewById(R.id.group_score).getVisibility()); // not marked yet

        mine.addProperty("score", "88"); // the teacher marks it
        mine.addProperty("studentComment", "Clear work.");
        // Reopening the package reloads the rows, so the marked work now shows 已完成 (done).
        PackageListActivity again = returnLessons();
        assertEquals("已完成", text(row(again, R.id.rvWorkList, 1), R.id.tvDone));
        row(again, R.id.rvWorkList, 1).performClick();
        WriteWorkResultActivity marked = started(again, WriteWorkResultActivity.class);
        // The mark is loaded asynchronously and shown with 分 appended.
        StandIn.await(() -> "88分".equals(text(marked, R.id.tv_score)));
        assertEquals("Clear work.", text(marked, R.id.tv_content));

        // The shared record carries the teacher's score of 88.
        assertEquals("88", paidShare(marked).get("score").getAsString());
    }
}
