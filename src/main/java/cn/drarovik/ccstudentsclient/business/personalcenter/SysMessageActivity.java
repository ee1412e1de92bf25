/*
 * Shows system messages in a list with pull-to-refresh and paged load-more. initView sets up an
 * adapter that renders each message's time and content. It wires the swipe layout and the adapter
 * to onRefresh and onLoadMoreRequested, then loads the first page. Both callbacks change the
 * shared pageNo after a one-second delay and call findMessage. findMessage requests that page,
 * replaces the list for page 1 or appends to it otherwise, and tells the adapter whether more
 * pages remain.
 */
package cn.drarovik.ccstudentsclient.business.personalcenter;

import android.os.Bundle;
import android.os.Handler;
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
import cn.drarovik.ccstudentsclient.business.bean.LoadEndViewType;
import cn.drarovik.ccstudentsclient.business.bean.SysMessageBean;
import cn.drarovik.ccstudentsclient.common.base.BaseActivity;
import cn.drarovik.ccstudentsclient.common.net.CommonsSubscriber;
import cn.drarovik.ccstudentsclient.common.net.RequestBody;
import cn.drarovik.ccstudentsclient.common.net.RequestUtil;
import cn.drarovik.ccstudentsclient.common.widget.CustomLoadMoreView;

import com.ccenglish.cclog.CcLog;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.umeng.analytics.MobclickAgent;

import java.util.List;

public class SysMessageActivity extends BaseActivity implements SwipeRefreshLayout.OnRefreshListener, BaseQuickAdapter.RequestLoadMoreListener {

    /**
     * Intent extra key whose value initView stores in classId.
     */
    private static final String CLASSID="classId";

    @BindView(R.id.image_back)
    ImageView imageBack;
    @BindView(R.id.text_top_title)
    TextView textTopTitle;
    @BindView(R.id.swiperefreshlayout_class_message)
    SwipeRefreshLayout swipeRefreshLayout;
    @BindView(R.id.recycleview_class_message)
    RecyclerView recycleViewMessage;

    /**
     * Shared page cursor: onRefresh resets it to 1, onLoadMoreRequested adds 1 before each
     * request, and a failed load-more takes that 1 back.
     */
    private int pageNo = 1;
    /**
     * Every request asks for 10 messages.
     */
    private int pageSize = 10;
    private List<SysMessageBean.SysMessageInfo> sysMessageInfoList;
    private String classId;
    BaseQuickAdapter<SysMessageBean.SysMessageInfo,BaseViewHolder> messageAdapter;

    @Override
    protected int getLayoutResID() {
        return R.layout.activity_class_message;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {

        textTopTitle.setText("系统消息");
        classId = getIntent().getStringExtra(CLASSID);
        // Opening this screen is reported as one analytics event to both MobclickAgent and CcLog.
        MobclickAgent.onEvent(this,"66_1_1_2_0");
        CcLog.INSTANCE.postData(userId,"66_1_1_2_0","-1","","");

        messageAdapter=new BaseQuickAdapter<SysMessageBean.SysMessageInfo, BaseViewHolder>(R.layout.item_class_message) {
            @Override
            protected void convert(BaseViewHolder helper, SysMessageBean.SysMessageInfo item) {

                // Concatenating with "" turns the time value into text, so a missing time shows as
                // "null".
                helper.setText(R.id.text_item_class_message_time, item.getCreateTime() + "");
                helper.setText(R.id.text_item_message_content,item.getContent());

            }
        };

        //下拉刷新
        swipeRefreshLayout.setOnRefreshListener(this);
        //上拉加载
        messageAdapter.setOnLoadMoreListener(this,recycleViewMessage);
        LinearLayoutManager manager=new LinearLayoutManager(this);
        recycleViewMessage.setLayoutManager(manager);
        recycleViewMessage.setAdapter(messageAdapter);
        // The empty layout is shown whenever the adapter holds no data, including before the first
        // page arrives.
        messageAdapter.setEmptyView(R.layout.empty_view,recycleViewMessage);
        messageAdapter.setLoadMoreView(new CustomLoadMoreView(LoadEndViewType.sysMessageType));

        // The first request goes out with pageNo still 1, so its result replaces the adapter data.
        findMessage();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ButterKnife.bind(this);
    }

    @OnClick(R.id.image_back)
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.image_back:
                finish();
                break;
            default:
                break;
        }
    }


    /**
     * 获取系统消息
     */
    private void findMessage(){

        RequestBody requestBody= new RequestBody(this);
        // Every request sends type "0" together with the current page number and size.
        requestBody.setType("0");
        requestBody.setPageNo(pageNo);
        requestBody.setPageSize(pageSize);
        RequestUtil.getDefault().getmApi_1().findMessages(requestBody)
                .compose(RequestUtil.handleResult())
                .subscribe(new CommonsSubscriber<SysMessageBean>() {
                    @Override
                    protected void onSuccess(SysMessageBean sysMessageBean) {

                        // The refresh spinner is stopped on every reply, even when the reply
                        // carries no messages.
                        swipeRefreshLayout.setRefreshing(false);

                        if (sysMessageBean!=null){
                            sysMessageInfoList=sysMessageBean.getSysMessage();
                            // A null body or an empty message list leaves the adapter unchanged.
                            if (sysMessageInfoList!=null&&sysMessageInfoList.size()>0){

                                // Page 1 replaces everything, which also clears what earlier
                                // load-more pages appended. Later pages append.
                                if (pageNo==1){
                                    messageAdapter.setNewData(sysMessageInfoList);
                                }
                                else{
                                    messageAdapter.addData(sysMessageInfoList);
                                }

                                int currentCount=messageAdapter.getData().size();

                                // Compares loaded items with the server total. For example, with a
                                // total of 23 and pages of 10, the counts reach 10, 20 and then
                                // 23, so loadMoreEnd is called after the third page.
                                if (currentCount>=sysMessageBean.getTotalCount()){
                                    messageAdapter.loadMoreEnd();
                                }else {
                                    messageAdapter.loadMoreComplete();
                                }
                            }
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        swipeRefreshLayout.setRefreshing(false);
                        // Only a load-more failure undoes its increment, so the next attempt asks
                        // for the same page again. A failed refresh only stops the spinner.
                        if (pageNo>1){
                            pageNo--;
                            messageAdapter.loadMoreFail();
                        }
                    }
                });
    }

    @Override
    public void onRefresh() {
        // The Handler is created in this callback, which runs on the main thread, so after one
        // second the reset and request run there too.
        new Handler().postDelayed(() -> {
            pageNo=1;
            findMessage();
        },1000);
    }

    @Override
    public void onLoadMoreRequested() {
        // Posting through the RecyclerView delays the increment and request by one second on the
        // UI thread.
        recycleViewMessage.postDelayed(()->{
            pageNo++;
            findMessage();
        },1000);

    }
}
