/*
 * Robolectric tests for finding and saving knowledge points. Three lists drive the main screen:
 * picked holds the chosen path, chips the choices at the current level, and found the matching
 * points. Tapping a chip moves it into picked and loads the next level; deleting a picked chip
 * steps back; a keyword search replaces the path. Saving from a detail screen adds the point to
 * the saved list, and removing it there drops it once the detail screen finishes. The Screens
 * helpers in this package read row texts, tap rows and return started intents.
 */
package cn.drarovik.ccstudentsclient.business.knowledgepoint;

import static cn.drarovik.ccstudentsclient.business.knowledgepoint.Screens.opened;
import static cn.drarovik.ccstudentsclient.business.knowledgepoint.Screens.tap;
import static cn.drarovik.ccstudentsclient.business.knowledgepoint.Screens.texts;
import static cn.drarovik.ccstudentsclient.business.knowledgepoint.Screens.waitFor;
import static java.util.Arrays.asList;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import java.time.Duration;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import cn.drarovik.ccstudentsclient.R;
import cn.drarovik.ccstudentsclient.business.ccplay.MediaPlayActivity;
import cn.drarovik.ccstudentsclient.testing.StandIn;

/** Knowledge-point lookup (three levels of chips, keyword search) and saving points, against the stand-in server. */
@RunWith(RobolectricTestRunner.class)
public class KnowledgePointTest {
    @Rule
    public StandIn standIn = new StandIn();
    private KnowLedgeMainActivity main;
    /**
     * picked is the path chosen so far, chips the choices at the current level, found the matching
     * points.
     */
    private RecyclerView picked, chips, found;

    @Before
    public void open() throws Exception {
        standIn.login("13800000001", "Li Ming", "123456");
        main = Robolectric.buildActivity(KnowLedgeMainActivity.class).setup().get();
        picked = main.findViewById(R.id.recycle_select);
        chips = main.findViewById(R.id.recycle_wait_select);
        found = main.findViewById(R.id.recycle_wait_content);
        // Each test starts with the three first-level chips loaded.
        waitFor(() -> texts(chips).equals(asList("Grammar", "Vocabulary", "Phonics")));
    }

    private void search(String keyword) {
        EditText field = main.findViewById(R.id.et_condition);
        field.setText(keyword);
        // An Enter key-down on the field runs the search, as the keyboard's action would.
        field.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER));
    }

    @Test
    public void levelOneTwoThreeThenKeyword() throws Exception {
        synchronized (standIn.server) { // the server answers after this block: the screen before the answer
            tap(chips, "Grammar", 0);
            // While the block holds the server, only the local changes show: the tapped chip has
            // left chips and joined picked, and the next level is not yet loaded.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
            assertEquals(asList("Vocabulary", "Phonics"), texts(chips));
            assertEquals(asList("Grammar"), texts(picked));
        }
        waitFor(() -> texts(chips).equals(asList("prepositions of place", "sentence patterns", "time and dates")));
        tap(chips, "prepositions of place", 0);
        // A third-level chip lists the matching points in found, which becomes visible.
        waitFor(() -> found.getVisibility() == View.VISIBLE && texts(found).equals(asList("in / on / under", "next to / between")));
        assertEquals(asList("Grammar", "prepositions of place"), texts(picked));
        // Deleting the last chip of the path brings back the second level's choices.
        tap(picked, "prepositions of place", R.id.img_delete);
        waitFor(() -> chips.getVisibility() == View.VISIBLE && texts(chips).contains("sentence patterns"));
        assertEquals(asList("Grammar"), texts(picked));

        search("THERE ");
        // Mixed case and a trailing space still find the point, and a search empties the chosen
        // path.
        waitFor(() -> found.getVisibility() == View.VISIBLE && texts(found).equals(asList("there is / there are")));
        assertTrue(texts(picked).isEmpty());
        search("  ");
        // A blank keyword is refused with a toast, and the previous results stay.
        waitFor(() -> "请输入要查找的知识点".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(asList("there is / there are"), texts(found));
    }

    @Test
    public void savedPointsListWhatWasSavedAndDropWhatWasRemoved() throws Exception {
        search("under");
        waitFor(() -> texts(found).equals(asList("in / on / under")));
        tap(found, "in / on / under", 0);
        // opened returns the intent the screen started; the detail screen is built from it by
        // hand.
        KnowLedgeDetailActivity detail = Robolectric.buildActivity(KnowLedgeDetailActivity.class, opened(main, KnowLedgeDetailActivity.class)).setup().get();
        TextView save = detail.findViewById(R.id.text_right_btn);
        // An unsaved point shows the save label.
        assertEquals("收藏", save.getText().toString());
        // The point has no video of its own; its example has one, and a tap plays it.
        RecyclerView examples = detail.findViewById(R.id.recycle_video);
        waitFor(() -> examples.getChildCount() == 1);
        examples.getChildAt(0).findViewById(R.id.image_video).performClick();
        opened(detail, MediaPlayActivity.class);
        save.performClick();
        waitFor(() -> "收藏成功".equals(ShadowToast.getTextOfLatestToast()));
        // After saving, the button is hidden rather than switched to remove.
        assertEquals(View.GONE, save.getVisibility());

        main.findViewById(R.id.text_my_knowledge).performClick();
        KnowLedgeListActivity mine = Robolectric.buildActivity(KnowLedgeListActivity.class, opened(main, KnowLedgeListActivity.class)).setup().get();
        RecyclerView list = mine.findViewById(R.id.recycle_collect_list);
        // The saved list holds the point saved earlier and the one just saved, in that order.
        waitFor(() -> texts(list).equals(asList("at + time", "in / on / under")));
        tap(list, "in / on / under", 0);
        detail = Robolectric.buildActivity(KnowLedgeDetailActivity.class, opened(mine, KnowLedgeDetailActivity.class)).setup().get();
        TextView remove = detail.findViewById(R.id.text_right_btn);
        // Opened from the saved list, the same button offers removal.
        assertEquals("移出", remove.getText().toString());
        remove.performClick();
        // Removal needs the confirm button in the dialog.
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_dialog_submit).performClick();
        waitFor(detail::isFinishing);
        // Once the detail screen finishes, the saved list no longer shows the removed point.
        waitFor(() -> texts(list).equals(asList("at + time")));
    }
}
