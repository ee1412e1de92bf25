/*
 * Tests a written return lesson taken as a timed paper. directTest signs in, builds the start
 * screen from the server's ct6 homework, waits for its summary and taps the timed-paper option.
 * The first test answers two of three questions using helpers from ExerciseTest. Submitting at
 * once is refused with a toast and no request; after the looper is advanced twelve seconds,
 * submitting reaches the server and the result screen shows 66. The second test checks that a
 * paper recreated after a configuration change still loads its three questions. Subscribers are
 * forgotten after every test.
 */
package cn.drarovik.ccstudentsclient.business.returnlesson;

import static cn.drarovik.ccstudentsclient.testing.Screens.text;
import static cn.drarovik.ccstudentsclient.business.homework.ExerciseTest.choose;
import static cn.drarovik.ccstudentsclient.business.homework.ExerciseTest.entered;
import static cn.drarovik.ccstudentsclient.business.homework.ExerciseTest.started;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;

import android.content.Intent;

import com.google.gson.Gson;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.TimeUnit;

import cn.drarovik.ccstudentsclient.R;
import cn.drarovik.ccstudentsclient.business.bean.HomeworkBean;
import cn.drarovik.ccstudentsclient.business.homework.ExerciseTest;
import cn.drarovik.ccstudentsclient.testing.StandIn;

/** A written return lesson taken as a timed paper on the phone: refused under ten seconds, then scored. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w400dp-h900dp")
public class ReturnLessonPaperTest {
    /**
     * Endpoint of the paper submission; whether a request to it was recorded shows whether the
     * paper was sent.
     */
    static final String SUBMIT = "/newhp-service/teaching/v3/upExamination.do";
    @Rule
    public StandIn standIn = new StandIn();

    @After
    public void tearDown() throws Exception {
        // Runs after every test, whether it passed or failed.
        ExerciseTest.forgetSubscribers();
    }


    /** The start page of Li Ming's written return lesson ct6, with 直接测试 (take it as a timed paper) tapped. */
    WriteWorkStartActivity directTest() throws Exception {
        standIn.login("13800000001", "Li Ming", "123456");
        // The start screen is given the same homework the server holds, turned into a HomeworkBean
        // by Gson.
        HomeworkBean ct6 = new Gson().fromJson(standIn.server.one("homework", "classTaskId", "ct6"), HomeworkBean.class);
        WriteWorkStartActivity start = Robolectric.buildActivity(WriteWorkStartActivity.class, new Intent().putExtra("homework", ct6)).setup().get();
        // The summary reads "3 questions, 100 marks in all" once the paper's details have loaded.
        StandIn.await(() -> text(start, R.id.tv_work_content).equals("共3道题，满分100分"));
        start.findViewById(R.id.view_direct_test).performClick();
        return start;
    }

    @Test
    public void theTimedPaperIsRefusedUnderTenSecondsThenScored() throws Exception {
        WriteWorkStartActivity start = directTest();
        ExerciseReturnLessonActivity paper = entered(started(start, ExerciseReturnLessonActivity.class));
        // The third fragment's view must exist too, as all three pages are used below.
        StandIn.await(() -> paper.getFragmentList().size() == 3 && paper.getFragmentList().get(2).getView() != null);
        assertEquals("题目：1/3", text(paper, R.id.tv_left));
        choose(paper.getFragmentList().get(0).getView(), "are");
        choose(paper.getFragmentList().get(1).getView(), "gym");
        ExerciseTest.answered(standIn, 2);

        // Called straight away, well under the ten-second minimum, so the paper must stay open
        // with nothing sent.
        paper.submitExercise();
        assertEquals("交卷太快了吧，认真审题了吗，Civa建议你再检查哦！", ShadowToast.getTextOfLatestToast());
        assertNull(standIn.server.lastRequest(SUBMIT));
        assertFalse(paper.isFinishing());

        // Moving the main looper's clock twelve seconds takes the paper past the ten-second
        // minimum.
        ShadowLooper.idleMainLooper(12, TimeUnit.SECONDS);
        paper.findViewById(R.id.tv_submit).performClick();
        WriteWorkResultTestActivity result = started(paper, WriteWorkResultTestActivity.class);
        StandIn.await(() -> !text(result, R.id.tv_score).isEmpty());
        // Two right out of three on a 100-mark paper shows as 66, not 67.
        assertEquals("66", text(result, R.id.tv_score)); // two of three right, the spelling left blank
        assertEquals("ct6", standIn.server.lastRequest(SUBMIT).get("classTaskId").getAsString());
    }

    @Test
    public void aPaperRecreatedAfterATurnLoadsItsQuestions() throws Exception {
        WriteWorkStartActivity start = directTest();
        Intent paper = started(start, ExerciseReturnLessonActivity.class).getIntent();
        // recreate() after setup rebuilds the screen the way a rotation does, reusing the original
        // intent.
        ExerciseReturnLessonActivity turned = Robolectric.buildActivity(ExerciseReturnLessonActivity.class, paper).setup().recreate().get();
        StandIn.await(() -> turned.getFragmentList().size() == 3); // no enter transition plays on a recreated screen
    }
}
