/*
 * Shows the current user's saved knowledge points and opens the detail screen for a tapped one.
 * initView builds a list that shows only names, requests the saved points with the user id from
 * preferences, and registers with EventBus. A string event equal to
 * KnowLedgeDetailActivity.REFRESHTAG runs the same request again, which is how a removal on the
 * detail screen reaches this list. Tapping a row first fetches that point's full data with
 * findThirdInfo and only then starts KnowLedgeDetailActivity, passing the data both as a JSON
 * string and as a serializable extra.
 */
package cn.drarovik.ccstudentsclient.business.knowledgepoint;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import cn.drarovik.ccstudentsclient.R;
import cn.drarovik.ccstudentsclient.business.bean.KnowLedgeBean;
import cn.drarovik.ccstudentsclient.common.Constant;
import cn.drarovik.ccstudentsclient.common.base.BaseActivity;
import cn.drarovik.ccstudentsclient.common.net.CommonsSubscriber;
import cn.drarovik.ccstudentsclient.common.net.RequestBody;
import cn.drarovik.ccstudentsclient.common.net.RequestUtil;
import cn.drarovik.ccstudentsclient.common.utils.JsonUtils;
import cn.drarovik.ccstudentsclient.common.utils.PreferenceUtils;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 知识点列表
 */
public class KnowLedgeListActivity extends BaseActivity {
    @BindView(R.id.text_top_title)
    TextView textTopTitle;
    @BindView(R.id.recycle_collect_list)
    RecyclerView recycleCollectList;
    /**
     * The same list object that is handed to the adapter. The item click reads ids from it by
     * position, so it and the adapter data must be replaced together, as onSuccess does.
     */
    private List<KnowLedgeBean> knowLedgeList;
    private BaseQuickAdapter<KnowLedgeBean, BaseViewHolder> adapter;
    private String userId;

    @Override
    protected int getLayoutResID() {
        return R.layout.activity_know_ledge_list;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        textTopTitle.setText("我的知识点");
        userId = PreferenceUtils.getPrefString(this, Constant.USERID, "");

        adapter = new BaseQuickAdapter<KnowLedgeBean, BaseViewHolder>(R.layout.item_knowledge_list) {

            @Override
            protected void convert(BaseViewHolder helper, KnowLedgeBean item) {
                helper.setText(R.id.tv_knowledge_name, item.getKpName());
            }
        };
        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                //此处为请求知识点具体信息
                RequestBody requestBody = new RequestBody();
                requestBody.setStuTeaId(userId);
                // position indexes knowLedgeList, and it matches the row shown only because the
                // same list was passed to setNewData.
                requestBody.setKnowledgepointId(knowLedgeList.get(position).getKnowledgepointId());

                RequestUtil.getDefault().getmApi_2().findThirdInfo(requestBody)
                        .compose(RequestUtil.handleResult())
                        .subscribe(new CommonsSubscriber<KnowLedgeBean>() {
                            @Override
                            protected void onSuccess(KnowLedgeBean data) {
                                Intent intent = new Intent(KnowLedgeListActivity.this, KnowLedgeDetailActivity.class);
                                intent.putExtra("exam_info", JsonUtils.objectToJson(data));
                                // KnowLedgeDetailActivity reads this extra back with
                                // getSerializableExtra and casts it, so KnowLedgeBean has to stay
                                // Serializable.
                                intent.putExtra("knowLedgeBean", data);
                                startActivity(intent);
                            }
                        });
            }
        });
        findsavedKnowledgepoints();
        recycleCollectList.setLayoutManager(new LinearLayoutManager(this));
        // The empty view shows while the adapter has no items, including an empty result from the
        // server.
        adapter.setEmptyView(R.layout.empty_view, recycleCollectList);
        recycleCollectList.setAdapter(adapter);
        // Registered here and removed in onDestroy, so refresh events arrive for as long as this
        // screen exists, including while the detail screen covers it.
        EventBus.getDefault().register(this);
    }

    private void findsavedKnowledgepoints() {
        RequestBody requestBody = new RequestBody();
        requestBody.setStuTeaId(userId);

        RequestUtil.getDefault().getmApi_2().findsavedKnowledgepoints(requestBody)
                .compose(RequestUtil.handleResult())
                .subscribe(new CommonsSubscriber<List<KnowLedgeBean>>() {
                    @Override
                    protected void onSuccess(List<KnowLedgeBean> data) {
                        // Replacing both together keeps row positions and click lookups in step
                        // after a refresh.
                        knowLedgeList = data;
                        adapter.setNewData(data);
                    }
                });
    }

    @OnClick(R.id.iv_back)
    public void onViewClicked() {
        finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    /**
     * Delivered on the main thread, so the reload can touch the adapter. Any other String posted
     * on the bus is ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void doEventBus(String msg) {
        if (msg.equals(KnowLedgeDetailActivity.REFRESHTAG)) {
            findsavedKnowledgepoints();
        }
    }
}
