/*
 * Checks the class screens for a logged-in student: the member manager's teacher, student and
 * group lists with its leave-class flow, and the class message list with its paging. Each test
 * logs in through the StandIn rule and calls the screen's static startAction from a plain host
 * activity. Screens.started then picks up the screen that call started. StandIn.await waits until
 * server data reaches the adapters, and the assertions compare both what the lists show and what
 * the rule's server recorded.
 */
package cn.drarovik.ccstudentsclient.business.member;

import static cn.drarovik.ccstudentsclient.testing.Screens.started;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.gson.JsonPrimitive;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

import cn.drarovik.ccstudentsclient.R;
import cn.drarovik.ccstudentsclient.testing.StandIn;

/** Class members, groups and messages, opened the way the class tab opens them, against the stand-in server. */
@RunWith(RobolectricTestRunner.class)
public class ClassMemberTest {
    /**
     * A new rule for each test method, so each test logs in and works on its own server data.
     */
    @Rule
    public StandIn standIn = new StandIn();

    /** A screen to start others from. */
    static Activity from() {
        // A plain activity, set up, gives startAction a real screen to start another from.
        return Robolectric.buildActivity(Activity.class).setup().get();
    }

    static BaseQuickAdapter<?, ?> adapter(Activity a, int id) {
        // Assumes the id belongs to a RecyclerView whose adapter is a BaseQuickAdapter; any other
        // view fails here with ClassCastException.
        return (BaseQuickAdapter<?, ?>) ((RecyclerView) a.findViewById(id)).getAdapter();
    }

    @Test
    public void membersAndGroupsShowAndLeavingTheClassDropsTheStudent() throws Exception {
        standIn.login("13800000001", "Li Ming", "123456");
        Activity from = from();
        // Class c1, with null as the third argument.
        ClassManagerActivity.startAction(from, "c1", null);
        ClassManagerActivity a = started(from, ClassManagerActivity.class);
        // The student and group lists load separately, so the wait holds until both are filled: 3
        // students and 2 groups.
        StandIn.await(() -> adapter(a, R.id.recycleview_memeber_student).getData().size() == 3
                && adapter(a, R.id.recycleview_group).getData().size() == 2);
        assertEquals("Lin Hui", ((TextView) ((RecyclerView) a.findViewById(R.id.recycleview_memeber_teacher))
                .getChildAt(0).findViewById(R.id.text_member_user_name)).getText().toString());
        RecyclerView groups = a.findViewById(R.id.recycleview_group);
        // The group row prefixes the leader's name with a fixed label.
        assertEquals("组长:Li Ming", ((TextView) groups.getChildAt(0).findViewById(R.id.text_item_group_master)).getText().toString());

        a.findViewById(R.id.btn_member_exit).performClick();
        // The exit button asks for confirmation, and submitting it sends the leave request.
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_dialog_submit).performClick();
        StandIn.await(a::isFinishing);
        // After leaving, user u1's classIds on the server no longer contain c1.
        assertFalse(standIn.server.one("users", "userId", "u1").getAsJsonArray("classIds").contains(new JsonPrimitive("c1")));
    }

    @Test
    public void classMessagesComePageByPage() throws Exception {
        standIn.login("13800000001", "Li Ming", "123456");
        Activity from = from();
        ClassMessageActivity.startAction(from, "c1", "Grade 4 Class 1");
        ClassMessageActivity a = started(from, ClassMessageActivity.class);
        // The title is a fixed prefix joined to the class name passed to startAction.
        assertEquals("班级消息-Grade 4 Class 1", ((TextView) a.findViewById(R.id.text_top_title)).getText().toString());
        BaseQuickAdapter<?, ?> messages = adapter(a, R.id.recycleview_class_message);
        // The first page holds 10 messages.
        StandIn.await(() -> messages.getData().size() == 10);
        RecyclerView list = a.findViewById(R.id.recycleview_class_message);
        assertEquals("No school next Monday.", ((TextView) list.getChildAt(0).findViewById(R.id.text_item_message_content)).getText().toString());
        TextView letter = list.getChildAt(0).findViewById(R.id.text_item_message_icon); // a sender without a picture
        assertTrue("L".contentEquals(letter.getText()) && letter.isShown() && letter.getBackground() != null); // on a circle, not white on white

        // Scrolling to the last row triggers the next load; idling the looper for 2 seconds lets
        // it run, and one more message brings the total to 11.
        list.scrollToPosition(messages.getItemCount() - 1);
        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
        StandIn.await(() -> messages.getData().size() == 11);
    }
}
