/*
 * Shows the units of one word book as a list. The book id and name arrive as intent extras, the
 * units are fetched from the server for that book and the current class, and tapping a unit opens
 * its word list. initView reads the extras, builds the adapter and fires the first request.
 * Pull-to-refresh and load-more both wait one second and then call the same request, whose success
 * callback stops the refresh spinner and swaps the adapter's data. Views are injected by the
 * companion binding class when onCreate calls ButterKnife.bind.
 */
package cn.drarovik.ccstudentsclient.business.knowledgepoint;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.drarovik.ccstudentsclient.R;
import cn.drarovik.ccstudentsclient.business.bean.WordBookUnitBean;
import cn.drarovik.ccstudentsclient.common.APP;
import cn.drarovik.ccstudentsclient.common.base.BaseActivity;
import cn.drarovik.ccstudentsclient.common.net.CommonsSubscriber;
import cn.drarovik.ccstudentsclient.common.net.RequestBody;
import cn.drarovik.ccstudentsclient.common.net.RequestUtil;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

public class WordBookUnitListActivity extends BaseActivity implements SwipeRefreshLayout.OnRefreshListener,
        BaseQuickAdapter.RequestLoadMoreListener {

    /**
     * Extra keys shared by startAction, which writes them, and initView, which reads them;
     * renaming one side alone would leave bookId empty.
     */
    private static final String BOOKID = "bookId";
    private static final String BOOKNAME = "bookName";
    private String bookId;
    private String bookName;
    private int pageNo = 1;
    private int pageSize = 10;
    private BaseQuickAdapter<WordBookUnitBean, BaseViewHolder> bookUnitAdapter;

    @BindView(R.id.imgv_base_title_left_id)
    ImageView imageBack;
    @BindView(R.id.txtv_base_title_mid_id)
    TextView textTopTitle;
    @BindView(R.id.recycleview_word_list)
    RecyclerView recycleViewUnit;
    @BindView(R.id.swiperefreshlayout_word_list)
    SwipeRefreshLayout swipeRefreshLayoutUnit;
    @BindView(R.id.llayout_item_word_time)
    LinearLayout lLayoutWordTime;

    @Override
    protected void initView(Bundle savedInstanceState) {
        // Hides the time row of the shared word-list layout before any early return, so it stays
        // hidden even when the extras are missing.
        lLayoutWordTime.setVisibility(View.GONE);
        bookId = getIntent().getStringExtra(BOOKID);
        bookName = getIntent().getStringExtra(BOOKNAME);
        // Without a book id there is nothing to query, so a toast asks the user to leave and
        // retry, and the method returns before the adapter exists or any request is sent.
        if (TextUtils.isEmpty(bookId)) {
            showToast("参数不见了，请退出重试");
            return;
        }
        // A null or empty name keeps whatever title the layout already shows.
        if (!TextUtils.isEmpty(bookName)) {
            textTopTitle.setText(bookName);
        }
        bookUnitAdapter = new BaseQuickAdapter<WordBookUnitBean, BaseViewHolder>(R.layout.item_work_book) {
            @Override
            protected void convert(BaseViewHolder helper, final WordBookUnitBean item) {
                // The row title joins mark, sequence number and name with single spaces: mark
                // "Unit", seqNo 3 and name "Animals" give "Unit 3 Animals".
                helper.setText(R.id.text_item_word_key, item.getUnitMark() + " " + item.getSeqNo() + " " + item.getUnitName());
                // The count line reads as the number of words to master and is made visible on
                // every bind.
                helper.setText(R.id.text_item_word_need_study, "需掌握词汇" + item.getCount() + "个");
                helper.setVisible(R.id.text_item_word_need_study, true);
                // The listener is set on each bind and captures this row's item, so a recycled row
                // opens the unit it currently shows; the fixed tag "unitWord" is passed along with
                // the unit id and name.
                helper.setOnClickListener(R.id.rlayout_item_word_list, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        WordListActivity.startAction(WordBookUnitListActivity.this, item.getUintId(),
                                item.getUnitName(), "unitWord");
                    }
                });
            }
        };
        LinearLayoutManager recycleLayoutManager = new LinearLayoutManager(this);
        recycleViewUnit.setLayoutManager(recycleLayoutManager);
        recycleViewUnit.setAdapter(bookUnitAdapter);
        // With no data the adapter shows the empty_view layout inside the list.
        bookUnitAdapter.setEmptyView(R.layout.empty_view, recycleViewUnit);
        swipeRefreshLayoutUnit.setOnRefreshListener(this);
        // First load; later loads come only from refresh or load-more.
        getMaterialUnitList();
    }

    @Override
    protected int getLayoutResID() {
        return R.layout.activity_word_list;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ButterKnife.bind(this);
    }

    @OnClick(R.id.imgv_base_title_left_id)
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.imgv_base_title_left_id:
                finish();
                break;
        }
    }

    /**
     * Loads the units of the book for the current class; the body carries only the book id as
     * material id and the class id read from the APP singleton.
     */
    private void getMaterialUnitList() {
        RequestBody body = new RequestBody(this);
        String classId = APP.getInstance().getClassId();
        body.setMaterialId(bookId);
        body.setClassId(classId);

        RequestUtil.getDefault().getmApi_1()
                .getVocabularyByBookCount(body)
                .compose(RequestUtil.<List<WordBookUnitBean>>handleResult())
                .subscribe(new CommonsSubscriber<List<WordBookUnitBean>>() {
                    @Override
                    protected void onSuccess(List<WordBookUnitBean> response) {
                        // The view field may already have been nulled by the binding's unbind when
                        // a late response arrives, hence the check.
                        if (swipeRefreshLayoutUnit != null) {
                            swipeRefreshLayoutUnit.setRefreshing(false);
                        }
                        // A null or empty list is ignored, so the rows already shown stay on
                        // screen; a non-empty list replaces them all rather than being appended.
                        if (response != null && response.size() > 0) {
                            bookUnitAdapter.setNewData(response);
                        }
                    }
                });
    }

    @Override
    public void onRefresh() {
        // A Handler created here posts to this thread's looper. After 1000 ms it resets pageNo and
        // reloads, and the spinner keeps turning until onSuccess stops it.
        new Handler().postDelayed(() -> {
            pageNo = 1;
            getMaterialUnitList();
        }, 1000);
    }

    @Override
    public void onLoadMoreRequested() {
        // Posted through the list view rather than a Handler. After 1000 ms it bumps pageNo and
        // repeats the same request, whose result replaces the list.
        recycleViewUnit.postDelayed(() -> {
            pageNo = pageNo + 1;
            getMaterialUnitList();
        }, 1000);
    }


    /**
     * Entry point for other screens: packs the two extras under the keys initView reads and starts
     * this activity from the given context.
     */
    public static void startAction(Context context, String bookId, String bookName) {
        Intent intent = new Intent(context, WordBookUnitListActivity.class);
        intent.putExtra(BOOKID, bookId);
        intent.putExtra(BOOKNAME, bookName);
        context.startActivity(intent);
    }
}
