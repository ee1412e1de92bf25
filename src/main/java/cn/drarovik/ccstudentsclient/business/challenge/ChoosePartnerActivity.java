/*
 * Lists the classes the student can pick an opponent from and opens PartnerListActivity for the
 * tapped class. initView sets the title, attaches an adapter with one row per class to the
 * RecyclerView and fetches the list. Pulling to refresh repeats the same request. The result
 * replaces the adapter's data only when it holds at least one class, and the refresh spinner is
 * stopped when the request completes or fails.
 */
package cn.drarovik.ccstudentsclient.business.challenge;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.drarovik.ccstudentsclient.R;
import cn.drarovik.ccstudentsclient.business.bean.ChallengeClassBean;
import cn.drarovik.ccstudentsclient.business.bean.MainBean2;
import cn.drarovik.ccstudentsclient.common.base.BaseActivity;
import cn.drarovik.ccstudentsclient.common.net.CommonsSubscriber;
import cn.drarovik.ccstudentsclient.common.net.RequestBody;
import cn.drarovik.ccstudentsclient.common.net.RequestUtil;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

public class ChoosePartnerActivity extends BaseActivity implements
        SwipeRefreshLayout.OnRefreshListener {
    @BindView(R.id.imgv_choose_partner_back)
    ImageView imageBack;
    @BindView(R.id.text_choose_partner_top_title)
    TextView textTopTitle;
    @BindView(R.id.swiperefreshlayout_choose_partner)
    SwipeRefreshLayout swipeRefreshLayout;
    @BindView(R.id.recycle_view_choose_partner)
    RecyclerView recyclerChoosePartner;
    /**
     * Created in initView and filled by the request callback, so initView must run before any
     * result arrives.
     */
    private BaseQuickAdapter<MainBean2.ClassListBean, BaseViewHolder> classAdapter;

    @Override
    protected int getLayoutResID() {
        return R.layout.activity_choose_partner;
    }


    @Override
    protected void initView(Bundle savedInstanceState) {
        textTopTitle.setText("选择对手");
        // Each bound row shows the class name, and its tap listener captures that row's item.
        // Because the listener is set again on every bind, a recycled row always opens the class
        // it currently shows.
        classAdapter = new BaseQuickAdapter<MainBean2.ClassListBean, BaseViewHolder>(R.layout.item_challenge_partner) {
            @Override
            protected void convert(BaseViewHolder helper, MainBean2.ClassListBean item) {
                helper.setText(R.id.text_item_challenge_class_name, item.getClassName());
                helper.setOnClickListener(R.id.llayout_item_challenge_partner,
                        v -> gotoPartnerList(item.getClassId(), item.getClassName()));
            }
        };
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        recyclerChoosePartner.setLayoutManager(layoutManager);
        recyclerChoosePartner.setAdapter(classAdapter);
        // The empty view stays visible until a non-empty class list is set.
        classAdapter.setEmptyView(R.layout.empty_view, recyclerChoosePartner);
        swipeRefreshLayout.setOnRefreshListener(this);
        // Loads the list once when the screen opens; later loads come only from onRefresh.
        getChallengeClass();

    }

    /**
     * Each tap starts a new PartnerListActivity while this screen stays open, so going back
     * returns here.
     */
    private void gotoPartnerList(String chooseClassId, String className) {
        Intent intent = new Intent(this, PartnerListActivity.class);
        intent.putExtra("classId", chooseClassId);
        intent.putExtra("className", className);
        startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ButterKnife.bind(this);
    }

    /**
     * Only the back image is wired to this method, and it closes the screen.
     */
    @OnClick(R.id.imgv_choose_partner_back)
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.imgv_choose_partner_back:
                finish();
                break;
            default:
                break;
        }
    }

    private void getChallengeClass() {
        RequestBody body = new RequestBody(this);
        // doOnTerminate stops the spinner on both completion and error, so a failed request does
        // not leave it spinning; onSuccess also stops it directly.
        RequestUtil.getDefault().getmApi_1().getOpponent(body)
                .compose(RequestUtil.handleResult())
                .doOnTerminate(() -> swipeRefreshLayout.setRefreshing(false))
                .subscribe(new CommonsSubscriber<ChallengeClassBean>() {
                    @Override
                    protected void onSuccess(ChallengeClassBean result) {
                        swipeRefreshLayout.setRefreshing(false);
                        // A null or empty list changes nothing, so the previous rows, or the empty
                        // view, stay in place.
                        if (result != null && result.getClassList() != null &&
                                result.getClassList().size() > 0) {
                            classAdapter.setNewData(result.getClassList());
                        }
                    }
                });
    }

    /**
     * Called by the SwipeRefreshLayout when the user pulls down; it repeats the same request, and
     * the request's end hides the spinner.
     */
    @Override
    public void onRefresh() {
        getChallengeClass();
    }
}
