/*
 * Tests the word screens end to end under Robolectric. Each test logs in through the StandIn rule
 * and builds WordMainActivity. It then follows each screen that screen starts: Screens.opened
 * reads the started intent and show builds the activity from it. Rows are read and tapped through
 * Screens.texts and Screens.tap, while data() counts the adapter's items. Server state is seeded
 * and checked through standIn.server (lastRequest, where, list), so a test can check both what a
 * screen shows and what it asked for. Content arrives while the main looper is pumped, so each
 * check on loaded content follows a waitFor.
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

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.gson.JsonObject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import cn.drarovik.ccstudentsclient.R;
import cn.drarovik.ccstudentsclient.business.bean.DateBean;
import cn.drarovik.ccstudentsclient.business.bean.WordBookBean;
import cn.drarovik.ccstudentsclient.common.APP;
import cn.drarovik.ccstudentsclient.testing.StandIn;

/** The word screens (textbooks, units, word pages, the word card, the word book by day, word search), against the stand-in server. */
@RunWith(RobolectricTestRunner.class)
public class WordTest {
    /**
     * Formatted once, when the class loads, with the default time zone. It is compared with
     * day-row texts, the calendar label and DateBean dates.
     */
    private static final String TODAY = new SimpleDateFormat("yyyy-MM-dd").format(new Date());
    /**
     * JUnit makes a new test instance for each test method, so each test gets its own StandIn
     * object.
     */
    @Rule
    public StandIn standIn = new StandIn();
    private WordMainActivity home;

    @Before
    public void open() throws Exception {
        // Both calls come before the activity is built, because setup() runs it through create,
        // start and resume, and anything read in those steps must already be set.
        standIn.login("13800000001", "Li Ming", "123456");
        APP.getInstance().setClassId("c1");
        home = Robolectric.buildActivity(WordMainActivity.class).setup().get();
    }

    /**
     * Building from the intent the previous screen started means its extras reach the new screen
     * unchanged. setup() leaves the activity resumed.
     */
    private static <T extends Activity> T show(Class<T> screen, Intent intent) {
        return Robolectric.buildActivity(screen, intent).setup().get();
    }

    /**
     * Reads the BaseQuickAdapter's backing list rather than the laid-out children, so sizes
     * include items not yet bound. texts() only sees rows that are currently on screen.
     */
    private static List<?> data(RecyclerView list) {
        return ((BaseQuickAdapter<?, ?>) list.getAdapter()).getData();
    }

    /** A unit's word list, opened as the unit list opens it. */
    private WordListActivity unitWords() throws Exception {
        // Starts the unit word list directly with unit id vu1 instead of tapping through textbooks
        // and units. The started intent is recorded on home's shadow, which the next line reads.
        WordListActivity.startAction(home, "vu1", "My School", "unitWord");
        return show(WordListActivity.class, shadowOf(home).getNextStartedActivity());
    }

    @Test
    public void textbooksIndexUnitsAndWordsPageByPage() throws Exception {
        RecyclerView books = home.findViewById(R.id.recycleview_word_material);
        // The home list shows four textbooks. The wait repeats until the server's answer has been
        // bound into rows.
        waitFor(() -> texts(books).equals(asList("English Grade 4 Book A", "English Grade 5 Book A", "Fun with Phonics 1", "Animals Around Us")));
        home.findViewById(R.id.text_more_material).performClick();
        // opened() fails unless the started screen is WordBookListActivity.
        RecyclerView all = show(WordBookListActivity.class, opened(home, WordBookListActivity.class)).findViewById(R.id.recycleview_word_book_more);
        waitFor(() -> data(all).size() == 6);
        List<String> letters = new ArrayList<>();
        for (Object book : data(all)) letters.add(((WordBookBean.BookItemsBean) book).getBaseIndexTag());
        // The six books' index tags come out in alphabetical order, and the first row shown is the
        // book tagged A.
        assertEquals(asList("A", "E", "E", "F", "M", "X"), letters);
        assertEquals("Animals Around Us", texts(all).get(0));

        tap(books, "English Grade 4 Book A", 0);
        WordBookUnitListActivity unitScreen = show(WordBookUnitListActivity.class, opened(home, WordBookUnitListActivity.class));
        // The unit screen's title carries the name of the tapped textbook row.
        assertEquals("English Grade 4 Book A", ((TextView) unitScreen.findViewById(R.id.txtv_base_title_mid_id)).getText().toString());
        RecyclerView units = unitScreen.findViewById(R.id.recycleview_word_list);
        waitFor(() -> texts(units).equals(asList("Unit 1 My School", "Unit 2 My Day")));
        // The first unit row's label reads "12 words to master".
        assertEquals("需掌握词汇12个", ((TextView) units.getChildAt(0).findViewById(R.id.text_item_word_need_study)).getText().toString());
        tap(units, "Unit 1 My School", 0);
        WordListActivity wordScreen = show(WordListActivity.class, opened(unitScreen, WordListActivity.class));
        RecyclerView words = wordScreen.findViewById(R.id.recycleview_word_list);
        // The first page holds 10 words. Scrolling to position 10, one past them, brings the
        // load-more row into view, and that row asks for page 2, making 12 in all.
        waitFor(() -> data(words).size() == 10);
        assertEquals(asList("library", "classroom"), texts(words).subList(0, 2));
        words.scrollToPosition(10); // the end of the list asks for the next page
        waitFor(() -> data(words).size() == 12);
        // The last page request carried pageNo 2, so paging moved forward instead of asking for
        // page 1 again.
        assertEquals(2, standIn.server.lastRequest("/newhp-service/teaching/v1/getBookVocabularyByPage.do").get("pageNo").getAsInt());
    }

    @Test
    public void wordBookAddRemoveAndByDay() throws Exception {
        WordListActivity words = unitWords();
        RecyclerView list = words.findViewById(R.id.recycleview_word_list);
        waitFor(() -> !texts(list).isEmpty());
        tap(list, "library", 0);
        WordDetailActivity card = show(WordDetailActivity.class, opened(words, WordDetailActivity.class));
        TextView add = card.findViewById(R.id.text_add_word);
        assertEquals("library", ((TextView) card.findViewById(R.id.tv_word)).getText().toString());
        // The card first offers "add to word book". After the tap, the toast reports success and
        // the button is hidden.
        assertEquals("添加生词本", add.getText().toString());
        add.performClick();
        waitFor(() -> "成功添加生词本".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(View.GONE, add.getVisibility());

        home.findViewById(R.id.text_word).performClick();
        WordForMeActivity book = show(WordForMeActivity.class, opened(home, WordForMeActivity.class));
        RecyclerView days = book.findViewById(R.id.recycleview_word_list);
        // Before a day is picked, the word book shows three rows, with today's date as the first
        // text.
        waitFor(() -> texts(days).size() == 3 && texts(days).get(0).equals(TODAY));
        pickToday(book);
        // After today is picked in the calendar, the label shows the date and the list narrows to
        // the one word added today.
        assertEquals(TODAY, ((TextView) book.findViewById(R.id.text_item_word_time_label)).getText().toString());
        waitFor(() -> texts(days).equals(asList("library")));

        tap(days, "library", 0);
        card = show(WordDetailActivity.class, opened(book, WordDetailActivity.class));
        TextView remove = card.findViewById(R.id.text_add_word);
        assertEquals("移出生词本", remove.getText().toString());
        remove.performClick();
        // Removing asks for confirmation, so the submit button of the latest dialog is tapped.
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_dialog_submit).performClick();
        // The card finishes after removal and the book's list empties. The server's wordNotebook
        // no longer holds v1.
        waitFor(card::isFinishing);
        waitFor(() -> texts(days).isEmpty());
        assertTrue(standIn.server.where("wordNotebook", "vocabularyId", "v1").isEmpty());
    }

    @Test
    public void backToAllDaysAfterPagingADayStartsAtPageOne() throws Exception {
        // Eleven words noted today, one more than a page of 10.
        for (String id : asList("v1", "v3", "v4", "v11", "v12", "v13", "v14", "v15", "v16", "v17", "v18")) note(id, TODAY);
        home.findViewById(R.id.text_word).performClick();
        WordForMeActivity book = show(WordForMeActivity.class, opened(home, WordForMeActivity.class));
        RecyclerView list = book.findViewById(R.id.recycleview_word_list);
        waitFor(() -> data(list).size() == 3);
        pickToday(book);
        // Picking today shows the first 10 of the 11. Scrolling past them loads the eleventh.
        waitFor(() -> data(list).size() == 10);
        list.scrollToPosition(10);
        waitFor(() -> data(list).size() == 11);
        // This note is written on the server after paging, so the return to all days only shows it
        // if it fetches again: 3 rows become 4.
        note("v10", "2020-01-06"); // meanwhile added elsewhere
        // The delete icon on the day label drops the day filter.
        book.findViewById(R.id.img_item_word_time_delete).performClick();
        waitFor(() -> data(list).size() == 4 && texts(list).get(0).equals(TODAY));
        // The all-days reload asks for page 1, not page 3 continuing from the day's paging.
        assertEquals(1, standIn.server.lastRequest("/newhp-service/teaching/v1/getVocabularyNoteBookByDate.do").get("pageNo").getAsInt());
    }

    /** Opens the calendar and, once the days with words are marked, taps today. */
    private static void pickToday(WordForMeActivity book) throws Exception {
        // The right title icon opens the calendar as a popup window; its month grid is read from
        // the latest popup.
        book.findViewById(R.id.imgv_base_title_right_id).performClick();
        GridView month = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.gridview_month);
        // Scans the grid for today's cell. The grid shown must contain today, or getItem runs past
        // the last cell.
        int today = 0;
        while (!TODAY.equals(((DateBean) month.getAdapter().getItem(today)).getDate())) today++;
        DateBean cell = (DateBean) month.getAdapter().getItem(today);
        // The tap waits until the cell's hadData flag is set, pumping the looper meanwhile.
        waitFor(cell::isHadData);
        // Clicks with no view, using the cell's index as both position and id.
        month.performItemClick(null, today, today);
    }

    /**
     * Appends a notebook record for user u1 straight into the server's wordNotebook list,
     * bypassing the app, with createDate set to the given day.
     */
    private void note(String vocabularyId, String day) {
        JsonObject n = new JsonObject();
        n.addProperty("userId", "u1");
        n.addProperty("vocabularyId", vocabularyId);
        n.addProperty("createDate", day);
        standIn.server.list("wordNotebook").add(n);
    }

    @Test
    public void searchResultsAndTheLastSearchesOnTheNextVisit() throws Exception {
        home.findViewById(R.id.search_edit_word).performClick();
        Intent open = opened(home, SearchWordActivity.class);
        SearchWordActivity search = show(SearchWordActivity.class, open);
        TextView heading = search.findViewById(R.id.text_search_reslut_num);
        RecyclerView list = search.findViewById(R.id.recycleview_search_key_word);
        EditText field = search.findViewById(R.id.edit_search_key_word);
        // With no search yet, the heading reads "history (only the last 10)".
        assertEquals("历史记录(仅记录最近10条)", heading.getText().toString());
        // Searching with an empty field only shows the toast asking for a word.
        field.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        assertEquals("请输入想要搜索的单词哦~", ShadowToast.getTextOfLatestToast());
        field.setText("room");
        shadowOf(search).setCurrentFocus(field); // as typing leaves it
        field.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        // The heading changes to "3 results found", and the rows come in the server's order.
        waitFor(() -> "共搜索到3条结果".equals(heading.getText().toString()));
        assertEquals(asList("classroom", "art room", "music room"), texts(list));
        // Each tap opens a word card. opened() takes each started intent off the queue, so the
        // next check sees the next one.
        for (String word : asList("art room", "classroom", "art room")) {
            tap(list, word, 0);
            opened(search, WordDetailActivity.class);
        }

        // A new activity from the same intent shows the history newest first with the repeat
        // folded in: art room (tapped last), then classroom.
        search = show(SearchWordActivity.class, open);
        RecyclerView history = search.findViewById(R.id.recycleview_search_key_word);
        waitFor(() -> texts(history).equals(asList("art room", "classroom")));
    }

    @Test
    public void aNewSearchAfterPagingShowsItsFirstPage() throws Exception {
        home.findViewById(R.id.search_edit_word).performClick();
        SearchWordActivity search = show(SearchWordActivity.class, opened(home, SearchWordActivity.class));
        RecyclerView list = search.findViewById(R.id.recycleview_search_key_word);
        EditText field = search.findViewById(R.id.edit_search_key_word);
        shadowOf(search).setCurrentFocus(field);
        field.setText("r");
        // "r" matches 13 words: 10 on the first page and 3 more after scrolling.
        field.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        waitFor(() -> data(list).size() == 10);
        list.scrollToPosition(10); // the end of the list asks for the next page
        waitFor(() -> data(list).size() == 13);
        field.setText("room");
        // A new search must replace the paged list with its own first page of three, not append to
        // the 13.
        field.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        waitFor(() -> texts(list).equals(asList("classroom", "art room", "music room")));
    }
}
