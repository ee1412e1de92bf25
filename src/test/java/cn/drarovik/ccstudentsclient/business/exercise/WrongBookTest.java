/*
 * Robolectric tests of the wrong-question bank: the totals, search, the full list's sorting and
 * filters, redoing papers and the report after a redo. They run against the StandIn server, whose
 * "wrongBook" list the tests add to, empty and read directly. Each screen is built from the intent
 * the previous screen started (next), and redo papers are loaded by firing their enter transition
 * by hand. A test that submits a paper advances the main looper past the paper's minimum time and
 * then reads what reached the server. Gated features are switched on by granting REDO or SHARE.
 */
package cn.drarovik.ccstudentsclient.business.exercise;

import static cn.drarovik.ccstudentsclient.testing.Screens.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.transition.Transition;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ListView;

import com.google.gson.JsonObject;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.lang.reflect.Field;
import java.text.SimpleDateFormat;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import cn.drarovik.ccstudentsclient.R;
import cn.drarovik.ccstudentsclient.business.bean.KnowLedgeBean;
import cn.drarovik.ccstudentsclient.business.bean.Zaizuobean;
import cn.drarovik.ccstudentsclient.business.homework.ExerciseActivity;
import cn.drarovik.ccstudentsclient.business.knowledgepoint.KnowLedgeDetailActivity;
import cn.drarovik.ccstudentsclient.common.APP;
import cn.drarovik.ccstudentsclient.testing.Screens;
import cn.drarovik.ccstudentsclient.testing.StandIn;

/** The wrong-question bank, each screen started as the app starts it, against the stand-in server. */
@RunWith(RobolectricTestRunner.class)
public class WrongBookTest {
    /**
     * Feature codes granted on the server: REDO lets a paper of wrong questions be started, and
     * SHARE turns the report's share tap into the share popup.
     */
    static final String REDO = "66000001003", SHARE = "66001003000";
    /**
     * Same yyyy-MM-dd form that the redo request's timeFrom and the report's submit time are
     * compared with.
     */
    static final String TODAY = new SimpleDateFormat("yyyy-MM-dd").format(new Date());
    @Rule
    public StandIn standIn = new StandIn();

    @Before
    public void logIn() throws Exception {
        standIn.login("13800000001", "Li Ming", "123456"); // u1: q6, q8 (book b1), q10 (b2) in the wrong book
        wrongToday("q1", "08:00:00"); // as a paper submitted today leaves them
        wrongToday("q2", "09:00:00");
    }

    /**
     * Adds a wrong-book record for u1 in book b1, dated today at the given time. The server's lock
     * is held while its list changes, as book() and the emptying test do too.
     */
    void wrongToday(String questionId, String time) {
        JsonObject w = new JsonObject();
        w.addProperty("userId", "u1");
        w.addProperty("questionId", questionId);
        w.addProperty("bookId", "b1");
        w.addProperty("date", TODAY + " " + time);
        synchronized (standIn.server) {
            standIn.server.list("wrongBook").add(w);
        }
    }

    /** The questions of u1's wrong book, oldest first. */
    List<String> book() {
        // Copies the ids under the server's lock, so the caller gets a list that later server
        // changes do not touch.
        List<String> l = new ArrayList<>();
        synchronized (standIn.server) {
            standIn.server.where("wrongBook", "userId", "u1").forEach(w -> l.add(w.get("questionId").getAsString()));
        }
        return l;
    }


    /**
     * Unlike CourseTest.row, this forces a measure and a 1080 x 1920 layout on every try, so
     * holders are bound without waiting for a frame.
     */
    static View row(RecyclerView list, int position) throws Exception {
        StandIn.await(() -> {
            list.scrollToPosition(position);
            list.measure(0, 0);
            list.layout(0, 0, 1080, 1920);
            return list.findViewHolderForAdapterPosition(position) != null;
        });
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    /**
     * The start is read from the for-result record so its options travel with the new screen. It
     * is then also taken off the plain started-activity queue, so a later peek sees only a later
     * start.
     */
    static <T extends Activity> T next(Activity from, Class<T> type) throws Exception {
        StandIn.await(() -> shadowOf(from).peekNextStartedActivity() != null);
        ShadowActivity.IntentForResult next = shadowOf(from).getNextStartedActivityForResult();
        shadowOf(from).getNextStartedActivity();
        return Robolectric.buildActivity(type, next.intent, next.options).setup().get();
    }

    /**
     * Waits for books + 2 rows, a header and a footer around one row per book (bank(2) means 4),
     * and for the refresh spinner to stop.
     */
    NewExerciseWrongMainActivity bank(int books) throws Exception {
        NewExerciseWrongMainActivity a = Robolectric.buildActivity(NewExerciseWrongMainActivity.class).setup().get();
        RecyclerView list = a.findViewById(R.id.recycle_exerciese_wrong_list);
        StandIn.await(() -> list.getAdapter().getItemCount() == books + 2 && !a.swipeRefreshLayout.isRefreshing());
        return a;
    }

    /** The bank's "today's questions" redo: the paper of that many questions, loaded. */
    ExerciseActivity redoToday(NewExerciseWrongMainActivity bank, int count) throws Exception {
        // Row 0 is the header; its iv button starts today's redo.
        row(bank.recycleExercieseList, 0).findViewById(R.id.iv).performClick();
        ExerciseActivity paper = next(bank, ExerciseActivity.class);
        Transition t = paper.getWindow().getEnterTransition(); // Robolectric runs no window transitions: its end loads the paper
        Field listeners = Transition.class.getDeclaredField("mListeners");
        listeners.setAccessible(true);
        // The listener list is copied because a listener may remove itself during onTransitionEnd,
        // which would break iteration over the live list.
        for (Object l : new ArrayList<>((List<?>) listeners.get(t))) ((Transition.TransitionListener) l).onTransitionEnd(t);
        StandIn.await(() -> {
            ViewPager pager = paper.findViewById(R.id.vp_exercise);
            // Loaded means the pager holds exactly count pages and the last page's fragment
            // already has its view.
            return pager.getAdapter() != null && pager.getAdapter().getCount() == count && paper.getFragmentList().get(count - 1).getView() != null;
        });
        return paper;
    }

    /** Taps an option of the page whose question contains the words. */
    static void choose(ExerciseActivity paper, String words, int option) throws Exception {
        // Every page whose question matches gets the tap. Each fragment must already have a view,
        // which redoToday waits for on the last page.
        for (Fragment f : paper.getFragmentList())
            if (text(f.getView(), R.id.tv_question_content).contains(words))
                row(f.getView().findViewById(R.id.recycle_selecr), option).findViewById(R.id.item_select_bg).performClick();
    }

    /** Submits the paper after its ten seconds; JavaHelp.gotoER opens the report. */
    static ExerciseReportActivity submit(ExerciseActivity paper) throws Exception {
        // The clock is moved 12 seconds so the ten-second minimum has passed before submitting.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(12));
        paper.submitExercise();
        return next(paper, ExerciseReportActivity.class);
    }

    @Test
    public void bankTotalsBooksAndTodaysRedo() throws Exception {
        NewExerciseWrongMainActivity bank = bank(2);
        View header = row(bank.recycleExercieseList, 0);
        // 5 wrong in all: q6, q8 and q10 from the seed plus q1 and q2 added today.
        assertEquals("5", text(header, R.id.tv02));
        assertEquals("今日错题2题", text(header, R.id.tv04));
        View b1 = row(bank.recycleExercieseList, 1);
        assertEquals("English Grade 4 Book A", text(b1, R.id.text_item_book_name));
        // Book b1 holds q6, q8, q1 and q2, which makes 4; b2 holds only q10.
        assertEquals("共收录4个错题", text(b1, R.id.text_item_error_count));
        assertEquals("共收录1个错题", text(row(bank.recycleExercieseList, 2), R.id.text_item_error_count));

        standIn.server.grant("u1", REDO); // redo is a paid feature
        ExerciseActivity paper = redoToday(bank, 2);
        // The redo request asks for questions from today on.
        assertEquals(TODAY, standIn.server.lastRequest("/newhp-service/teaching/v3/getExercisesForErrorQuestion.do").get("timeFrom").getAsString());
        assertTrue(text(paper.getFragmentList().get(0).getView(), R.id.tv_question_content).contains("second floor")); // q2, the newest
    }

    @Test
    public void aRefreshAfterTheBookIsEmptiedShowsNoBooksAndNoRedo() throws Exception {
        standIn.server.grant("u1", REDO);
        NewExerciseWrongMainActivity bank = bank(2);
        synchronized (standIn.server) {
            // Every u1 record is removed from the server's list, leaving the bank empty for the
            // refresh.
            standIn.server.where("wrongBook", "userId", "u1").forEach(standIn.server.list("wrongBook")::remove);
        }
        bank.onRefresh(); // the pull
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        StandIn.await(() -> bank.recycleExercieseList.getAdapter().getItemCount() == 2 && !bank.swipeRefreshLayout.isRefreshing()); // header and footer only
        View header = row(bank.recycleExercieseList, 0);
        assertEquals("今日错题0题", text(header, R.id.tv04));
        header.findViewById(R.id.iv).performClick();
        Screens.settle();
        // With no questions today, the redo button starts nothing.
        assertNull(shadowOf(bank).peekNextStartedActivity());
    }

    @Test
    public void searchByKeyword() throws Exception {
        NewExerciseWrongMainActivity bank = bank(2);
        bank.iv_0.performClick();
        SearchWrongActivity a = next(bank, SearchWrongActivity.class);
        EditText et = a.findViewById(R.id.et);
        // Upper-case input still finds "o'clock", so the search ignores case.
        et.setText("O'CLOCK");
        et.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        StandIn.await(() -> a.list.size() == 1);
        View row = a.beanListViewAdapter.getView(0, null, a.listview);
        assertEquals("I get up ___ seven o'clock.", text(row, R.id.tv_wrong_content));
        assertEquals("at + time", text(row, R.id.tv_wrong_kp));
        assertEquals("共做错过2次", text(row, R.id.tv_wrong_times));
        // kongbai stays hidden while there are results and shows once a search finds nothing.
        assertEquals(View.GONE, a.kongbai.getVisibility());

        et.setText("zebra");
        et.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        StandIn.await(() -> a.list.isEmpty() && a.kongbai.getVisibility() == View.VISIBLE);
    }

    @Test
    public void allWrongSortFilterAndRedo() throws Exception {
        NewExerciseWrongMainActivity bank = bank(2);
        row(bank.recycleExercieseList, 0).findViewById(R.id.all_wrong).performClick();
        AllWrongActivity all = next(bank, AllWrongActivity.class);
        StandIn.await(() -> all.list.size() == 5);
        assertEquals("q2", all.list.get(0).getQuestionId()); // newest first
        all.nav_tv1.performClick(); // by times wrong
        // Sorted by times wrong, q8 comes first.
        StandIn.await(() -> all.list.size() == 5 && "q8".equals(all.list.get(0).getQuestionId()));

        ListView books = all.findViewById(R.id.navlv);
        books.getAdapter().getView(1, null, books).findViewById(R.id.tv0).performClick(); // book b2
        all.findViewById(R.id.ll3_tv1).performClick();
        // Filtered to b2, only q10 remains.
        StandIn.await(() -> all.list.size() == 1 && "q10".equals(all.list.get(0).getQuestionId()));

        all.findViewById(R.id.ll3_tv0).performClick(); // reset (no book), then today only
        all.findViewById(R.id.ll1_tv0).performClick();
        all.findViewById(R.id.ll3_tv1).performClick();
        // Today only leaves q2 and q1, newest first, so q1 is second.
        StandIn.await(() -> all.list.size() == 2 && "q1".equals(all.list.get(1).getQuestionId()));

        standIn.server.grant("u1", REDO);
        all.zaizuo.performClick();
        StandIn.await(() -> shadowOf(all).peekNextStartedActivity() != null);
        Intent redo = shadowOf(all).getNextStartedActivity();
        Zaizuobean z = (Zaizuobean) redo.getSerializableExtra("zaizuoBean");
        // The redo intent carries the filters now in force: today's start date and no book after
        // the reset.
        assertEquals("6", redo.getStringExtra("type"));
        assertEquals("c", z.getSortBy());
        assertEquals(TODAY, z.getTimeFrom());
        assertEquals("", z.getBookId());
    }

    @Test
    public void aRedoOfOneBookIsHandedInUnderThatBook() throws Exception {
        standIn.server.grant("u1", REDO);
        Activity from = Robolectric.buildActivity(Activity.class).setup().get();
        // The paper is started directly with a bean whose book is "b2", as a one-book redo starts
        // it.
        ExerciseActivity.Companion.startActionWithZaizuo(from, "", "6", 0, "", true, new Zaizuobean("-1", "", "", "0", "t", "", "b2", 50, 1, 1));
        // The paper is built from the started intent and passed through ExerciseTest.entered
        // before its pages are awaited.
        ExerciseActivity paper = cn.drarovik.ccstudentsclient.business.homework.ExerciseTest.entered(next(from, ExerciseActivity.class));
        StandIn.await(() -> paper.getFragmentList().size() == 1 && paper.getFragmentList().get(0).getView() != null);
        submit(paper);
        // The upload carries the book the redo was started with.
        assertEquals("b2", standIn.server.lastRequest("/newhp-service/teaching/v3/upExercisesForErrorQuestion.do").get("bookId").getAsString());
    }

    @Test
    public void reportAfterAPaperRemovesWhatIsNowRight() throws Exception {
        standIn.server.grant("u1", REDO);
        ExerciseActivity paper = redoToday(bank(2), 2);
        // Only the first option is tapped on both pages: for q2 it is wrong, for q1 it is right,
        // giving 1 of 2, which is 50.
        choose(paper, "second floor", 0); // q2: "in", wrong
        choose(paper, "a library", 0);    // q1: "is", right
        ExerciseReportActivity report = submit(paper);
        assertEquals(50, report.score);
        assertTrue(report.tv1.getText().toString().startsWith("提交时间：" + TODAY));
        assertEquals(2, report.gv.getAdapter().getCount());
        assertEquals(View.VISIBLE, report.tv2.getVisibility());
        // Only q2 was missed, so one knowledge point, q2's, is listed as weak.
        assertEquals(1, report.lv.getAdapter().getCount()); // q2's knowledge point is weak
        View weak = report.lv.getAdapter().getView(0, null, report.lv);
        assertEquals("prepositions of place", text(weak, R.id.tv0));
        weak.findViewById(R.id.rl).performClick(); // its detail
        StandIn.await(() -> shadowOf(report).peekNextStartedActivity() != null);
        Intent detail = shadowOf(report).getNextStartedActivity();
        assertEquals(KnowLedgeDetailActivity.class.getName(), detail.getComponent().getClassName());
        // The detail screen gets the weak point's bean, whose id is kp3.
        assertEquals("kp3", ((KnowLedgeBean) detail.getSerializableExtra("knowLedgeBean")).getKnowledgepointId());

        report.tv2.performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_dialog_submit).performClick();
        // Removing what is now right takes q1 out of the book and leaves q2, which was answered
        // wrong.
        StandIn.await(() -> !book().contains("q1"));
        assertTrue(book().contains("q2"));

        // Only q2 is left from today, so the new redo holds one question.
        paper = redoToday(bank(2), 1); // the second paper: q2 only, now answered right
        choose(paper, "second floor", 1);
        ExerciseReportActivity again = submit(paper);
        assertEquals(100, again.score);
        org.robolectric.shadows.ShadowToast.reset(); // the first walk's 删除完成 is not this one's
        again.tv2.performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_dialog_submit).performClick();
        StandIn.await(() -> !book().contains("q2"));
        // With q1 and q2 gone, only the seeded q6, q8 and q10 remain.
        assertEquals(3, book().size());
        StandIn.await(() -> "删除完成".equals(org.robolectric.shadows.ShadowToast.getTextOfLatestToast())); // the reply lands in this test, not the next one's start
    }

    @Test
    public void reportShareIsGated() throws Exception {
        // Without SHARE, the report's share tap shows a dialog and no popup.
        standIn.server.grant("u1", REDO);
        ExerciseActivity paper = redoToday(bank(2), 2);
        choose(paper, "a library", 0);
        ExerciseReportActivity report = submit(paper);
        report.iv_0.performClick();
        StandIn.await(() -> ShadowDialog.getLatestDialog() != null);
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow());

        standIn.server.grant("u1", SHARE);
        APP.getInstance().resetAuthValueList(); // as a new log-in or class asks again
        report.iv_0.performClick();
        // After the grant and the reload, the share tap shows the popup instead.
        StandIn.await(() -> shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow() != null);
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.ll_qq).performClick();
        // Choosing QQ sends the share to the server; the test waits for that request.
        StandIn.await(() -> standIn.server.lastRequest("/jxt-service/class_circle/insertMyChildShare") != null);
        JsonObject share = standIn.server.list("shares").get(0).getAsJsonObject().getAsJsonObject("sharePerformanceDTO");
        // The stored share records the report's score of 50.
        assertEquals("50", share.get("score").getAsString());
        String url = standIn.server.lastRequest("/jxt-service/class_circle/insertMyChildShare").get("shareUrl").getAsString();
        // The link sent with the share points at this server and names the share id the server
        // stored.
        assertTrue(url, url.startsWith(standIn.server.url()) && url.contains("userShareId=" + standIn.server.list("shares").get(0).getAsJsonObject().get("shareId").getAsString()));
        assertFalse(standIn.server.list("childShares").isEmpty());
    }
}
