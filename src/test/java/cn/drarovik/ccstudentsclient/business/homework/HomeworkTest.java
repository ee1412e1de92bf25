/*
 * Robolectric tests that walk the homework screens from a package's task list through opening
 * tasks, handing work in, and viewing results, classmates, history and likes. The StandIn rule
 * supplies an in-process server. Each test mutates that server's collections ("exams", "homework",
 * "shares") before opening screens, then reads them back to check what the app sent. Each test
 * logs in, opens the list through packageList, taps rows by child index and picks up each started
 * screen with started(). Paid features stay refused until grant writes a code on the server and
 * makes the app re-read its permissions. Replies arrive asynchronously, so conditions are polled
 * with StandIn.await rather than asserted right after a tap.
 */
package cn.drarovik.ccstudentsclient.business.homework;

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
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.drarovik.commonutil.commonutils.video.VideoRecordActivity;
import com.drarovik.commonutil.commonutils.video.VideoRecordActivityTest;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.util.concurrent.TimeUnit;

import cn.drarovik.ccstudentsclient.R;
import cn.drarovik.ccstudentsclient.business.bean.HomeWorkPackageItemBean;
import cn.drarovik.ccstudentsclient.business.course.CourseContentActivity;
import cn.drarovik.ccstudentsclient.business.returnlesson.OralMultipleTaskActivity;
import cn.drarovik.ccstudentsclient.business.returnlesson.WriteWorkResultActivity;
import cn.drarovik.ccstudentsclient.common.APP;
import cn.drarovik.ccstudentsclient.testing.StandIn;

/** A homework package's tasks and what they open, submissions and results, written and multimedia tasks. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = VideoRecordActivityTest.Recorder.class, qualifiers = "h1600dp")
public class HomeworkTest {
    /**
     * Hand-in endpoint. Tests read lastRequest for it: null while the app has refused to submit,
     * non-null once a submission went out.
     */
    static final String SUBMIT = "/newhp-service/classTask/v1/insertSubmitTask.do";
    /**
     * JUnit builds a new test instance per test method, so each test gets its own rule and
     * therefore its own server state.
     */
    @Rule
    public StandIn standIn = new StandIn();

    @Before
    public void logIn() throws Exception {
        // Every test starts logged in as the account the server knows as u1; grant and the exam
        // lookups below use that id, except the test that logs in a second account and grants to
        // u2 itself.
        standIn.login("13800000001", "Li Ming", "123456");
    }

    /** The week-3 package, opened as the homework tab opens it; its three tasks shown. */
    static PackageListActivity packageList() throws Exception {
        // Package pk5 with package type "0" is the regular package whose three rows are the graded
        // paper, the written task and the content task.
        return packageList("pk5", "0");
    }

    static PackageListActivity packageList(String id, String type) throws Exception {
        // Gson parses the JSON leniently, so the unquoted keys and the unquoted id (pk5 or pk4)
        // are read as strings; the type is quoted.
        HomeWorkPackageItemBean pk = new Gson().fromJson("{packageId:" + id + ",packageType:'" + type + "',teacherName:'Lin Hui',teacherId:t1,classId:c1}", HomeWorkPackageItemBean.class);
        PackageListActivity a = Robolectric.buildActivity(PackageListActivity.class,
                new Intent().putExtra("data", pk).putExtra("date", "2024-09-16").putExtra("type", "0")).setup().get();
        // Waits on both the adapter data and the third row's view, because data can be set before
        // the RecyclerView has created child views, and the tests read rows by child index. A
        // package without exactly three tasks makes this wait time out.
        StandIn.await(() -> list(a, R.id.rvWorkList).getData().size() == 3 && row(a, R.id.rvWorkList, 2) != null);
        return a;
    }

    static BaseQuickAdapter<?, ?> list(Activity a, int id) {
        // Casting to BaseQuickAdapter gives getData, the backing list, which counts items whether
        // or not their rows are laid out.
        return (BaseQuickAdapter<?, ?>) ((RecyclerView) a.findViewById(id)).getAdapter();
    }

    static View row(Activity a, int id, int i) {
        // getChildAt indexes attached children, not adapter positions; the two match only while
        // the list sits at its top, and the result is null when fewer rows are attached.
        return ((RecyclerView) a.findViewById(id)).getChildAt(i);
    }



    /** Opens a gated feature: refused until the test buys it. */
    void grant(String code) {
        // The code is passed as given; the server then answers this user's permission checks for
        // it.
        standIn.server.grant("u1", code);
        // Without this reset the app would keep the permission list it read before the grant, and
        // the tap after a refusal would be refused again.
        APP.getInstance().resetAuthValueList();
    }

    @Test
    public void aPackagesTasksOpenByTypeAndState() throws Exception {
        PackageListActivity a = packageList();
        assertEquals("Unit 1 Test", text(row(a, R.id.rvWorkList, 0), R.id.tv_course_name));
        assertEquals("已点评:1", text(row(a, R.id.rvWorkList, 0), R.id.tvDone)); // handed in twice, one comment
        assertEquals("2/3", text(row(a, R.id.rvWorkList, 1), R.id.tvClassPb)); // two of the class's three handed the written task in
        assertEquals("未完成", text(row(a, R.id.rvWorkList, 2), R.id.tvDone));

        row(a, R.id.rvWorkList, 2).performClick(); // the content task: not bought yet
        // Refusal is shown as an alert dialog, and no screen is started.
        StandIn.await(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        assertNull(shadowOf(a).getNextStartedActivity());
        grant("66001001002");
        row(a, R.id.rvWorkList, 2).performClick();
        // After the grant the start comes only after an asynchronous check, so the test polls for
        // it instead of reading at once.
        StandIn.await(() -> shadowOf(a).peekNextStartedActivity() != null);
        assertEquals(CourseContentActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
        // Opening a task records it as the app's current homework, which later screens read.
        assertEquals("ct10", APP.getInstance().getCurHomeWork().getClassTaskId());

        row(a, R.id.rvWorkList, 0).performClick(); // handed in twice: the submissions
        // This row starts its screen synchronously, so no wait is needed; the task bean travels as
        // the serializable "data" extra.
        assertEquals("ct8", ((cn.drarovik.ccstudentsclient.business.bean.HomeworkBean) started(a, SubmitResultActivity.class).getIntent().getSerializableExtra("data")).getClassTaskId());
        assertEquals("ct8", APP.getInstance().getCurHomeWork().getClassTaskId());

        // The written task is gated by a separate code from the content task, so the earlier grant
        // does not open it.
        grant("66001001003");
        row(a, R.id.rvWorkList, 1).performClick(); // the written task
        StandIn.await(() -> shadowOf(a).peekNextStartedActivity() != null);
        // The written task gets only its class task id, as the "classTaskId" string extra.
        assertEquals("ct9", started(a, WrittenHomeWorkActivity.class).getIntent().getStringExtra("classTaskId"));

        PackageListActivity back = packageList("pk4", "10"); // return lessons: oral, then written on paper
        assertEquals("【口头还课】Unit 1 Warm-up", text(row(back, R.id.rvWorkList, 0), R.id.tv_course_name));
        row(back, R.id.rvWorkList, 0).performClick();
        StandIn.await(() -> shadowOf(back).peekNextStartedActivity() != null);
        assertEquals(OralMultipleTaskActivity.class.getName(), shadowOf(back).getNextStartedActivity().getComponent().getClassName());
        // Row 2 of the return-lesson package starts its screen without a wait.
        row(back, R.id.rvWorkList, 2).performClick();
        assertEquals(WriteWorkResultActivity.class.getName(), shadowOf(back).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void oneSubmissionOpensItsResultAndATaskWithNothingToDoIsExplained() throws Exception {
        // Dropping the seeded exam ct8a leaves ct8 with one submission, so the tap skips the
        // submission list and opens the result directly.
        standIn.server.list("exams").remove(standIn.server.one("exams", "examinationId", "ex-seed-u1-ct8a"));
        // A content value of "0" marks task ct10 as having nothing to do, and the tap answers with
        // the expired-task dialog instead of opening anything.
        standIn.server.one("homework", "classTaskId", "ct10").addProperty("content", "0");
        PackageListActivity a = packageList();
        row(a, R.id.rvWorkList, 0).performClick();
        assertEquals(ResultHomeWorkNewActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
        row(a, R.id.rvWorkList, 2).performClick();
        assertEquals("该任务已失效，无法完成，请联系老师重新布置！", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
        assertNull(shadowOf(a).getNextStartedActivity());
    }

    @Test
    public void submissionsLeadToTheResultWithCommentsAnalysisClassmatesRedoAndAPaidShare() throws Exception {
        PackageListActivity a = packageList();
        row(a, R.id.rvWorkList, 0).performClick();
        SubmitResultActivity s = started(a, SubmitResultActivity.class);
        // Two submissions exist for ct8; the wait also requires the second row's view before
        // reading it.
        StandIn.await(() -> list(s, R.id.rvSubmit).getData().size() == 2 && row(s, R.id.rvSubmit, 1) != null);
        // Row 0 holds the 85-point submission and row 1 the earlier one; tvRecent later lists them
        // newest first as 85 and 60.
        assertEquals("本次作业完成，得分：85分，用时240秒", text(row(s, R.id.rvSubmit, 0), R.id.tvResult));
        assertEquals("文字点评：\nMuch better! Mind the spelling of classroom.", text(row(s, R.id.rvSubmit, 0), R.id.tvComment));
        assertEquals(View.INVISIBLE, row(s, R.id.rvSubmit, 1).findViewById(R.id.group).getVisibility()); // no comment on the first try

        row(s, R.id.rvSubmit, 0).performClick();
        ResultHomeWorkNewActivity r = started(s, ResultHomeWorkNewActivity.class);
        // Score and comment list fill from separate replies, so the wait covers both.
        StandIn.await(() -> "85".equals(((TextView) r.findViewById(R.id.tv_score)).getText().toString()) && row(r, R.id.rvComment, 0) != null);
        assertEquals("最近2次成绩:85分、60分", ((TextView) r.findViewById(R.id.tvRecent)).getText().toString());
        assertEquals(View.VISIBLE, r.findViewById(R.id.ivLevel).getVisibility());
        View comment = row(r, R.id.rvComment, 0);
        assertEquals("Much better! Mind the spelling of classroom.", text(comment, R.id.tvComment));
        // The first child of the audio layout is the label shown above the teacher's voice
        // comment.
        assertEquals("老师点评", ((TextView) ((ViewGroup) comment.findViewById(R.id.audioLayout)).getChildAt(0)).getText().toString());

        r.findViewById(R.id.tv_content).performClick();
        assertEquals("cn.drarovik.ccstudentsclient.business.analysis.AnalysisWrongQuestionActivity", shadowOf(r).getNextStartedActivity().getComponent().getClassName());
        r.findViewById(R.id.tv_other).performClick();
        assertEquals(ClassmateNormalHomeWorkActivity.class.getName(), shadowOf(r).getNextStartedActivity().getComponent().getClassName());
        r.findViewById(R.id.tv_title_right).performClick(); // redo the paper
        assertEquals(ExerciseActivity.class.getName(), shadowOf(r).getNextStartedActivity().getComponent().getClassName());

        // Sharing is a paid feature: the first tap gets a dialog and no share record is written.
        r.findViewById(R.id.tv_share).performClick();
        StandIn.await(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        assertNull(standIn.server.lastRequest("/newhp-service/usershare/v1/insertusershare.do"));
        grant("66001003000");
        r.findViewById(R.id.tv_share).performClick();
        StandIn.await(() -> shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow() != null);
        // The share popup is owned by the application shadow; tapping this option sends the share.
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.ll_wechat).performClick();
        StandIn.await(() -> standIn.server.lastRequest("/jxt-service/class_circle/insertMyChildShare") != null);
        // The first stored share carries the score and exam id of the submission opened from row
        // 0, the 85-point attempt ex-seed-u1-ct8b.
        JsonObject share = standIn.server.list("shares").get(0).getAsJsonObject().getAsJsonObject("sharePerformanceDTO");
        assertEquals("85", share.get("score").getAsString());
        assertEquals("ex-seed-u1-ct8b", share.get("examinationId").getAsString());
    }

    @Test
    public void aWrittenTaskShowsItsTextPhotosVoicesAndVideo() throws Exception {
        grant("66001001003");
        PackageListActivity a = packageList();
        row(a, R.id.rvWorkList, 1).performClick();
        StandIn.await(() -> shadowOf(a).peekNextStartedActivity() != null);
        WrittenHomeWorkActivity w = started(a, WrittenHomeWorkActivity.class);
        // Waits for the video block and the first voice row, the last parts of the task to appear.
        StandIn.await(() -> w.findViewById(R.id.ll_video).getVisibility() == View.VISIBLE && row(w, R.id.recycle_voice, 0) != null);
        assertEquals("Write five sentences about your school.", ((TextView) w.findViewById(R.id.tv_bitou)).getText().toString());
        assertEquals("Read Unit 2 and circle the new words.", ((TextView) w.findViewById(R.id.tv_yuxi)).getText().toString());
        assertEquals(View.VISIBLE, w.findViewById(R.id.ll_beizhu).getVisibility());
        // The lesson block stays hidden for this task; the notes block shows.
        assertEquals(View.GONE, w.findViewById(R.id.ll_lesson).getVisibility());
        assertEquals(1, list(w, R.id.recycle_photo).getData().size());
        assertEquals("00:12", text(row(w, R.id.recycle_voice, 0), R.id.tv_all_time));
        assertEquals(View.GONE, w.findViewById(R.id.tv_title_right).getVisibility()); // nothing handed in: no history yet
        w.findViewById(R.id.ll_video).performClick();
        // Tapping the video starts playback with the task's video id as the "videoId" extra.
        assertEquals("vid-school-tour", shadowOf(w).getNextStartedActivity().getStringExtra("videoId"));
    }

    /**
     * Writes a 40×30 JPEG at quality 90 into out and closes it. It returns a file Uri for the
     * gallery case; the camera case passes null because the app already holds the target Uri.
     */
    static Uri jpeg(OutputStream out, File f) throws Exception {
        Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        out.close();
        return f == null ? null : Uri.fromFile(f);
    }

    /** The multimedia task's hand-in screen, reached from the package list with its paid feature and permissions granted. */
    SubmitHomeWorkActivity submitScreen() throws Exception {
        // Mounted external storage and granted permissions let the camera, gallery and recorder
        // paths run without prompts.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        grant("66001001003");
        PackageListActivity a = packageList();
        row(a, R.id.rvWorkList, 1).performClick();
        StandIn.await(() -> shadowOf(a).peekNextStartedActivity() != null);
        WrittenHomeWorkActivity w = started(a, WrittenHomeWorkActivity.class);
        StandIn.await(() -> w.findViewById(R.id.ll_video).getVisibility() == View.VISIBLE);
        // From the written task, tv_exercise opens the hand-in screen.
        w.findViewById(R.id.tv_exercise).performClick();
        return started(w, SubmitHomeWorkActivity.class);
    }

    @Test
    public void multimediaWorkIsRefusedEmptyThenUploadedSubmittedAndShownBack() throws Exception {
        SubmitHomeWorkActivity sub = submitScreen();

        sub.findViewById(R.id.text_base_title_top_right).performClick(); // nothing written or added
        // The toast is posted to the main looper and only shows after it runs.
        ShadowLooper.idleMainLooper();
        assertEquals("请填写作业内容", ShadowToast.getTextOfLatestToast());
        assertNull(standIn.server.lastRequest(SUBMIT));

        EditText content = sub.findViewById(R.id.tv_content);
        // A String built from 600 NUL chars, each replaced by 'a'; the counter stops at 500/500,
        // so the field keeps at most 500 characters.
        content.setText(new String(new char[600]).replace('\0', 'a'));
        assertEquals("500/500", ((TextView) sub.findViewById(R.id.tv_num)).getText().toString());
        // Real text is set so the later hand-in is not refused as empty.
        content.setText("My school has a big library.");

        // a photo from the camera, then one from the gallery
        sub.getAddPhotoView().findViewById(R.id.iv_add).performClick();
        ShadowLooper.idleMainLooper();
        // The add button opens a popup offering camera or gallery.
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.item_select_head_popup_take_photo).performClick();
        ShadowActivity.IntentForResult camera = shadowOf(sub).getNextStartedActivityForResult();
        // No camera runs, so the test writes the JPEG itself to the EXTRA_OUTPUT Uri the app asked
        // for; the camera result then carries no data Intent.
        jpeg(sub.getContentResolver().openOutputStream(camera.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT)), null);
        shadowOf(sub).receiveResult(camera.intent, Activity.RESULT_OK, null);
        Thread.sleep(2100); // the add button takes one tap in two seconds
        sub.getAddPhotoView().findViewById(R.id.iv_add).performClick();
        ShadowLooper.idleMainLooper();
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.item_select_head_popup_btn_pick_photo).performClick();
        ShadowActivity.IntentForResult gallery = shadowOf(sub).getNextStartedActivityForResult();
        // The picked image is a real file under the app's external files directory, so the app can
        // read and upload it.
        File picked = new File(sub.getExternalFilesDir(null), "IMG_0002.jpg");
        shadowOf(sub).receiveResult(gallery.intent, Activity.RESULT_OK, new Intent().setData(jpeg(new FileOutputStream(picked), picked)));
        // Two photos out of a limit of nine.
        assertEquals("任务照片（2/9）", ((TextView) sub.findViewById(R.id.tv_photo)).getText().toString());

        // a voice clip: two seconds counted
        ((RecyclerView) sub.findViewById(R.id.recycle_voice)).getChildAt(0).findViewById(R.id.iv_add).performClick();
        // The voice add row is the first child of the voice list; tapping it shows the recording
        // dialog.
        ShadowLooper.idleMainLooper();
        View recorder = ShadowDialog.getLatestDialog().findViewById(R.id.img_record);
        // First tap starts recording; the looper is advanced three seconds, then a second tap
        // stops it. The stored duration is later read as "2".
        recorder.performClick();
        ShadowLooper.idleMainLooper(3, TimeUnit.SECONDS);
        recorder.performClick();
        ShadowLooper.idleMainLooper();
        // One clip out of a limit of five.
        assertEquals("语音描述（1/5）", ((TextView) sub.findViewById(R.id.tv_voice)).getText().toString());

        // a video from the recorder
        sub.getAddVideoView().findViewById(R.id.iv_add).performClick();
        // The video add button starts the recorder for a result; the test builds that activity
        // from the same intent, and it runs with the Recorder shadow from @Config.
        ShadowActivity.IntentForResult record = shadowOf(sub).getNextStartedActivityForResult();
        VideoRecordActivity cam = Robolectric.buildActivity(VideoRecordActivity.class, record.intent).setup().get();
        ViewGroup view = cam.findViewById(R.id.jcameraview);
        // Two taps on the camera view's third child make the recorder set its result intent, which
        // is then delivered back to the hand-in screen.
        view.getChildAt(2).performClick();
        view.getChildAt(2).performClick();
        shadowOf(sub).receiveResult(record.intent, Activity.RESULT_OK, shadowOf(cam).getResultIntent());
        assertEquals("相关视频（1/1）", ((TextView) sub.findViewById(R.id.tv_video)).getText().toString());

        // The submit button is throttled like the add button, and it was tapped at the start of
        // this test.
        Thread.sleep(2100);
        sub.findViewById(R.id.text_base_title_top_right).performClick();
        // The screen finishes only after a successful hand-in.
        StandIn.await(() -> sub.isFinishing());
        JsonObject mine = null;
        // The stored exam for u1 on class task ct9 is the record this hand-in created.
        for (JsonElement e : standIn.server.list("exams"))
            if ("u1".equals(e.getAsJsonObject().get("userId").getAsString()) && "ct9".equals(e.getAsJsonObject().get("classTaskId").getAsString())) mine = e.getAsJsonObject();
        JsonObject media = mine.getAsJsonObject("media");
        assertEquals("My school has a big library.", media.get("text").getAsString());
        JsonArray images = media.getAsJsonArray("imageList");
        assertEquals(2, images.size());
        // Index 1 is the gallery photo; its resource key must name a stored file with bytes,
        // proving the upload reached the server.
        assertTrue(standIn.server.file(images.get(1).getAsJsonObject().get("resource").getAsString()).length > 0);
        assertEquals("2", media.getAsJsonArray("audioList").get(0).getAsJsonObject().get("duration").getAsString());
        // The video's thumbnail is uploaded as its own file.
        assertTrue(standIn.server.file(media.getAsJsonObject("video").get("videoImage").getAsString()).length > 0);

        // After handing in, the app opens the display screen for the submitted work.
        ShowUploadHomeWorkActivity shown = started(sub, ShowUploadHomeWorkActivity.class);
        StandIn.await(() -> shown.findViewById(R.id.ly_video).getVisibility() == View.VISIBLE);
        assertEquals("My school has a big library.", ((TextView) shown.findViewById(R.id.tv_content)).getText().toString());
        assertEquals(2, list(shown, R.id.recyclerView_photo).getData().size());
        assertEquals(1, list(shown, R.id.recyclerView_voice).getData().size());

        // handed in: the written task now has its history
        PackageListActivity again = packageList();
        // The row now reads as done, and the history button appears once there is a submission.
        assertEquals("已完成", text(row(again, R.id.rvWorkList, 1), R.id.tvDone));
        row(again, R.id.rvWorkList, 1).performClick();
        StandIn.await(() -> shadowOf(again).peekNextStartedActivity() != null);
        WrittenHomeWorkActivity w2 = started(again, WrittenHomeWorkActivity.class);
        StandIn.await(() -> w2.findViewById(R.id.tv_title_right).getVisibility() == View.VISIBLE);
        w2.findViewById(R.id.tv_title_right).performClick();
        HomeWorkHistoryActivity h = started(w2, HomeWorkHistoryActivity.class);
        // History holds exactly the one hand-in.
        StandIn.await(() -> list(h, R.id.recycle_history).getData().size() == 1);
    }

    @Test
    public void theAddButtonGoesOnlyWithTheFifthRecording() throws Exception {
        SubmitHomeWorkActivity sub = submitScreen();
        // recoedEnd is called directly four times with 2000 ms each, adding four recordings
        // without the dialog.
        for (int i = 1; i <= 4; i++) sub.recoedEnd("" + i, new File(sub.getCacheDir(), "voice_" + i).getPath(), 2000);
        ((VoiceAdapter) sub.adapterVoice).getAddVoiceView().findViewById(R.id.iv_add).performClick();
        ShadowLooper.idleMainLooper();
        ShadowDialog.getLatestDialog().cancel(); // no fifth recording after all
        ShadowLooper.idleMainLooper();
        // Cancelling the dialog adds nothing: 4 recordings + 1 add row = 5 items.
        assertEquals(5, sub.adapterVoice.getItemCount()); // four rows and the add button
        sub.recoedEnd("5", new File(sub.getCacheDir(), "voice_5").getPath(), 2000);
        // The fifth recording replaces the add row: 5 recordings + 0 add rows = 5 items, so the
        // count stays the same.
        assertEquals(5, sub.adapterVoice.getItemCount());
    }

    @Test
    public void anUploadThatFailedIsSentAgainOnTheNextTap() throws Exception {
        SubmitHomeWorkActivity sub = submitScreen();
        sub.getAddPhotoView().findViewById(R.id.iv_add).performClick();
        ShadowLooper.idleMainLooper();
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.item_select_head_popup_btn_pick_photo).performClick();
        File picked = new File(sub.getExternalFilesDir(null), "IMG_0003.jpg");
        // One gallery photo gives the hand-in something to upload.
        shadowOf(sub).receiveResult(shadowOf(sub).getNextStartedActivityForResult().intent, Activity.RESULT_OK, new Intent().setData(jpeg(new FileOutputStream(picked), picked)));

        // Port 1 on loopback refuses connections, so the upload fails before anything is
        // submitted.
        APP.setQiniuUploadUrl("http://127.0.0.1:1"); // the upload can't get through
        sub.findViewById(R.id.text_base_title_top_right).performClick();
        StandIn.await(() -> "上传失败,请重试".equals(ShadowToast.getTextOfLatestToast()));
        // The upload endpoint is pointed back at the test server; the sleep clears the two-second
        // button throttle.
        APP.setQiniuUploadUrl(standIn.server.url());
        Thread.sleep(2100);
        sub.findViewById(R.id.text_base_title_top_right).performClick();
        StandIn.await(() -> sub.isFinishing());
        // A second tap repeats the upload and then the hand-in itself.
        assertTrue(standIn.server.lastRequest(SUBMIT) != null);
    }

    @Test
    public void aSubmittedTaskShowsTheTeachersCommentClassmatesPageByPageAndTakesALike() throws Exception {
        standIn.login("13800000002", "Wang Fang", "abc123");
        // grant() grants to u1, so this test grants to u2 itself and resets the permission list
        // the same way.
        standIn.server.grant("u2", "66001001003");
        APP.getInstance().resetAuthValueList();
        for (int i = 0; i < 8; i++) { // Zhang Lei handed in eight more times
            // Each copy of the seeded u4 exam gets a new id and a later finish time as i grows, so
            // ex-more-7 is the newest.
            JsonObject more = standIn.server.one("exams", "examinationId", "ex-seed-u4-ct9").deepCopy();
            more.addProperty("examinationId", "ex-more-" + i);
            more.addProperty("finishTime", "2024-09-2" + i + " 08:00:00");
            standIn.server.list("exams").add(more);
        }
        PackageListActivity a = packageList();
        row(a, R.id.rvWorkList, 1).performClick();
        StandIn.await(() -> shadowOf(a).peekNextStartedActivity() != null);
        WrittenHomeWorkActivity w = started(a, WrittenHomeWorkActivity.class);
        StandIn.await(() -> w.findViewById(R.id.tv_title_right).getVisibility() == View.VISIBLE);
        w.findViewById(R.id.tv_title_right).performClick();
        HomeWorkHistoryActivity h = started(w, HomeWorkHistoryActivity.class);
        StandIn.await(() -> row(h, R.id.recycle_history, 0) != null);
        ((RecyclerView) row(h, R.id.recycle_history, 0).findViewById(R.id.recycle_homework_top)).getChildAt(1).performClick();

        ShowUploadHomeWorkActivity mine = started(h, ShowUploadHomeWorkActivity.class);
        // The teacher's comment block shows only once the comment reply has arrived.
        StandIn.await(() -> mine.findViewById(R.id.llayout_teacherDianp).getVisibility() == View.VISIBLE);
        assertEquals("Good", ((TextView) mine.findViewById(R.id.txtv_teacherDianp)).getText().toString());
        assertEquals("Neat writing, well done!", ((TextView) mine.findViewById(R.id.tv_comment)).getText().toString());
        assertEquals(1, list(mine, R.id.recyclerView_comment).getData().size());
        assertEquals("My school is big. The library is on the second floor.", ((TextView) mine.findViewById(R.id.tv_content)).getText().toString());

        mine.findViewById(R.id.tv_other).performClick();
        ClassmateHomeWorkActivity mates = started(mine, ClassmateHomeWorkActivity.class);
        // The first page of classmates' work holds eight entries.
        StandIn.await(() -> list(mates, R.id.recycle).getData().size() == 8);
        RecyclerView rv = mates.findViewById(R.id.recycle);
        // Scrolling to the last item and advancing the looper two seconds triggers loading more;
        // the next page brings the count to nine.
        rv.scrollToPosition(list(mates, R.id.recycle).getItemCount() - 1);
        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
        StandIn.await(() -> list(mates, R.id.recycle).getData().size() == 9);

        rv.scrollToPosition(0);
        ShadowLooper.idleMainLooper();
        // After scrolling back, child 0 is the newest entry, ex-more-7, which the like below is
        // checked against.
        rv.getChildAt(0).findViewById(R.id.tv_look_detail).performClick();
        ShowUploadHomeWorkActivity theirs = started(mates, ShowUploadHomeWorkActivity.class);
        TextView like = theirs.findViewById(R.id.tv_other);
        // The like button's label comes with the reply, so it is polled before tapping.
        StandIn.await(() -> "给TA点赞".equals(like.getText().toString()));
        like.performClick();
        StandIn.await(() -> "已点赞".equals(like.getText().toString()));
        assertEquals("Wang Fang  已点赞", ((TextView) theirs.findViewById(R.id.tv_dianzan_detail)).getText().toString());
        // The server stores the liker's id under "studentIdId" in the exam's likes array.
        assertEquals("u2", standIn.server.one("exams", "examinationId", "ex-more-7").getAsJsonArray("likes").get(0).getAsJsonObject().get("studentIdId").getAsString());
    }
}
