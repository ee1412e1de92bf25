/*
 * Tests the listening course screens, each built by next() from the intent the previous screen
 * started. row() forces scrolling, measuring and a fixed 1080x1920 layout until a holder exists
 * for a position, so rows off screen can be read and clicked. mine() checks u1's spokenMine
 * records on the server, so adding and deleting books is verified on both the screen and the
 * server. Waits go through StandIn.await, and delayed loads are moved along by advancing the main
 * looper clock.
 */
package cn.drarovik.ccstudentsclient.business.listencourse;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.net.Uri;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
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
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.time.Duration;

import cn.drarovik.ccstudentsclient.R;
import cn.drarovik.ccstudentsclient.business.bean.CurLearningBean;
import cn.drarovik.ccstudentsclient.testing.StandIn;

/** The listening course, each screen started from ListenMainActivity as the app starts it. */
@RunWith(RobolectricTestRunner.class)
public class ListenCourseTest {
    @Rule
    public StandIn standIn = new StandIn();

    @Before
    public void logIn() throws Exception {
        standIn.login("13800000001", "Li Ming", "123456"); // u1: Travel English, then Everyday Talk 1 (current, week 2)
    }

    /**
     * On each await round it scrolls, measures with unspecified sizes (0, 0) and lays out at
     * 1080x1920 until findViewHolderForAdapterPosition finds the row. It then returns that
     * holder's item view.
     */
    static View row(RecyclerView list, int position) throws Exception {
        StandIn.await(() -> {
            list.scrollToPosition(position);
            list.measure(0, 0);
            list.layout(0, 0, 1080, 1920);
            return list.findViewHolderForAdapterPosition(position) != null;
        });
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    static String text(View v, int id) { return ((TextView) v.findViewById(id)).getText().toString(); }

    static <T extends Activity> T next(Activity from, Class<T> type) {
        return Robolectric.buildActivity(type, shadowOf(from).getNextStartedActivity()).setup().get();
    }

    /** Whether u1 has the book among their books on the server. */
    boolean mine(String bookId) {
        // Reads spokenMine while holding the server object's monitor, so the read does not
        // interleave with code that synchronizes on the same object.
        synchronized (standIn.server) {
            return standIn.server.where("spokenMine", "userId", "u1").stream().anyMatch(m -> bookId.equals(m.get("bookId").getAsString()));
        }
    }

    ListenMainActivity main() throws Exception {
        ListenMainActivity main = Robolectric.buildActivity(ListenMainActivity.class).setup().get();
        // Ready once the hot list holds three books and the panel for the current book is shown.
        StandIn.await(() -> main.adapter.getData().size() == 3 && main.findViewById(R.id.include_select).isShown());
        return main;
    }

    @Test
    public void theCurrentBookAndTheHotBooksAndAddingOne() throws Exception {
        ListenMainActivity main = main();
        assertEquals("Everyday Talk 1", text(main.findViewById(R.id.include_select), R.id.tv_book_name));
        // The current book's week label reads "week 2 (of 2)".
        assertEquals("第2周（共2）", text(main.findViewById(R.id.include_select), R.id.tv_add_num));
        View hot = row(main.findViewById(R.id.recycle_hot), 1);
        assertEquals("Everyday Talk 2", text(hot, R.id.text_listen_name));
        // Hot row 1 starts at "added 1 time". After the add tap its isAdd becomes "1".
        assertEquals("已添加1次", text(hot, R.id.text_add_count));
        hot.findViewById(R.id.iv_add).performClick();
        StandIn.await(() -> "1".equals(main.adapter.getData().get(1).isAdd()));
        // The row is fetched again instead of reusing the old view, since the rebind may hand it
        // to another holder. The count reads 2, and u1 now owns sb2.
        assertEquals("已添加2次", text(row(main.findViewById(R.id.recycle_hot), 1), R.id.text_add_count));
        assertTrue(mine("sb2"));
    }

    @Test
    public void noBookYetOffersTheBookList() throws Exception {
        // Logging in again replaces the @Before user with one who has no book, so the unselected
        // panel shows. Its add button starts ListenAllBookActivity.
        standIn.login("13800000003", "Zhang Lei", "lei444");
        ListenMainActivity main = Robolectric.buildActivity(ListenMainActivity.class).setup().get();
        StandIn.await(() -> main.findViewById(R.id.include_unselect).isShown());
        main.findViewById(R.id.tv_add_course).performClick();
        assertEquals(ListenAllBookActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void myBooksAndDeletingOne() throws Exception {
        ListenMainActivity main = main();
        main.findViewById(R.id.tv_title_right).performClick();
        ListenMyCourseActivity my = next(main, ListenMyCourseActivity.class);
        StandIn.await(() -> my.adapter.getData().size() == 2);
        // The count header reads "2 books in all". Row 0 is that header, so Travel English sits at
        // row 2.
        assertEquals("共2本", my.tvBookNum.getText().toString());
        View travel = row(my.findViewById(R.id.recycle_my_course), 2); // row 0 is the count
        assertEquals("Travel English", text(travel, R.id.tv_book_name));
        // The row's delete view removes the book. The count drops to 1 and sb3 leaves the server.
        travel.findViewById(R.id.right).performClick();
        StandIn.await(() -> "共1本".equals(my.tvBookNum.getText().toString()));
        assertFalse(mine("sb3"));
    }

    @Test
    public void allBooksPageByPageAddingOneAndSearchingWithLaterPages() throws Exception {
        ListenMainActivity main = main();
        RecyclerView hot = main.findViewById(R.id.recycle_hot);
        ((android.view.ViewGroup) row(hot, 3)).getChildAt(0).performClick(); // the footer
        ListenAllBookActivity all = next(main, ListenAllBookActivity.class);
        StandIn.await(() -> all.adapter.getData().size() == 8);
        // The first page holds 8 of the 10 books. loadMore then brings the total to 10.
        assertEquals("共10本", all.tvBookNum.getText().toString());
        loadMore(all.findViewById(R.id.recycle_book), all.adapter.getItemCount() - 1);
        StandIn.await(() -> all.adapter.getData().size() == 10);
        // Row 0 is the count, so adapter row 4 is the fourth book.
        View school = row(all.findViewById(R.id.recycle_book), 4); // row 0 is the count
        assertEquals("School Talk", text(school, R.id.text_listen_name));
        school.findViewById(R.id.iv_add).performClick();
        StandIn.await(() -> mine("sb4"));

        all.findViewById(R.id.rl_search).performClick();
        ListenSearchActivity search = next(all, ListenSearchActivity.class);
        EditText key = search.findViewById(R.id.edit_search_key_word);
        key.setText("talk");
        key.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        // Searching "talk" gives 8, then 9 after loading more. Each name must contain "Talk", so
        // the match ignores case.
        StandIn.await(() -> search.adapter.getData().size() == 8);
        loadMore(search.findViewById(R.id.recycle_search), search.adapter.getItemCount() - 1);
        StandIn.await(() -> search.adapter.getData().size() == 9);
        for (CurLearningBean b : search.adapter.getData()) assertTrue(b.getBookName(), b.getBookName().contains("Talk"));
    }

    /**
     * Binding the last row shows the load-more view. Advancing the looper clock 1100 ms runs the
     * posts delayed up to then.
     */
    static void loadMore(RecyclerView list, int last) throws Exception {
        row(list, last);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1100));
    }

    ListenWeekListActivity weeks() throws Exception {
        ListenMainActivity main = main();
        main.findViewById(R.id.tv_go).performClick();
        ListenWeekListActivity weeks = next(main, ListenWeekListActivity.class);
        // The weeks screen is reached through the main screen's go button and holds two weeks.
        StandIn.await(() -> weeks.getAdapter().getData().size() == 2);
        return weeks;
    }

    @Test
    public void aBooksWeeksAndTasksAndSwitchingBook() throws Exception {
        ListenWeekListActivity weeks = weeks();
        // The top view names the current book, prefixed "Textbook: ".
        assertEquals("教材：Everyday Talk 1", text(weeks.findViewById(R.id.top_view), R.id.tv_book_name));
        RecyclerView list = weeks.findViewById(R.id.recycle_course);
        assertEquals("Week1 - Greetings", text(row(list, 0), R.id.tv_week_name));
        row(list, 0).performClick(); // week 1's tasks come from the server
        StandIn.await(() -> weeks.getAdapter().getData().size() == 4);
        // Once week 1's tasks are added, adapter row 2 shows the lesson "Goodbye".
        assertEquals("Goodbye", text(row(list, 2), R.id.tv_lesson));

        weeks.findViewById(R.id.top_view).performClick();
        // Tapping the top view shows the book list. Picking Travel English reloads the weeks to
        // one and renames the top view.
        assertTrue(weeks.findViewById(R.id.include_book_list).isShown());
        View travel = row(weeks.findViewById(R.id.recycle_course_list), 1);
        assertEquals("Travel English", text(travel, R.id.tv_book_name));
        travel.performClick();
        StandIn.await(() -> weeks.getAdapter().getData().size() == 1);
        assertEquals("Week1 - At the Airport", text(row(list, 0), R.id.tv_week_name));
        assertEquals("教材：Travel English", text(weeks.findViewById(R.id.top_view), R.id.tv_book_name));
    }

    @Test
    public void aDialoguePlaysInTurnWithSpeedAndTextChoices() throws Exception {
        // Gives both dialogue audio URLs a 1000 ms length, so the shadow player can prepare them.
        // Each 1100 ms clock step then carries playback past one line.
        for (int i = 1; i <= 2; i++) ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(RuntimeEnvironment.getApplication(),
                Uri.parse(standIn.server.url() + "/res/st3-" + i + ".mp3")), new ShadowMediaPlayer.MediaInfo(1000, 0));
        ListenWeekListActivity weeks = weeks();
        RecyclerView list = weeks.findViewById(R.id.recycle_course);
        row(list, 1).performClick(); // week 2, the current one, came with its task
        row(list, 2).performClick();
        ListenCourseDetailActivity detail = next(weeks, ListenCourseDetailActivity.class);
        assertEquals("Week2 - At the Shop", text(detail.getWindow().getDecorView(), R.id.tv_title));
        StandIn.await(() -> detail.adapter.getCurPosition() == 0);
        assertEquals("1", text(detail.getWindow().getDecorView(), R.id.tv_cur));
        assertEquals("2", text(detail.getWindow().getDecorView(), R.id.tv_sum));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1100));
        StandIn.await(() -> detail.adapter.getCurPosition() == 1);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1100));
        assertFalse(detail.player.getPlayWhenReady()); // the end: paused at the first line

        detail.findViewById(R.id.iv_title_right).performClick();
        Dialog controls = ShadowDialog.getLatestDialog();
        controls.findViewById(R.id.tv_speed4).performClick();
        // The fourth speed choice sets the player to 2x.
        assertEquals(2f, detail.player.getPlaybackParameters().speed, 0f);
        controls.findViewById(R.id.tv_content_en).performClick();
        View line = row(detail.findViewById(R.id.recycle_listen), 0);
        assertEquals("Can I help you?", text(line, R.id.tv_en));
        // The English-only choice hides the Chinese line, and the Chinese-only choice hides the
        // English.
        assertEquals(View.GONE, line.findViewById(R.id.tv_zh).getVisibility());
        controls.findViewById(R.id.tv_content_zh).performClick();
        line = row(detail.findViewById(R.id.recycle_listen), 0);
        assertEquals("需要帮忙吗？", text(line, R.id.tv_zh));
        assertEquals(View.GONE, line.findViewById(R.id.tv_en).getVisibility());
    }
}
