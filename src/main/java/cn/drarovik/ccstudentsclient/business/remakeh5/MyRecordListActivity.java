/*
 * Shows the user's follow-reading records as a paged list that refreshes on pull and grows on
 * scroll, and lets the user select records and delete them in one batch. initView builds the
 * adapter and starts the first load. onRefresh and onLoadMoreRequested wait one second, set the
 * page and call getNetData, which turns each response into one row per package and then replaces
 * or appends the adapter data. The adapter's convert, the click handlers and checkDeleteButton
 * share the editMode flag and the rows' select flags, and checkDeleteButton turns the selection
 * into packageIds for the delete request.
 */
package cn.drarovik.ccstudentsclient.business.remakeh5;

import android.os.Bundle;
import android.os.Handler;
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
import cn.drarovik.ccstudentsclient.business.bean.RecordPackageListBean;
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
 * The activity is its own refresh and load-more listener, so both gestures lead to the same
 * getNetData path.
 */
public class MyRecordListActivity extends BaseAutoSizeActivity implements SwipeRefreshLayout.OnRefreshListener, BaseQuickAdapter.RequestLoadMoreListener{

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
     * After getNetData flattens the response, each row carries exactly one package, which is why
     * every access reads get(0).
     */
    BaseQuickAdapter<RecordPackageListBean.ReadingPackageBean, BaseViewHolder> performAdapter;

    /**
     * convert reads this on every bind, so each toggle is followed by notifyDataSetChanged to
     * redraw all rows.
     */
    boolean editMode = false;

    /**
     * Page number sent on the next request: a refresh resets it to 1, load-more raises it, and a
     * failed load-more lowers it again.
     */
    private int page = 1;
    /**
     * Total reported by the server; getNetData compares it with the adapter size to decide whether
     * more pages remain.
     */
    private int totalCount = 0;
    /**
     * Package ids of the selected rows. checkDeleteButton rebuilds this list from scratch, and the
     * delete request sends it as is.
     */
    private ArrayList<String> packageIds = new ArrayList<>();

    @Override
    protected void initView(Bundle savedInstanceState) {
        ((SimpleItemAnimator) rvPerform.getItemAnimator()).setSupportsChangeAnimations(false);
        txtvBaseTitleTopTitleId.setText("我的跟读");
        textBaseTitleTopRight.setText("管理");
        textBaseTitleTopRight.setVisibility(View.VISIBLE);
        performAdapter = new BaseQuickAdapter<RecordPackageListBean.ReadingPackageBean, BaseViewHolder>(R.layout.item_my_perform) {

            @Override
            protected void convert(BaseViewHolder helper, RecordPackageListBean.ReadingPackageBean item) {

                // In edit mode rows are dimmed, the check mark shows only on selected rows, and
                // the rating label is hidden.
                helper.getView(R.id.ll_root).setAlpha(editMode ? 0.7f : 1f);
                helper.getView(R.id.iv_edit_select).setVisibility(editMode && item.isSelect() ? View.VISIBLE : View.GONE);
                helper.getView(R.id.tv_amazing).setVisibility(editMode ? View.GONE : View.VISIBLE);

                // The score string is parsed on every bind into bands one unit wide, so 2.5 reads
                // "Wonderful" and any value of 3 or more reads "Amazing". A negative score matches
                // no branch and leaves the label text as it was.
                double totalScore = Double.parseDouble(item.getEbookPackageVOs().get(0).getTotalScore());
                if(totalScore >= 0 && totalScore < 1){
                    helper.setText(R.id.tv_amazing, "Try Again");
                }else if(totalScore >= 1 && totalScore < 2){
                    helper.setText(R.id.tv_amazing, "Great");
                }else if(totalScore >= 2 && totalScore < 3){
                    helper.setText(R.id.tv_amazing, "Wonderful");
                }else if(totalScore >= 3){
                    helper.setText(R.id.tv_amazing, "Amazing");
                }

                ImageView imageView = (ImageView) helper.getView(R.id.iv_pic);
                Glide.with(MyRecordListActivity.this).load(item.getEbookPackageVOs().get(0).getUnitImg()).into(imageView);
                helper.setText(R.id.tv_book_name, item.getEbookPackageVOs().get(0).getBookName());
                helper.setText(R.id.tv_chapter_name, "章节：" + item.getEbookPackageVOs().get(0).getUnitName());

                // The day header is only shown for the first item of each day
                int position = helper.getAdapterPosition();
                TextView tvWeek = (TextView) helper.getView(R.id.tv_day_header);
                long currentCreateDate = item.getEbookPackageVOs().get(0).getCreateDate().getTime();
                String currDay = DateUtils.getDay(currentCreateDate);
                String currTime = DateUtils.getDateString(currentCreateDate,"yyyy-MM-dd HH:mm:ss");
                // Compares this row's calendar day with the row just above it in the adapter data,
                // and the first row always gets a header. Example: two records from the same day
                // at positions 4 and 5 leave the header on row 4 only.
                if (position > 0) {
                    String lastDay = DateUtils.getDay(mData.get(position - 1).getEbookPackageVOs().get(0).getCreateDate().getTime());
                    if (lastDay.equals(currDay)) {
                        tvWeek.setVisibility(View.GONE);
                    } else {
                        tvWeek.setVisibility(View.VISIBLE);
                    }
                } else {
                    tvWeek.setVisibility(View.VISIBLE);
                }
                helper.setText(R.id.tv_time, "时间：" + currTime);
                helper.setText(R.id.tv_day_header, currDay);

            }
        };
        // In edit mode a tap toggles the row's selection, redraws only that row and recounts the
        // selection. Otherwise it opens the detail screen with the row's package, book and unit
        // and a type of 2.
        performAdapter.setOnItemClickListener((adapter, view, position) -> {
            if(editMode){
                performAdapter.getItem(position).setSelect(!performAdapter.getItem(position).isSelect());
                performAdapter.notifyItemChanged(position);
                checkDeleteButton();
            }else{
                Bundle parm = new Bundle();
                parm.putString("id", performAdapter.getItem(position).getEbookPackageVOs().get(0).getPackageId());
                parm.putString("bookId",performAdapter.getItem(position).getEbookPackageVOs().get(0).getBookId());
                parm.putString("unitId",performAdapter.getItem(position).getEbookPackageVOs().get(0).getUnitId());
                parm.putString("unitName",performAdapter.getItem(position).getEbookPackageVOs().get(0).getUnitName());
                parm.putInt("type",2);
                IntentUtil.startActivity(this, MyRecordDetailActivity.class, parm);
            }
        });
        rvPerform.setLayoutManager(new LinearLayoutManager(this));
        rvPerform.setAdapter(performAdapter);
        swipeRefresh.setOnRefreshListener(this);
        performAdapter.setOnLoadMoreListener(this);
        // The spinner is turned on here by hand because calling onRefresh directly does not show
        // it.
        swipeRefresh.setRefreshing(true);
        this.onRefresh();
    }

    @OnClick({R.id.iv_back, R.id.text_base_title_top_right, R.id.tv_edit_delete})
    public void onClick(View view) {

        switch (view.getId()) {
            case R.id.iv_back:
                finish();
                break;
            // The same button enters and leaves edit mode. Leaving restores the plain title, and
            // entering calls checkDeleteButton, which puts the selection count in the title.
            case R.id.text_base_title_top_right:
                if(editMode){
                    editMode = false;
                    txtvBaseTitleTopTitleId.setText("我的跟读");
                    tvEditDelete.setVisibility(View.GONE);
                    textBaseTitleTopRight.setText("管理");
                    performAdapter.notifyDataSetChanged();
                }else{
                    editMode = true;
                    tvEditDelete.setVisibility(View.VISIBLE);
                    textBaseTitleTopRight.setText("取消");
                    performAdapter.notifyDataSetChanged();
                    checkDeleteButton();
                }
                break;
            case R.id.tv_edit_delete:
                // The delete button is selected only while at least one row is selected, so a tap
                // with nothing chosen does nothing.
                if(tvEditDelete.isSelected()){
                    DialogUtil.getAlertDialog(this, "","删除该跟读后，将不再为您在我的跟读集中进行显示，是否继续？","继续","不了",(di, i)->{
                        RequestBody body = new RequestBody(this);
                        body.setPackageIds(packageIds);
                        RequestUtil.getDefault().getmApi_1().batchdelfollowreadingpackage(body).compose(RequestUtil.handleResult()).subscribe(new CommonsSubscriber<Object>() {
                            @Override
                            protected void onSuccess(Object o) {
                                showToast("删除成功");
                                // On success the screen leaves edit mode and reloads from page 1,
                                // which replaces the rows and so drops their select flags.
                                editMode = false;
                                txtvBaseTitleTopTitleId.setText("我的跟读");
                                tvEditDelete.setVisibility(View.GONE);
                                textBaseTitleTopRight.setText("管理");
                                performAdapter.notifyDataSetChanged();
                                swipeRefresh.setRefreshing(true);
                                MyRecordListActivity.this.onRefresh();
                            }
                        });
                    }).show();
                }
                break;
            default:
        }
    }

    /**
     * Counts the selected rows across all adapter data and refills packageIds. It enables the
     * delete button when the count is above zero and shows the count in the title; with no rows it
     * shows zero and leaves the button off.
     */
    private void checkDeleteButton(){
        tvEditDelete.setSelected(false);
        packageIds.clear();
        int checkCount = 0;
        for(RecordPackageListBean.ReadingPackageBean info : performAdapter.getData()){
            if(info.isSelect()){
                checkCount += 1;
                packageIds.add(info.getEbookPackageVOs().get(0).getPackageId());
            }
        }
        if(checkCount > 0) tvEditDelete.setSelected(true);
        txtvBaseTitleTopTitleId.setText("已选择" + checkCount + "个项目");
    }

    @Override
    public void onRefresh() {
        // The page is reset inside the delayed task, so the reset and the request both happen one
        // second after the gesture.
        new Handler().postDelayed(() -> {
            page = 1;
            getNetData();
        }, 1000);
    }

    @Override
    public void onLoadMoreRequested() {
        new Handler().postDelayed(() -> {
            // The page goes up only when the delayed task runs. A failed load-more lowers it
            // again, so the next attempt asks for the same page.
            page++;
            getNetData();
        }, 1000);
    }

    private void getNetData(){
        // Captured so the callbacks act on the page this request asked for, even if page changes
        // before the response arrives.
        final int requestPage = page;
        RequestBody body = new RequestBody(this);
        body.setPageNo(requestPage);
        body.setPageSize(10);
        RequestUtil.getDefault().getmApi_1().getfollowreadingpackagebydate(body).compose(RequestUtil.handleResult()).subscribe(new CommonsSubscriber<RecordPackageListBean>() {
            @Override
            protected void onSuccess(RecordPackageListBean listBean) {
                // A null body leaves the list and the paging state untouched.
                swipeRefresh.setRefreshing(false);
                if(listBean != null){
                    totalCount = listBean.getTotalCount();
                    // Flatten the per-day groups into one item per package
                    ArrayList<RecordPackageListBean.ReadingPackageBean> list = new ArrayList<>();
                    for(RecordPackageListBean.ReadingPackageBean dayGroup : listBean.getList()){
                        for(RecordPackageListBean.ReadingPackageBean.EbookPackageVOsBean packageBean : dayGroup.getEbookPackageVOs()){
                            RecordPackageListBean.ReadingPackageBean singleItem = new RecordPackageListBean.ReadingPackageBean();
                            singleItem.setOneDay(dayGroup.getOneDay());
                            ArrayList<RecordPackageListBean.ReadingPackageBean.EbookPackageVOsBean> packages = new ArrayList<>();
                            packages.add(packageBean);
                            singleItem.setEbookPackageVOs(packages);
                            list.add(singleItem);
                        }
                    }
                    // Page 1 replaces all rows, so in edit mode the selection count and packageIds
                    // are worked out again for the new rows. Later pages are appended.
                    if(requestPage == 1){
                        performAdapter.setNewData(list);
                        if(editMode){
                            checkDeleteButton();
                        }
                    }else{
                        performAdapter.addData(list);
                    }
                    // Example: with a total of 23, having 20 rows keeps load-more open, while
                    // reaching 23 rows ends it.
                    if(performAdapter.getData().size() >= totalCount){
                        performAdapter.loadMoreEnd();
                    }else{
                        performAdapter.loadMoreComplete();
                    }
                }
            }

            @Override
            public void onFail(String code, String message) {
                super.onFail(code, message);
                swipeRefresh.setRefreshing(false);
                // Only a failed load-more rolls back the page. A failed refresh keeps page at 1
                // and keeps the current rows.
                if (requestPage > 1) {
                    page--;
                    performAdapter.loadMoreFail();
                }
            }
        });
    }

    @Override
    protected int getLayoutResID() {
        return R.layout.activity_my_perform;
    }
}
