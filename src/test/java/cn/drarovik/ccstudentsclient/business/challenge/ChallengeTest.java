/*
 * Robolectric tests of the challenge flow against the StandIn rule's server. The sponsor sends a
 * challenge from the hub by choosing a class, a partner and a practice, then answering that
 * practice. The partner then logs in on the same server and opens the challenge from the received
 * list. The tests cover accepting and scoring it, taking it on its last day, refusing it, the sent
 * list with its more cell, and a result whose reply lacks the other side. Screens are read through
 * their decor views, and the tests wait on StandIn.await for each asynchronous load before
 * asserting.
 */
package cn.drarovik.ccstudentsclient.business.challenge;

import static cn.drarovik.ccstudentsclient.testing.Screens.text;
import static cn.drarovik.ccstudentsclient.business.course.CourseTest.row;
import static cn.drarovik.ccstudentsclient.business.course.CourseTest.size;
import static cn.drarovik.ccstudentsclient.business.homework.ExerciseTest.answerAllRight;
import static cn.drarovik.ccstudentsclient.business.homework.ExerciseTest.choose;
import static cn.drarovik.ccstudentsclient.business.homework.ExerciseTest.entered;
import static cn.drarovik.ccstudentsclient.business.homework.ExerciseTest.started;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.google.gson.JsonObject;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.concurrent.TimeUnit;

import cn.drarovik.ccstudentsclient.R;
import cn.drarovik.ccstudentsclient.business.course.CourseMainActivity;
import cn.drarovik.ccstudentsclient.business.homework.ExerciseActivity;
import cn.drarovik.ccstudentsclient.business.homework.ExerciseTest;
import cn.drarovik.ccstudentsclient.testing.StandIn;

/** A challenge from the sponsor's hub to the partner's answer (or refusal), the result, its detail and share. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w400dp-h900dp")
public class ChallengeTest {
    /**
     * Supplies the logins and the server whose lists and recorded requests the tests read and
     * change.
     */
    @Rule
    public StandIn standIn = new StandIn();

    @After
    public void tearDown() throws Exception {
        ExerciseTest.forgetSubscribers();
    }

    /** Taps a view ButterKnife bound: its listeners share one debounce that re-arms on the main looper. */
    static void tap(View v) {
        // Idling first lets the debounce from an earlier tap re-arm, so this click is not
        // swallowed.
        ShadowLooper.idleMainLooper();
        v.performClick();
    }

    /**
     * Lookups start at the window's decor view, which holds the activity's whole layout, including
     * the views of its fragments.
     */
    static View root(Activity a) {
        return a.getWindow().getDecorView();
    }

    ChallengeMainActivity hub() throws Exception {
        ChallengeMainActivity hub = Robolectric.buildActivity(ChallengeMainActivity.class).setup().get();
        // Returns only once the win-rate label has been filled in, so later steps see the hub's
        // loaded data.
        StandIn.await(() -> text(root(hub), R.id.text_user_winning).startsWith("胜率"));
        return hub;
    }

    /**
     * The first challenge in the server's list. send creates it, and tests edit this object in
     * place to change what the server later returns.
     */
    JsonObject challenge() {
        return standIn.server.list("challenges").get(0).getAsJsonObject();
    }

    /** Li Ming challenges Wang Fang on the Unit 1 practice and answers it all right. */
    void send() throws Exception {
        // Logs in as the sponsor.
        standIn.login("13800000001", "Li Ming", "123456");
        ChallengeMainActivity hub = hub();
        tap(hub.findViewById(R.id.btn_challenge));
        ChoosePartnerActivity classes = started(hub, ChoosePartnerActivity.class);
        RecyclerView classList = classes.findViewById(R.id.recycle_view_choose_partner);
        // The class picker lists a single class; tapping it opens that class's classmates.
        StandIn.await(() -> size(classList) == 1);
        assertEquals("Grade 4 Class 1", text(row(classList, 0), R.id.text_item_challenge_class_name));
        row(classList, 0).findViewById(R.id.llayout_item_challenge_partner).performClick();
        PartnerListActivity partners = started(classes, PartnerListActivity.class);
        RecyclerView mates = partners.findViewById(R.id.rv);
        // Two classmates are listed, and the first one is challenged.
        StandIn.await(() -> size(mates) == 2);
        assertEquals("Wang Fang", text(row(mates, 0), R.id.text_partner_user_name));
        row(mates, 0).findViewById(R.id.btn_partner_challenge).performClick();
        CourseMainActivity content = started(partners, CourseMainActivity.class);
        RecyclerView weeks = content.findViewById(R.id.recycle_course);
        // The course screen starts with two week rows. Tapping the first week expands its lessons,
        // which puts the practice at row 2.
        StandIn.await(() -> size(weeks) == 2);
        row(weeks, 0).performClick();
        StandIn.await(() -> size(weeks) > 2);
        assertEquals("1.2 Unit 1 Practice", text(row(weeks, 2), R.id.tv_lesson));
        row(weeks, 2).performClick();
        ExerciseActivity paper = entered(started(content, ExerciseActivity.class));
        StandIn.await(() -> paper.getFragmentList().size() == 5);
        // The sponsor answers every question right and submits, which sends the challenge.
        answerAllRight(paper);
        ExerciseTest.submit(paper, standIn);
        ChallengeResultActivity sent = started(paper, ChallengeResultActivity.class);
        // The result screen says the partner has not taken the challenge yet, and the server marks
        // it as sent.
        StandIn.await(() -> text(root(sent), R.id.text_challenge_state).equals("对方未应战，可以尝试新挑战"));
        assertEquals("sent", challenge().get("status").getAsString());
    }

    /** Wang Fang opens the received challenge from her hub. */
    ChallengeResultActivity received() throws Exception {
        // Logs in as the partner. The received list lives in the hub's first fragment.
        standIn.login("13800000002", "Wang Fang", "abc123");
        ChallengeMainActivity hub = hub();
        RecyclerView got = hub.getSupportFragmentManager().getFragments().get(0).getView().findViewById(R.id.recycleview_challenge_passive);
        StandIn.await(() -> size(got) == 1);
        assertEquals("Li Ming", text(row(got, 0), R.id.text_item_challenge_name));
        row(got, 0).findViewById(R.id.llayout_item_challenge_content).performClick();
        ChallengeResultActivity result = started(hub, ChallengeResultActivity.class);
        // A received challenge that has not been answered shows the time left to take it.
        StandIn.await(() -> text(root(result), R.id.text_challenge_state).startsWith("剩余应战时间"));
        return result;
    }

    @Test
    public void sentThenAcceptedPlayedAndScored() throws Exception {
        send();
        ChallengeResultActivity result = received();
        // Accepting opens the same paper for the partner.
        tap(result.findViewById(R.id.btn_challenge_result_sure));
        ExerciseActivity paper = entered(started(result, ExerciseActivity.class));
        StandIn.await(() -> paper.getFragmentList().size() == 5);
        // The partner answers only the first page before submitting.
        choose(ExerciseTest.page(paper, 0), "is");
        ExerciseTest.answered(standIn, 1);
        ShadowLooper.idleMainLooper(12, TimeUnit.SECONDS);
        paper.findViewById(R.id.tv_submit).performClick();
        // Submitting asks for confirmation in a dialog.
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_dialog_submit).performClick();
        ChallengeResultActivity scored = started(paper, ChallengeResultActivity.class);
        // The state line reports a lost challenge. The scores 100 and 16 match six of six and one
        // of six questions right, since 1/6 of 100 is 16.67 and shows as 16.
        StandIn.await(() -> text(root(scored), R.id.text_challenge_state).equals("应战失败，再接再厉"));
        assertEquals("100分", text(root(scored), R.id.text_challenge_score));
        assertEquals("16分", text(root(scored), R.id.text_challenge_score_active));

        // the finished tab, its detail and the share of the result
        ChallengeMainActivity hub = hub();
        assertTrue(hub.findViewById(R.id.vp_challenge_content).getHeight() > 0); // the tabs leave the lists room
        RecyclerView finished = hub.getSupportFragmentManager().getFragments().get(1).getView().findViewById(R.id.recycleview_challenge_passive);
        StandIn.await(() -> size(finished) == 1); // the tab's own load first: a tap before it ends shows the tab empty
        // Switches to the finished tab before its row is read.
        tap(hub.findViewById(R.id.text_challenge_end));
        assertEquals("失败", text(row(finished, 0), R.id.text_item_challenge_state));
        row(finished, 0).findViewById(R.id.llayout_item_challenge_content).performClick();
        ChallengeResultActivity mine = started(hub, ChallengeResultActivity.class);
        StandIn.await(() -> text(root(mine), R.id.text_challenge_state).equals("应战失败，再接再厉"));
        // On a finished challenge, the main button turns into share.
        assertEquals("分享", text(root(mine), R.id.btn_challenge_result_sure));
        tap(mine.findViewById(R.id.text_challenge_detail));
        ChallengeResultDetailActivity detail = started(mine, ChallengeResultDetailActivity.class);
        // The detail counts six questions: two fill-in and four choice.
        assertEquals("总题量6题", text(root(detail), R.id.text_challenge_detail_count));
        assertEquals("填空题2题/选择题4题", text(root(detail), R.id.text_challenge_detail_count_detail));

        tap(mine.findViewById(R.id.btn_challenge_result_sure));
        // Tapping share shows the share popup. By that point the server has received a share
        // insert request carrying this challenge's id.
        StandIn.await(() -> shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow() != null);
        JsonObject share = standIn.server.lastRequest("/newhp-service/usershare/v1/insertusershare.do");
        assertEquals(challenge().get("challengeId").getAsString(), share.getAsJsonObject("challengShareDTO").get("challengId").getAsString());
        // Taps a share target in the popup; no assertion follows, so the tap just has to complete
        // without an error.
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.ll_wechat).performClick();
    }

    @Test
    public void aChallengeOnItsLastDayCanStillBeTaken() throws Exception {
        send();
        // Backdates the challenge's creation by 60 hours, which is two and a half days. The
        // remaining time then shows as 0 days, yet accepting still starts the paper.
        challenge().addProperty("createTime", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date(System.currentTimeMillis() - 60 * 3600000L)));
        ChallengeResultActivity result = received();
        assertEquals("剩余应战时间0天", text(root(result), R.id.text_challenge_state));
        tap(result.findViewById(R.id.btn_challenge_result_sure));
        ShadowLooper.idleMainLooper(); // lets the tap's debounce end, as the next test's taps need
        // Reads the next started activity from the shadow instead of waiting for it to be created.
        assertEquals(ExerciseActivity.class.getName(), shadowOf(result).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void aRefusedChallengeEndsUnplayed() throws Exception {
        send();
        ChallengeResultActivity result = received();
        // The second button refuses the challenge.
        tap(result.findViewById(R.id.btn_challenge_result_2));
        // After refusing, the state line says time is over and the challenge was not taken, and
        // the server marks it as refused.
        StandIn.await(() -> text(root(result), R.id.text_challenge_state).equals("应战时间结束，你未应战"));
        assertEquals("refused", challenge().get("status").getAsString());
        // The last exercise request the server received carried challengType 0.
        assertTrue(standIn.server.lastRequest("/newhp-service/teaching/v2/getExercisesV3.do").get("challengType").getAsString().equals("0"));

        ChallengeMainActivity hub = hub(); // opened again from the finished tab: nothing left to refuse
        RecyclerView finished = hub.getSupportFragmentManager().getFragments().get(1).getView().findViewById(R.id.recycleview_challenge_passive);
        StandIn.await(() -> size(finished) == 1);
        tap(hub.findViewById(R.id.text_challenge_end));
        row(finished, 0).findViewById(R.id.llayout_item_challenge_content).performClick();
        ChallengeResultActivity over = started(hub, ChallengeResultActivity.class);
        StandIn.await(() -> text(root(over), R.id.text_challenge_state).equals("应战时间结束，你未应战"));
        assertTrue(!over.findViewById(R.id.btn_challenge_result_2).isShown());
    }

    @Test
    public void moreListsAllSentChallengesAndOpensOneAsSent() throws Exception {
        send();
        // Adds three copies with new ids, so the server holds four sent challenges.
        for (int i = 0; i < 3; i++) {
            JsonObject more = challenge().deepCopy();
            more.addProperty("challengeId", "ch-more-" + i);
            standIn.server.list("challenges").add(more);
        }
        ChallengeMainActivity hub = hub();
        RecyclerView sent = hub.getSupportFragmentManager().getFragments().get(0).getView().findViewById(R.id.recycleview_challenge_active);
        StandIn.await(() -> size(sent) == 4); // three and the "more" cell
        row(sent, 3).findViewById(R.id.text_item_challenge_more).performClick();
        ChallengeMoreActivity all = started(hub, ChallengeMoreActivity.class);
        RecyclerView list = all.findViewById(R.id.recycle_challenge_more_content);
        // The full list shows all four sent challenges.
        StandIn.await(() -> size(list) == 4);
        row(list, 0).findViewById(R.id.rlayout_challenge_more_item).performClick();
        ChallengeResultActivity one = started(all, ChallengeResultActivity.class);
        // A challenge opened from the sent list carries challengeType 0.
        assertEquals("0", one.getIntent().getStringExtra("challengeType"));
        StandIn.await(() -> text(root(one), R.id.text_challenge_state).equals("对方未应战，可以尝试新挑战"));
    }

    @Test
    public void aResultWithoutTheOtherSideStillShows() throws Exception {
        standIn.login("13800000002", "Wang Fang", "abc123");
        // Replaces the particulars reply with one that has a sponsor block but no partner block;
        // the screen must still fill its date line.
        standIn.server.res("/newhp-service/teaching/v1/getChallengeParticulars.do", c -> new com.google.gson.JsonParser().parse("{\"taskName\": \"Unit 1 Warm-up\", "
                + "\"createTime\": \"2024-09-10 10:00:00\", \"state\": \"-1\", \"daysBetween\": \"3\", \"sponsor\": {\"userName\": \"Li Ming\", \"myScore\": 100}}"));
        Activity from = Robolectric.buildActivity(Activity.class).setup().get();
        // Starts the result screen directly with a challenge id and its other extras, without
        // going through the hub.
        ChallengeResultActivity.startAction(from, "ch1", "1", "c1", "b1", 1, "k11", "");
        ChallengeResultActivity result = started(from, ChallengeResultActivity.class);
        StandIn.await(() -> text(root(result), R.id.text_challenge_date).equals("2024-09-10 10:00:00"));
    }
}
