/*
 * Checks the app's launch flow under Robolectric. After its delay the splash hands off to the
 * welcome pager on a first run, or to the main tab shell otherwise. The tests check the agreement
 * dialog, the tab labels chosen by the cooperation flag, the update prompt, the restart scheduled
 * after a crash, and how a push broadcast becomes a notification. Each start goes through the
 * private start helper, which launches the splash, runs the main looper past the delay and opens
 * the intent that came next. Preferences and the server data held by the StandIn rule persist
 * between starts within one test, so a later start sees what an earlier one left behind.
 */
package cn.drarovik.ccstudentsclient.business.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.os.Process;
import android.support.v4.view.ViewPager;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ashokvarma.bottomnavigation.BottomNavigationBar;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;

import cn.drarovik.ccstudentsclient.R;
import cn.drarovik.ccstudentsclient.business.component.CrashHandler;
import cn.drarovik.ccstudentsclient.common.Constant;
import cn.drarovik.ccstudentsclient.common.utils.PreferenceUtils;
import cn.drarovik.ccstudentsclient.common.utils.SimpleWebViewActivity;
import cn.drarovik.ccstudentsclient.testing.Screens;
import cn.drarovik.ccstudentsclient.testing.StandIn;

/** The start (splash, welcome, main shell), a crash's restart and a push message, as the app starts them. */
@RunWith(RobolectricTestRunner.class)
public class StartTest {
    /**
     * JUnit builds a new instance of the class for each test method, so every test gets its own
     * rule; the update test edits the version record in its server.
     */
    @Rule
    public StandIn standIn = new StandIn();
    /**
     * Used to write preferences before a screen is built, so the screen reads them when it is
     * created.
     */
    private final Context app = RuntimeEnvironment.getApplication();

    /** The screen the launcher's splash opens once its delay has passed. */
    private static Activity start(boolean firstRun) throws Exception {
        Activity splash = Screens.launch(firstRun);
        // Running the main looper for 2000 ms lets the splash's delayed hand-off run; the
        // assertion below proves the splash finishes within that window.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2000));
        assertTrue(splash.isFinishing());
        // Screens.next gives the intent the splash started, and opening it builds the screen the
        // caller inspects.
        return Screens.open(Screens.next());
    }

    @Test
    public void backDuringTheSplashDelayOpensNoScreenLater() throws Exception {
        PreferenceUtils.setPrefBoolean(app, "3.5.3.7", true);
        // Built with the package's launcher intent, so the splash starts as a launcher tap would
        // start it; setup takes it through create, start and resume.
        org.robolectric.android.controller.ActivityController<SplashActivity> splash = org.robolectric.Robolectric
                .buildActivity(SplashActivity.class, app.getPackageManager().getLaunchIntentForPackage(app.getPackageName())).setup();
        splash.get().onBackPressed();
        // The splash is torn down completely before its delay has passed.
        splash.pause().stop().destroy();
        // The same 2000 ms idle that start uses; because no intent follows, the delayed hand-off
        // must have been dropped when the splash went away.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2000));
        assertNull(Screens.next());
    }

    private static Dialog shownWith(int id) {
        // Only dialogs still showing count, so a dismissed agreement from an earlier start is
        // skipped and the method returns null when none matches.
        for (Dialog d : ShadowDialog.getShownDialogs()) if (d.isShowing() && d.findViewById(id) != null) return d;
        return null;
    }

    private static String[] tabs(Activity main) {
        ViewGroup items = (ViewGroup) Screens.shown(main, R.id.bottom_navigation_bar_item_container);
        String[] out = new String[items.getChildCount()];
        // Reads the title of each item in the bar's container in child order, so the joined string
        // checks both the labels and their order.
        for (int i = 0; i < out.length; i++) out[i] = ((TextView) items.getChildAt(i).findViewById(R.id.fixed_bottom_navigation_title)).getText().toString();
        return out;
    }

    @Test
    public void firstRunShowsTheWelcomePagesThenTheTabs_aLaterStartGoesStraightToTheTabs() throws Exception {
        Activity welcome = start(true);
        assertTrue(welcome instanceof WelcomeActivity);
        ViewPager pages = welcome.findViewById(R.id.vp_welcome);
        // Four welcome pages, so index 3 is the last one, where the begin button is clicked.
        assertEquals(4, pages.getAdapter().getCount());
        // Jumps to the page without smooth scrolling; settle then lets the pager finish before the
        // click.
        pages.setCurrentItem(3, false);
        Screens.settle();
        Screens.click(welcome, R.id.tv_begin);
        assertTrue(welcome.isFinishing());
        // Clicking begin finishes the welcome screen and starts the main shell.
        assertTrue(Screens.open(Screens.next()) instanceof MainActivity);

        assertTrue(start(true) instanceof MainActivity); // the welcome pages were seen
    }

    @Test
    public void mainShell_agreementUntilAccepted_tabsByFlag_backToFirstTab_guestData() throws Exception {
        Activity main = start(false);
        // The agreement dialog is found by its accept button, since the dialog has no other handle
        // in the test.
        Dialog agreement = shownWith(R.id.yes);
        assertNotNull(agreement);
        TextView ps = agreement.findViewById(R.id.ps);
        // The agreement text carries clickable spans, and the loop pairs them by index with the
        // three page fragments, so their order matters.
        ClickableSpan[] links = ((Spanned) ps.getText()).getSpans(0, ps.length(), ClickableSpan.class);
        String[] pages = {"#/agreement", "#/privacy", "#/copyright"};
        assertEquals(pages.length, links.length);
        for (int i = 0; i < pages.length; i++) {
            links[i].onClick(ps);
            Intent web = Screens.next();
            assertEquals(SimpleWebViewActivity.class.getName(), web.getComponent().getClassName());
            // Each span opens the web view screen with a url extra ending in its own fragment.
            assertTrue(web.getStringExtra("url").endsWith(pages[i]));
        }
        agreement.findViewById(R.id.cancel).performClick(); // ✕ closes the app
        // Cancelling the agreement finishes the main screen.
        assertTrue(main.isFinishing());

        // Cancelling did not record acceptance, so a new start shows the agreement again.
        main = start(false);
        agreement = shownWith(R.id.yes);
        agreement.findViewById(R.id.yes).performClick();
        // Accepting dismisses the dialog before the tabs are read.
        assertFalse(agreement.isShowing());
        // Cooperation flag 1 (the default): three tabs; a guest's first tab shows the visitor data.
        assertEquals("班级,拓展,LumoPal", String.join(",", tabs(main)));
        // Without a login the first tab holds visitor data, and the guest label appears in the
        // window.
        assertNotNull(((MainActivity) main).mVisitorData);
        assertNotNull(Screens.text(main.getWindow().getDecorView(), "游客"));
        BottomNavigationBar bar = main.findViewById(R.id.bnv_main);
        // Select the third tab (index 2) so the back press has somewhere other than the first tab
        // to return from.
        bar.selectTab(2);
        Screens.settle();
        main.onBackPressed();
        Screens.settle();
        // Back from another tab returns to tab 0 instead of leaving the screen; the school name
        // view confirms the first tab's content is showing.
        assertEquals(0, bar.getCurrentSelectedPosition());
        assertTrue(Screens.shown(main, R.id.tv_school_name) != null);

        // Flag 2 is written before the next start, and that start shows four tabs in place of
        // three.
        PreferenceUtils.setPrefInt(app, Constant.COOPERATIONFLAG, 2);
        main = start(false);
        assertNull(shownWith(R.id.yes)); // accepted once
        assertEquals("首页,拓展,LumoPal,我的", String.join(",", tabs(main)));
    }

    @Test
    public void mainShell_updateDialogWhenTheServerHasANewerVersion() throws Exception {
        // Raising the server's versionCode to 2 makes the start offer an update.
        standIn.server.db.getAsJsonObject("version").addProperty("versionCode", 2);
        start(false);
        assertEquals(1, ShadowDialog.getShownDialogs().stream() // asked once: one dialog, not two stacked
                .filter(d -> d.isShowing() && Screens.text(d.getWindow().getDecorView(), "新版本（2）已发布，是否立即更新？") != null).count());
    }

    /** killProcess under test: stops the crash handler there (its System.exit would end the test run). */
    @Implements(Process.class)
    public static class KilledProcess {
        /**
         * An Error rather than an Exception, so a catch (Exception) block on the way up does not
         * absorb it and it reaches the test's catch.
         */
        static class Killed extends Error {
        }

        @Implementation
        protected static void killProcess(int pid) {
            throw new Killed();
        }
    }

    @Test
    @Config(shadows = KilledProcess.class)
    public void aCrashSchedulesARestartIntoTheMainTabs() throws Exception {
        // Reads the handler the application installed as the default for uncaught exceptions.
        Thread.UncaughtExceptionHandler handler = Thread.getDefaultUncaughtExceptionHandler();
        assertTrue(handler instanceof CrashHandler); // registered by APP
        try {
            // Called directly on the test thread; reaching fail means the handler returned without
            // calling killProcess.
            handler.uncaughtException(Thread.currentThread(), new IllegalStateException("crash"));
            fail("the process was not killed");
        } catch (KilledProcess.Killed expected) {
        }
        // Any restart alarm must have been scheduled before the kill call, because the throw stops
        // the handler there.
        ShadowAlarmManager alarms = shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE));
        ShadowAlarmManager.ScheduledAlarm restart = alarms.getNextScheduledAlarm();
        assertEquals(AlarmManager.RTC, restart.type);
        // An RTC alarm set by wall-clock time, due later than now.
        assertTrue(restart.triggerAtTime > System.currentTimeMillis());
        assertTrue(shadowOf(restart.operation).isActivityIntent());
        // The alarm's PendingIntent wraps an activity intent, and opening that intent gives the
        // main tab shell.
        Activity main = Screens.open(shadowOf(restart.operation).getSavedIntent());
        assertTrue(main instanceof MainActivity);
        assertNotNull(Screens.shown(main, R.id.bnv_main));
    }

    @Test
    public void aPushMessageBecomesANotificationThatOpensTheApp() throws Exception {
        // The action is the package name plus a fixed suffix, and setPackage limits delivery to
        // this app's receivers.
        app.sendBroadcast(new Intent(app.getPackageName() + ".ACTION.PUSH_MESSAGE").setPackage(app.getPackageName())
                .putExtra("title", "作业提醒").putExtra("content", "老师布置了新作业"));
        // Lets the receiver run on the main looper before the notification is read.
        shadowOf(Looper.getMainLooper()).idle();
        // Notification id 1 is the one the broadcast produced.
        Notification n = shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).getNotification(1);
        assertEquals("作业提醒", shadowOf(n).getContentTitle());
        assertEquals("老师布置了新作业", shadowOf(n).getContentText());
        // Tapping the notification opens the main screen.
        Intent open = shadowOf(n.contentIntent).getSavedIntent();
        assertEquals(MainActivity.class.getName(), open.getComponent().getClassName());
    }
}
