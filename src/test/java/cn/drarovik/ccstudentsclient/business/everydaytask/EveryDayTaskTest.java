/*
 * Robolectric test of the every-day task list against the StandIn server, opened twice around a
 * stretch of real study. The first visit leads from the open study task into the course, where
 * opening the class activity earns energy. The second visit shows that task as ready to claim.
 * Claiming it pays once on the server and moves the progress bar, and a still-open homework task
 * leads to the main screen's tab and closes the list.
 */
package cn.drarovik.ccstudentsclient.business.everydaytask;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import cn.drarovik.ccstudentsclient.R;
import cn.drarovik.ccstudentsclient.business.course.CourseContentActivity;
import cn.drarovik.ccstudentsclient.business.course.CourseMainActivity;
import cn.drarovik.ccstudentsclient.business.course.CourseTest;
import cn.drarovik.ccstudentsclient.business.main.AuthValueChat;
import cn.drarovik.ccstudentsclient.business.main.MainActivity;
import cn.drarovik.ccstudentsclient.testing.Screens;
import cn.drarovik.ccstudentsclient.testing.StandIn;

/** Every-day tasks (opened from the home tab's footer): progress, a task done in the app is claimed once, an open one leads to where it is done. */
@RunWith(RobolectricTestRunner.class)
public class EveryDayTaskTest {
    @Rule
    public StandIn standIn = new StandIn();

    /**
     * The status label is a sibling of the task name inside the same row, so it is found through
     * the name's parent.
     */
    private static TextView status(EveryDayTaskActivity a, String task) {
        return ((View) Screens.text(a.getWindow().getDecorView(), task).getParent()).findViewById(R.id.tv_status);
    }

    @Test
    public void aTaskDoneInTheAppIsClaimedOnceAndAnOpenOneLeadsToItsTab() throws Exception {
        standIn.login("13800000001", "Li Ming", "123456");
        // The grant is made before any screen loads the codes, so no reset is needed for the
        // course to open.
        standIn.server.grant("u1", AuthValueChat.CLASS_MYCOURSE_LOOK);
        Intent tasks = new Intent(RuntimeEnvironment.getApplication(), EveryDayTaskActivity.class);
        EveryDayTaskActivity a = Screens.open(tasks);
        assertEquals("去完成", status(a, "学习一节课程").getText().toString()); // nothing studied today
        status(a, "学习一节课程").performClick(); // to the course: the first week's class activity earns its 2
        CourseMainActivity course = Screens.started(a, CourseMainActivity.class);
        RecyclerView weeks = course.findViewById(R.id.recycle_course);
        // Row 4 must exist before it is tapped: the first week's header and lessons have to load.
        StandIn.await(() -> weeks.getAdapter().getItemCount() > 4);
        CourseTest.row(weeks, 4).performClick();
        CourseTest.started(course, CourseContentActivity.class);
        // Opening the class activity earns 2, from 120 to 122.
        StandIn.await(() -> standIn.server.one("users", "userId", "u1").get("power").getAsInt() == 122);

        a = Screens.open(tasks); // opened again
        TextView power = a.findViewById(R.id.tv_total_power);
        assertEquals("122", power.getText().toString());
        // Earning from the course does not fill the bar; only claimed daily energy does, and
        // nothing has been claimed yet.
        assertEquals(0, a.getLoadingPrecent());
        assertEquals("去完成", status(a, "完成一次作业").getText().toString());

        TextView studied = status(a, "学习一节课程");
        // Studied today but not yet claimed.
        assertEquals("待领取", studied.getText().toString());
        studied.performClick();
        Screens.settle();
        // Claiming adds 5, from 122 to 127, on screen and on the server.
        assertEquals("127", power.getText().toString());
        assertEquals(127, standIn.server.one("users", "userId", "u1").get("power").getAsInt());
        assertEquals("已领取", status(a, "学习一节课程").getText().toString());
        // Whole-number percent drops the fraction: 5 * 100 / 30 = 16.
        assertEquals(16, a.getLoadingPrecent()); // 5 of the day's 30

        // The homework task is still open, so its status leads to MainActivity on tab 1 and this
        // screen finishes.
        status(a, "完成一次作业").performClick();
        Intent tab = Screens.next();
        assertEquals(MainActivity.class.getName(), tab.getComponent().getClassName());
        assertEquals(1, tab.getIntExtra("tab", -1));
        assertTrue(a.isFinishing());
    }
}
