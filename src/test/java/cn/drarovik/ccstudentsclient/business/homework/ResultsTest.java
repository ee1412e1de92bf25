/*
 * Robolectric tests for one graded homework paper, from answering it through the screens its
 * result leads to. A bare Activity serves as the launch context; the ExerciseTest helpers open the
 * paper, answer every question correctly and submit it. The resulting score screen leads to the
 * classmates' ranking, a classmate's history grouped by day, and that classmate's result, where a
 * like is sent. The tall screen in @Config gives the lists room to lay out the rows the tests
 * read.
 */
package cn.drarovik.ccstudentsclient.business.homework;

import static cn.drarovik.ccstudentsclient.testing.Screens.text;
import static cn.drarovik.ccstudentsclient.business.course.CourseTest.row;
import static cn.drarovik.ccstudentsclient.business.course.CourseTest.size;
import static cn.drarovik.ccstudentsclient.business.homework.ExerciseTest.answerAllRight;
import static cn.drarovik.ccstudentsclient.business.homework.ExerciseTest.entered;
import static cn.drarovik.ccstudentsclient.business.homework.ExerciseTest.started;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import cn.drarovik.ccstudentsclient.R;
import cn.drarovik.ccstudentsclient.common.APP;
import cn.drarovik.ccstudentsclient.testing.StandIn;

/** A homework paper with its question grid, then its result, the classmates' ranking, a classmate's history by date and that result with a like. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w400dp-h900dp")
public class ResultsTest {
    @Rule
    public StandIn standIn = new StandIn();
    /**
     * Only a launch context: the paper is started from it, and started() reads the intent it was
     * asked to start.
     */
    Activity from;

    @Before
    public void logIn() throws Exception {
        standIn.login("13800000001", "Li Ming", "123456");
        // Rebuilt before every test, so each test reads only the intents it caused.
        from = Robolectric.buildActivity(Activity.class).setup().get();
    }

    @After
    public void tearDown() throws Exception {
        // Runs after every test, including failed ones.
        ExerciseTest.forgetSubscribers();
    }

    /** The paper of homework task k15 (class task ct1), every question answered right. */
    ExerciseActivity answeredPaper() throws Exception {
        // The arguments carry homework k15 and class task ct1; the other values are passed as
        // given.
        ExerciseActivity.Companion.startActionWithHomeWork(from, "k15", "2", 1, "b1", "t1", "c1", "ct1", false);
        ExerciseActivity paper = entered(started(from, ExerciseActivity.class));
        // The paper is ready once its five question fragments exist.
        StandIn.await(() -> paper.getFragmentList().size() == 5);
        answerAllRight(paper);
        return paper;
    }

    @Test
    public void resultRankingHistoryAndALike() throws Exception {
        ExerciseActivity paper = answeredPaper();
        paper.findViewById(R.id.iv_switch_question).performClick(); // the question grid numbers each answer
        RecyclerView grid = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.recycle_switch_question);
        // The popup's grid is measured and laid out by hand at 800×400 so that
        // findViewHolderForAdapterPosition has holders to return.
        grid.measure(0, 0);
        grid.layout(0, 0, 800, 400);
        // Numbers are 1-based: adapter position 5 shows "6".
        assertEquals("6", text(grid.findViewHolderForAdapterPosition(5).itemView, R.id.item_question_no));
        ExerciseTest.submit(paper, standIn);
        ResultHomeWorkActivity result = started(paper, ResultHomeWorkActivity.class);
        assertEquals("100", text(result.getWindow().getDecorView(), R.id.tv_score));
        // With every answer right, the score and the best score are both 100.
        assertEquals("最好成绩：100分", text(result.getWindow().getDecorView(), R.id.tv_max_score));

        result.findViewById(R.id.tv_other).performClick();
        ClassmateNormalHomeWorkActivity mates = started(result, ClassmateNormalHomeWorkActivity.class);
        RecyclerView ranking = mates.findViewById(R.id.recycle_rank);
        // Three classmates rank; the user is first, and row 1 is the runner-up with 80.
        StandIn.await(() -> size(ranking) == 3);
        assertEquals("1", text(mates.getWindow().getDecorView(), R.id.tv_rank));
        assertEquals("Wang Fang", text(row(ranking, 1), R.id.tv_did_download));
        assertEquals("80", text(row(ranking, 1), R.id.tv_score));

        row(ranking, 1).performClick();
        HomeWorkHistoryActivity history = started(mates, HomeWorkHistoryActivity.class);
        RecyclerView days = history.findViewById(R.id.recycle_history);
        // The classmate's history has one day; inside it, row 0 is the date and row 1 the
        // submission with its score.
        StandIn.await(() -> size(days) == 1);
        RecyclerView tasks = row(days, 0).findViewById(R.id.recycle_homework_top);
        assertEquals("2024-09-03", text(row(tasks, 0), R.id.tv_date));
        assertEquals("80", text(row(tasks, 1), R.id.tv_score));

        row(tasks, 1).performClick();
        ShowNormalHomeWorkActivity theirs = started(history, ShowNormalHomeWorkActivity.class);
        StandIn.await(() -> text(theirs.getWindow().getDecorView(), R.id.tv_score).equals("80"));
        theirs.findViewById(R.id.tv_dianzan).performClick();
        StandIn.await(() -> text(theirs.getWindow().getDecorView(), R.id.tv_dianzan).equals("已点赞"));
        // The like is stored on the first exam record and names the logged-in user.
        assertTrue(standIn.server.list("exams").get(0).getAsJsonObject().getAsJsonArray("likes").toString().contains("Li Ming"));
    }

    @Test
    public void aResultReachedWithNoCurrentHomeworkIsShared() throws Exception {
        // Here the paper is started directly rather than through a package list tap, which in
        // HomeworkTest is what sets the app's current homework.
        ExerciseActivity paper = answeredPaper();
        ExerciseTest.submit(paper, standIn);
        ResultHomeWorkActivity result = started(paper, ResultHomeWorkActivity.class);
        // The share feature is granted before the tap, so the share popup opens at once instead of
        // a refusal dialog.
        standIn.server.grant("u1", "66001003000");
        APP.getInstance().resetAuthValueList();
        result.findViewById(R.id.tv_share).performClick();
        StandIn.await(() -> shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow() != null);
    }
}
