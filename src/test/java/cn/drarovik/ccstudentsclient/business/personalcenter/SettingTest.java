/*
 * Signs in before each test, then drives the personal centre and the settings screen the way the
 * main tabs open them. The checks cover a music switch that persists in preferences, a cache size
 * that drops to zero once cleared, and logging out. Both tests end in loggedOut, which checks the
 * server requests, the cleared preferences and user bean, and the login screen with the phone
 * number still filled in. The second test sets the cooperation flag to 2 before the tabs open, so
 * settings are reached from the fourth tab, and expects a logout to set the flag back to 1.
 */
package cn.drarovik.ccstudentsclient.business.personalcenter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.EditText;
import android.widget.Switch;
import android.widget.TextView;

import com.ashokvarma.bottomnavigation.BottomNavigationBar;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;

import cn.drarovik.ccstudentsclient.R;
import cn.drarovik.ccstudentsclient.business.login.LoginActivity;
import cn.drarovik.ccstudentsclient.business.login.LoginScreensTest;
import cn.drarovik.ccstudentsclient.business.main.MainActivity;
import cn.drarovik.ccstudentsclient.common.APP;
import cn.drarovik.ccstudentsclient.common.Constant;
import cn.drarovik.ccstudentsclient.common.utils.PreferenceUtils;
import cn.drarovik.ccstudentsclient.testing.Screens;
import cn.drarovik.ccstudentsclient.testing.StandIn;

/** The personal centre and the settings, opened from the main tabs as the app opens them. */
@RunWith(RobolectricTestRunner.class)
public class SettingTest {
    @Rule
    public StandIn standIn = new StandIn();

    /**
     * Runs before every test, so each one starts signed in; loggedOut later expects the server to
     * have given this login the id u1.
     */
    @Before
    public void logIn() throws Exception {
        standIn.login("13800000001", "Li Ming", "123456");
    }

    /**
     * Screens.dialog() can return null (the first test asserts that), so this throws
     * NullPointerException when no dialog is showing; the settle lets the confirmed action finish
     * before the caller asserts.
     */
    private static void confirm() throws InterruptedException { // the CommonDialog's yes
        Screens.dialog().findViewById(R.id.tv_dialog_submit).performClick();
        Screens.settle();
    }

    /** What a logout leaves: the server told, the stored user gone, the login screen (the number kept). */
    private void loggedOut() throws Exception {
        assertEquals("u1", standIn.server.lastRequest("/newhp-service/user/v1/logout.do").get("userId").getAsString());
        // The unbind request can arrive after the logout request, so it is polled for rather than
        // read at once.
        StandIn.await(() -> standIn.server.lastRequest("/newhp-service/user/v1/unbindingDevice.do") != null);
        assertEquals("", PreferenceUtils.getPrefString(APP.mContext, Constant.USERID, ""));
        assertEquals("", PreferenceUtils.getPrefString(APP.mContext, Constant.TOKEN, ""));
        assertNull(APP.getUserBean());
        // The next started intent must be the login screen; reading it consumes it.
        Intent next = Screens.next();
        assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());
        LoginActivity login = Screens.open(next);
        assertEquals("13800000001", ((EditText) login.findViewById(R.id.etPhone)).getText().toString());
    }

    @Test
    public void theCentreOpensTheSettingsWhichKeepSwitchesAndClearTheCacheThenLogsOut() throws Exception {
        // 3 << 20 is 3,145,728 bytes, exactly 3 × 1024 × 1024, which the settings screen is
        // expected to show as 3.00MB.
        File cached = new File(RuntimeEnvironment.getApplication().getCacheDir(), "page.bin");
        try (FileOutputStream o = new FileOutputStream(cached)) { o.write(new byte[3 << 20]); }
        MainActivity main = LoginScreensTest.mainTabs();
        Screens.click(main, R.id.iv_user_head);
        PersonalCenterActivity centre = Screens.open(Screens.next());
        assertEquals("Li Ming", ((TextView) centre.findViewById(R.id.txtv_center_user_name)).getText().toString());
        assertEquals("能量块 120", ((TextView) centre.findViewById(R.id.txtv_center_energy)).getText().toString());

        Screens.click(centre, R.id.rlayout_center_setting);
        Intent toSettings = Screens.next();
        SettingActivity s = Screens.open(toSettings);
        // The size is read when the settings screen is built, after the file above was written.
        assertEquals("3.00MB", ((TextView) s.findViewById(R.id.txtv_clear_cache_size)).getText().toString());
        ((Switch) s.findViewById(R.id.switch_off_on_bg_music)).setChecked(true);
        // Checking the switch writes the music flag to preferences at once, with no save step.
        assertTrue(PreferenceUtils.getPrefBoolean(s, Constant.IS_OPEN_MUSIC, false));
        Screens.click(s, R.id.rlayout_clear_cache);
        confirm();
        assertEquals("0MB", ((TextView) s.findViewById(R.id.txtv_clear_cache_size)).getText().toString());
        assertFalse(cached.exists());
        // Building the same intent again gives a fresh screen, so its switches and cache size must
        // come from preferences and disk, not from the first instance.
        SettingActivity again = Screens.open(toSettings);
        assertTrue(((Switch) again.findViewById(R.id.switch_off_on_bg_music)).isChecked());
        assertFalse(((Switch) again.findViewById(R.id.switch_off_on_play_video)).isChecked());
        assertEquals("0MB", ((TextView) again.findViewById(R.id.txtv_clear_cache_size)).getText().toString());
        Screens.click(again, R.id.rlayout_clear_cache);
        // With a zero cache, tapping clear shows no confirmation dialog.
        assertNull(Screens.dialog()); // nothing to clear
        assertFalse(again.findViewById(R.id.quit).isShown()); // logging out is the centre's here

        // The centre opened earlier is still live and handles the logout itself.
        Screens.click(centre, R.id.btn_center_login_out);
        confirm();
        // The logout finishes the centre asynchronously, so the test polls until it is finishing.
        StandIn.await(centre::isFinishing);
        loggedOut();
    }

    @Test
    public void onTheNewPagesTheMeTabsSettingsLogOutAndGoBackToTheOldPages() throws Exception {
        // Set before the tabs are built so MainActivity starts with flag 2; the test expects it to
        // be 1 after logging out.
        PreferenceUtils.setPrefInt(APP.mContext, Constant.COOPERATIONFLAG, 2);
        MainActivity main = LoginScreensTest.mainTabs();
        ((BottomNavigationBar) main.findViewById(R.id.bnv_main)).selectTab(3);
        Screens.settle();
        Screens.click(main, R.id.tv02);
        SettingActivity s = Screens.open(Screens.next());
        Screens.click(s, R.id.quit);
        confirm();
        StandIn.await(s::isFinishing);
        // Logging out from these pages resets the flag from 2 to 1.
        assertEquals(1, PreferenceUtils.getPrefInt(s, Constant.COOPERATIONFLAG, 0));
        // The tabs screen is closed too, not only the settings.
        assertTrue(main.isFinishing());
        loggedOut();
    }
}
