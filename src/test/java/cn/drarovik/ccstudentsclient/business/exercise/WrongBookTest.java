package cn.drarovik.ccstudentsclient.business.exercise;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import cn.drarovik.ccstudentsclient.R;
import cn.drarovik.ccstudentsclient.testing.StandIn;

/** The wrong-question bank, each job started as the app starts it, against the stand-in server. */
@RunWith(RobolectricTestRunner.class)
public class WrongBookTest {
    @Rule
    public StandIn standIn = new StandIn();

    @Before
    public void logIn() throws Exception {
        standIn.login("13800000001", "Li Ming", "123456"); // u1: q6, q8 (book b1), q10 (b2) in the wrong book
    }

    static String text(View row, int id) { return ((TextView) row.findViewById(id)).getText().toString(); }

    @Test
    public void searchByKeyword() throws Exception {
        SearchWrongActivity a = Robolectric.buildActivity(SearchWrongActivity.class).setup().get();
        EditText et = a.findViewById(R.id.et);
        et.setText("O'CLOCK");
        et.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        StandIn.await(() -> a.list.size() == 1);
        View row = a.beanListViewAdapter.getView(0, null, a.listview);
        assertEquals("I get up ___ seven o'clock.", text(row, R.id.tv_wrong_content));
        assertEquals("at + time", text(row, R.id.tv_wrong_kp));
        assertEquals("共做错过2次", text(row, R.id.tv_wrong_times));
        assertEquals(View.GONE, a.kongbai.getVisibility());

        et.setText("zebra");
        et.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        StandIn.await(() -> a.list.isEmpty() && a.kongbai.getVisibility() == View.VISIBLE);
    }
}
