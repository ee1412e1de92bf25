/*
 * Drives the word level-up game screens in Robolectric against the server run by the StandIn rule,
 * and checks both what the screens show and what the server received or stored. Helpers open
 * activities from the same intents the app builds and record their controllers so that teardown
 * can destroy them. They click through the main looper, bind RecyclerView rows directly, and wait
 * on StandIn.await until asynchronous replies land. The level tests all follow one path: level()
 * opens the preview and then the training screen, the answer helpers act on the current page,
 * committed() waits for each reply, and result() opens whichever result screen the training
 * started.
 */
package cn.drarovik.ccstudentsclient.business.wordadvance;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.view.MotionEvent;
import android.widget.EditText;
import android.widget.SeekBar;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.google.gson.JsonObject;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import cn.drarovik.ccstudentsclient.R;
import cn.drarovik.ccstudentsclient.business.bean.ErrorQuestion;
import cn.drarovik.ccstudentsclient.business.bean.TaskWord;
import cn.drarovik.ccstudentsclient.business.newadvance.AdvanceLinkBean;
import cn.drarovik.ccstudentsclient.business.newadvance.AdvancePathBean;
import cn.drarovik.ccstudentsclient.business.newadvance.AdvanceTestingTrainFragment;
import cn.drarovik.ccstudentsclient.business.newadvance.Answer;
import cn.drarovik.ccstudentsclient.business.newadvance.CommitExaminationBean;
import cn.drarovik.ccstudentsclient.business.newadvance.Question;
import cn.drarovik.ccstudentsclient.business.shaoguan.fragment.WordDivisionFragment;
import cn.drarovik.ccstudentsclient.business.widget.WordCutView;
import cn.drarovik.ccstudentsclient.business.zx.ZxLineBreakLayout;
import cn.drarovik.ccstudentsclient.business.newadvance.NewAdvancePathActivity;
import cn.drarovik.ccstudentsclient.business.newadvance.WordBookActivity;
import cn.drarovik.ccstudentsclient.testing.Screens;
import cn.drarovik.ccstudentsclient.testing.StandIn;

/** The word level-up game, each screen started as the app starts it, against the stand-in server (user u1: stage 4 of 5 of wb1). */
@RunWith(RobolectricTestRunner.class)
public class AdvanceGameTest {
    /**
     * Provides the server, its recorded requests and stored documents, and the await helper used
     * throughout.
     */
    @Rule
    public StandIn standIn = new StandIn();

    @Before
    public void login() throws Exception {
        // Runs before every test, so each test starts as the same logged-in user.
        standIn.login("13800000001", "Li Ming", "123456");
        // ButterKnife's click debouncing is one static switch, re-enabled by a post a finished test may never run.
        java.lang.reflect.Field on = butterknife.internal.DebouncingOnClickListener.class.getDeclaredField("enabled");
        on.setAccessible(true);
        on.setBoolean(null, true);
    }

    /**
     * Advances the main looper's clock by ms and runs every task due by then. This includes
     * delayed posts such as page switches.
     */
    static void idle(long ms) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    /**
     * Controllers of every screen opened through open(), in order. A test that removes its last
     * entry takes over that screen's teardown.
     */
    final List<ActivityController<?>> opened = new ArrayList<>();

    /** Ends the screens a test opened, as Android would (their pages leave EventBus). */
    @After
    public void close() {
        // Each controller goes through pause, stop and destroy in turn, so lifecycle hooks run as
        // they do on a device.
        for (ActivityController<?> c : opened) c.pause().stop().destroy();
    }

    <T extends Activity> T open(Class<T> c, Intent i) {
        // setup() runs create, start, post-create, resume and the first layout, so views are bound
        // before the test touches them.
        ActivityController<T> a = Robolectric.buildActivity(c, i).setup();
        opened.add(a);
        return a.get();
    }

    /** A field of the last answer the server received ("" before any). */
    String sent(String field) {
        // lastRequest returns null until the app has posted to this path, which is why the method
        // falls back to "".
        JsonObject q = standIn.server.lastRequest("/newgame-service/commitQuestionV2");
        return q == null ? "" : q.get(field).getAsString();
    }

    /** Clicks the view and returns the intent of the screen it started (idles first: bound clicks are debounced). */
    static Intent click(Activity a, int id) {
        // Runs pending posts first, including the one that re-enables debounced clicks. Without
        // it, a second click in the same test could be dropped.
        idle(0);
        a.findViewById(id).performClick();
        // Returns the next intent that has not been consumed, or null if the click started
        // nothing. Each call consumes one intent.
        return shadowOf(a).getNextStartedActivity();
    }

    static String text(View v) {
        return ((TextView) v).getText().toString();
    }

    /** The first view under root showing the text. */
    static View withText(View root, String s) {
        // Depth-first and children in order, so the first match in layout order wins. Returns null
        // when nothing shows exactly s.
        if (root instanceof TextView && s.equals(text(root))) return root;
        if (root instanceof ViewGroup) for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
            View v = withText(((ViewGroup) root).getChildAt(i), s);
            if (v != null) return v;
        }
        return null;
    }

    /** Row i of a quick adapter, bound as the list would bind it. */
    @SuppressWarnings("unchecked")
    static BaseViewHolder row(RecyclerView list, int i) {
        BaseQuickAdapter<?, BaseViewHolder> a = (BaseQuickAdapter<?, BaseViewHolder>) list.getAdapter();
        // Builds a detached holder of the row's view type and binds position i into it. Click
        // listeners the adapter sets while binding therefore work on this holder.
        BaseViewHolder h = a.createViewHolder(list, a.getItemViewType(i));
        a.bindViewHolder(h, i);
        return h;
    }

    @Test
    public void homeShowsTheBookAndStarsAndOpensEachEntry() throws Exception {
        AdvanceMainActivity a = open(AdvanceMainActivity.class, null);
        // The star count arrives asynchronously, so the later assertions wait on it.
        StandIn.await(() -> "14".equals(text(a.tvStarNum)));
        assertEquals("Primary Core 300", text(a.tvTitle));
        assertEquals(View.GONE, a.barProgress.getVisibility());
        Intent map = click(a, R.id.img_begin);
        assertEquals(NewAdvancePathActivity.class.getName(), map.getComponent().getClassName());
        assertEquals("wb1", map.getStringExtra("wordBookId"));
        assertEquals("wb1", click(a, R.id.img_ci).getStringExtra("wordBookId"));
        assertEquals(AdvanceRankActivity.class.getName(), click(a, R.id.img_rank).getComponent().getClassName());
        assertEquals(AdvanceVideoIntroduceActivity.class.getName(), click(a, R.id.iv_rule).getComponent().getClassName());
        click(a, R.id.iv_invite);
        assertTrue(shadowOf(a.getApplication()).getLatestPopupWindow().isShowing());
    }

    @Test
    public void mapLoadsEarlierAndLaterStagesAndALockedLevelRefusesToOpen() throws Exception {
        NewAdvancePathActivity a = open(NewAdvancePathActivity.class, new Intent().putExtra("wordBookId", "wb1"));
        RecyclerView path = a.findViewById(R.id.recycle_path);
        // The map's first page holds 4 stages. The list is read only once it is that size.
        StandIn.await(() -> path.getAdapter() != null && ((BaseQuickAdapter<?, ?>) path.getAdapter()).getData().size() == 4);
        List<AdvancePathBean> stages = (List<AdvancePathBean>) ((BaseQuickAdapter<?, ?>) path.getAdapter()).getData();
        assertEquals(1, stages.get(0).getSeqNo());
        assertEquals(4, stages.get(3).getSeqNo());
        // For the current stage 4, the map asks the server for the earlier stages 1 to 3 in one
        // request.
        assertEquals("[\"1\",\"2\",\"3\"]", standIn.server.lastRequest("/newgame-service/ChangeCheckpointListMore").get("seqNos").toString());

        // Calls the adapter's load-more entry directly, as scrolling to the end would. The 600 ms
        // idle lets posted work run.
        a.onLoadMoreRequested();
        idle(600);
        // stages is the adapter's own data list, so it grows in place when stage 5 is appended.
        StandIn.await(() -> stages.size() == 5);
        BaseViewHolder last = row(path, 4);
        // Stage 5 is beyond the current stage, so its row shows the lock overlay.
        assertEquals(View.VISIBLE, last.getView(R.id.cl_lock_view).getVisibility());
        last.getView(R.id.img_lock).performClick();
        assertEquals("解锁需要16颗星星", text(ShadowDialog.getLatestDialog().findViewById(R.id.tv_dialog_content)));

        // Row 3 is stage 4, whose nested list holds that stage's small levels.
        RecyclerView levels = row(path, 3).getView(R.id.recycle_small_level);
        row(levels, 1).getView(R.id.unit).performClick(); // level 8: after the current one
        assertEquals("前面关卡还未完成", text(ShadowDialog.getLatestDialog().findViewById(R.id.tv_dialog_content)));
        assertEquals(null, shadowOf(a).getNextStartedActivity());
        row(levels, 0).getView(R.id.unit).performClick(); // level 7: the current one
        Intent preview = shadowOf(a).getNextStartedActivity();
        assertEquals(AdvancePreviewActivity.class.getName(), preview.getComponent().getClassName());
        assertEquals("sl7", preview.getStringExtra("smallLevelId"));
        assertEquals("1", preview.getStringExtra("modeType"));
        assertEquals("4", preview.getStringExtra("questionNum"));
    }

    // ---- a level, opened as the map opens it: preview, then begin ----

    AdvancePreviewActivity preview;
    NewAdvanceTrainActivity train;

    /**
     * Arguments in order: big level id and sequence, small level id and sequence, mode, way and
     * question count, passed through to AdvancePreviewActivity.startAction along with book wb1.
     */
    void level(String big, String bigSeq, String small, String seq, String mode, String way, String num) throws Exception {
        // A plain host activity exists only to capture the intent startAction builds. The preview
        // is then opened from that intent.
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        AdvancePreviewActivity.startAction(host, "wb1", big, bigSeq, small, seq, mode, way, num);
        preview = open(AdvancePreviewActivity.class, shadowOf(host).getNextStartedActivity());
        // More than 2 preview rows means the level's words have loaded, so the begin button has
        // data to pass on.
        StandIn.await(() -> preview.recyclePreAdvance.getAdapter().getItemCount() > 2);
        // Opens the training screen from the intent that the begin click started.
        train = open(NewAdvanceTrainActivity.class, click(preview, R.id.img_begin));
        StandIn.await(() -> page() != null);
    }

    Fragment page() {
        return train.getSupportFragmentManager().findFragmentById(R.id.fragment_word_train);
    }

    /** Waits until the app has the server's answer to question n (the progress moves on), then for the next page. */
    void committed(int n) throws Exception {
        // The progress text reads n+1 over the total once question n is answered. The 3.1 s idle
        // lets the delayed switch to the next page run.
        StandIn.await(() -> text(train.findViewById(R.id.tv_progress)).startsWith((n + 1) + "/"));
        idle(3100);
    }

    int lives() throws Exception {
        // lifeNum is private and has no getter, so it is read by reflection.
        java.lang.reflect.Field f = NewAdvanceTrainActivity.class.getDeclaredField("lifeNum");
        f.setAccessible(true);
        return f.getInt(train);
    }

    /** The result screen the training started, built from its intent. */
    <T extends Activity> T result(Class<T> c) throws Exception {
        // The training screen finishes as it starts the result screen, so its started intent can
        // be read only after that.
        StandIn.await(train::isFinishing);
        Intent i = shadowOf(train).getNextStartedActivity();
        assertEquals(c.getName(), i.getComponent().getClassName());
        return open(c, i);
    }

    /** A test question: picks the option with the text. */
    void choose(String option) {
        AdvanceTestingTrainFragment f = (AdvanceTestingTrainFragment) page();
        // The list's id is used as spelled in the layout.
        RecyclerView list = f.getView().findViewById(R.id.recycle_selecr);
        List<Answer> answers = (List<Answer>) ((BaseQuickAdapter<?, ?>) list.getAdapter()).getData();
        // Clicks every option whose text matches exactly. If none matches, nothing is clicked.
        for (int i = 0; i < answers.size(); i++)
            if (answers.get(i).getAnswerContent().equals(option)) row(list, i).getView(R.id.tv_word).performClick();
    }

    /** A fill-in question: opens the letter keyboard on the blank, types on its keys, then OK. */
    void type(String word) {
        View page = page().getView();
        EditText blank = page.findViewById(R.id.et_answer);
        blank.requestFocus();
        // A synthetic touch-down at (0, 0) opens the letter keyboard, which the next line checks
        // is visible.
        blank.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 0, 0, 0));
        ZxLineBreakLayout keys = page.findViewById(R.id.zx_line_break_layout);
        assertEquals(View.VISIBLE, keys.getVisibility());
        // Each letter key is found by its text, so every letter of word must exist on the keyboard
        // or withText returns null.
        for (char ch : word.toCharArray()) withText(keys, String.valueOf(ch)).performClick();
        assertEquals(word, blank.getText().toString());
        keys.getChildAt(keys.getChildCount() - 1).performClick(); // "OK"
    }

    @Test
    public void testLevelChoiceAndLetterKeyboardLivesFollowAnswersAndAPassOpensTheNextLevel() throws Exception {
        // Big level 4, small level 7, mode 1, way 1, 4 questions: the current level of stage 4.
        level("bl4", "4", "sl7", "7", "1", "1", "4");
        assertEquals("“breakfast”的中文意思是？", text(page().getView().findViewById(R.id.tv_question_content)));
        // The level starts with 3 lives.
        assertEquals(3, lives());
        choose("早餐");
        committed(1);
        type("oclock"); // wrong: o'clock
        committed(2);
        // One wrong answer costs one life, leaving 2.
        assertEquals(2, lives());
        choose("早的"); // wrong: homework is 家庭作业
        committed(3);
        type("early"); // the last answer, scored like the others
        StandIn.await(() -> standIn.server.lastRequest("/newgame-service/commitExaminationV2") != null);
        assertEquals("early|true", sent("myAnswer"));
        // Two wrong answers out of four leave 1 life, and the level still passes.
        assertEquals(1, lives());
        assertEquals("1", standIn.server.lastRequest("/newgame-service/commitExaminationV2").get("pass").getAsString());
        AdvanceSuccessActivity ok = result(AdvanceSuccessActivity.class);
        assertEquals("2个", text(ok.tvWordList));
        assertEquals("恭喜！已超过80%的对手", text(ok.tvEvaluation)); // one star: half right
        // The server stores the stars earned under the small level's id.
        assertEquals(1, standIn.server.one("advanceUsers", "userId", "u1").getAsJsonObject("stars").get("sl7").getAsInt());
        Intent wrong = click(ok, R.id.tv_word_list);
        assertEquals(2, ((List<ErrorQuestion>) wrong.getSerializableExtra("questionIdList")).size());
        assertEquals("adv-sl7-2", ((List<ErrorQuestion>) wrong.getSerializableExtra("questionIdList")).get(0).getQuestionId());

        NewAdvancePathActivity map = open(NewAdvancePathActivity.class, new Intent().putExtra("wordBookId", "wb1"));
        RecyclerView path = map.findViewById(R.id.recycle_path);
        StandIn.await(() -> path.getAdapter() != null && ((BaseQuickAdapter<?, ?>) path.getAdapter()).getData().size() == 4);
        // Row 1 of stage 4's levels is the one that refused to open in the map test. After sl7 is
        // passed it opens sl8.
        row(row(path, 3).getView(R.id.recycle_small_level), 1).getView(R.id.unit).performClick();
        assertEquals("sl8", shadowOf(map).getNextStartedActivity().getStringExtra("smallLevelId"));
    }

    @Test
    public void losingTheLastLifeFailsTheLevelWhoseWrongQuestionsOpenInTheAnalysisAndRetryKeepsThePreview() throws Exception {
        level("bl4", "4", "sl7", "7", "1", "1", "4");
        // Three wrong answers in a row use up all 3 lives, so the level ends after question 3 and
        // question 4 is never shown.
        choose("……点钟");
        committed(1);
        type("lock");
        committed(2);
        choose("秋天");
        StandIn.await(() -> standIn.server.lastRequest("/newgame-service/commitExaminationV2") != null);
        // A failed level is committed with pass "0".
        assertEquals("0", standIn.server.lastRequest("/newgame-service/commitExaminationV2").get("pass").getAsString());
        AdvanceFailActivity fail = result(AdvanceFailActivity.class);
        assertEquals("4个", text(fail.tvWordList)); // three wrong, one never reached
        assertEquals(4, ((List<ErrorQuestion>) click(fail, R.id.tv_word_list).getSerializableExtra("questionIdList")).size());
        // A failed level stores no stars for sl7.
        assertFalse(standIn.server.one("advanceUsers", "userId", "u1").getAsJsonObject("stars").has("sl7"));
        click(fail, R.id.train_again);
        // Retrying closes only the fail screen. The preview opened by level() is still there to
        // start again.
        assertTrue(fail.isFinishing());
        assertFalse(preview.isFinishing());
    }

    @Test
    public void linkPairsThenSuccessWithThreeStars() throws Exception {
        // Mode 2, way 3: a matching page holding 4 questions.
        level("bl1", "1", "sl1", "1", "2", "3", "4");
        RecyclerView cells = page().getView().findViewById(R.id.recycle_match);
        AdvanceLinkBean group = (AdvanceLinkBean) page().getArguments().getSerializable("question");
        // Cells alternate: question i is at cell 2i, and the answer at position j of the shuffled
        // answer list is at cell 2j + 1. For example, if question 0's answer is third in that
        // list, its cell is 2 × 2 + 1 = 5.
        for (int i = 0; i < 4; i++) {
            Question q = group.getQuestionList().get(i);
            row(cells, 2 * i).itemView.performClick();
            row(cells, 2 * group.getRandomAnswer().indexOf(q.getAnswer()) + 1).itemView.performClick();
            // Each matched pair is committed separately. The loop waits until the server has
            // received this question's id.
            StandIn.await(() -> q.getExaminationQuestionId().equals(sent("examinationQuestionId")));
            assertEquals("1", sent("isRight"));
            // No wait after the fourth pair, because that reply ends the level and result() waits
            // for the finish instead.
            if (i < 3) committed(i + 1);
        }
        AdvanceSuccessActivity ok = result(AdvanceSuccessActivity.class);
        // Four right out of four gives this evaluation, unlike the half-right case above.
        assertEquals("恭喜！已超过99%的对手", text(ok.tvEvaluation));
    }

    @Test
    public void cellsTappedWhileAPairIsBeingSentAreIgnored() throws Exception {
        level("bl1", "1", "sl1", "1", "2", "3", "4");
        RecyclerView cells = page().getView().findViewById(R.id.recycle_match);
        AdvanceLinkBean group = (AdvanceLinkBean) page().getArguments().getSerializable("question");
        Question first = group.getQuestionList().get(0);
        int answer = 2 * group.getRandomAnswer().indexOf(first.getAnswer()) + 1;
        row(cells, 0).itemView.performClick();
        row(cells, answer).itemView.performClick();
        // A second pair tapped while the first pair's request is still pending.
        row(cells, 2).itemView.performClick(); // the second question, and the first one's answer, before the reply
        row(cells, answer).itemView.performClick();
        StandIn.await(() -> first.getExaminationQuestionId().equals(sent("examinationQuestionId")));
        // Lets any late work run, so a commit of the second pair would have landed before the
        // check.
        Screens.settle();
        // The last request is still the first pair's, so the taps made during the pending send
        // were dropped.
        assertEquals(first.getExaminationQuestionId(), sent("examinationQuestionId"));
        assertEquals("1", sent("isRight"));
    }

    @Test
    public void syllableCutsAreCheckedAgainstTheSyllables() throws Exception {
        // Small level 3 in syllable-cut mode (way 4) with 3 words.
        level("bl2", "2", "sl3", "3", "2", "4", "3");
        // Each row holds the letter indices to cut at for one word, in the order the words appear.
        int[][] cuts = {{1, 4}, {4}, {3}}; // li-bra-ry, class-room, play-ground
        for (int n = 0; n < 3; n++) {
            idle(100);
            WordDivisionFragment f = (WordDivisionFragment) page();
            WordCutView word = f.getView().findViewById(R.id.cutView);
            SeekBar bar = f.getView().findViewById(R.id.seekBar);
            for (int letter : cuts[n]) {
                // Scans seek positions from 0 up, asking the word view which letter each position
                // falls on. The first position that maps to the wanted letter is applied to the
                // seek bar.
                for (int x = 0; x <= bar.getMax(); x++) {
                    android.os.Bundle at = word.updateScorllx(x);
                    if (at != null && at.getInt("wordIndex") == letter) { bar.setProgress(x); break; }
                }
                f.getView().findViewById(R.id.btn_cut).performClick();
            }
            f.getView().findViewById(R.id.btn_submit).performClick();
            // The third word ends the level, so instead of waiting for the progress the test waits
            // for its question id to be the last one sent.
            if (n < 2) committed(n + 1);
            else StandIn.await(() -> sent("examinationQuestionId").equals("ex1-3"));
            assertEquals("1", sent("isRight"));
        }
        // All three words cut right earns 3 stars in the bean the result screen received.
        assertEquals(3, ((CommitExaminationBean) result(AdvanceSuccessActivity.class).getIntent().getSerializableExtra("bean")).getStar());
    }

    @Test
    public void leavingRightAfterAWrongSyllableCutEndsTheTrainingQuietly() throws Exception {
        level("bl2", "2", "sl3", "3", "2", "4", "3");
        idle(100);
        WordDivisionFragment f = (WordDivisionFragment) page();
        WordCutView word = f.getView().findViewById(R.id.cutView);
        SeekBar bar = f.getView().findViewById(R.id.seekBar);
        for (int x = 0; x <= bar.getMax(); x++) {
            android.os.Bundle at = word.updateScorllx(x);
            // A single cut after letter 2, which does not match the word's syllables.
            if (at != null && at.getInt("wordIndex") == 2) { bar.setProgress(x); break; } // lib-rary
        }
        f.getView().findViewById(R.id.btn_cut).performClick();
        f.getView().findViewById(R.id.btn_submit).performClick();
        StandIn.await(() -> f.getView().findViewById(R.id.txtv_tips).getVisibility() == View.VISIBLE); // shown wrong
        // Removes the training screen's controller so that close() does not destroy it a second
        // time.
        opened.remove(opened.size() - 1).pause().stop().destroy(); // the user leaves within the second
        // Runs past the one-second delay that follows a wrong answer. The training screen is
        // already destroyed when that delayed work comes due.
        idle(1100);
        // The wrong cut still reached the server before the user left.
        assertEquals("0", sent("isRight"));
    }

    @Test
    public void leavingBeforeASpeltWordIsTakenEndsTheTrainingQuietly() throws Exception {
        // Small level 4 in spelling mode (way 5) with 2 words.
        level("bl2", "2", "sl4", "4", "2", "5", "2");
        View p = page().getView();
        ((EditText) p.findViewById(R.id.et_word_fill)).setText("breakfast");
        p.findViewById(R.id.btn_tiankong).performClick();
        // Same pattern as above: the training screen is destroyed while its spelling commit is
        // still pending.
        opened.remove(opened.size() - 1).pause().stop().destroy(); // the user leaves before the reply
        // The commit still arrives as right, and settle() runs whatever the reply triggers after
        // the screen is gone.
        StandIn.await(() -> "1".equals(sent("isRight")));
        Screens.settle();
    }

    @Test
    public void spellThenTheWordsToStrengthenOpenAsWordCards() throws Exception {
        level("bl2", "2", "sl4", "4", "2", "5", "2");
        // The second word is misspelt on purpose, so it is committed as wrong and becomes the one
        // word to strengthen.
        for (String w : new String[]{"breakfast", "homwork"}) {
            View p = page().getView();
            ((EditText) p.findViewById(R.id.et_word_fill)).setText(w);
            p.findViewById(R.id.btn_tiankong).performClick();
            // The submit button hides once the server has taken the answer.
            StandIn.await(() -> p.findViewById(R.id.btn_tiankong).getVisibility() == View.GONE); // the server took it
            idle(600);
            if (w.equals("breakfast")) committed(1);
        }
        assertEquals("0", sent("isRight"));
        AdvanceSuccessActivity ok = result(AdvanceSuccessActivity.class);
        assertEquals("1个", text(ok.tvWordList));
        // A one-element array lets the lambda below keep the intent it produced.
        Intent[] promote = new Intent[1];
        // Clicking before the strengthenWord reply has arrived starts nothing. The click is
        // repeated until it returns an intent.
        StandIn.await(() -> (promote[0] = click(ok, R.id.tv_word_list)) != null); // once strengthenWord has answered
        WordPromoteActivity words = open(WordPromoteActivity.class, promote[0]);
        // The misspelt word is listed with its correct spelling.
        assertEquals("homework", ((List<TaskWord>) ((BaseQuickAdapter<?, ?>) words.recyclePreAdvance.getAdapter()).getData()).get(0).getName());
        row(words.recyclePreAdvance, 1).itemView.performClick();
        Intent card = shadowOf(words).getNextStartedActivity();
        assertEquals("cn.drarovik.ccstudentsclient.business.course.WordTaskDetalActivity", card.getComponent().getClassName());
    }

    @Test
    public void classRankingByStars() throws Exception {
        AdvanceRankActivity a = open(AdvanceRankActivity.class, null);
        RecyclerView list = a.findViewById(R.id.recycle_class_rank);
        // The item count includes the user's own row followed by three classmates.
        StandIn.await(() -> list.getAdapter().getItemCount() == 4); // the user's own row, then three classmates
        assertEquals("Grade 4 Class 1", text(a.findViewById(R.id.tv_cur_class)));
        assertEquals("Wang Fang", text(row(list, 2).getView(R.id.tv_name)));
        assertEquals("9", text(row(list, 2).getView(R.id.tv_star_num)));
        // The user's row shows rank 1 with 14 stars, the same count the home screen shows.
        assertEquals("1", text(row(list, 0).getView(R.id.tv_num)));
        assertEquals("14", text(row(list, 0).getView(R.id.tv_score)));
    }

    @Test
    public void choosingAWordBookMakesItTheGamesBook() throws Exception {
        WordBookActivity a = open(WordBookActivity.class, new Intent().putExtra("wordBookId", "wb1"));
        RecyclerView books = a.findViewById(R.id.recycle_book);
        StandIn.await(() -> books.getAdapter().getItemCount() >= 3);
        StandIn.await(() -> text(a.findViewById(R.id.tv_book)).length() > 0); // row 0's own details first: the last answer wins
        row(books, 1).itemView.performClick();
        // Tapping row 1 loads that book's details into the header.
        StandIn.await(() -> "Seasons and Weather".equals(text(a.findViewById(R.id.tv_book))));
        assertEquals("共2词", text(a.findViewById(R.id.tv_word_num)));
        a.findViewById(R.id.tv_use).performClick();
        StandIn.await(a::isFinishing);
        // Using the book saves it as the user's game book on the server, and the home screen then
        // shows its title.
        assertEquals("wb2", standIn.server.one("advanceUsers", "userId", "u1").get("wordBookId").getAsString());
        AdvanceMainActivity home = open(AdvanceMainActivity.class, null);
        StandIn.await(() -> "Seasons and Weather".equals(text(home.tvTitle)));
    }

    @Test
    public void theTappedWordBookStaysChosenWhenTheFirstRowIsShownAgain() throws Exception {
        WordBookActivity a = open(WordBookActivity.class, new Intent().putExtra("wordBookId", "wb1"));
        RecyclerView books = a.findViewById(R.id.recycle_book);
        StandIn.await(() -> books.getAdapter().getItemCount() >= 3);
        StandIn.await(() -> text(a.findViewById(R.id.tv_book)).length() > 0);
        row(books, 1).itemView.performClick();
        StandIn.await(() -> "Seasons and Weather".equals(text(a.findViewById(R.id.tv_book))));
        // Rebinding row 0 as a scroll back would do must not move the selection back to the first
        // book.
        row(books, 0); // scrolled back up: the first row is bound again
        Screens.settle();
        a.findViewById(R.id.tv_use).performClick();
        StandIn.await(a::isFinishing);
        // The tapped book wb2, not row 0's book, is what gets saved.
        assertEquals("wb2", standIn.server.one("advanceUsers", "userId", "u1").get("wordBookId").getAsString());
    }

    @Test
    public void ruleVideosOpenInThePlayer() throws Exception {
        AdvanceVideoIntroduceActivity a = open(AdvanceVideoIntroduceActivity.class, null);
        RecyclerView videos = a.findViewById(R.id.recycle_video);
        // The rule screen lists 6 videos without any server call.
        assertEquals(6, videos.getAdapter().getItemCount());
        row(videos, 1).getView(R.id.ll_video_introduce).performClick();
        Intent play = shadowOf(a).getNextStartedActivity();
        assertEquals("cn.drarovik.ccstudentsclient.business.ccplay.MediaPlayActivity", play.getComponent().getClassName());
        // The tapped row's video id is passed through to the player screen.
        assertEquals("780BA03C460FED3A9C33DC5901307461", play.getStringExtra("videoId"));
    }

    @Test
    public void theServerRefusesALevelBeforeTheOneAheadOfItIsPassed() throws Exception {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        // Asks for level sl8 directly while sl7, the level ahead of it, is not yet passed.
        AdvancePreviewActivity.startAction(host, "wb1", "bl4", "4", "sl8", "8", "2", "4", "2");
        AdvancePreviewActivity p = open(AdvancePreviewActivity.class, shadowOf(host).getNextStartedActivity());
        StandIn.await(() -> "关卡未解锁，请先完成前面的关卡".equals(ShadowToast.getTextOfLatestToast()));
        // After the refusal toast the preview list stays empty, so there is nothing to begin.
        assertEquals(0, p.recyclePreAdvance.getAdapter().getItemCount());
    }
}
