/*
 * Searches vocabulary by keyword with paged results and keeps a local history of recently opened
 * words. On start the list shows that stored history. Submitting the search field clears the list
 * and requests page 1. Pull-to-refresh and a RefreshWordDataEvent also restart at page 1, and
 * load-more fetches the next page; all of these go through searchWordList, whose callback replaces
 * or appends rows. Tapping a row stores the word through save, then opens WordDetailActivity.
 * keyWord and pageNo are shared state that every request reads, so they must be set before
 * searchWordList runs.
 */
package cn.drarovik.ccstudentsclient.business.knowledgepoint;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.drarovik.ccstudentsclient.R;
import cn.drarovik.ccstudentsclient.business.bean.UnitWordBean;
import cn.drarovik.ccstudentsclient.business.bean.VocabularyListBean2;
import cn.drarovik.ccstudentsclient.business.eventbean.RefreshWordDataEvent;
import cn.drarovik.ccstudentsclient.common.APP;
import cn.drarovik.ccstudentsclient.common.base.BaseActivity;
import cn.drarovik.ccstudentsclient.common.net.CommonsSubscriber;
import cn.drarovik.ccstudentsclient.common.net.RequestBody;
import cn.drarovik.ccstudentsclient.common.net.RequestUtil;
import cn.drarovik.ccstudentsclient.common.utils.IntentUtil;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.jakewharton.rxbinding2.widget.RxTextView;

import io.objectbox.Box;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * @Description: 知识点词汇查询
 */
public class SearchWordActivity extends BaseActivity implements SwipeRefreshLayout.OnRefreshListener, BaseQuickAdapter.RequestLoadMoreListener {

    /**
     * Passed to the detail screen as "word_type", and also the only event type for which
     * doEventBus refreshes this list.
     */
    private static final int TYPEFROM = 1;
    @BindView(R.id.edit_search_key_word)
    EditText editSearchKeyWord;
    @BindView(R.id.text_search_cancle)
    TextView textSearchCancle;
    @BindView(R.id.swiperefreshlayout_search_key_word)
    SwipeRefreshLayout swipeRefreshLayout;
    @BindView(R.id.recycleview_search_key_word)
    RecyclerView recycleViewWord;
    @BindView(R.id.text_search_reslut_num)
    TextView textResult;
    @BindView(R.id.ivClear)
    ImageView ivClear;

    private BaseQuickAdapter<VocabularyListBean2, BaseViewHolder> wordSearchAdapter;
    /**
     * Holds the rows of the latest response; onRefresh also points it at the fresh empty list it
     * gives the adapter.
     */
    private List<VocabularyListBean2> vocabularyInfoList;
    /**
     * 1-based page requested next; reset to 1 on each new search or refresh, raised by load-more,
     * and stepped back by onFail when a load-more fails.
     */
    private int pageNo = 1;
    private int pageSize = 10;
    /**
     * Stays null until the first submitted search, so refresh and load-more do nothing while the
     * history is shown.
     */
    private String keyWord;

    @Override
    protected int getLayoutResID() {
        return R.layout.activity_word_search;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        //词汇list列表
        wordSearchAdapter = new BaseQuickAdapter<VocabularyListBean2, BaseViewHolder>(R.layout.item_search_word) {
            @Override
            protected void convert(BaseViewHolder helper, VocabularyListBean2 item) {
                // Appending "" turns a null name or analysis into the text "null" rather than
                // passing null to setText.
                helper.setText(R.id.text_item_word_key, item.getName() + "");
                helper.setText(R.id.text_item_word_mean, item.getAnalysis() + "");
                View view = helper.getView(R.id.view_item_word_hline);
                // Hides the divider under the last row only; for example, with 10 rows, position 9
                // has no line.
                if (helper.getPosition() == (wordSearchAdapter.getData().size() - 1)) {
                    view.setVisibility(View.GONE);
                } else {
                    view.setVisibility(View.VISIBLE);
                }
                helper.setOnClickListener(R.id.rlayout_item_word_list, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The word enters the history before the detail screen opens, so the
                        // history is updated even if the user comes straight back.
                        save(item);
                        Bundle bundle = new Bundle();
                        bundle.putSerializable("word_key", item);
                        bundle.putInt("word_type", TYPEFROM);
                        IntentUtil.startActivity(SearchWordActivity.this, WordDetailActivity.class, bundle);
                    }
                });
            }
        };

        // The clear icon is shown only while the field has text; it is hidden again when the text
        // is emptied, including by the ivClear click.
        RxTextView.textChanges(editSearchKeyWord)
                .subscribe(charSequence -> {
                    ivClear.setVisibility(charSequence.length() == 0 ? View.GONE : View.VISIBLE);
                });

        editSearchKeyWord.setImeOptions(EditorInfo.IME_ACTION_SEARCH);
        editSearchKeyWord.setOnEditorActionListener((v, actionId, event) -> {
            // IME_NULL also covers an Enter key press, so both the keyboard's search button and
            // Enter start a search.
            if (actionId == EditorInfo.IME_ACTION_SEARCH || actionId == EditorInfo.IME_NULL) {
                if (TextUtils.isEmpty(v.getText().toString())) {
                    showToast("请输入想要搜索的单词哦~");
                } else {
                    //隐藏软件盘
                    InputMethodManager imm = (InputMethodManager) editSearchKeyWord.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
                    keyWord = v.getText().toString();
                    if(null!=swipeRefreshLayout){
                        swipeRefreshLayout.setRefreshing(true);
                    }
                    // Clearing the rows also removes the history entries, and resetting pageNo
                    // makes the response replace the list instead of appending to it.
                    wordSearchAdapter.setNewData(null);//先清空原数据列表
                    pageNo = 1;
                    searchWordList(keyWord);
                }
                return true;
            }
            return false;
        });
        swipeRefreshLayout.setOnRefreshListener(this);

        initHistory();

        wordSearchAdapter.setOnLoadMoreListener(this, recycleViewWord);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        recycleViewWord.setLayoutManager(linearLayoutManager);
        wordSearchAdapter.setEmptyView(R.layout.empty_view, recycleViewWord);
        recycleViewWord.setAdapter(wordSearchAdapter);
    }


    /**
     * Keeps at most 10 history entries. When 10 are stored and the word is already among them, its
     * old copy is removed. When 10 are stored and the word is new, list.get(0), the first entry
     * the query returns, is removed. Below 10 entries, only an existing copy is removed. The bean
     * is then stored as a new entry, so tapping a new word with 10 stored still leaves 10.
     */
    private void save(VocabularyListBean2 bean) {
        Box<VocabularyListBean2> vocabularyListBean2Box = APP.getBoxStore().boxFor(VocabularyListBean2.class);
        List<VocabularyListBean2> list = vocabularyListBean2Box.query().build().find();
        // Copies the bean's video list into mVideoListBeans so that it is stored with the bean.
        bean.mVideoListBeans.addAll(bean.getVideoList());
        // The contains check depends on VocabularyListBean2's equals, while getSameBean matches
        // only by vocabulary id.
        if (list.size() == 10) {
            if (list.contains(bean)) {
                vocabularyListBean2Box.remove(getSameBean(bean, list));
            } else {
                vocabularyListBean2Box.remove(list.get(0));
            }
        } else if (list.size() < 10) {
            if (list.contains(bean)) {
                vocabularyListBean2Box.remove(getSameBean(bean, list));
            }
        }
        //必须置0，不然会替换
        bean.id = 0L;
        vocabularyListBean2Box.put(bean);
    }

    @Nullable
    private VocabularyListBean2 getSameBean(VocabularyListBean2 bean, List<VocabularyListBean2> list) {
        for (VocabularyListBean2 vocabularyListBean2 : list) {
            if (vocabularyListBean2.getVocabularyId().equals(bean.getVocabularyId())) {
                return vocabularyListBean2;
            }
        }
        return null;
    }

    private void initHistory() {

        // In history mode the header shows the history label; a search response later replaces it
        // with the result count.
        textResult.setText("历史记录(仅记录最近10条)");
        List<VocabularyListBean2> vocabularyListBean2s = APP.getBoxStore().boxFor(VocabularyListBean2.class).query().build().find();
        for (VocabularyListBean2 vocabularyListBean2 : vocabularyListBean2s) {
            Log.e("TAG", vocabularyListBean2.getVocabularyId() + "," + vocabularyListBean2.id);
        }
        // Reverses the order the query returns, so the history list runs opposite to the order
        // used by save's list.get(0).
        Collections.reverse(vocabularyListBean2s);
        wordSearchAdapter.addData(vocabularyListBean2s);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ButterKnife.bind(this);
        // Registration here is paired with the unregister call in onDestroy; doEventBus receives
        // events only between those two calls.
        EventBus.getDefault().register(this);
    }


    @OnClick({R.id.text_search_cancle, R.id.ivClear})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.text_search_cancle:
                finish();
                break;
            case R.id.ivClear:
                editSearchKeyWord.setText("");
                break;
            default:
                break;
        }
    }

    /**
     * 列表刷新监听
     */
    @Override
    public void onRefresh() {
        // After a one-second delay, restarts from page 1 with an empty list and searches the
        // current keyWord. doEventBus also calls this. With no keyword the history stays shown.
        if (TextUtils.isEmpty(keyWord)) {
            swipeRefreshLayout.setRefreshing(false);
            return;
        }
        new Handler().postDelayed(() -> {
            pageNo = 1;
            // Gives the adapter a new empty list, so the page 1 response starts from no rows.
            if (null != wordSearchAdapter.getData()) {
                vocabularyInfoList = new ArrayList<>();
                wordSearchAdapter.setNewData(vocabularyInfoList);
            }
            searchWordList(keyWord);
        }, 1000);
    }

    /**
     * 列表加载更多监听
     */
    @Override
    public void onLoadMoreRequested() {
        if (TextUtils.isEmpty(keyWord)) {
            swipeRefreshLayout.setRefreshing(false);
            wordSearchAdapter.loadMoreEnd();
            return;
        }
        // pageNo is raised only when the delayed request runs, so a load-more that returns early
        // leaves it unchanged.
        recycleViewWord.postDelayed(() -> {
            pageNo++;
            searchWordList(keyWord);
        }, 1000);
    }

    /**
     * 按关键词搜索词汇列表
     */
    private void searchWordList(String keyword) {
        RequestBody requestBody = new RequestBody(this);
        requestBody.setKeyword(keyword);
        requestBody.setPageNo(pageNo);
        requestBody.setPageSize(pageSize);

        RequestUtil.getDefault().getmApi_1()
                .searchTerm(requestBody)
                .compose(RequestUtil.handleResult())
                .subscribe(new CommonsSubscriber<UnitWordBean>() {
                    @Override
                    protected void onSuccess(UnitWordBean bean) {
                        swipeRefreshLayout.setRefreshing(false);
                        if (null != bean) {
                            vocabularyInfoList = bean.getVocabularyList();
                            // The count line is shown only when the server reports at least one
                            // result; at zero, the search-specific empty view takes over.
                            int total = bean.getTotalCount();
                            if (total > 0) {
                                textResult.setVisibility(View.VISIBLE);
                                textResult.setText("共搜索到" + total + "条结果");
                            } else {
                                textResult.setVisibility(View.GONE);
                                wordSearchAdapter.setEmptyView(R.layout.empty_view_word_search, recycleViewWord);
                                swipeRefreshLayout.setRefreshing(false);
                            }
                            // Only a non-empty page changes the rows; an empty page ends load-more.
                            if (vocabularyInfoList != null && vocabularyInfoList.size() > 0) {
                                if (pageNo == 1) {
                                    wordSearchAdapter.setNewData(vocabularyInfoList);
                                } else {
                                    wordSearchAdapter.addData(vocabularyInfoList);
                                }
                                // Load-more is closed once the current page reaches the reported
                                // page count; for example, on page 3 of 3 no further request is
                                // made.
                                if (pageNo >= bean.getTotalPageCount()) {
                                    wordSearchAdapter.loadMoreEnd();
                                } else {
                                    wordSearchAdapter.loadMoreComplete();
                                }
                            } else {
                                wordSearchAdapter.loadMoreEnd();
                            }
                        }
                    }

                    @Override
                    public void onFail(String code, String message) {
                        super.onFail(code, message);
                        swipeRefreshLayout.setRefreshing(false);
                        // Only a failed load-more (page above 1) is rolled back: a failure on page
                        // 2 returns pageNo to 1, and loadMoreFail lets the user retry that page.
                        if (pageNo > 1 && wordSearchAdapter.isLoading()) {
                            pageNo--;
                            wordSearchAdapter.loadMoreFail();
                        }
                    }

                    @Override
                    protected void onErrorShow(String msg) {
                        super.onErrorShow(msg);
                        swipeRefreshLayout.setRefreshing(false);
                    }
                });

    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        //反注册EventBus
        EventBus.getDefault().unregister(this);
    }


    /**
     * 接收刷新单词列表的EventBus事件，在主线程中处理
     *
     * @param event EventBus
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void doEventBus(RefreshWordDataEvent event) {
        if (event != null) {
            // Other event types are ignored, and onRefresh still does nothing if no keyword has
            // been searched.
            if (event.getType() == TYPEFROM) {
                //刷新列表
                this.onRefresh();
            }
        }
    }

}
