/*
 * Shows the user's performances as a paged list grouped under day headers, and supports
 * multi-select deletion. initView builds the adapter and starts a refresh. onRefresh and
 * onLoadMoreRequested both go through getNetData, which flattens each day group into one row per
 * package. It then either replaces the data (page 1) or appends it. The editMode flag is shared by
 * the title button, row clicks and row rendering. checkDeleteButton rebuilds packageIds from the
 * selected rows, and those ids are what the delete request sends.
 */
package cn.drarovik.ccstudentsclient.business.remakeh5;

import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SimpleItemAnimator;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import cn.drarovik.ccstudentsclient.R;
import cn.drarovik.ccstudentsclient.business.bean.PerformPackageListBean;
import cn.drarovik.ccstudentsclient.common.base.BaseAutoSizeActivity;
import cn.drarovik.ccstudentsclient.common.net.CommonsSubscriber;
import cn.drarovik.ccstudentsclient.common.net.RequestBody;
import cn.drarovik.ccstudentsclient.common.net.RequestUtil;
import cn.drarovik.ccstudentsclient.common.utils.DialogUtil;
import cn.drarovik.ccstudentsclient.common.utils.IntentUtil;

import com.bumptech.glide.Glide;
import com.ccenglish.cclog.util.DateUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.ArrayList;

/**
 * 我的表演列表
 */

public class MyPerformListActivity extends BaseAutoSizeActivity implements SwipeRefreshLayout.OnRefreshListener, BaseQuickAdapter.RequestLoadMoreListener {

    @BindView(R.id.txtv_base_title_top_title_id)
    TextView txtvBaseTitleTopTitleId;
    @BindView(R.id.text_base_title_top_right)
    TextView textBaseTitleTopRight;
    @BindView(R.id.rv_perform)
    RecyclerView rvPerform;
    @BindView(R.id.swipe_refresh)
    SwipeRefreshLayout swipeRefresh;
    @BindView(R.id.tv_edit_delete)
    TextView tvEditDelete;
    /**
     * Each row holds a ReadingPackageBean whose package list has exactly one element after
     * flattening, so every read uses get(0).
     */
    BaseQuickAdapter<PerformPackageListBean.ReadingPackageBean, BaseViewHolder> performAdapter;
    /**
     * When true, tapping a row toggles its selection instead of opening it, and rows render
     * dimmed.
     */
    boolean editMode = false;
    /**
     * Page that the next request will ask for. onRefresh resets it to 1, load-more increments it,
     * and a failed load-more rolls it back.
     */
    private int page = 1;
    /**
     * Total taken from the last successful response. It is compared with the loaded row count to
     * decide whether more pages exist.
     */
    private int totalCount = 0;
    /**
     * Package ids of the currently selected rows. checkDeleteButton clears and rebuilds this list
     * each time.
     */
    private ArrayList<String> packageIds = new ArrayList<>();


    @Override
    protected int getLayoutResID() {
        return R.layout.activity_my_perform;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        ((SimpleItemAnimator) rvPerform.getItemAnimator()).setSupportsChangeAnimations(false);

        txtvBaseTitleTopTitleId.setText("我的表演");
        textBaseTitleTopRight.setText("管理");
        textBaseTitleTopRight.setVisibility(View.VISIBLE);

        performAdapter = new BaseQuickAdapter<PerformPackageListBean.ReadingPackageBean, BaseViewHolder>(R.layout.item_my_perform) {
            @Override
            protected void convert(BaseViewHolder helper, PerformPackageListBean.ReadingPackageBean item) {
                // Rows are dimmed to 0.7 alpha in edit mode. The check mark shows only when edit
                // mode is on and the row is selected.
                helper.getView(R.id.ll_root).setAlpha(editMode ? 0.7f : 1.0f);
                helper.getView(R.id.iv_edit_select).setVisibility(editMode && item.isSelect() ? View.VISIBLE : View.GONE);
                ImageView imageView = helper.getView(R.id.iv_pic);
                Glide.with(MyPerformListActivity.this).load(item.getGbookPackageVOs().get(0).getUnitImg()).into(imageView);
                helper.setText(R.id.tv_book_name, item.getGbookPackageVOs().get(0).getBookName());
                helper.setText(R.id.tv_chapter_name,"章节：" + item.getGbookPackageVOs().get(0).getUnitName());
                // Used to find the previous row, so the day header can be hidden on every row
                // after the first of a given day.
                int position = helper.getAdapterPosition();
                TextView tvHeader = helper.getView(R.id.tv_day_header);
                String createDate = DateUtils.getDay(item.getGbookPackageVOs().get(0).getCreateDate().getTime());
                String createTime = DateUtils.getDateString(item.getGbookPackageVOs().get(0).getCreateDate().getTime(), "yyyy-MM-dd HH:mm:ss");

                // the day header is shown only on the first item of each day
                if (position > 0) {
                    long lastDate = item.getGbookPackageVOs().get(0).getCreateDate().getTime();
                    String lastDay = DateUtils.getDay(lastDate);
                    // Compares the previous row's day string with this row's. For example, two
                    // packages created on the same day show the header only on the upper row.
                    if (DateUtils.getDay(getData().get(position - 1).getGbookPackageVOs().get(0).getCreateDate().getTime()).equals(lastDay)) {
                        tvHeader.setVisibility(View.GONE);
                    } else {
                        tvHeader.setVisibility(View.VISIBLE);
                    }
                } else {
                    tvHeader.setVisibility(View.VISIBLE);
                }

                helper.setText(R.id.tv_time, "时间：" + createTime);

                helper.setText(R.id.tv_day_header, createDate);
            }
        };
        // In edit mode a tap flips the row's select flag, redraws only that row and recomputes the
        // selection. Otherwise it opens the detail screen.
        performAdapter.setOnItemClickListener((adapter, view, position) -> {
            if (editMode) {
                performAdapter.getItem(position).setSelect(!performAdapter.getItem(position).isSelect());
                performAdapter.notifyItemChanged(position);
                checkDeleteButton();
            } else {
                Bundle bundle = new Bundle();
                // Passes the package id, book id, unit id, unit name and type 1 as extras to
                // MyPerformDetailActivity.
                bundle.putString("id", performAdapter.getItem(position).getGbookPackageVOs().get(0).getPackageId());
                //使用画本的id bookid
                bundle.putString("bookId", performAdapter.getItem(position).getGbookPackageVOs().get(0).getBookId());
                bundle.putString("unitId", performAdapter.getItem(position).getGbookPackageVOs().get(0).getUnitId());
                bundle.putString("unitName", performAdapter.getItem(position).getGbookPackageVOs().get(0).getUnitName());
                bundle.putInt("type", 1);
                IntentUtil.startActivity(MyPerformListActivity.this, MyPerformDetailActivity.class, bundle);
            }

        });

        rvPerform.setLayoutManager(new LinearLayoutManager(this));
        rvPerform.setAdapter(performAdapter);

        swipeRefresh.setOnRefreshListener(this);
        performAdapter.setOnLoadMoreListener(this);

        // Shows the spinner by hand, because calling onRefresh directly does not trigger the
        // SwipeRefreshLayout indicator.
        swipeRefresh.setRefreshing(true);
        onRefresh();
    }

    @OnClick({R.id.iv_back, R.id.text_base_title_top_right, R.id.tv_edit_delete})
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.tv_edit_delete:
                // The delete button is marked selected only when checkDeleteButton counts at least
                // one selected row. With no selection, the tap does nothing.
                if (tvEditDelete.isSelected()) {
                    DialogUtil.getAlertDialog(this, "", "删除该表演后，将不再为您在我的表演集中进行显示，是否继续？", "继续", "不了", (dialog1, which) -> {
                        RequestBody body = new RequestBody(this);
                        // Sends the ids gathered by the most recent checkDeleteButton call.
                        body.setPackageIds(packageIds);

                        RequestUtil
                                .getDefault().getmApi_1().batchdelpicturebookpackage(body)
                                .compose(RequestUtil.handleResult())
                                .subscribe(new CommonsSubscriber<Object>() {
                                    @Override
                                    protected void onSuccess(Object result) {
                                        MyPerformListActivity.this.showToast("删除成功");

                                        // After a successful delete, the screen leaves edit mode
                                        // and reloads from page 1, so deleted rows disappear.
                                        editMode = false;
                                        txtvBaseTitleTopTitleId.setText("我的表演");
                                        tvEditDelete.setVisibility(View.GONE);
                                        textBaseTitleTopRight.setText("管理");
                                        performAdapter.notifyDataSetChanged();

                                        swipeRefresh.setRefreshing(true);
                                        onRefresh();
                                    }
                                });
                    }).show();
                }

                break;
            case R.id.text_base_title_top_right:
                // Toggles edit mode. Leaving it restores the title and hides the delete button.
                // Entering it calls checkDeleteButton, so the title immediately shows the selected
                // count.
                if (editMode) {
                    editMode = false;
                    txtvBaseTitleTopTitleId.setText("我的表演");
                    tvEditDelete.setVisibility(View.GONE);
                    textBaseTitleTopRight.setText("管理");
                    performAdapter.notifyDataSetChanged();
                } else {
                    editMode = true;
                    tvEditDelete.setVisibility(View.VISIBLE);
                    textBaseTitleTopRight.setText("取消");
                    performAdapter.notifyDataSetChanged();
                    checkDeleteButton();
                }
                break;
        }
    }

    /**
     * Rebuilds packageIds and the delete button state from the adapter data. The title becomes
     * "已选择N个项目", where N is the count. For example, two selected rows give N = 2 and a selected
     * delete button, while zero rows leave it unselected.
     */
    private void checkDeleteButton() {
        packageIds.clear();
        tvEditDelete.setSelected(false);
        int count = 0;
        for (PerformPackageListBean.ReadingPackageBean item : performAdapter.getData()) {
            if (item.isSelect()) {
                packageIds.add(item.getGbookPackageVOs().get(0).getPackageId());
                count++;
            }
        }
        if (count > 0) {
            tvEditDelete.setSelected(true);
        }
        txtvBaseTitleTopTitleId.setText("已选择" + count + "个项目");
    }

    /**
     * Pull-to-refresh and the initial load both restart from page 1. getNetData then replaces the
     * adapter data instead of appending.
     */
    @Override
    public void onRefresh() {
        page = 1;
        getNetData();
    }

    @Override
    public void onLoadMoreRequested() {
        // Advances the page before the request. onFail undoes this if the request fails.
        page++;
        getNetData();
    }

    private void getNetData() {
        RequestBody body = new RequestBody(this);
        // Captures the page at call time, so the callback knows whether to replace or append even
        // if page changes before the response arrives.
        final int requestPage = page;
        body.setPageNo(requestPage);
        body.setPageSize(10);

        RequestUtil
                .getDefault().getmApi_1().getpicturebookpackagebydate(body)
                .compose(RequestUtil.handleResult())
                .subscribe(new CommonsSubscriber<PerformPackageListBean>() {
                    @Override
                    protected void onSuccess(PerformPackageListBean result) {
                        // Stops the spinner on any success, including a null result.
                        swipeRefresh.setRefreshing(false);
                        if (result != null) {
                            MyPerformListActivity.this.totalCount = result.getTotalCount();

                            // flatten the per-day groups into one item per package
                            ArrayList<PerformPackageListBean.ReadingPackageBean> list = new ArrayList<>();
                            // Each day group with N packages becomes N rows, each carrying the
                            // group's day and a one-element package list. For example, a day with
                            // 3 packages yields 3 rows.
                            for (PerformPackageListBean.ReadingPackageBean dayList : result.getList()) {
                                for (PerformPackageListBean.ReadingPackageBean.GbookPackageVOsBean item : dayList.getGbookPackageVOs()) {
                                    PerformPackageListBean.ReadingPackageBean bean = new PerformPackageListBean.ReadingPackageBean();
                                    bean.setOneDay(dayList.getOneDay());
                                    ArrayList<PerformPackageListBean.ReadingPackageBean.GbookPackageVOsBean> words = new ArrayList<>();
                                    words.add(item);
                                    bean.setGbookPackageVOs(words);
                                    list.add(bean);
                                }
                            }

                            // Page 1 replaces all rows. In edit mode the selection is recomputed
                            // so that packageIds does not keep ids from replaced rows.
                            if (requestPage == 1) {
                                performAdapter.setNewData(list);
                                if (editMode) {
                                    checkDeleteButton();
                                }
                            } else {
                                performAdapter.addData(list);
                            }

                            // Compares rows held with the server total. With a total of 23 and
                            // page size 10, pages 1 and 2 give 20 rows (load more continues), and
                            // page 3 reaches 23, which ends loading.
                            if (performAdapter.getData().size() >= totalCount) {
                                performAdapter.loadMoreEnd();
                            } else {
                                performAdapter.loadMoreComplete();
                            }
                        }
                    }

                    @Override
                    public void onFail(String code, String message) {
                        super.onFail(code, message);
                        swipeRefresh.setRefreshing(false);
                        // Only a failed load-more rolls the page back and shows the retry state. A
                        // failed refresh just stops the spinner.
                        if (requestPage > 1) {
                            page--;
                            performAdapter.loadMoreFail();
                        }
                    }
                });
    }
}
