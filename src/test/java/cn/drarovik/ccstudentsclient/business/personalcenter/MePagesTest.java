/*
 * Covers the personal-center screens for user u1, with the StandIn rule's server as the backend:
 * profile edits, password reset by SMS or voice code, system messages, study cards, the eye-rest
 * timer, help, feedback and the about page. Most tests build a screen directly with Robolectric
 * and drive its views. They then use StandIn.await until the asynchronous request lands, and
 * compare the screen, saved preferences and the server's stored records. Screens that read extras
 * set by a static startAction are built from the intent that call produced, captured by startedBy.
 * Timed behaviour is advanced by idling the main looper for fixed durations.
 */
package cn.drarovik.ccstudentsclient.business.personalcenter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseViewHolder;
import com.google.gson.JsonObject;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.net.URL;
import java.time.Duration;
import java.util.Scanner;

import cn.drarovik.ccstudentsclient.R;
import cn.drarovik.ccstudentsclient.business.bean.VersionUpdateBean;
import cn.drarovik.ccstudentsclient.common.Constant;
import cn.drarovik.ccstudentsclient.common.net.CommonsSubscriber;
import cn.drarovik.ccstudentsclient.common.net.RequestBody;
import cn.drarovik.ccstudentsclient.common.net.RequestUtil;
import cn.drarovik.ccstudentsclient.common.utils.PreferenceUtils;
import cn.drarovik.ccstudentsclient.testing.StandIn;

/** The "me" pages of business/personalcenter, each started as the app starts it, against the stand-in server. */
@RunWith(RobolectricTestRunner.class)
public class MePagesTest {
    /**
     * The mobile number used to log in; the server's record for it is user u1, which user() reads
     * back.
     */
    private static final String MOBILE = "13800000001";
    @Rule
    public StandIn standIn = new StandIn();
    private final Context app = RuntimeEnvironment.getApplication();

    private JsonObject user() {
        // Called again after each wait rather than kept, so assertions see the record as the
        // server stored it after the request.
        return standIn.server.one("users", "userId", "u1");
    }

    private static void idle(Duration d) {
        shadowOf(Looper.getMainLooper()).idleFor(d);
    }

    /** The intent a starter call made from a screen, ready to build the started screen with. */
    private static Intent startedBy(StarterCall call) {
        // A throwaway host activity, built only so the starter call has a screen to start from.
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        call.start(host);
        // Returns the intent the call started, or null if it started nothing.
        return shadowOf(host).getNextStartedActivity();
    }

    private interface StarterCall { void start(Activity host); }

    /**
     * Fails with a NullPointerException if no popup has been shown yet.
     */
    private static View popupView(int id) {
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        return popup.getContentView().findViewById(id);
    }

    @Test
    public void personalInfoUploadsThePickedAvatarAndKeepsSexAndBirthday() throws Exception {
        standIn.login(MOBILE, "Li Ming", "123456");
        PersonalInfoActivity a = Robolectric.buildActivity(PersonalInfoActivity.class).setup().get();
        // The avatar row opens a popup, and its pick-photo button starts the gallery picker for a
        // result.
        a.rLayoutUserIcon.performClick();
        popupView(R.id.item_select_head_popup_btn_pick_photo).performClick();
        Intent pick = shadowOf(a).getNextStartedActivityForResult().intent;
        // Feeding a content URI back as the picker's result makes the screen start a crop.
        shadowOf(a).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.parse("content://media/external/images/1")));
        Intent crop = shadowOf(a).getNextStartedActivityForResult().intent;
        assertEquals("com.android.camera.action.CROP", crop.getAction());
        // The crop result carries an 8x8 bitmap in the data extra, which the screen uploads.
        shadowOf(a).receiveResult(crop, Activity.RESULT_OK, new Intent().putExtra("data", Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888)));
        // The avatar URL preference is empty until the upload completes, so a non-empty value
        // marks the end of the request.
        StandIn.await(() -> !PreferenceUtils.getPrefString(a, Constant.PICURL, "").isEmpty());
        String url = PreferenceUtils.getPrefString(a, Constant.PICURL, "");
        assertEquals(url, user().get("picUrl").getAsString());
        // "/files/" has 7 characters, so the offset skips past it; for example ".../files/a.jpg"
        // yields "a.jpg", the name the server stored the upload under.
        assertTrue(standIn.server.file(url.substring(url.indexOf("/files/") + 7)).length > 0);

        // The sex row opens the same popup layout, so the same button id picks the first option.
        a.rLayoutUserSex.performClick();
        popupView(R.id.item_select_head_popup_btn_pick_photo).performClick(); // relabelled "女"
        StandIn.await(() -> "女".equals(PreferenceUtils.getPrefString(a, Constant.USER_SEX, "")));
        assertEquals("女", user().get("sex").getAsString());
        assertEquals("女", a.textUserSex.getText().toString());

        a.rLayoutUserBirthday.performClick();
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        // DatePicker months start at 0, so (2013, 2, 5) is 5 March; it is saved as "2013-3-5",
        // without zero padding.
        picker.updateDate(2013, 2, 5);
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        StandIn.await(() -> "2013-3-5".equals(PreferenceUtils.getPrefString(a, Constant.USER_BIRTHDAY, "")));
        assertEquals("2013-3-5", user().get("birthday").getAsString());
    }

    @Test
    public void passwordChangesWithTheVoiceCodeAfterAWrongCodeIsRefused() throws Exception {
        standIn.login(MOBILE, "Li Ming", "123456");
        PwdSettingActivity a = Robolectric.buildActivity(PwdSettingActivity.class).setup().get();
        // Asks for the code by voice call; the server records the request so its send type can be
        // checked.
        a.textCheckCodeVoice.performClick();
        StandIn.await(() -> standIn.server.codeFor(MOBILE) != null);
        // The voice request sends verifySendType "1", while the SMS request in the next test sends
        // "0".
        assertEquals("1", standIn.server.lastRequest("/newhp-service/user/v1/sendVerificationCode.do").get("verifySendType").getAsString());
        String code = standIn.server.codeFor(MOBILE);
        // Picks whichever of two six-digit strings differs from the real code, so the first
        // attempt is wrong in every case.
        a.editCheckCode.setText(code.equals("111111") ? "222222" : "111111");
        a.editUserNewPwd.setText("newpass1");
        a.editUserNewPwd2.setText("newpass1");
        a.btnComplete.performClick();
        StandIn.await(() -> "验证码错误或已失效".equals(ShadowToast.getTextOfLatestToast()));
        // A refused code leaves the screen open, and the stored password is still the old one.
        assertFalse(a.isFinishing());
        assertEquals("123456", user().get("password").getAsString());

        a.editCheckCode.setText(code);
        a.btnComplete.performClick();
        StandIn.await(a::isFinishing);
        JsonObject sent = standIn.server.lastRequest("/newhp-service/user/v1/forgetPassword.do");
        // The reset request sends type "2" along with the user's name.
        assertEquals("2", sent.get("type").getAsString());
        assertEquals("Li Ming", sent.get("name").getAsString());
        // Logging in with the new password shows the change was stored on the server.
        standIn.login(MOBILE, "Li Ming", "newpass1");
    }

    @Test
    public void theSmsCodeIsAskedForAsText() throws Exception {
        standIn.login(MOBILE, "Li Ming", "123456");
        PwdSettingActivity a = Robolectric.buildActivity(PwdSettingActivity.class).setup().get();
        a.btnGetCheckCode.performClick();
        StandIn.await(() -> standIn.server.codeFor(MOBILE) != null);
        JsonObject sent = standIn.server.lastRequest("/newhp-service/user/v1/sendVerificationCode.do");
        assertEquals("0", sent.get("verifySendType").getAsString());
        // An SMS code request sends type "D".
        assertEquals("D", sent.get("type").getAsString());
    }

    @Test
    public void systemMessagesComePageByPageNewestFirst() throws Exception {
        standIn.login(MOBILE, "Li Ming", "123456");
        SysMessageActivity a = Robolectric.buildActivity(SysMessageActivity.class).setup().get();
        // The first page holds 10 messages, newest first.
        StandIn.await(() -> a.messageAdapter.getData().size() == 10);
        assertEquals("Week 12 of the term begins: keep up the reading!", a.messageAdapter.getData().get(0).getContent());
        // Called directly, as the adapter would call it when the list reaches its end; the second
        // page brings the total to 13.
        a.onLoadMoreRequested();
        idle(Duration.ofSeconds(1));
        StandIn.await(() -> a.messageAdapter.getData().size() == 13);
        // Index 12, the last row, holds the oldest message.
        assertEquals("Welcome to the new school year!", a.messageAdapter.getData().get(12).getContent());
    }

    @Test
    public void studyCardsShowValidExpiredAndFrozenEachWithItsOwnImage() throws Exception {
        standIn.login(MOBILE, "Li Ming", "123456");
        LearningCardActivity a = Robolectric.buildActivity(LearningCardActivity.class).setup().get();
        // The adapter field stays null until the first response has been handled.
        StandIn.await(() -> a.studyCardAdapter != null);
        // Seeded: 小学卡 valid, 中学卡 past its end date, 托福卡 frozen.
        int[][] expected = {{R.drawable.card_01, 0, View.INVISIBLE}, {R.drawable.card_02_d, R.drawable.card_d, View.INVISIBLE},
                {R.drawable.card_06, R.drawable.card_fro, View.VISIBLE}};
        RecyclerView list = a.recycleview_study_card_list;
        for (int i = 0; i < expected.length; i++) {
            // Rows are created and bound by hand, so each one is checked whether or not the
            // RecyclerView has laid it out.
            BaseViewHolder h = a.studyCardAdapter.createViewHolder(list, a.studyCardAdapter.getItemViewType(i));
            a.studyCardAdapter.bindViewHolder(h, i);
            // Compares the card image by the resource id its drawable was created from.
            assertEquals(expected[i][0], shadowOf(((ImageView) h.itemView.findViewById(R.id.iv_card)).getDrawable()).getCreatedFromResId());
            ImageView flag = h.itemView.findViewById(R.id.tv_flag);
            // A non-zero entry is the expected flag drawable; 0 means the row has no flag.
            if (expected[i][1] != 0) assertEquals(expected[i][1], shadowOf(flag.getDrawable()).getCreatedFromResId());
            // The flag is visible exactly when a flag drawable is expected.
            assertEquals(expected[i][1] != 0, flag.getVisibility() == View.VISIBLE);
            assertEquals(expected[i][2], h.itemView.findViewById(R.id.iv_card_mask).getVisibility());
        }
    }

    @Test
    public void aRefreshThatFindsNoStudyCardsLeavesNoneShown() throws Exception {
        standIn.login(MOBILE, "Li Ming", "123456");
        LearningCardActivity a = Robolectric.buildActivity(LearningCardActivity.class).setup().get();
        StandIn.await(() -> a.studyCardAdapter != null);
        // Deletes every one of u1's cards from the server, so the refresh gets an empty list.
        for (JsonObject card : standIn.server.where("studyCards", "userId", "u1")) standIn.server.list("studyCards").remove(card);
        a.onRefresh();
        StandIn.await(() -> a.txtv_study_card_empty.getVisibility() == View.VISIBLE);
        // The empty label shows and the adapter holds no rows.
        assertEquals(0, a.recycleview_study_card_list.getAdapter().getItemCount());
    }

    @Test
    public void theMarkedFirstIntervalIsSavedAndTheRestScreenOpensAfterItAndHoldsTwoMinutes() throws Exception {
        standIn.login(MOBILE, "Li Ming", "123456");
        EyeSetingActivity a = Robolectric.buildActivity(EyeSetingActivity.class).setup().get();
        RecyclerView times = a.findViewById(R.id.recycle_eye);
        // Wait until all four interval choices have loaded.
        StandIn.await(() -> times.getAdapter().getItemCount() == 4);
        a.findViewById(R.id.tv_title_right).performClick();
        // Saving stores 15, the interval marked as the first choice, and closes the screen.
        assertEquals(15, PreferenceUtils.getPrefInt(a, Constant.MY_EYE_TIME, 0));
        assertTrue(a.isFinishing());

        // After the saved 15 minutes the rest screen is started from the application context.
        idle(Duration.ofMinutes(15));
        Intent rest = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(EyeProduceActivity.class.getName(), rest.getComponent().getClassName());
        EyeProduceActivity e = Robolectric.buildActivity(EyeProduceActivity.class, rest).setup().get();
        // Back is ignored while the rest is running.
        e.onBackPressed();
        idle(Duration.ofSeconds(100));
        assertFalse(e.isFinishing());
        // After 100 s the counter reads 19.
        assertEquals("19", ((TextView) e.findViewById(R.id.tv_count)).getText().toString());
        // 100 s plus 21 s is 121 s, just past two minutes, so the rest screen closes within that
        // but not by 100 s.
        idle(Duration.ofSeconds(21));
        assertTrue(e.isFinishing());
    }

    @Test
    public void helpShowsTheHostsHelpPage() throws Exception {
        HelpActivity a = Robolectric.buildActivity(HelpActivity.class).setup().get();
        String url = shadowOf(a.webView).getLastLoadedUrl();
        // The help page URL is the server's base URL followed by the help page path.
        assertEquals(standIn.server.url() + "/files/h5/help.html", url);
        // The \A delimiter makes Scanner return the whole stream as one token, so the test
        // searches the full page text.
        try (Scanner page = new Scanner(new URL(url).openStream(), "UTF-8").useDelimiter("\\A")) {
            assertTrue(page.next().contains("How do I change my password?"));
        }
    }

    @Test
    public void feedbackSendsTheScreenshotTypeAndText() throws Exception {
        standIn.login(MOBILE, "Li Ming", "123456");
        File shot = new File(app.getCacheDir(), "shot.jpg");
        // Writes a real 8x8 JPEG so the feedback screen has a readable image file to upload.
        try (FileOutputStream out = new FileOutputStream(shot)) {
            Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        Intent start = startedBy(host -> FeedBackActivity.startAction(host, shot.getPath()));
        FeedBackActivity a = Robolectric.buildActivity(FeedBackActivity.class, start).setup().get();
        // The screenshot path passed to startAction appears as the single image in the grid.
        assertEquals(1, a.gridViewImgs.getAdapter().getCount());

        a.rLayoutType.performClick();
        ListView types = ((android.support.v7.app.AlertDialog) ShadowDialog.getLatestDialog()).getListView();
        // Picks the list's third entry (index 2), which the server stores as type "3".
        types.performItemClick(types.getChildAt(2), 2, 2);
        // Runs the tasks the pick posted before the text fields are filled.
        idle(Duration.ZERO);
        a.editTitle.setText("Game");
        a.editContent.setText("The word game froze.");
        a.btnSummit.performClick();
        StandIn.await(a::isFinishing);
        // The first record in the feedback list is the one just sent.
        JsonObject fb = standIn.server.list("feedbacks").get(0).getAsJsonObject();
        assertEquals("3", fb.get("type").getAsString());
        assertEquals("Game", fb.get("name").getAsString());
        assertEquals("The word game froze.", fb.get("content").getAsString());
        assertEquals("u1", fb.get("userId").getAsString());
        // The image name in imgs refers to a file the server holds with content.
        assertTrue(standIn.server.file(fb.getAsJsonArray("imgs").get(0).getAsString()).length > 0);
    }

    @Test
    public void aboutUsShowsTheVersionAndOffersANewerOne() throws Exception {
        // A one-element array, because the anonymous subscriber can only write to an effectively
        // final local through its contents.
        VersionUpdateBean[] newest = new VersionUpdateBean[1];
        // Fetches the version through the app's own request path, so the bean holds the server's
        // current version record.
        RequestUtil.getDefault().getmApi_1().versionUpdating(new RequestBody(app)).compose(RequestUtil.<VersionUpdateBean>handleResult())
                .subscribe(new CommonsSubscriber<VersionUpdateBean>() {
                    @Override
                    protected void onSuccess(VersionUpdateBean bean) { newest[0] = bean; }
                });
        StandIn.await(() -> newest[0] != null);
        AboutUsActivity a = Robolectric.buildActivity(AboutUsActivity.class, startedBy(host -> AboutUsActivity.startAction(host, newest[0]))).setup().get();
        assertEquals("当前版本 V1.0", ((TextView) a.findViewById(R.id.tv_about_version)).getText().toString());
        // With the server's versionCode not above the app's, the page reports the app as up to
        // date.
        assertEquals("已是最新版本", ((TextView) a.findViewById(R.id.tv_about_update)).getText().toString());

        // Raising the bean's versionCode to 2 and building the page again makes it offer version
        // 2.
        newest[0].setVersionCode(2);
        a = Robolectric.buildActivity(AboutUsActivity.class, startedBy(host -> AboutUsActivity.startAction(host, newest[0]))).setup().get();
        TextView update = a.findViewById(R.id.tv_about_update);
        assertEquals("发现新版本（2），点击更新", update.getText().toString());
        // Clicking the update text opens the new-version dialog.
        update.performClick();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("发现新版本", shadowOf(dialog).getTitle().toString());
    }
}
