/*
 * Robolectric tests that act as a logged-in student on the class behaviour screen, served by the
 * StandIn rule's server. Each test starts ClassBehaveActivity from a bare activity, then follows
 * the screens it starts or switches its pager to the patrol posts. The static helpers turn the
 * last started intent into a set-up activity, read a TextView's text, and bring a list row into a
 * bound view holder. Data loads asynchronously, so every check on loaded content first waits on a
 * condition through StandIn.await and idles the main looper so lists lay out their rows.
 */
package cn.drarovik.ccstudentsclient.business.grade;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.bumptech.glide.load.resource.bitmap.GlideBitmapDrawable;
import com.chad.library.adapter.base.BaseQuickAdapter;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.time.LocalDate;
import java.util.concurrent.TimeUnit;

import cn.drarovik.ccstudentsclient.R;
import cn.drarovik.ccstudentsclient.testing.StandIn;

/** Behaviour comments, rankings and patrol posts, opened as the class tab opens them, against the stand-in server. */
@RunWith(RobolectricTestRunner.class)
public class ClassBehaveTest {
    /**
     * The rule wraps every test; the tests log in through it and read its server's stored data and
     * recorded requests.
     */
    @Rule
    public StandIn standIn = new StandIn();
    /**
     * A bare activity used only to launch ClassBehaveActivity; it is built after the login.
     */
    private Activity from;

    @Before
    public void logIn() throws Exception {
        // Runs before each test, so every test starts logged in as Li Ming.
        standIn.login("13800000001", "Li Ming", "123456");
        from = Robolectric.buildActivity(Activity.class).setup().get();
    }

    /** The activity the screen asked for last. */
    static <T extends Activity> T started(Activity by, Class<T> type) {
        // getNextStartedActivity takes the oldest start not yet read, so each call moves on to the
        // next start; building from that intent keeps its extras.
        return Robolectric.buildActivity(type, shadowOf(by).getNextStartedActivity()).setup().get();
    }

    static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    static String text(Activity a, int id) {
        return text(a.getWindow().getDecorView(), id);
    }

    static View row(RecyclerView list, int position) {
        // Scrolling and then idling the looper gets the row laid out and bound; without the idle,
        // findViewHolderForAdapterPosition can return null and itemView then throws.
        list.scrollToPosition(position);
        ShadowLooper.idleMainLooper();
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    static BaseQuickAdapter<?, ?> adapter(RecyclerView list) {
        // This only works for lists whose adapter is a BaseQuickAdapter; getData() is the list of
        // loaded items, while getItemCount() may include extra views.
        return (BaseQuickAdapter<?, ?>) list.getAdapter();
    }

    ClassBehaveActivity allPeriods() {
        // "c1" is the class id; the helper reads back the activity this call asked to start and
        // builds it.
        ClassBehaveActivity.startActionWithType(from, "c1");
        return started(from, ClassBehaveActivity.class);
    }

    @Test
    public void summaryMedalsDaysPageByPageAndOneDaysDetail() throws Exception {
        ClassBehaveActivity a = allPeriods();
        // The score text only holds 11 once the summary has loaded, so the exact strings are
        // compared after this wait.
        StandIn.await(() -> text(a, R.id.tv_score).contains("11"));
        assertEquals("• 全部得分 11•", text(a, R.id.tv_score));
        assertEquals("+14 -3 排名1", text(a, R.id.tv_biaoyang) + " " + text(a, R.id.tv_gaijin) + " " + text(a, R.id.tv_paiming));
        assertEquals("1 1 0 1", text(a, R.id.tv_gold) + " " + text(a, R.id.tv_silver) + " " + text(a, R.id.tv_copper) + " " + text(a, R.id.tv_progress));
        RecyclerView days = a.findViewById(R.id.recycle_comment);
        // The first page shows 5 days. Scrolling to the last item triggers loading the next page,
        // and idling for 2 seconds lets it run. A total of 7 means the second page added 2 days.
        StandIn.await(() -> adapter(days).getData().size() == 5);
        days.scrollToPosition(adapter(days).getItemCount() - 1);
        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
        StandIn.await(() -> adapter(days).getData().size() == 7);

        days.scrollToPosition(0);
        ShadowLooper.idleMainLooper();
        // Each day row holds an inner list, so row is used twice: first for day 0, then for the
        // first entry of that day's inner list.
        View today = row(row(days, 0).findViewById(R.id.recycle_homework_top), 0);
        assertEquals(LocalDate.now() + " 由Lin Hui点评", text(today, R.id.tv_dianping));
        assertEquals("+5", text(today, R.id.tv_score));
        today.performClick();
        // The detail screen is started by the behaviour screen, so its intent is read from a
        // rather than from.
        CommentDetailActivity detail = started(a, CommentDetailActivity.class);
        RecyclerView points = detail.findViewById(R.id.recycle_comment);
        StandIn.await(() -> adapter(points).getData().size() == 2);
        assertEquals("课堂评分 5", text(detail, R.id.tv_score));
        assertEquals("Gold medal: reader of the week", text(row(points, 0), R.id.tv_comment));
        assertEquals("+3", text(row(points, 1), R.id.tv_increase_score));
    }

    @Test
    public void classAndGroupRankingsAndThePeriodKeepsTheGroupRanking() throws Exception {
        ClassBehaveActivity behave = allPeriods();
        behave.findViewById(R.id.tv_paihangbang).performClick();
        // The ranking screen is started by the behaviour screen after the ranking tab is tapped.
        ClassRankActivity a = started(behave, ClassRankActivity.class);
        RecyclerView list = a.findViewById(R.id.recycle_rank);
        StandIn.await(() -> adapter(list).getData().size() == 3);
        assertEquals("Li Ming 1 11", text(a, R.id.tv_user_name) + " " + text(a, R.id.tv_rank) + " " + text(a, R.id.tv_score));
        assertEquals("Wang Fang ×1", text(row(list, 1), R.id.tv_user_name) + " " + text(row(list, 1), R.id.tv_copper));

        // Tapping the title opens the type choice, and the second option switches to the group
        // ranking. The top row then names the group "Lions".
        a.findViewById(R.id.tv_title_type).performClick();
        ShadowLooper.idleMainLooper();
        a.findViewById(R.id.tv_title_type_2).performClick();
        StandIn.await(() -> text(a, R.id.tv_user_name).equals("Lions"));
        assertEquals("1 14", text(a, R.id.tv_rank) + " " + text(a, R.id.tv_score));

        ShadowLooper.idleMainLooper();
        a.findViewById(R.id.tv_switch).performClick();
        // The period menu is a PopupWindow, found through the application shadow's latest popup.
        PopupWindow periods = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        periods.getContentView().findViewById(R.id.tv_week).performClick();
        // Choosing the week sends a new group ranking request with type "1". The latest class
        // ranking request still has type "3", and the title stays on the group ranking.
        StandIn.await(() -> "1".equals(standIn.server.lastRequest("/newhp-service/classroom/v1/selectClassGroupRank.do").get("type").getAsString()));
        assertEquals("3", standIn.server.lastRequest("/newhp-service/classroom/v1/studentClassRank.do").get("type").getAsString());
        assertEquals("班内小组排行", text(a, R.id.tv_title_type));

        ShadowLooper.idleMainLooper();
        a.findViewById(R.id.ivBack).performClick();
        assertTrue(a.isFinishing());
    }

    @Test
    public void patrolPostsShowPicturesAndTextTakeALikeAndAComment() throws Exception {
        ClassBehaveActivity a = allPeriods();
        ((ViewPager) a.findViewById(R.id.vp_class_behave)).setCurrentItem(1, false);
        RecyclerView posts = a.findViewById(R.id.recycle_xunke);
        StandIn.await(() -> adapter(posts).getData().size() == 2);
        ShadowLooper.idleMainLooper();
        View p1 = row(posts, 0);
        assertEquals("Group reading in the library.", text(p1, R.id.tv_content));
        // The first post's three pictures are items of its nested list.
        assertEquals(3, ((RecyclerView) p1.findViewById(R.id.recycle_content)).getAdapter().getItemCount());
        assertEquals("Wang Fang：We read about dinosaurs!", text(row(p1.findViewById(R.id.recycle_xunke_comment), 0), R.id.tv_xunke_comment));
        View p2 = row(posts, 1);
        assertEquals(View.VISIBLE, p2.findViewById(R.id.img_content).getVisibility());
        StandIn.await(() -> ((ImageView) p2.findViewById(R.id.img_content)).getDrawable() instanceof GlideBitmapDrawable); // the served picture, not the error icon
        // The second post has no comments yet, so its comment block is hidden but still takes up
        // space.
        assertEquals(View.INVISIBLE, p2.findViewById(R.id.ll_comment).getVisibility());

        p2.findViewById(R.id.img_zan).performClick();
        StandIn.await(() -> "点赞成功".equals(ShadowToast.getTextOfLatestToast()));

        row(posts, 1).findViewById(R.id.img_comment).performClick();
        Dialog box = ShadowDialog.getLatestDialog();
        // An empty comment is refused in the dialog with a toast, and no publish request reaches
        // the server.
        box.findViewById(R.id.submit_comment).performClick();
        assertEquals("评论内容不能为空", ShadowToast.getTextOfLatestToast());
        assertNull(standIn.server.lastRequest("/newhp-service/teaching/v1/publishComment.do"));
        ((EditText) box.findViewById(R.id.et_comment)).setText("Fun game!");
        Thread.sleep(2100); // the send button takes one tap in two seconds
        box.findViewById(R.id.submit_comment).performClick();
        StandIn.await(() -> "评论成功".equals(ShadowToast.getTextOfLatestToast()));

        // A new screen reloads the posts from the server, so the like and the comment show as
        // stored data rather than as local changes.
        ClassBehaveActivity again = allPeriods();
        RecyclerView reloaded = again.findViewById(R.id.recycle_xunke);
        StandIn.await(() -> adapter(reloaded).getData().size() == 2);
        ShadowLooper.idleMainLooper();
        View p2Again = row(reloaded, 1);
        assertEquals("Li Ming", text(p2Again, R.id.zan_detail));
        assertEquals("Li Ming：Fun game!", text(row(p2Again.findViewById(R.id.recycle_xunke_comment), 0), R.id.tv_xunke_comment));
    }
}
