/*
 * Robolectric tests that drive the course screens against the server held by the StandIn rule.
 * Each test logs in first, then starts screens from a bare activity and waits on the server's
 * data. Helpers start a screen and wait for it to load (course, content, started), reach laid-out
 * rows (row, size) and search fragment views for text (page, all). power reads a user's energy
 * straight from the server's "users" list, so energy checks show what the server recorded, not
 * what a screen shows. A gated action is tested by granting a code on the server and then calling
 * APP.getInstance().resetAuthValueList(), so the app fetches the granted codes again before the
 * tap.
 */
package cn.drarovik.ccstudentsclient.business.course;

import static cn.drarovik.ccstudentsclient.testing.Screens.text;
import static cn.drarovik.ccstudentsclient.business.homework.ExerciseTest.withText;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.VideoView;

import com.google.gson.JsonObject;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.io.InputStream;
import java.net.URL;

import cn.drarovik.ccstudentsclient.R;
import cn.drarovik.ccstudentsclient.business.bean.CourseListBean;
import cn.drarovik.ccstudentsclient.business.ccplay.MediaPlayActivity;
import cn.drarovik.ccstudentsclient.business.knowledgepoint.KnowLedgeMainActivity;
import cn.drarovik.ccstudentsclient.business.knowledgepoint.SearchWordActivity;
import cn.drarovik.ccstudentsclient.business.main.AuthValueChat;
import cn.drarovik.ccstudentsclient.common.APP;
import cn.drarovik.ccstudentsclient.common.activity.H5GameWebViewActivity;
import cn.drarovik.ccstudentsclient.testing.StandIn;

/** The course: weeks and tasks, switching textbook, the search menu, a task's content of each type, energy, videos, word cards and games. */
@RunWith(RobolectricTestRunner.class)
public class CourseTest {
    /**
     * The rule owns the server that every test seeds, grants codes on and reads back; log-in also
     * goes through it.
     */
    @Rule
    public StandIn standIn = new StandIn();
    /**
     * A bare activity built fresh before each test and used only as the sender of the intents that
     * open the screens under test.
     */
    Activity from;

    @Before
    public void logIn() throws Exception {
        // The tests later read, grant and check energy for "u1", the user this log-in is expected
        // to be on the server.
        standIn.login("13800000001", "Li Ming", "123456");
        from = Robolectric.buildActivity(Activity.class).setup().get();
    }

    @org.junit.After
    public void tearDown() throws Exception {
        // Runs the homework tests' own clean-up after each test, so screens from one test do not
        // carry into the next.
        cn.drarovik.ccstudentsclient.business.homework.ExerciseTest.forgetSubscribers();
    }

    /**
     * Returns the screen of the given type that `by` started, built the way ExerciseTest.started
     * builds it, so both test classes open screens alike.
     */
    public static <T extends Activity> T started(Activity by, Class<T> type) throws Exception {
        return cn.drarovik.ccstudentsclient.business.homework.ExerciseTest.started(by, type);
    }


    /** The rows a quick adapter holds (its count includes an empty view). */
    public static int size(RecyclerView list) {
        // A missing adapter counts as 0. The cast means every list passed in must use a
        // BaseQuickAdapter; any other adapter throws ClassCastException.
        return list.getAdapter() == null ? 0 : ((com.chad.library.adapter.base.BaseQuickAdapter<?, ?>) list.getAdapter()).getData().size();
    }

    /**
     * Scrolls first, then idles the main looper 50 ms at a time until RecyclerView has bound a
     * holder at that position. The one-slot array lets the lambda hand the holder out of the wait.
     */
    public static View row(RecyclerView list, int position) throws Exception {
        list.scrollToPosition(position);
        RecyclerView.ViewHolder[] h = {null};
        StandIn.await(() -> { // frames lay the row out
            ShadowLooper.idleMainLooper(50, java.util.concurrent.TimeUnit.MILLISECONDS);
            return (h[0] = list.findViewHolderForAdapterPosition(position)) != null;
        });
        return h[0].itemView;
    }

    static View root(Activity a) {
        return a.getWindow().getDecorView();
    }

    /**
     * Walks the server's users and returns the power of the first matching userId. It returns -1
     * when no user matches, a value no assertion expects, so a wrong id fails the check instead of
     * passing silently.
     */
    int power(String userId) {
        for (com.google.gson.JsonElement u : standIn.server.list("users"))
            if (userId.equals(u.getAsJsonObject().get("userId").getAsString())) return u.getAsJsonObject().get("power").getAsInt();
        return -1;
    }

    /**
     * Opens the course of class "c1" and waits for more than two rows, so a week header and at
     * least its first tasks are on screen; the tests then read row 0 as the week and row 1 as a
     * lesson.
     */
    CourseMainActivity course() throws Exception {
        CourseMainActivity.Companion.startActionWithClass(from, "c1");
        CourseMainActivity a = started(from, CourseMainActivity.class);
        RecyclerView weeks = a.findViewById(R.id.recycle_course);
        StandIn.await(() -> weeks.getAdapter().getItemCount() > 2);
        return a;
    }

    /**
     * Gain is fixed at 1. The power given here is the energy the screens are told the task is
     * worth.
     */
    static CourseListBean.WeekTaskListBean task(String taskId, int power) {
        CourseListBean.WeekTaskListBean t = new CourseListBean.WeekTaskListBean();
        t.setTaskId(taskId);
        t.setPower(power);
        t.setGain(1);
        return t;
    }

    /**
     * Every content screen gets a task worth 3. After the title fills in, the looper is idled once
     * more, so work posted with the title runs before the caller looks at the pages.
     */
    CourseContentActivity content(String taskId, String targetType) throws Exception {
        CourseContentActivity.Companion.startActionWithExercise(from, taskId, task(taskId, 3), "1", false, "1", targetType, true);
        CourseContentActivity a = started(from, CourseContentActivity.class);
        StandIn.await(() -> !text(root(a), R.id.tv_title).isEmpty());
        ShadowLooper.idleMainLooper();
        return a;
    }

    /**
     * Covers the search menu behind two grants, the week list's text and opening and closing
     * weeks. Closing and opening are checked through the change in row count.
     */
    @Test
    public void weeksTasksAndTheSearchMenu() throws Exception {
        standIn.server.grant("u1", AuthValueChat.CIVAPAL_SEARCHWORD);
        standIn.server.grant("u1", AuthValueChat.CIVAPAL_SEARCHKNOWLEGE);
        APP.getInstance().resetAuthValueList();
        CourseMainActivity a = course();
        // the menu searches words or knowledge points
        a.findViewById(R.id.img_title_right).performClick();
        // The menu is the latest popup the application shadow saw. Both taps below use this same
        // instance, so the menu must stay the same popup after the first item starts its screen.
        PopupWindow menu = shadowOf(org.robolectric.RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        menu.getContentView().findViewById(R.id.tv_souci).performClick();
        // Each start is awaited and then taken off the queue with getNextStartedActivity, so the
        // second check sees the knowledge-point screen and not the word search again.
        StandIn.await(() -> shadowOf(a).peekNextStartedActivity() != null);
        assertEquals(SearchWordActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
        menu.getContentView().findViewById(R.id.tv_souzhidian).performClick();
        StandIn.await(() -> shadowOf(a).peekNextStartedActivity() != null);
        assertEquals(KnowLedgeMainActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
        RecyclerView weeks = a.findViewById(R.id.recycle_course);
        assertEquals("English Grade 4 Book A", text(root(a), R.id.tv_book_name));
        assertEquals("Week1 - Unit 1 My School", text(row(weeks, 0), R.id.tv_week_name));
        assertEquals("1.1 Unit 1 Warm-up", text(row(weeks, 1), R.id.tv_lesson));
        // the next week loads its tasks when opened
        row(weeks, 7).performClick();
        StandIn.await(() -> weeks.getAdapter().getItemCount() > 10);
        assertEquals("2.1 Unit 2 Words", text(row(weeks, 8), R.id.tv_lesson));
        // closing the first week moves the second up; a tap there closes the second week
        int open = weeks.getAdapter().getItemCount();
        row(weeks, 0).performClick();
        // Closing week 1 removes its six task rows, so week 2's header moves from row 7 up to row
        // 1.
        StandIn.await(() -> weeks.getAdapter().getItemCount() == open - 6);
        Thread.sleep(2100); // a row takes one tap in two seconds
        row(weeks, 1).performClick();
        // Week 2 had three task rows open (8 to 10), so closing it leaves open - 6 - 3 = open - 9.
        StandIn.await(() -> weeks.getAdapter().getItemCount() == open - 9);
        assertEquals("Week2 - Unit 2 My Day", text(row(weeks, 1), R.id.tv_week_name));
    }

    /**
     * The first tap on another book is refused with a dialog. The same tap after the grant changes
     * the book and the weeks, and a newly opened course screen shows that the choice was stored on
     * the server.
     */
    @Test
    public void switchingTheTextbookIsGated() throws Exception {
        CourseMainActivity a = course();
        a.findViewById(R.id.tv_change_course).performClick();
        RecyclerView books = a.findViewById(R.id.recycle_course_list);
        row(books, 1).performClick();
        // Without CLASS_MYCOURSE_CHANGE a dialog appears and the book name stays as it was.
        StandIn.await(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        assertEquals("English Grade 4 Book A", text(root(a), R.id.tv_book_name));

        standIn.server.grant("u1", AuthValueChat.CLASS_MYCOURSE_CHANGE);
        APP.getInstance().resetAuthValueList();
        // The book list is still on screen from the first try, so the same row is tapped again,
        // now with the grant reloaded.
        row(books, 1).performClick();
        StandIn.await(() -> text(root(a), R.id.tv_book_name).equals("English Grade 5 Book A"));
        assertEquals("Week1 - Unit 1 Seasons", text(row(a.findViewById(R.id.recycle_course), 0), R.id.tv_week_name));
        // the choice is the class's book from now on
        assertEquals("English Grade 5 Book A", text(root(course()), R.id.tv_book_name));
    }

    @Test
    public void aTaskShowsItsContentByType() throws Exception {
        // Each case is task id, target type, expected title and words expected on a page. k11
        // appears with types 1 and 4, so the title and page follow the type passed, not the task
        // id.
        String[][] cases = {{"k11", "1", "音标", "/æ/"}, {"k21", "2", "词汇", "breakfast"}, {"k11", "4", "语篇", "Our school is big"},
                {"k12", "5", "知识点", "there is / there are"}, {"k13", "7", "综合", "Around the school"}, {"k14", "10", "教学活动", "1. Draw the buildings."}};
        for (String[] c : cases) {
            CourseContentActivity a = content(c[0], c[1]);
            assertEquals(c[2], text(root(a), R.id.tv_title));
            // The looper is idled inside the wait because the pages are filled by posted work;
            // page searches every fragment that already has a view.
            StandIn.await(() -> { ShadowLooper.idleMainLooper(); return page(a, c[3]) != null; });
        }
    }

    /**
     * Returns the first TextView in any attached fragment whose text contains the words. Fragments
     * with no view yet are skipped, and null means none matched.
     */
    static TextView page(FragmentActivity a, String text) {
        for (Fragment f : a.getSupportFragmentManager().getFragments()) {
            if (f.getView() == null) continue;
            for (TextView t : all(f.getView())) if (t.getText().toString().contains(text)) return t;
        }
        return null;
    }

    /**
     * Collects depth-first, the view itself before its children. A TextView is not a ViewGroup, so
     * the recursion stops at each text view.
     */
    public static java.util.List<TextView> all(View v) {
        java.util.List<TextView> l = new java.util.ArrayList<>();
        if (v instanceof TextView) l.add((TextView) v);
        if (v instanceof android.view.ViewGroup)
            for (int i = 0; i < ((android.view.ViewGroup) v).getChildCount(); i++) l.addAll(all(((android.view.ViewGroup) v).getChildAt(i)));
        return l;
    }

    @Test
    public void aTeachingActivityEarnsItsEnergyOnce() throws Exception {
        // The first opening of the class activity k14 raises u1 from 120, the energy the other
        // tests start with, to 122.
        content("k14", "10");
        StandIn.await(() -> power("u1") == 122);
        content("k14", "10");
        // The wait is on the getTaskPower.do request and not on a power change, because the
        // expected outcome of the second opening is no change at all.
        StandIn.await(() -> standIn.server.lastRequest("/newhp-service/teaching/v1/getTaskPower.do") != null);
        ShadowLooper.idleMainLooper();
        assertEquals(122, power("u1"));
        // The same class activity is row 4 of the first week on the course screen: header at 0,
        // lessons after it.
        RecyclerView weeks = course().findViewById(R.id.recycle_course);
        assertEquals("1.4 Class Activity: School Map", text(row(weeks, 4), R.id.tv_lesson));
    }

    @Test
    public void multiResourceTaskOpensItsItems() throws Exception {
        MultipleTaskActivity.Companion.startAction(from, "k22", task("k22", 5), "1", false, "1", true);
        MultipleTaskActivity m = started(from, MultipleTaskActivity.class);
        RecyclerView tiles = m.findViewById(R.id.recycle_task);
        // size counts the adapter's data, because the adapter's item count would also include the
        // empty view.
        StandIn.await(() -> size(tiles) == 2);
        assertEquals("句型", text(row(tiles, 0), R.id.tv_word));
        assertEquals("观看所有学习内容，视频观看80%", text(root(m), R.id.tv_task_describe)); // no paper: no 去练习
        assertTrue(!m.findViewById(R.id.tv_exercise).isShown());
        row(tiles, 0).performClick();
        CourseContentActivity c = started(m, CourseContentActivity.class);
        StandIn.await(() -> { ShadowLooper.idleMainLooper(); return page(c, "What time do you get up?") != null; });
        // The first fragment has its own list of the task's items; row 1 of it opens the detail
        // screen.
        RecyclerView items = c.getSupportFragmentManager().getFragments().get(0).getView().findViewById(R.id.recycle_task);
        row(items, 1).performClick();
        MultiTaskDetailActivity d = started(c, MultiTaskDetailActivity.class);
        ShadowLooper.idleMainLooper();
        assertNotNull(page(d, "I get up at seven."));
        // A new activity is built from the same intent and recreated, as a rotation would, to
        // check that the restored detail fragment is not joined by a second one in
        // fl_multi_detail.
        MultiTaskDetailActivity turned = Robolectric.buildActivity(MultiTaskDetailActivity.class, d.getIntent()).setup().recreate().get();
        ShadowLooper.idleMainLooper(); // a turned screen keeps its one page, none laid over it
        assertEquals(1, turned.getSupportFragmentManager().getFragments().stream().filter(f -> f.getId() == R.id.fl_multi_detail).count());

        // k11 has a paper, so this screen shows the score goal and the exercise button that k22
        // lacked.
        MultipleTaskActivity.Companion.startAction(from, "k11", task("k11", 5), "1", false, "1", true); // with paper p1
        MultipleTaskActivity p = started(from, MultipleTaskActivity.class);
        StandIn.await(() -> { ShadowLooper.idleMainLooper(); return !text(root(p), R.id.tv_task_describe).isEmpty(); });
        assertEquals("练习得分达到60分及以上。", text(root(p), R.id.tv_task_describe));
        assertTrue(p.findViewById(R.id.tv_exercise).isShown());
        p.findViewById(R.id.tv_exercise).performClick(); // opens the paper (not built here: its requests would outlive the test's server)
        StandIn.await(() -> shadowOf(p).peekNextStartedActivity() != null);
        assertEquals(cn.drarovik.ccstudentsclient.business.homework.ExerciseActivity.class.getName(), shadowOf(p).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void aTaskVideoPlaysAndEarnsItsWatchedCredit() throws Exception {
        CourseContentActivity a = content("k12", "5");
        // The video entry sits inside the content fragment's view, not the activity's own layout.
        View video = a.getSupportFragmentManager().getFragments().get(0).getView().findViewById(R.id.include_video);
        video.performClick();
        MediaPlayActivity player = started(a, MediaPlayActivity.class);
        // Opening the player earns nothing yet; energy stays at 120 until the video completes.
        assertEquals(120, power("u1"));
        // Robolectric plays no video, so completion is fired by hand through the listener the
        // VideoView shadow kept, with no player argument.
        shadowOf((VideoView) player.findViewById(R.id.video_media)).getOnCompletionListener().onCompletion(null);
        // Completion adds 3, which matches the task power 3 that content() starts every task with.
        // The player then closes itself.
        StandIn.await(() -> power("u1") == 123);
        assertTrue(player.isFinishing());
    }

    @Test
    public void wordAndPhoneticCardsAndTheWordGameWithinItsDailyQuota() throws Exception {
        CourseContentActivity a = content("k21", "2");
        View page = a.getSupportFragmentManager().getFragments().get(0).getView();
        row(page.findViewById(R.id.recycle_task), 1).performClick();
        WordTaskDetalActivity card = started(a, WordTaskDetalActivity.class);
        assertNotNull(withText(root(card), "o'clock"));
        // While the word is not in the word book, the add button is visible; after a successful
        // add it is hidden.
        assertEquals(View.VISIBLE, card.findViewById(R.id.tv_title_right).getVisibility()); // not in the word book yet
        card.findViewById(R.id.tv_title_right).performClick();
        StandIn.await(() -> card.findViewById(R.id.tv_title_right).getVisibility() == View.GONE);
        // The server's word-book records for u1 are read as JSON text, and the word's id "v6" must
        // appear among them.
        assertTrue(standIn.server.where("wordNotebook", "userId", "u1").toString().contains("\"v6\""));

        page.findViewById(R.id.tv_exercise).performClick();
        View chooser = org.robolectric.shadows.ShadowDialog.getLatestDialog().getWindow().getDecorView();
        // The chooser dialog is the latest dialog shown; before any play it offers all 3 tries of
        // the daily limit.
        assertEquals("剩余3次体验机会（每天限3次）", text(chooser, R.id.tv_remain_num));
        chooser.findViewById(R.id.tv_h5_exercise).performClick();
        Intent game = shadowOf(a).getNextStartedActivity();
        assertEquals(H5GameWebViewActivity.class.getName(), game.getComponent().getClassName());
        // the page the game view opens counts the play on the stand-in
        String url = game.getStringExtra("url");
        // Reading one byte is enough for the request to reach the server, which counts the play;
        // the game view itself is not built.
        try (InputStream in = new URL(url).openStream()) { in.read(); }
        assertEquals("剩余2次体验机会（每天限3次）", text(chooser, R.id.tv_remain_num));
        // A new content screen asks the server again and still offers 2, so the play was recorded
        // on the server and not just counted down on screen.
        CourseContentActivity again = content("k21", "2");
        again.getSupportFragmentManager().getFragments().get(0).getView().findViewById(R.id.tv_exercise).performClick();
        assertEquals("剩余2次体验机会（每天限3次）", text(org.robolectric.shadows.ShadowDialog.getLatestDialog().getWindow().getDecorView(), R.id.tv_remain_num));

        CourseContentActivity phonetic = content("k11", "1");
        // Row 1 of the phonetic task's list opens its card, which must show the example words.
        row(phonetic.getSupportFragmentManager().getFragments().get(0).getView().findViewById(R.id.recycle_task), 1).performClick();
        assertNotNull(withText(root(started(phonetic, PhoneticTaskDetalActivity.class)), "pen desk red"));
    }
}
