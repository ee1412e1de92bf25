package cn.drarovik.ccstudentsclient.business.homework;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.SystemClock;
import android.support.v4.view.ViewPager;
import android.transition.Transition;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.google.gson.JsonObject;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import cn.drarovik.ccstudentsclient.R;
import cn.drarovik.ccstudentsclient.testing.StandIn;

/** Answering a paper: choices, fill-ins on the letter keyboard, a group, the grid, the unanswered check, the score. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w400dp-h900dp") // a phone's height: a group's options fit beside its passage
public class ExerciseTest {
    @Rule
    public StandIn standIn = new StandIn();
    Activity from;

    @Before
    public void logIn() throws Exception {
        standIn.login("13800000001", "Li Ming", "123456");
        from = Robolectric.buildActivity(Activity.class).setup().get();
    }

    /** The screens of a test stay alive in the JVM: their EventBus subscribers must not hear the next test. */
    public static void forgetSubscribers() throws Exception {
        Field f = org.greenrobot.eventbus.EventBus.class.getDeclaredField("defaultInstance");
        f.setAccessible(true);
        f.set(null, null);
    }

    @org.junit.After
    public void tearDown() throws Exception {
        forgetSubscribers();
    }

    /** The next activity of this type the app started, created with its launch options. */
    public static <T extends Activity> T started(Activity by, Class<T> type) throws Exception {
        ShadowActivity.IntentForResult[] next = {null};
        StandIn.await(() -> {
            for (ShadowActivity.IntentForResult n; (n = shadowOf(by).getNextStartedActivityForResult()) != null; )
                if (type.getName().equals(n.intent.getComponent().getClassName())) { next[0] = n; return true; }
            return false;
        });
        while (shadowOf(by).getNextStartedActivity() != null) ; // the plain record of the same starts
        return Robolectric.buildActivity(type, next[0].intent, next[0].options).setup().get();
    }

    /** Robolectric runs no window transitions: ends the paper's enter transition as the platform would. */
    @SuppressWarnings("unchecked")
    public static <T extends Activity> T entered(T a) throws Exception {
        Transition t = a.getWindow().getEnterTransition();
        Field f = Transition.class.getDeclaredField("mListeners");
        f.setAccessible(true);
        for (Object l : new ArrayList<>((List<Object>) f.get(t))) ((Transition.TransitionListener) l).onTransitionEnd(t);
        return a;
    }

    /** The first view under root showing exactly this text. */
    public static TextView withText(View root, String text) {
        if (root instanceof TextView && text.equals(((TextView) root).getText().toString())) return (TextView) root;
        if (root instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                TextView t = withText(((ViewGroup) root).getChildAt(i), text);
                if (t != null) return t;
            }
        return null;
    }

    /** Clicks an option: its card holds the listener. */
    public static void choose(View page, String option) {
        ShadowLooper.idleMainLooper(50, TimeUnit.MILLISECONDS); // a frame: lists lay out their rows
        View v = withText(page, option);
        while (v.getId() != R.id.item_select_bg) v = (View) v.getParent();
        v.performClick();
        ShadowLooper.idleMainLooper();
    }

    /** Opens the letter keyboard on the blank and taps the keys of the answer, then the confirm key. */
    public static void spell(View page, String answer) {
        View blank = page.findViewById(R.id.et_answer);
        long t = SystemClock.uptimeMillis();
        blank.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 1, 1, 0));
        ViewGroup keys = page.findViewById(R.id.zxLineBreakLayout);
        assertTrue(blank.isShown() && keys.isShown()); // the question stays in sight beside its keys
        for (String key : answer.contains(" ") ? answer.split(" ") : answer.split("")) withText(keys, key).performClick();
        keys.getChildAt(keys.getChildCount() - 1).performClick();
        ShadowLooper.idleMainLooper();
    }

    public static View page(ExerciseActivity a, int i) {
        return a.getFragmentList().get(i).getView();
    }

    ExerciseActivity practice() throws Exception {
        ExerciseActivity.Companion.startActionWithExerciseWithoutAuthValue(from, "k15", "1", 1, "0", true);
        ExerciseActivity a = entered(started(from, ExerciseActivity.class));
        ViewPager pager = a.findViewById(R.id.vp_exercise);
        StandIn.await(() -> pager.getAdapter() != null);
        ShadowLooper.idleMainLooper();
        return a;
    }

    @Test
    public void practiceIsScoredOnTheKeyAfterTheUnansweredCheck() throws Exception {
        ExerciseActivity a = practice();
        assertEquals("题目：1/6", ((TextView) a.findViewById(R.id.tv_left)).getText().toString());
        choose(page(a, 0), "is");
        choose(page(a, 1), "in");
        spell(page(a, 2), "Where is the library");
        View group = page(a, 4);
        choose(group, "next to the music room");
        answered(standIn, 4);

        ShadowLooper.idleMainLooper(12, TimeUnit.SECONDS);
        a.findViewById(R.id.tv_submit).performClick();
        ShadowLooper.idleMainLooper();
        TextView question = ShadowDialog.getLatestDialog().findViewById(R.id.tv_dialog_content);
        assertEquals("你还有2题没有做完，确定要提交？", question.getText().toString());
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_dialog_submit).performClick();
        StandIn.await(() -> a.isFinishing());
        ResultExerciseActivity result = started(a, ResultExerciseActivity.class);
        // right: q1, the ordering q3 and q12a of six
        assertEquals("50", ((TextView) result.findViewById(R.id.tv_score)).getText().toString());
        String book = standIn.server.where("wrongBook", "userId", "u1").toString(); // wrong and unanswered: into the book
        assertTrue(book.contains("\"q2\"") && book.contains("\"q4\"") && !book.contains("\"q1\""));
    }

    /** Answers all of paper p1 right. */
    public static void answerAllRight(ExerciseActivity a) {
        choose(page(a, 0), "is");
        choose(page(a, 1), "on");
        spell(page(a, 2), "Where is the library");
        spell(page(a, 3), "library");
        choose(page(a, 4), "next to the music room");
        ((ViewPager) page(a, 4).findViewById(R.id.vp_question_content)).setCurrentItem(1);
        choose(page(a, 4), "after lunch");
    }

    /** Waits until the server holds this many answers of the latest paper (each answer is sent as it is given). */
    public static void answered(StandIn standIn, int n) throws Exception {
        StandIn.await(() -> {
            synchronized (standIn.server) {
                com.google.gson.JsonArray exams = standIn.server.list("exams");
                return exams.get(exams.size() - 1).getAsJsonObject().getAsJsonObject("answers").size() >= n;
            }
        });
    }

    /** Submits all of paper p1 once the server has the answers and the ten seconds the paper asks for have passed. */
    public static void submit(ExerciseActivity a, StandIn standIn) throws Exception {
        answered(standIn, 6);
        ShadowLooper.idleMainLooper(12, TimeUnit.SECONDS);
        a.findViewById(R.id.tv_submit).performClick();
        StandIn.await(a::isFinishing);
    }

    @Test
    public void tooQuickASubmissionIsRefused() throws Exception {
        ExerciseActivity a = practice();
        answerAllRight(a);
        a.findViewById(R.id.tv_submit).performClick();
        assertEquals("交卷太快了吧，认真审题了吗，Civa建议你再检查哦！", org.robolectric.shadows.ShadowToast.getTextOfLatestToast());
        assertTrue(!a.isFinishing());
    }

    @Test
    public void leavingAChallengeNotYetSentDropsIt() throws Exception {
        ExerciseActivity.Companion.startActionWithChallenge(from, "c1", "b1", "4", "u2", "k15", "", 1, "0", "", false);
        ExerciseActivity paper = entered(started(from, ExerciseActivity.class));
        StandIn.await(() -> paper.getFragmentList().size() == 5);
        assertEquals(1, standIn.server.list("challenges").size());
        paper.onBackPressed();
        assertEquals("确定放弃挑战么?", ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.tv_dialog_content)).getText().toString());
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_dialog_submit).performClick();
        StandIn.await(paper::isFinishing);
        assertEquals(0, standIn.server.list("challenges").size());
    }
}
