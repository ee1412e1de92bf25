/*
 * Drives MainActivity's tabs after a login against the StandIn server, editing the server's JSON
 * data between steps to act as teacher or school. Each test then checks what a tab shows and which
 * screen a tap starts. main logs in u1 and opens the tabs. main2 first sets the school's homePage,
 * accepts the dialog that follows and restarts through the splash, which gives the second layout
 * with four bottom tabs. Most taps go through gated: it expects the refusal dialog, grants the
 * code on the server, clears APP's cached permissions and waits out the throttle, then taps again
 * and checks the activity started.
 */
package cn.drarovik.ccstudentsclient.business.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.google.gson.JsonObject;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import cn.drarovik.ccstudentsclient.R;
import cn.drarovik.ccstudentsclient.business.everydaytask.EveryDayTaskActivity;
import cn.drarovik.ccstudentsclient.business.grade.ClassBehaveActivity;
import cn.drarovik.ccstudentsclient.business.login.LoginActivity;
import cn.drarovik.ccstudentsclient.business.member.ClassManagerActivity;
import cn.drarovik.ccstudentsclient.business.member.ClassMessageActivity;
import cn.drarovik.ccstudentsclient.business.listenspeak.ListenSpeakActivity;
import cn.drarovik.ccstudentsclient.common.APP;
import cn.drarovik.ccstudentsclient.common.Constant;
import cn.drarovik.ccstudentsclient.common.utils.PreferenceUtils;
import cn.drarovik.ccstudentsclient.testing.Screens;
import cn.drarovik.ccstudentsclient.testing.StandIn;

/** The main tabs after a login, each reached as the user reaches it. */
@RunWith(RobolectricTestRunner.class)
public class MainTabsTest {
    /**
     * A new StandIn per test keeps one test's edits to the server's data away from the next.
     */
    @Rule
    public StandIn standIn = new StandIn();

    private MainActivity main() throws Exception {
        // Clears APP's cached permission list so gates are decided by this test's server data, not
        // by grants cached earlier.
        APP.getInstance().resetAuthValueList();
        standIn.login("13800000001", "Li Ming", "123456");
        return Screens.open(new Intent(RuntimeEnvironment.getApplication(), MainActivity.class));
    }

    /** Flag 2 as the app reaches it: the school turns on the new home page, the user accepts, the app restarts into it. */
    private MainActivity main2() throws Exception {
        // Setting homePage to 1 on the seeded school makes main() end with the dialog offering the
        // new home page.
        standIn.server.db.getAsJsonObject("school").addProperty("homePage", 1);
        PreferenceUtils.setPrefBoolean(RuntimeEnvironment.getApplication(), "3.5.3.7", true); // welcome pages seen
        main();
        ShadowDialog.getLatestDialog().findViewById(R.id.md_tv3).performClick();
        // The restart goes through the splash; after it settles, the next intent is the new
        // MainActivity.
        Screens.open(Screens.next()); // the splash
        Screens.settle();
        return Screens.open(Screens.next());
    }

    @SuppressWarnings("unchecked")
    private static <T> T fragment(MainActivity a, Class<T> type) {
        // Returns the first attached fragment of the given type, or null; the tests use it to call
        // onRefresh as a pull-down would.
        for (android.support.v4.app.Fragment f : a.getSupportFragmentManager().getFragments()) if (type.isInstance(f)) return (T) f;
        return null;
    }

    /**
     * The tests edit this object in place, and the server's later answers reflect those edits.
     */
    private JsonObject u1() {
        return standIn.server.one("users", "userId", "u1");
    }

    private static String text(Activity a, int id) {
        return ((TextView) Screens.shown(a, id)).getText().toString();
    }

    /**
     * Codes already granted in this test; a second tile with the same code skips the refusal step.
     */
    private final java.util.Set<String> granted = new java.util.HashSet<>();

    /** A gated tap: refused (no screen) while unpaid, opens the screen once the code is granted. */
    private Intent gated(Activity a, View tile, String code, Class<?> opens) throws Exception {
        // Drains any pending started intent so the next() after the tap sees only what this tap
        // started.
        Screens.next();
        // Set.add is true only the first time a code is seen, so the refusal is checked once per
        // code.
        if (granted.add(code)) refused(tile, code);
        tile.performClick();
        Screens.settle();
        Intent next = Screens.next();
        // With opens null the tap's intent, possibly null, is returned unchecked; sign-in uses
        // this because it opens no screen.
        if (opens == null) return next;
        assertNotNull(code, next);
        assertEquals(opens.getName(), next.getComponent().getClassName());
        return next;
    }

    private void refused(View tile, String code) throws Exception {
        tile.performClick();
        Screens.settle();
        assertEquals("该功能暂未开通，请联系老师开通后使用", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
        // A refused tap starts no activity.
        assertNull(Screens.next());
        ShadowAlertDialog.getLatestAlertDialog().dismiss();
        standIn.server.grant("u1", code);
        // Clearing the cached list after the grant makes the next tap ask the server again and see
        // the new grant.
        APP.getInstance().resetAuthValueList();
        Thread.sleep(2100); // the tiles' own throttle
    }

    /** Flag 1 (the seeded school): the class home, its class switch, sign-in, book update, gated menu and every-day tasks. */
    @Test
    public void homeHeaderClassesSignInBookUpdateMenuAndTasks() throws Exception {
        // Adding c2 before logging in gives the user two classes from the start.
        u1().getAsJsonArray("classIds").add("c2");
        MainActivity a = main();
        assertEquals("Maple Grove Primary School", text(a, R.id.tv_school_name));
        assertEquals("Grade 4 Class 1", text(a, R.id.tv_classname));
        // Power starts at 120; the sign-in below adds 5, giving 125.
        assertEquals("120", text(a, R.id.tv_power_num));

        View sign = Screens.shown(a, R.id.img_sign);
        gated(a, sign, "66004003000", null);
        assertEquals("125", text(a, R.id.tv_power_num));
        assertEquals(java.time.LocalDate.now().toString(), u1().get("signDate").getAsString());
        // Waiting past the throttle lets the second tap reach its handler, which gives the
        // already-signed-in toast and leaves power at 125.
        Thread.sleep(2100);
        sign.performClick();
        Screens.settle();
        assertEquals("今天已经签过到了", ShadowToast.getTextOfLatestToast());
        assertEquals(125, u1().get("power").getAsInt());

        // Copies the week at index 1, gives the copy id w9 and appends it, so b1 gains a week the
        // app has not yet recorded.
        JsonObject b1 = standIn.server.one("books", "bookId", "b1"), week = b1.getAsJsonArray("weeks").get(1).getAsJsonObject().deepCopy();
        week.addProperty("weekId", "w9");
        b1.getAsJsonArray("weeks").add(week); // the teacher adds a week: the next load tells of it
        fragment(a, TabOneFragment.class).onRefresh(); // pulled down
        Screens.settle();
        Dialog update = ShadowDialog.getLatestDialog();
        assertEquals("您正在学的《English Grade 4 Book A》有更新", ((TextView) update.findViewById(R.id.tv_msg)).getText().toString());
        update.findViewById(R.id.button_update_start).performClick();
        Screens.settle();
        Screens.settle();
        assertTrue(!update.isShowing());
        // The preference key ends in "_c1", the current class, and must come to contain w9 once
        // the update is handled.
        StandIn.await(() -> PreferenceUtils.getPrefString(a, Constant.CLASS_BOOK_WEEK + "_c1", "").contains("w9")); // the update recorded

        RecyclerView menu = (RecyclerView) Screens.shown(a, R.id.recycle_function);
        // Menu children 1 to 3 are tapped by position; each code is refused once, granted, and
        // then opens its screen.
        gated(a, menu.getChildAt(1), "66000002001", ClassBehaveActivity.class);
        gated(a, menu.getChildAt(2), "66000003000", ClassMessageActivity.class);
        gated(a, menu.getChildAt(3), "66000004000", ClassManagerActivity.class);
        // The every-day tasks tile is found by its label, and its row is the label's parent.
        gated(a, (View) Screens.text(menu, "每日任务").getParent(), "66000005000", EveryDayTaskActivity.class);

        Screens.click(a, R.id.cl_class); // switch class
        ((RecyclerView) Screens.popup()).getChildAt(1).findViewById(R.id.item_select).performClick();
        Screens.settle();
        assertEquals("c2", u1().get("currentClassId").getAsString());
        assertEquals("Grade 5 Class 2", text(a, R.id.tv_classname));
        // 66000003000 is already in granted, so this tap expects the screen at once, with no
        // refusal.
        gated(a, ((RecyclerView) Screens.shown(a, R.id.recycle_function)).getChildAt(2), "66000003000", ClassMessageActivity.class);
        // The permission list was requested again with the new class's classType, "a2".
        assertEquals("a2", standIn.server.lastRequest("/newhp-service/user/v2/chargingFunctionCutList.do").get("classType").getAsString()); // asked again for the new class
    }

    /** One class (no switch), then the pupil joins a second: after a pull the switch offers both. */
    @Test
    public void aClassJoinedLaterCanBeSwitchedToAfterAPull() throws Exception {
        MainActivity a = main();
        // With a single class, the switch arrow is not shown.
        assertNull(Screens.shown(a, R.id.img_jiaotou));
        u1().getAsJsonArray("classIds").add("c2");
        fragment(a, TabOneFragment.class).onRefresh(); // pulled down
        Screens.settle();
        Screens.click(a, R.id.cl_class);
        assertNotNull(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow());
        // After the pull, the popup lists both classes.
        assertEquals(2, ((RecyclerView) Screens.popup()).getAdapter().getItemCount());
    }

    /** Daily practice (flag 2's first tab, second page): gated tiles; claim a finished task's energy, go to an open one. */
    @Test
    public void dailyPracticeTilesAndTasks() throws Exception {
        MainActivity a = main2();
        // The second layout has four bottom tabs.
        assertEquals(4, ((ViewGroup) Screens.shown(a, R.id.bottom_navigation_bar_item_container)).getChildCount());
        assertEquals("A little English every day", text(a, R.id.rl01_tv02)); // flag 2's own home: header, sign-in
        Screens.click(a, R.id.img_01);
        // Here sign-in is a plain click checked by its toast, not a gated tap.
        assertEquals("签到成功，能量块+5", ShadowToast.getTextOfLatestToast());
        gated(a, Screens.shown(a, R.id.img_course_01), "66000001002", cn.drarovik.ccstudentsclient.business.course.CourseMainActivity.class);
        gated(a, Screens.shown(a, R.id.img_course_02), "66002007000", ListenSpeakActivity.class);
        gated(a, Screens.shown(a, R.id.img_course_03), "66002005000", cn.drarovik.ccstudentsclient.business.wordadvance.AdvanceMainActivity.class);
        fragment(a, TabOne2Fragment.class).onRefresh(); // pulled down
        Screens.settle();
        Screens.click(a, R.id.nav_tv1);
        RecyclerView tasks = (RecyclerView) Screens.shown(a, R.id.recycle_function);
        // The first task is the daily sign-in; its mask is what the user taps.
        assertEquals("每日签到", ((TextView) tasks.getChildAt(0).findViewById(R.id.tv_task_name)).getText().toString());
        tasks.getChildAt(0).findViewById(R.id.mask).performClick(); // signed in above: claim its 5
        Screens.settle();
        assertEquals("领取成功！", ShadowToast.getTextOfLatestToast());
        // 120 at the start, plus 5 for signing in, plus 5 claimed, gives 130.
        assertEquals(130, u1().get("power").getAsInt()); // signed in, then claimed
        tasks.getChildAt(2).findViewById(R.id.mask).performClick(); // homework not done: go to it
        Screens.settle();
        Intent go = Screens.next();
        assertEquals(MainActivity.class.getName(), go.getComponent().getClassName());
        // Going to the unfinished homework restarts MainActivity with extra tab 1.
        assertEquals(1, go.getIntExtra("tab", 0));
    }

    /** The homework tab: to do and done by date, a package opens its tasks; a guest is sent to log in. */
    @Test
    public void homeworkTabByDateAndGuest() throws Exception {
        // No login here, so the tabs are opened as a guest.
        MainActivity guest = Screens.open(new Intent(RuntimeEnvironment.getApplication(), MainActivity.class));
        bar(guest).selectTab(1);
        Screens.settle();
        row(guest, "Week 3 homework").performClick();
        Screens.settle();
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Screens.settle();
        assertEquals(LoginActivity.class.getName(), Screens.next().getComponent().getClassName());
        // The guest screen is finished before u1's tabs are opened.
        guest.finish();

        // An exam record marks u1's task ct3 as handed in once it is added below.
        JsonObject handed = new JsonObject();
        handed.addProperty("userId", "u1");
        handed.addProperty("classTaskId", "ct3");
        handed.addProperty("submitted", true);
        MainActivity a = main();
        bar(a).selectTab(1);
        Screens.settle();
        RecyclerView todo = (RecyclerView) Screens.shown(a, R.id.recycle_homework);
        // Each scroll to the last item makes the next page load; after two scrolls the fourth
        // package is listed.
        for (int page = 0; page < 2; page++) { // to the end of the list: the next page loads
            todo.scrollToPosition(todo.getAdapter().getItemCount() - 1);
            Screens.settle();
        }
        assertNotNull(Screens.text(a.getWindow().getDecorView(), "Week 1 homework")); // the fourth of four, on page 2
        todo.scrollToPosition(0);
        // Added after the first load, so only the reload on returning to the tab shows it.
        standIn.server.list("exams").add(handed); // Week 2's only task handed in
        bar(a).selectTab(0);
        bar(a).selectTab(1); // back on the tab: its lists load again
        Screens.settle();
        Screens.settle();
        // The first date shown is the newest, 2024-09-16.
        assertEquals("2024-09-16", text(a, R.id.tv_date)); // newest day first
        row(a, "Week 3 homework").performClick();
        Screens.settle();
        Intent open = Screens.next();
        assertEquals("2024-09-16", open.getStringExtra("date"));
        Screens.text(a.getWindow().getDecorView(), "已完成").performClick();
        Screens.settle();
        // The done filter shows Week 2 as 1 of 1 done and no longer lists Week 3.
        assertEquals("已做过：1/1", ((TextView) row(a, "Week 2 homework").findViewById(R.id.tvDone)).getText().toString());
        assertNull(Screens.text(a.getWindow().getDecorView(), "Week 3 homework"));
        // The intent captured before filtering still opens Week 3's tasks, which number three.
        Activity tasks = Screens.open(open);
        assertEquals(3, ((RecyclerView) tasks.findViewById(R.id.rvWorkList)).getAdapter().getItemCount());
    }

    /** Back on the homework tab after the teacher took every package back: the old ones are gone. */
    @Test
    public void homeworkTabEmptiedOnReturn() throws Exception {
        MainActivity a = main();
        bar(a).selectTab(1);
        Screens.settle();
        assertNotNull(Screens.text(a.getWindow().getDecorView(), "Week 3 homework"));
        com.google.gson.JsonArray packages = standIn.server.list("packages");
        while (packages.size() > 0) packages.remove(0);
        bar(a).selectTab(0);
        bar(a).selectTab(1);
        Screens.settle();
        Screens.settle();
        assertNull(Screens.text(a.getWindow().getDecorView(), "Week 3 homework"));
        // With no packages left, the tab shows its empty-state text.
        assertNotNull(Screens.text(a.getWindow().getDecorView(), "老师还未布置作业"));
    }

    private static com.ashokvarma.bottomnavigation.BottomNavigationBar bar(Activity a) {
        return a.findViewById(R.id.bnv_main);
    }

    /** A homework package's row, by its title. */
    private static View row(Activity a, String title) {
        // The row is the title view's grandparent, so this depends on how deep the row layout
        // nests the title.
        return (View) Screens.text(a.getWindow().getDecorView(), title).getParent().getParent();
    }

    /** The feature hub: every tile through its gate. */
    @Test
    public void hubTilesThroughTheGate() throws Exception {
        MainActivity a = main();
        bar(a).selectTab(2);
        Screens.settle();
        // Each row holds a view id, its permission code and the expected activity. text_answer and
        // text_wrong share a code, so the second of them opens without a refusal.
        Object[][] tiles = {{R.id.text_answer, "66002001000", cn.drarovik.ccstudentsclient.common.activity.CivaPalWebViewActivity.class},
                {R.id.text_wrong, "66002001000", cn.drarovik.ccstudentsclient.business.exercise.NewExerciseWrongMainActivity.class},
                {R.id.text_word, "66002002000", cn.drarovik.ccstudentsclient.business.knowledgepoint.WordMainActivity.class},
                {R.id.text_knowledge, "66002003000", cn.drarovik.ccstudentsclient.business.knowledgepoint.KnowLedgeMainActivity.class},
                {R.id.text_vocabulary_passthrough, "66002005000", cn.drarovik.ccstudentsclient.business.wordadvance.AdvanceMainActivity.class},
                {R.id.text_challenge, "66002006000", cn.drarovik.ccstudentsclient.business.challenge.ChallengeMainActivity.class},
                {R.id.tv_listen, "66002004000", cn.drarovik.ccstudentsclient.business.listencourse.ListenMainActivity.class},
                {R.id.tv_theatre, "66002008000", cn.drarovik.ccstudentsclient.business.remakeh5.TheatreActivity.class},
                {R.id.tv_train, "66002007000", ListenSpeakActivity.class}}; // no follow-reading book chosen yet
        for (Object[] t : tiles) {
            Intent opened = gated(a, Screens.shown(a, (Integer) t[0]), (String) t[1], (Class<?>) t[2]);
            // Only the answer tile is also checked for its comefrom extra.
            if (t[0].equals(R.id.text_answer)) assertEquals("civapal", opened.getStringExtra("comefrom")); // named in its share links
        }
        Screens.click(a, R.id.tv_my_course); // not gated
        assertEquals(cn.drarovik.ccstudentsclient.business.learnmyselfcourse.LearnMyselfCourseActivity.class.getName(), Screens.next().getComponent().getClassName());
    }

    /** Rebuilt on the hub (a configuration change): the hub alone, the bar on its tab. */
    @Test
    public void mainScreenRebuiltOnTheHub() throws Exception {
        standIn.login("13800000001", "Li Ming", "123456");
        // Built with an ActivityController rather than Screens.open so that recreate() is
        // available.
        org.robolectric.android.controller.ActivityController<MainActivity> main = org.robolectric.Robolectric.buildActivity(MainActivity.class).setup();
        bar(main.get()).selectTab(2);
        Screens.settle();
        // recreate() rebuilds the activity as a configuration change would, and the checks below
        // run on the new instance.
        MainActivity again = main.recreate().get();
        Screens.settle();
        assertEquals(2, bar(again).getCurrentSelectedPosition());
        // After the rebuild, TabThreeFragment is the only visible fragment.
        assertEquals(java.util.Collections.singletonList(TabThreeFragment.class), again.getSupportFragmentManager().getFragments().stream()
                .filter(android.support.v4.app.Fragment::isVisible).map(Object::getClass).collect(java.util.stream.Collectors.toList()));
    }

    @Test
    public void meTabStopsItsSpinnerWhenTheVersionCheckFails() throws Exception {
        // The version endpoint is made to fail with code "9999"; the test passes once the me tab's
        // spinner stops despite that failure.
        standIn.server.res("/newhp-service/teaching/v1/versionUpdating.do", c -> { throw new server.StandInServer.Fail("9999", "服务器繁忙"); });
        MainActivity a = main2();
        bar(a).selectTab(3);
        Screens.settle();
        android.support.v4.widget.SwipeRefreshLayout swipe = fragment(a, TabFour2Fragment.class).getView().findViewById(R.id.swipe_home);
        StandIn.await(() -> !swipe.isRefreshing());
    }

    /** Me (flag 2's fourth tab): the user, its pages, and the weekly report. */
    @Test
    public void meTabAndWeeklyReport() throws Exception {
        MainActivity a = main2();
        bar(a).selectTab(3);
        Screens.settle();
        assertEquals("Li Ming", text(a, R.id.rl01_tv01));
        Screens.click(a, R.id.ll01_tv01);
        Activity report = Screens.open(Screens.next());
        assertEquals(BaobiaoActivity.class, report.getClass());
        assertEquals("English Grade 4 Book A Unit 1 My School", text(report, R.id.text_excel_study_course_name));
        assertEquals("+7分", text(report, R.id.text_excel_study_score_add)); // this week's points: 3+2+2 and -1
        assertEquals("-1分", text(report, R.id.text_excel_study_score_reduce));
        assertEquals("共需要完成9个任务，有7个任务未完成", text(report, R.id.text_excel_study_exercise)); // the written return lesson ct7 is handed in
        // No grant happens here, so the weekly report's gated tile stays refused.
        Screens.click(report, R.id.rlayout_excel_exercise_wrong); // gated: refused
        assertEquals("该功能暂未开通，请联系老师开通后使用", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
        // The pages and opens arrays are paired by index: each click must start the activity at
        // the same position.
        int[] pages = {R.id.ll01_tv02, R.id.tv02, R.id.tv07};
        Class<?>[] opens = {cn.drarovik.ccstudentsclient.business.energyreward.EnergyRewardActivity.class,
                cn.drarovik.ccstudentsclient.business.personalcenter.SettingActivity.class, cn.drarovik.ccstudentsclient.common.utils.SimpleWebViewActivity.class};
        for (int i = 0; i < pages.length; i++) {
            Screens.click(a, pages[i]);
            assertEquals(opens[i].getName(), Screens.next().getComponent().getClassName());
        }
    }
}
