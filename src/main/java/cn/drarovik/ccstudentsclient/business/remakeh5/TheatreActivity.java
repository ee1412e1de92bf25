/*
 * Shows the student's current picture book in a header above a three-column grid of books that
 * loads page by page, and lets the student switch books, start a performance or open their own
 * performances. On start it fetches the book in progress and fills the header. It then loads page
 * 1 of the book list whether that fetch succeeds or fails. If no book is current once a non-empty
 * page arrives, it switches to the first listed book. Refresh, load-more and list loading share
 * pageNo, and a failed load-more rolls it back. Switching books goes through the server, and
 * currentBook changes only on a non-null reply.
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

public class TheatreActivity extends BaseAutoSizeActivity implements SwipeRefreshLayout.OnRefreshListener, BaseQuickAdapter.RequestLoadMoreListener {
  @BindView(R.id.iv_pic)
  ImageView ivPic;
  @BindView(R.id.tv_book_name)
  TextView tvBookName;
  @BindView(R.id.tv_unit_num)
  TextView tvUnitNum;
  @BindView(R.id.tv_complete_num)
  TextView tvCompleteNum;
  @BindView(R.id.tv_book_des)
  TextView tvBookDes;
  @BindView(R.id.rv_book)
  RecyclerView rvBook;
  @BindView(R.id.swiperefreshlayout_book)
  SwipeRefreshLayout swipeRefreshLayout;
  @BindView(R.id.tv_start_perform)
  TextView tvStartPerform;
  @BindView(R.id.view_my_perform)
  View viewMyPerform;

  /**
   * Holds only the most recently fetched page, since each load replaces it; the adapter holds the
   * pages accumulated so far.
   */
  private List<PictureBookBean> bookList = new ArrayList<>();
  private BaseQuickAdapter<PictureBookBean, BaseViewHolder> bookAdapter;
  /**
   * One-based page counter; a value of 1 makes a successful load replace the adapter's data
   * instead of appending to it.
   */
  private int pageNo = 1;
  /**
   * Nine items fill exactly three rows of the three-column grid.
   */
  private int pageSize = 9;
  /**
   * Null until the server reports a book in progress or a book switch succeeds; items are
   * highlighted by comparing their ebookId with this one's.
   */
  private PictureBookBean currentBook;

  @Override
  protected int getLayoutResID() {
    return R.layout.activity_theatre;
  }

  @Override
  protected void initView(Bundle savedInstanceState) {
    mImmersionBar.statusBarDarkFont(false).statusBarColor("#4987ff").init();
    // The request chain started here loads the book list itself, so initView does not load the
    // list directly.
    getCurrentBook();

    bookAdapter = new BaseQuickAdapter<PictureBookBean, BaseViewHolder>(R.layout.item_theatre_book) {
      @Override
      protected void convert(BaseViewHolder helper, PictureBookBean item) {
        int position = helper.getAdapterPosition();
        // The first row is positions 0 to 2. Column = position % 3, so for example position 5
        // gives 2, which shows only the right spacer, and position 3 gives 0, which shows only the
        // left one.
        helper.getView(R.id.view_top).setVisibility(position <= 2 ? View.VISIBLE : View.GONE);
        helper.getView(R.id.view_left).setVisibility(position % 3 == 0 ? View.VISIBLE : View.GONE);
        helper.getView(R.id.view_right).setVisibility(position % 3 == 2 ? View.VISIBLE : View.GONE);

        helper.setText(R.id.tv_book_name, item.getEbookName());
        Glide.with(TheatreActivity.this)
                .load(item.getImg())
                .into((ImageView) helper.getView(R.id.iv_pic));

        // Exactly the item whose ebookId matches currentBook is marked as selected; every other
        // item is reset, because the view holders are reused.
        if (currentBook != null && currentBook.getEbookId().equals(item.getEbookId())) {
          helper.getView(R.id.iv_select).setVisibility(View.VISIBLE);
          helper.getView(R.id.view_book_bg).setSelected(true);
        } else {
          helper.getView(R.id.iv_select).setVisibility(View.GONE);
          helper.getView(R.id.view_book_bg).setSelected(false);
        }
      }
    };
    bookAdapter.setOnItemClickListener((adapter, view, position) -> {
     // Any tap sends a switch request, including a tap on the book that is already current.
     changeBook(bookAdapter.getItem(position));
    });
    swipeRefreshLayout.setOnRefreshListener(this);
    bookAdapter.setOnLoadMoreListener(this, rvBook);
    rvBook.setAdapter(bookAdapter);
    // The span count of 3 must match the % 3 and position <= 2 edge logic in convert.
    rvBook.setLayoutManager(new GridLayoutManager(this,3));

    RxView.clicks(tvStartPerform)
            .throttleFirst(2, TimeUnit.SECONDS)
            .subscribe(o -> {
              Bundle bundle = new Bundle();
              bundle.putString("type", "1");
              bundle.putSerializable("book", currentBook);
              IntentUtil.startActivity(this, ClassListActivity.class, bundle);
    });
    RxView.clicks(viewMyPerform)
            .throttleFirst(2, TimeUnit.SECONDS)
            .subscribe(o -> {
              IntentUtil.startActivity(this, MyPerformListActivity.class);
    });
  }

  @OnClick(R.id.iv_back)
  void onClick(View view) {
    finish();
  }

  /**
   * The server's book is accepted only when it carries a non-empty ebookId. Both the success path
   * and the failure path go on to findBooKList, so the list always loads once.
   */
  private void getCurrentBook() {
    RequestBody requestBody = new RequestBody(this);
    RequestUtil.getDefault().getmApi_1()
            .getpicturebookstudying(requestBody)
            .compose(RequestUtil.handleResult())
            .subscribe(new CommonsSubscriber<PictureBookBean>() {
              @Override
              protected void onSuccess(PictureBookBean bean) {
                if (bean != null && !TextUtils.isEmpty(bean.getEbookId())) {
                  currentBook = bean;
                  initCurrentBook();
                }
                findBooKList();
              }

              @Override
              public void onFail(String code, String message) {
                super.onFail(code, message);
                findBooKList();
              }
            });
  }

  private void initCurrentBook() {
    // Fills the header from currentBook, adding fixed labels before the progress and chapter-count
    // values; it does nothing when no book is current.
    if (currentBook != null) {
      tvBookName.setText(currentBook.getEbookName());
      tvBookDes.setText(currentBook.getDescrip());
      tvCompleteNum.setText("完成度" + currentBook.getFinishPercent());
      tvUnitNum.setText("共" + currentBook.getUnitNum() + "章");
      Glide.with(this)
              .load(currentBook.getImg())
              .into(ivPic);
    }
  }

  /**
   * Sends the chosen ebookId and unitNum to the server. With no onFail override here, a failed
   * switch leaves currentBook unchanged.
   */
  private void changeBook(PictureBookBean pictureBookBean) {
    if (pictureBookBean != null) {
      RequestBody requestBody = new RequestBody(this);
      requestBody.setEbookId(pictureBookBean.getEbookId());
      requestBody.setUnitNum(pictureBookBean.getUnitNum());
      RequestUtil.getDefault().getmApi_1()
              .changepicturebook(requestBody)
              .compose(RequestUtil.handleResult())
              .subscribe(new CommonsSubscriber<PictureBookBean>() {
                @Override
                protected void onSuccess(PictureBookBean bean) {
                  if (bean != null) {
                    // currentBook becomes the tapped list item itself, so the progress values
                    // copied from the reply also change that item, and the adapter refresh moves
                    // the highlight to it.
                    currentBook = pictureBookBean;
                    currentBook.setFinishPercent(bean.getFinishPercent());
                    currentBook.setFinishUnitCount(bean.getFinishUnitCount());
                    initCurrentBook();
                    bookAdapter.notifyDataSetChanged();
                  }
                }
              });
    }
  }

  @Override
  public void onRefresh() {
    // pageNo is reset to 1 inside the delayed task, so the page that follows replaces the
    // adapter's data instead of being appended.
    new Handler().postDelayed(() -> {
      pageNo = 1;
      findBooKList();
    }, 1000);
  }

  @Override
  public void onLoadMoreRequested() {
    rvBook.postDelayed(() -> {
      // If this page fails to load, onFail steps pageNo back so the next attempt asks for the same
      // page.
      pageNo++;
      findBooKList();
    }, 1000);
  }

  private void findBooKList() {
    RequestBody requestBody = new RequestBody(this);
    requestBody.setPageNo(pageNo);
    requestBody.setPageSize(pageSize);

    RequestUtil.getDefault().getmApi_1()
            .getpicturebooklist(requestBody)
            .compose(RequestUtil.handleResult())
            .subscribe(new CommonsSubscriber<PictureBookListBean>() {
              @Override
              protected void onSuccess(PictureBookListBean bean) {
                // The refresh indicator is stopped on every success, even when the reply holds no
                // books.
                swipeRefreshLayout.setRefreshing(false);
                if (bean != null) {
                  bookList = bean.getEBookList();
                  if (bookList != null && bookList.size() > 0) {
                    if (pageNo == 1) {
                      bookAdapter.setNewData(bookList);
                    } else {
                      bookAdapter.addData(bookList);
                    }

                    // With totalCount 20 and pages of 9, the sizes are 9 and then 18, both below
                    // 20, so loading continues. After page 3 the size is 20, and loadMoreEnd(true)
                    // stops further requests.
                    if (bookAdapter.getData().size() >= bean.getTotalCount()) {
                      bookAdapter.loadMoreEnd(true);
                    } else {
                      bookAdapter.loadMoreComplete();
                    }

                    // No book selected yet: pick the first one in the list
                    if (currentBook == null) {
                      changeBook(bookAdapter.getData().get(0));
                    }
                  }
                }
              }

              @Override
              public void onFail(String code, String message) {
                super.onFail(code, message);
                swipeRefreshLayout.setRefreshing(false);
                // Only load-more failures roll back the page counter and show the failure footer;
                // a failed page-1 load leaves the current grid as it is.
                if (pageNo > 1) {
                  pageNo--;
                  bookAdapter.loadMoreFail();
                }
              }
            });
  }
}
