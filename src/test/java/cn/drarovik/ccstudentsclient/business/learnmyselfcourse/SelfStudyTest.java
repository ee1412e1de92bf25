/*
 * Tests the self-study book list and a book's week and task screen, using the testing package's
 * Screens helpers to find text, open intents and settle the looper. The h1600dp qualifier gives a
 * 1600dp-tall screen, so more rows are laid out at once. row() turns a shown text into the
 * RecyclerView item view that holds it, so clicks land on the whole row. Screens.next reads the
 * intent a click started, which each test either opens or checks for its target and extras.
 */
package cn.drarovik.ccstudentsclient.business.learnmyselfcourse;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;

import cn.drarovik.ccstudentsclient.R;
import cn.drarovik.ccstudentsclient.business.course.CourseContentActivity;
import cn.drarovik.ccstudentsclient.business.energyreward.RewardDetailActivity;
import cn.drarovik.ccstudentsclient.testing.Screens;
import cn.drarovik.ccstudentsclient.testing.StandIn;

/** Self-study books (the feature hub's "my course"): the list with locks, a book's weeks and tasks. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h1600dp")
public class SelfStudyTest {
    @Rule
    public StandIn standIn = new StandIn();

    /** The row (item view) showing this text. */
    private static View row(Activity a, String text) {
        // Climbs from the text view to the RecyclerView's direct child. If the text is not inside
        // a RecyclerView, the climb reaches the decor view, whose parent is not a View, and the
        // cast throws.
        View v = Screens.text(a.getWindow().getDecorView(), text);
        while (!(v.getParent() instanceof android.support.v7.widget.RecyclerView)) v = (View) v.getParent();
        return v;
    }

    private LearnMyselfCourseActivity books() throws Exception {
        // Login comes before opening, because the list is loaded when the screen opens.
        standIn.login("13800000001", "Li Ming", "123456");
        return Screens.open(new Intent(RuntimeEnvironment.getApplication(), LearnMyselfCourseActivity.class));
    }

    @Test
    public void aLockedBookLeadsToItsRewardAnUnlockedOneToItsDetail() throws Exception {
        LearnMyselfCourseActivity a = books();
        View locked = row(a, "English Grade 5 Book A"), open = row(a, "English Grade 4 Book A");
        // The locked book shows a lock icon and the open book does not. The open book reads "total
        // weeks: 2" and "not studied yet".
        assertNotNull(Screens.shown(locked, R.id.iv_lock));
        assertNull(Screens.shown(open, R.id.iv_lock));
        assertEquals("总周数：2", ((TextView) open.findViewById(R.id.tv_sum_week)).getText().toString());
        assertEquals("尚未学习", ((TextView) open.findViewById(R.id.tv_learn_index)).getText().toString());

        locked.performClick();
        // Tapping a locked book opens its reward, named "Self-study: " plus the book name.
        RewardDetailActivity reward = Screens.open(Screens.next());
        assertEquals("Self-study: English Grade 5 Book A", ((TextView) reward.findViewById(R.id.tv_name)).getText().toString());

        open.findViewById(R.id.tv_go_learn).performClick();
        Intent detail = Screens.next();
        assertEquals(LearnMyselfDetailActivity.class.getName(), detail.getComponent().getClassName());
        // The open book's go-learn button starts the detail screen with bookId b1 as an extra.
        assertEquals("b1", detail.getStringExtra("bookId"));
    }

    @Test
    public void aBooksCurrentWeekShowsItsTasksAndALaterWeekIsGated() throws Exception {
        LearnMyselfCourseActivity a = books();
        row(a, "English Grade 4 Book A").findViewById(R.id.tv_go_learn).performClick();
        LearnMyselfDetailActivity d = Screens.open(Screens.next());
        // Week 1's tasks are shown without a tap. Tapping one of them starts
        // CourseContentActivity.
        assertNotNull(Screens.text(d.getWindow().getDecorView(), "Week1 - Unit 1 My School"));
        row(d, "1.2 Grammar: there is / there are").performClick();
        Intent task = Screens.next();
        assertEquals(CourseContentActivity.class.getName(), task.getComponent().getClassName());

        row(d, "Week2 - Unit 2 My Day").performClick();
        Screens.settle();
        row(d, "2.1 Unit 2 Words").performClick();
        Screens.settle();
        // Opening week 2 and tapping its first task shows an alert titled "Notice" and starts no
        // screen.
        assertEquals("提示", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle().toString()); // later weeks are paid for
        assertNull(Screens.next());
    }

    @Test
    public void aLaterWeekOpensAfterTheWeekAboveItIsClosed() throws Exception {
        LearnMyselfCourseActivity a = books();
        row(a, "English Grade 4 Book A").findViewById(R.id.tv_go_learn).performClick();
        LearnMyselfDetailActivity d = Screens.open(Screens.next());
        row(d, "Week1 - Unit 1 My School").performClick(); // its tasks close, the rows below move up
        Screens.settle();
        row(d, "Week2 - Unit 2 My Day").performClick();
        Screens.settle();
        assertNotNull(Screens.text(d.getWindow().getDecorView(), "2.1 Unit 2 Words"));
    }
}
