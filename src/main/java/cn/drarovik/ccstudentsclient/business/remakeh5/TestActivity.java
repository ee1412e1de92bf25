/*
 * Shows the follow-reading book picker: a header card for the student's current book above a
 * three-column, paged grid of books that supports pull-to-refresh and load-more. On start,
 * getCurrentBook asks the server for the book being studied. Whether that succeeds or fails, it
 * then calls findBooKList, so the first grid page is requested only after currentBook is settled.
 * Tapping a grid item calls changeBook, and only a successful reply replaces currentBook,
 * refreshes the header and redraws the grid so the selection mark moves. pageNo is shared by
 * refresh, load-more and findBooKList, which reads it to decide between replacing and appending
 * grid data.
 */
package cn.drarovik.ccstudentsclient.business.remakeh5;

import android.os.Bundle;
import android.os.Handler;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import cn.drarovik.ccstudentsclient.R;
import cn.drarovik.ccstudentsclient.business.bean.PictureBookBean;
import cn.drarovik.ccstudentsclient.business.bean.PictureBookListBean;
import cn.drarovik.ccstudentsclient.common.base.BaseAutoSizeActivity;
import cn.drarovik.ccstudentsclient.common.net.CommonsSubscriber;
import cn.drarovik.ccstudentsclient.common.net.RequestBody;
import cn.drarovik.ccstudentsclient.common.net.RequestUtil;
import cn.drarovik.ccstudentsclient.common.utils.IntentUtil;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.jakewharton.rxbinding2.view.RxView;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

/**
 * Acts as its own refresh and load-more listener; both callbacks only adjust pageNo and re-run
 * findBooKList after a delay.
 */
public class TestActivity extends BaseAutoSizeActivity implements SwipeRefreshLayout.OnRefreshListener, BaseQuickAdapter.RequestLoadMoreListener {
    @BindView(R.id.iv_pic)
    ImageView ivPic;
    @BindView(R.id.tv_book_name)
    TextView tvBookName;
    @BindView(R.id.tv_book_des)
    TextView tvBookDes;
    @BindView(R.id.tv_complete_num)
    TextView tvCompleteNum;
    @BindView(R.id.tv_unit_num)
    TextView tvUnitNum;
    @BindView(R.id.tv_start_perform)
    TextView tvStartPerform;
    @BindView(R.id.view_my_perform)
    View viewMyPerform;
    @BindView(R.id.tv_button)
    TextView tvButton;
    @BindView(R.id.rv_book)
    RecyclerView rvBook;
    @BindView(R.id.swiperefreshlayout_book)
    SwipeRefreshLayout swipeRefreshLayout;

    /**
     * Grid adapter whose data is the accumulation of all loaded pages; convert compares each item
     * with currentBook to draw the selected state.
     */
    private BaseQuickAdapter<PictureBookBean, BaseViewHolder> bookAdapter;
    /**
     * Book shown in the header and marked in the grid; null until the server reports one or a
     * changeBook request succeeds.
     */
    private PictureBookBean currentBook;
    private List<PictureBookBean> bookList = new ArrayList<>();
    /**
     * One-based page to request next: reset to 1 on refresh, raised by load-more and stepped back
     * after a failed load-more.
     */
    private int pageNo = 1;
    /**
     * Books per page; nine fills three full rows of the three-column grid.
     */
    private int pageSize = 9;

    @Override
    protected int getLayoutResID() {
        return R.layout.activity_theatre;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        mImmersionBar.statusBarDarkFont(false).statusBarColor("#4987ff").init();
        tvButton.setText("我的跟读");
        tvStartPerform.setText("开始跟读");
        getCurrentBook();
        bookAdapter = new BaseQuickAdapter<PictureBookBean, BaseViewHolder>(R.layout.item_theatre_book) {
            @Override
            protected void convert(BaseViewHolder helper, PictureBookBean item) {
                // Edge spacers depend on grid position in three columns. Positions 0 to 2 are the
                // top row, position % 3 == 0 is the left column and position % 3 == 2 the right.
                // For position 5, the top spacer hides because 5 > 2, and the right one shows
                // because 5 % 3 = 2.
                int position = helper.getAdapterPosition();
                helper.getView(R.id.view_top).setVisibility(position <= 2 ? View.VISIBLE : View.GONE);
                helper.getView(R.id.view_left).setVisibility(position % 3 == 0 ? View.VISIBLE : View.GONE);
                helper.getView(R.id.view_right).setVisibility(position % 3 == 2 ? View.VISIBLE : View.GONE);
                helper.setText(R.id.tv_book_name, item.getEbookName());
                Glide.with(TestActivity.this).load(item.getImg()).into((ImageView) helper.getView(R.id.iv_pic));
                // Items are matched by ebook id rather than object identity, since currentBook may
                // come from the current-book request and not from this list. Both branches set the
                // views because recycled holders keep the previous item's state.
                if(currentBook != null && currentBook.getEbookId().equals(item.getEbookId())){
                    helper.getView(R.id.iv_select).setVisibility(View.VISIBLE);
                    helper.getView(R.id.view_book_bg).setSelected(true);
                }else{
                    helper.getView(R.id.iv_select).setVisibility(View.GONE);
                    helper.getView(R.id.view_book_bg).setSelected(false);
                }
            }
        };
        // A tap only requests the switch; the header and the grid marks change later, in
        // changeBook's success callback.
        bookAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                PictureBookBean pictureBookBean = (PictureBookBean) adapter.getItem(position);
                changeBook(pictureBookBean);
            }
        });
        swipeRefreshLayout.setOnRefreshListener(this);
        // Load-more fires when rvBook scrolls near the end of the adapter's data.
        bookAdapter.setOnLoadMoreListener(this, rvBook);
        rvBook.setAdapter(bookAdapter);
        rvBook.setLayoutManager(new GridLayoutManager(this, 3));

        // throttleFirst passes the first tap and drops further taps for two seconds, so a quick
        // double tap opens one screen. currentBook is passed as is and can be null if no book has
        // been chosen yet.
        RxView.clicks(tvStartPerform).throttleFirst(2, TimeUnit.SECONDS).subscribe(unused -> {
            Bundle bundle = new Bundle();
            bundle.putString("type", "2");
            bundle.putSerializable("book", currentBook);
            IntentUtil.startActivity(TestActivity.this, ClassListActivity.class, bundle);
        });
        RxView.clicks(viewMyPerform).throttleFirst(2, TimeUnit.SECONDS).subscribe(unused -> {
            IntentUtil.startActivity(TestActivity.this, MyRecordListActivity.class);
        });
    }

    @OnClick(R.id.action_bar_back)
    void onClick(View view) {
        finish();
    }

    private void getCurrentBook() {
        RequestBody body = new RequestBody(this);
        RequestUtil.getDefault().getmApi_1().getfollowreadingstudying(body)
                .compose(RequestUtil.handleResult())
                .subscribe(new CommonsSubscriber<PictureBookBean>() {
                    @Override
                    protected void onSuccess(PictureBookBean data) {
                        // A reply without an ebook id leaves currentBook null, which later lets
                        // findBooKList pick the first listed book.
                        if (data != null && !TextUtils.isEmpty(data.getEbookId())) {
                            currentBook = data;
                            initCurrentBook();
                        }
                        // The list request is chained here, not started in initView, so it runs
                        // once the current book is known or known to be absent.
                        findBooKList();
                    }

                    @Override
                    public void onFail(String errCode, String errMsg) {
                        super.onFail(errCode, errMsg);
                        findBooKList();
                    }
                });
    }

    /**
     * Fills the header card from currentBook; the null check makes this do nothing before any book
     * is set.
     */
    private void initCurrentBook() {
        if (currentBook != null) {
            tvBookName.setText(currentBook.getEbookName());
            tvBookDes.setText(currentBook.getDescrip());
            tvCompleteNum.setText("完成度" + currentBook.getFinishPercent());
            tvUnitNum.setText("共" + currentBook.getUnitNum() + "章");
            Glide.with(TestActivity.this).load(currentBook.getImg()).into(ivPic);
        }
    }

    /**
     * Sends the chosen book's id and unit count to the server as the new current book; null input
     * sends nothing.
     */
    private void changeBook(PictureBookBean pictureBookBean) {
        if (pictureBookBean != null) {
            RequestBody body = new RequestBody(this);
            body.setEbookId(pictureBookBean.getEbookId());
            body.setUnitNum(pictureBookBean.getUnitNum());
            RequestUtil.getDefault().getmApi_1().changefollowreadingbook(body)
                    .compose(RequestUtil.handleResult())
                    .subscribe(new CommonsSubscriber<PictureBookBean>() {
                        @Override
                        protected void onSuccess(PictureBookBean data) {
                            if (data != null) {
                                // The tapped list item becomes currentBook, and only its progress
                                // fields are overwritten from the reply. The header therefore
                                // shows the item's own name, image and unit count.
                                currentBook = pictureBookBean;
                                currentBook.setFinishPercent(data.getFinishPercent());
                                currentBook.setFinishUnitCount(data.getFinishUnitCount());
                                initCurrentBook();
                                // A full redraw rebinds both the old and the new selected cells.
                                bookAdapter.notifyDataSetChanged();
                            }
                        }
                    });
        }
    }

    @Override
    public void onRefresh() {
        // Waits one second before reloading page 1; the spinner stays on until findBooKList's
        // callback turns it off.
        new Handler().postDelayed(() -> {
            pageNo = 1;
            findBooKList();
        }, 1000);
    }

    @Override
    public void onLoadMoreRequested() {
        // Uses the same one-second delay, posted on the RecyclerView, before asking for the next
        // page.
        rvBook.postDelayed(() -> {
            pageNo += 1;
            findBooKList();
        }, 1000);
    }

    private void findBooKList() {
        RequestBody body = new RequestBody(this);
        body.setPageNo(pageNo);
        body.setPageSize(pageSize);
        RequestUtil.getDefault().getmApi_1().getfollowreadingbooklist(body)
                .compose(RequestUtil.handleResult())
                .subscribe(new CommonsSubscriber<PictureBookListBean>() {
                    @Override
                    protected void onSuccess(PictureBookListBean data) {
                        swipeRefreshLayout.setRefreshing(false);
                        if (data != null) {
                            // The bookList field is replaced by each page's list rather than
                            // accumulated; only the adapter holds all loaded items.
                            bookList = data.getEBookList();
                            if (bookList != null && bookList.size() > 0) {
                                // Page 1 replaces the grid, so a refresh drops earlier pages;
                                // later pages are appended.
                                if (pageNo == 1) {
                                    bookAdapter.setNewData(bookList);
                                } else {
                                    bookAdapter.addData(bookList);
                                }
                                // Load-more stops once the loaded item count reaches the server's
                                // total. With totalCount 20 and pages of 9, page 2 brings the grid
                                // to 18 items, so loading continues. Page 3 adds 2 to reach 20,
                                // and loadMoreEnd(true) ends paging.
                                if (bookAdapter.getData().size() >= data.getTotalCount()) {
                                    bookAdapter.loadMoreEnd(true);
                                } else {
                                    bookAdapter.loadMoreComplete();
                                }
                                // With no current book yet, the first grid item is sent as the new
                                // current book. This repeats on each loaded page while currentBook
                                // stays null, for example after a failed change request.
                                if(currentBook == null){
                                    changeBook(bookAdapter.getData().get(0));
                                }
                            } else {
                                // An empty or missing page ends load-more.
                                bookAdapter.loadMoreEnd(true);
                            }
                        } else {
                            bookAdapter.loadMoreEnd(true);
                        }
                    }

                    @Override
                    public void onFail(String errCode, String errMsg) {
                        super.onFail(errCode, errMsg);
                        swipeRefreshLayout.setRefreshing(false);
                        // Only a failed load-more rolls pageNo back, so the next attempt asks for
                        // the same page again. A failed first-page load leaves the grid as it is.
                        if (pageNo > 1) {
                            pageNo -= 1;
                            bookAdapter.loadMoreFail();
                        }
                    }
                });
    }
}
