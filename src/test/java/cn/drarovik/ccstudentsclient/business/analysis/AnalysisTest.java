/*
 * A Robolectric test that logs in against the StandIn rule's server, answers a paper in
 * ExerciseActivity and submits it. It then opens the answer analysis from the result screen and
 * checks each page's counter and accuracy text. Next it opens a single wrong question through the
 * wrong-list entry point, removes it through the confirmation dialog, and checks that the server's
 * wrong book no longer holds it. Helpers from ExerciseTest drive the paper, and the tear-down
 * calls their forgetSubscribers after each run.
 */
package cn.drarovik.ccstudentsclient.business.analysis;

import static cn.drarovik.ccstudentsclient.testing.Screens.text;
import static cn.drarovik.ccstudentsclient.business.homework.ExerciseTest.choose;
import static cn.drarovik.ccstudentsclient.business.homework.ExerciseTest.entered;
import static cn.drarovik.ccstudentsclient.business.homework.ExerciseTest.page;
import static cn.drarovik.ccstudentsclient.business.homework.ExerciseTest.started;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.support.v4.view.ViewPager;
import android.view.View;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.concurrent.TimeUnit;

import cn.drarovik.ccstudentsclient.R;
import cn.drarovik.ccstudentsclient.business.bean.ErrorQuestion;
import cn.drarovik.ccstudentsclient.business.bean.KnowInfo;
import cn.drarovik.ccstudentsclient.business.homework.ExerciseActivity;
import cn.drarovik.ccstudentsclient.business.homework.ExerciseTest;
import cn.drarovik.ccstudentsclient.business.homework.ResultExerciseActivity;
import cn.drarovik.ccstudentsclient.testing.StandIn;

/** The analysis of a paper's answers, page by page, and a wrong question taken out of the wrong-question book. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w400dp-h900dp")
public class AnalysisTest {
    @Rule
    public StandIn standIn = new StandIn();
    /**
     * A bare host activity from which both screens under test are started.
     */
    Activity from;

    @Before
    public void logIn() throws Exception {
        standIn.login("13800000001", "Li Ming", "123456");
        from = Robolectric.buildActivity(Activity.class).setup().get();
    }

    @After
    public void tearDown() throws Exception {
        ExerciseTest.forgetSubscribers();
    }


    /**
     * Gives the user's wrong-question book as the server stores it, as text, so a question id can
     * be found with contains.
     */
    String book() {
        return standIn.server.where("wrongBook", "userId", "u1").toString();
    }

    @Test
    public void aResultsAnalysisPagesThroughThePaperAndAWrongQuestionLeavesTheBook() throws Exception {
        ExerciseActivity.Companion.startActionWithExerciseWithoutAuthValue(from, "k15", "1", 1, "0", true);
        ExerciseActivity paper = entered(started(from, ExerciseActivity.class));
        // The paper has five pages. The counters below still run to 6 because one page holds both
        // parts of a group.
        StandIn.await(() -> paper.getFragmentList().size() == 5);
        ShadowLooper.idleMainLooper();
        choose(page(paper, 0), "is");
        choose(page(paper, 1), "in");
        ExerciseTest.answered(standIn, 2);
        ShadowLooper.idleMainLooper(12, TimeUnit.SECONDS);
        paper.findViewById(R.id.tv_submit).performClick();
        // Submitting asks for confirmation, and the dialog's submit button sends the paper.
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_dialog_submit).performClick();
        ResultExerciseActivity result = started(paper, ResultExerciseActivity.class);
        result.findViewById(R.id.tv_content).performClick();
        AnalysisWrongQuestionActivity a = started(result, AnalysisWrongQuestionActivity.class);
        StandIn.await(() -> a.getFragmentList().size() == 5); // the group's two parts on one page
        StandIn.await(() -> text(a, R.id.tv_right).equals("共做错过0次，正确率100%")); // q1, answered right
        // On the first page the left label is a wrong-question counter. On later pages it counts
        // questions; the second page shows one earlier wrong answer and 0% accuracy.
        assertEquals("错题：1/6", text(a, R.id.tv_left));
        ((ViewPager) a.findViewById(R.id.vp_exercise)).setCurrentItem(1);
        StandIn.await(() -> text(a, R.id.tv_right).equals("共做错过1次，正确率0%"));
        assertEquals("题目：2/6", text(a, R.id.tv_left));
        ((ViewPager) a.findViewById(R.id.vp_exercise)).setCurrentItem(4);
        // Page index 4 is the last page and shows question 5 of 6. It has no remove button,
        // because the analysis was opened from a result.
        StandIn.await(() -> text(a, R.id.tv_left).equals("题目：5/6"));
        assertEquals(View.GONE, a.findViewById(R.id.tv_remove_question).getVisibility());

        // the wrong list opens one question with its remove button (as the analysis list starts it)
        assertTrue(book().contains("\"q2\""));
        // The wrong-list entry takes a question list and a start index; here the list is one
        // question, q2, with every field except its id empty.
        ArrayList<ErrorQuestion> q2 = new ArrayList<>();
        q2.add(new ErrorQuestion("q2", "", "", "", "", false, new KnowInfo("", "", "", "")));
        AnalysisWrongQuestionActivity.Companion.startActionWithWrongList(from, q2, 0);
        AnalysisWrongQuestionActivity w = started(from, AnalysisWrongQuestionActivity.class);
        StandIn.await(() -> text(w, R.id.tv_right).equals("共做错过1次，正确率0%"));
        w.findViewById(R.id.tv_remove_question).performClick();
        // Removal asks for confirmation. After it, the activity finishes, a toast confirms the
        // removal, and the server's book no longer lists q2.
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_dialog_submit).performClick();
        StandIn.await(w::isFinishing);
        assertEquals("移出错题成功", ShadowToast.getTextOfLatestToast());
        assertFalse(book().contains("\"q2\""));
    }
}
