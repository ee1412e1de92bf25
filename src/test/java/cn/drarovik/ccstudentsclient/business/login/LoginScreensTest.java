/*
 * Drives the login screens end to end under Robolectric. Each test reaches LoginActivity in one of
 * two ways: a guest taps on the main tabs, or the test starts the screen directly. It then fills
 * the fields and checks the toast shown, the activity started next, and what the StandIn server
 * recorded. The helpers build on one another: mainTabs walks through the splash,
 * loginAsGuestIsSent starts from it, logIn fills a login screen once the name lookup has finished,
 * and verify does the same on the code screen. Assertions read results from the StandIn server,
 * the APP singleton and the saved preferences.
 */
package cn.drarovik.ccstudentsclient.business.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

import cn.drarovik.ccstudentsclient.R;
import cn.drarovik.ccstudentsclient.business.bean.RoleStep;
import cn.drarovik.ccstudentsclient.business.main.MainActivity;
import cn.drarovik.ccstudentsclient.common.APP;
import cn.drarovik.ccstudentsclient.common.Constant;
import cn.drarovik.ccstudentsclient.common.net.UrlConfig;
import cn.drarovik.ccstudentsclient.common.utils.PreferenceUtils;
import cn.drarovik.ccstudentsclient.testing.Screens;
import cn.drarovik.ccstudentsclient.testing.StandIn;

/** The login screens, reached as a guest on the main tabs reaches them, against the stand-in server. */
@RunWith(RobolectricTestRunner.class)
public class LoginScreensTest {
    /**
     * JUnit builds a new test instance per test, so each test gets its own StandIn and reaches its
     * server through standIn.server to read requests and sent codes.
     */
    @Rule
    public StandIn standIn = new StandIn();

    /** A later start: splash, its delay, the main tabs with the agreement accepted. */
    public static MainActivity mainTabs() throws Exception {
        Screens.launch(false);
        // Advancing the main looper one second lets the splash's delay run out, so that
        // Screens.next holds the intent for the main tabs.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        MainActivity main = Screens.open(Screens.next());
        // Every dialog shown so far is looked at, but only one still showing that has an R.id.yes
        // view is clicked; dismissed dialogs, or dialogs without that button, are left alone.
        for (android.app.Dialog d : ShadowDialog.getShownDialogs()) { // the agreement: accepted
            View yes = d.isShowing() ? Screens.shown(d.getWindow().getDecorView(), R.id.yes) : null;
            if (yes != null) yes.performClick();
        }
        // Settling after the click lets the acceptance be handled before the caller taps anything
        // on the tabs.
        Screens.settle();
        return main;
    }

    /** A guest taps the head on the class tab, is told to log in and says yes. */
    static LoginActivity loginAsGuestIsSent() throws Exception {
        MainActivity main = mainTabs();
        Screens.click(main, R.id.iv_user_head);
        // The message check makes sure the latest alert is the log-in prompt and not some other
        // dialog.
        AlertDialog ask = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(shadowOf(ask).getMessage().toString().contains("您尚未登录"));
        ask.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Screens.settle();
        // The positive button starts the login screen; its intent is the next one recorded, and it
        // is opened as a LoginActivity.
        return Screens.open(Screens.next());
    }

    static LoginActivity loginScreen() throws Exception { // as the tabs and logout start it
        return Screens.open(new Intent(RuntimeEnvironment.getApplication(), LoginActivity.class));
    }

    /** Types the number (the names tied to it come back) and the password, ticks the agreement, taps log in. */
    static void logIn(LoginActivity a, String mobile, String name, String pwd) throws Exception {
        ((EditText) a.findViewById(R.id.etPhone)).setText(mobile);
        // Typing the number sets off a lookup of the names tied to it. Waiting until the name
        // field shows the expected name and no dialog remains keeps the password and tick from
        // being set while that lookup is still running.
        StandIn.await(() -> name.contentEquals(((TextView) a.findViewById(R.id.etName)).getText()) && Screens.dialog() == null);
        ((EditText) a.findViewById(R.id.etPwd)).setText(pwd);
        ((CheckBox) a.findViewById(R.id.check_view)).setChecked(true);
        // The password and the agreement tick are set before the tap because the screen checks
        // them on click, as the refusal test shows.
        Screens.click(a, R.id.tvLogin);
    }

    static String started(Intent i) {
        // Returns null when no activity was started, so assertEquals against a class name fails on
        // a value instead of a NullPointerException.
        return i == null ? null : i.getComponent().getClassName();
    }

    @Test
    public void aGuestSentToLogInLogsInWithThePasswordAndReachesTheMainTabs() throws Exception {
        LoginActivity a = loginAsGuestIsSent();
        // Number 13800000001 with password 123456 belongs to user u1, which is then expected both
        // in the USERID preference and in APP's user bean.
        logIn(a, "13800000001", "Li Ming", "123456");
        StandIn.await(a::isFinishing);
        assertEquals(MainActivity.class.getName(), started(Screens.next()));
        assertEquals("u1", PreferenceUtils.getPrefString(a, Constant.USERID, ""));
        assertEquals("u1", APP.getUserBean().getUserId());
    }

    @Test
    public void aWrongPasswordShowsTheServersMessageAndStays() throws Exception {
        LoginActivity a = loginScreen();
        logIn(a, "13800000001", "Li Ming", "654321");
        // The expected toast text comes from the server's answer, so the wait lasts until the
        // failed login response has been handled.
        StandIn.await(() -> "密码错误".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(a.isFinishing());
        // An empty USERID preference shows that nothing from the refused login was stored.
        assertEquals("", PreferenceUtils.getPrefString(a, Constant.USERID, ""));
    }

    @Test
    public void emptyOrShortFieldsAndAnUntickedAgreementAreRefusedWithoutAsking() throws Exception {
        LoginActivity a = loginScreen();
        ((EditText) a.findViewById(R.id.etPhone)).setText("1380000");
        ((EditText) a.findViewById(R.id.etPwd)).setText("123456");
        // The checks run in this order: with the agreement unticked, the agreement toast appears
        // first, even though the 7-digit number "1380000" is also too short.
        Screens.click(a, R.id.tvLogin);
        assertEquals("请阅读并勾选用户协议和隐私保护协议", ShadowToast.getTextOfLatestToast());
        ((CheckBox) a.findViewById(R.id.check_view)).setChecked(true);
        Screens.click(a, R.id.tvLogin);
        // Once the agreement is ticked, the short number is what is refused, shown by the phone
        // error view.
        assertTrue(a.findViewById(R.id.tvErrorPhone).isShown());
        logIn(a, "13800000001", "Li Ming", "");
        assertEquals("密码未输入，请输入！", ShadowToast.getTextOfLatestToast());
        // None of the three refused taps reached the server: no login request was recorded.
        assertNull(standIn.server.lastRequest("/newhp-service/user/v2/login.do"));
    }

    @Test
    public void aNumberSharedByTwoPupilsOffersTheirNamesAndThePickedOneLogsIn() throws Exception {
        LoginActivity a = loginScreen();
        ((EditText) a.findViewById(R.id.etPhone)).setText("13800000003");
        // A number shared by two pupils makes the screen show a popup list of names instead of
        // filling the name, so the wait is for that popup window.
        StandIn.await(() -> Screens.dialog() == null && shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow() != null);
        android.widget.ListView names = Screens.popup().findViewById(R.id.listv_pop_name_list);
        // Position 1 is the second name, "Zhang Lei"; logging in with it must yield user u4.
        names.performItemClick(names.getChildAt(1), 1, 1);
        assertEquals("Zhang Lei", ((TextView) a.findViewById(R.id.etName)).getText().toString());
        ((EditText) a.findViewById(R.id.etPwd)).setText("lei444");
        ((CheckBox) a.findViewById(R.id.check_view)).setChecked(true);
        Screens.click(a, R.id.tvLogin);
        StandIn.await(a::isFinishing);
        assertEquals("u4", APP.getUserBean().getUserId());
    }

    @Test
    public void aGuestGoesOnToTheMainTabs() throws Exception {
        LoginActivity a = loginScreen();
        Screens.click(a, R.id.tvVisitor);
        // The guest button finishes the screen at once, so no wait is needed before the check.
        assertTrue(a.isFinishing());
        assertEquals(MainActivity.class.getName(), started(Screens.next()));
    }

    /** From the login screen to the code screen (0: code login, 1: forgotten password), the number typed and a code sent. */
    private VerifyActivity verify(int link, String mobile, String name) throws Exception {
        LoginActivity login = loginScreen();
        // The link argument is the id of the view tapped on the login screen; the tests pass
        // R.id.tvVerify and R.id.tvForget.
        Screens.click(login, link);
        VerifyActivity v = Screens.open(Screens.next());
        ((EditText) v.findViewById(R.id.etPhone)).setText(mobile);
        StandIn.await(() -> name.contentEquals(((TextView) v.findViewById(R.id.etName)).getText()) && Screens.dialog() == null);
        Screens.click(v, R.id.tvGet);
        // The server holds a code for the number only once the send request has arrived, so this
        // waits for the sending to finish.
        StandIn.await(() -> standIn.server.codeFor(mobile) != null);
        // Both the code login and the forgotten-password path send verifySendType "0".
        assertEquals("0", standIn.server.lastRequest("/newhp-service/user/v1/sendVerificationCode.do").get("verifySendType").getAsString());
        return v;
    }

    @Test
    public void theCodeTheServerSentLogsIn() throws Exception {
        VerifyActivity v = verify(R.id.tvVerify, "13800000002", "Wang Fang");
        ((EditText) v.findViewById(R.id.etVerify)).setText(standIn.server.codeFor("13800000002"));
        Screens.click(v, R.id.tvNext);
        StandIn.await(v::isFinishing);
        assertEquals(MainActivity.class.getName(), started(Screens.next()));
        assertEquals("u2", PreferenceUtils.getPrefString(v, Constant.USERID, ""));
    }

    @Test
    public void aWrongCodeIsRefused() throws Exception {
        VerifyActivity v = verify(R.id.tvVerify, "13800000002", "Wang Fang");
        ((EditText) v.findViewById(R.id.etVerify)).setText(standIn.server.codeFor("13800000002").equals("000000") ? "111111" : "000000");
        Screens.click(v, R.id.tvNext);
        StandIn.await(() -> "验证码错误或已失效".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(v.isFinishing());
    }

    @Test
    public void aForgottenPasswordIsResetWithTheCodeAndTheNewOneLogsIn() throws Exception {
        VerifyActivity v = verify(R.id.tvForget, "13800000001", "Li Ming");
        // The forgotten-password path marks its send request with type "D".
        assertEquals("D", standIn.server.lastRequest("/newhp-service/user/v1/sendVerificationCode.do").get("type").getAsString());
        ((EditText) v.findViewById(R.id.etVerify)).setText(standIn.server.codeFor("13800000001"));
        Screens.click(v, R.id.tvNext);
        // On this path a correct code leads on to ResetActivity instead of finishing into the main
        // tabs.
        ResetActivity r = Screens.open(Screens.next());
        ((EditText) r.findViewById(R.id.etPassword)).setText("newpw1");
        Screens.click(r, R.id.tvConfirm);
        StandIn.await(() -> "密码重置成功,请登录!".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(LoginActivity.class.getName(), started(Screens.next()));
        // The server record of u1 now holds the new password; the login through the StandIn below
        // then uses it as a last check.
        assertEquals("newpw1", standIn.server.one("users", "userId", "u1").get("password").getAsString());
        standIn.login("13800000001", "Li Ming", "newpw1");
    }

    @Test
    public void aFirstLoginShowsTheIntroThenTheChosenStageOpensTheMainTabs() throws Exception {
        LoginActivity a = loginScreen();
        logIn(a, "13800000005", "Chen Jing", "555555");
        StandIn.await(a::isFinishing);
        LoginFirstActivity intro = Screens.open(Screens.next());
        // Seven seconds of looper time let the intro play out and its countdown end, after which
        // the intro finishes and the stage picker starts.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(7)); // the intro, then its countdown
        assertTrue(intro.isFinishing());
        SelectStepActivity step = Screens.open(Screens.next());
        Screens.click(step, R.id.tv_chuzhong);
        Intent main = Screens.next();
        assertEquals(MainActivity.class.getName(), started(main));
        // Choosing tv_chuzhong passes stepType 2 to the main tabs and sets APP's role step to
        // ChuzhongStep.
        assertEquals(2, main.getIntExtra("stepType", 0));
        assertEquals(RoleStep.ChuzhongStep, APP.getInstance().getRoleStep());

        LoginActivity again = loginScreen();
        logIn(again, "13800000005", "Chen Jing", "555555"); // not the first any more
        StandIn.await(again::isFinishing);
        assertEquals(MainActivity.class.getName(), started(Screens.next()));
    }

    @Test
    public void fiveQuickTapsOnTheCornerOfferTheEnvironmentsAndTheChosenOneIsTheHost() throws Exception {
        LoginActivity login = loginScreen();
        Screens.click(login, R.id.tvVerify);
        VerifyActivity v = Screens.open(Screens.next());
        // The five clicks run back to back with no looper time between them, so they count as
        // quick taps.
        for (int i = 0; i < 5; i++) v.findViewById(R.id.hideView).performClick();
        Screens.settle();
        RecyclerView envs = (RecyclerView) Screens.popup();
        // Adapter position 2 is chosen, so the host must become UrlConfig.urlList[2]'s URL.
        envs.findViewHolderForAdapterPosition(2).itemView.findViewById(R.id.txtv_username).performClick();
        assertEquals(UrlConfig.urlList[2].getUrl(), APP.getInstance().getHostUrl());
    }
}
