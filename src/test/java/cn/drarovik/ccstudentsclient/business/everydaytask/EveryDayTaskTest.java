package cn.drarovik.ccstudentsclient.business.everydaytask;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import cn.drarovik.ccstudentsclient.R;
import cn.drarovik.ccstudentsclient.business.main.MainActivity;
import cn.drarovik.ccstudentsclient.testing.Screens;
import cn.drarovik.ccstudentsclient.testing.StandIn;

/** Job 10, every-day tasks (opened from the home tab's footer): progress, claim a finished task's energy, go to an open one. */
@RunWith(RobolectricTestRunner.class)
public class EveryDayTaskTest {
    @Rule
    public StandIn standIn = new StandIn();

    private static TextView status(EveryDayTaskActivity a, String task) {
        return ((View) Screens.text(a.getWindow().getDecorView(), task).getParent()).findViewById(R.id.tv_status);
    }

    @Test
    public void aFinishedTaskIsClaimedOnceAndAnOpenOneLeadsToItsTab() throws Exception {
        standIn.login("13800000001", "Li Ming", "123456");
        EveryDayTaskActivity a = Screens.open(new Intent(RuntimeEnvironment.getApplication(), EveryDayTaskActivity.class));
        TextView power = a.findViewById(R.id.tv_total_power);
        assertEquals("120", power.getText().toString());
        assertEquals(0, a.getLoadingPrecent());
        assertEquals("去完成", status(a, "完成一次作业").getText().toString());

        TextView course = status(a, "学习一节课程"); // u1 studied a lesson today
        assertEquals("待领取", course.getText().toString());
        course.performClick();
        Screens.settle();
        assertEquals("125", power.getText().toString());
        assertEquals(125, standIn.server.one("users", "userId", "u1").get("power").getAsInt());
        assertEquals("已领取", status(a, "学习一节课程").getText().toString());
        assertEquals(16, a.getLoadingPrecent()); // 5 of the day's 30

        status(a, "完成一次作业").performClick();
        Intent tab = Screens.next();
        assertEquals(MainActivity.class.getName(), tab.getComponent().getClassName());
        assertEquals(1, tab.getIntExtra("tab", -1));
        assertTrue(a.isFinishing());
    }
}
