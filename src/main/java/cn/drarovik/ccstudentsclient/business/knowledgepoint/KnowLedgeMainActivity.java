/*
 * Lets a user browse knowledge points level by level, or search them by keyword, in two lists that
 * take turns being visible. Tapping a first- or second-level chip in the waiting list moves it
 * into the selected row, and changeWaitData then fetches that chip's children. For a level-1 chip
 * the children refill the waiting chips; for a level-2 chip they fill the content list. Pressing
 * enter in the search box clears the selection and requests page 1 of fuzzy results, and
 * onLoadMoreRequested advances indexPage to fetch later pages. Most steps end by showing
 * recycleWaitSelect or recycleWaitContent and hiding the other.
 */
package cn.drarovik.ccstudentsclient.business.knowledgepoint;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import cn.drarovik.ccstudentsclient.R;
import cn.drarovik.ccstudentsclient.business.bean.KnowLedgeBean;
import cn.drarovik.ccstudentsclient.business.bean.KnowledgeSearchBean;
import cn.drarovik.ccstudentsclient.common.Constant;
import cn.drarovik.ccstudentsclient.common.base.BaseActivity;
import cn.drarovik.ccstudentsclient.common.net.CommonsSubscriber;
import cn.drarovik.ccstudentsclient.common.net.RequestBody;
import cn.drarovik.ccstudentsclient.common.net.RequestUtil;
import cn.drarovik.ccstudentsclient.common.utils.IntentUtil;
import cn.drarovik.ccstudentsclient.common.utils.PreferenceUtils;

import com.ccenglish.cclog.CcLog;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.google.android.flexbox.FlexboxLayoutManager;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

/**
 * 知识点快查
 */
public class KnowLedgeMainActivity extends BaseActivity implements BaseQuickAdapter.RequestLoadMoreListener {
    @BindView(R.id.image_back)
    ImageView imageBack;
    @BindView(R.id.text_top_title)
    TextView textTopTitle;
    @BindView(R.id.text_my_knowledge)
    TextView textMyKnowledge;
    @BindView(R.id.et_condition)
    EditText etConditionj;
    @BindView(R.id.recycle_select)
    RecyclerView recycleSelect;
    @BindView(R.id.recycle_wait_select)
    RecyclerView recycleWaitSelect;
    @BindView(R.id.recycle_wait_content)
    RecyclerView recycleWaitContent;
    /**
     * selectList is given to this adapter as its data. The code edits selectList directly and then
     * calls one of this adapter's notify methods.
     */
    private BaseQuickAdapter<KnowLedgeBean, BaseViewHolder> adapterSelect;
    /**
     * The delete handler treats index 0 as the chosen first-level point and index 1 as the
     * second-level one.
     */
    private List<KnowLedgeBean> selectList;
    private List<List<KnowLedgeBean>> waitListLevels;
    //待选adapter
    private BaseQuickAdapter<KnowLedgeBean, BaseViewHolder> adapterWait;
    //查询得到的内容adapter
    private BaseQuickAdapter<KnowLedgeBean, BaseViewHolder> adapterContent;
    /**
     * Read once from preferences in initView, falling back to "" if nothing is stored. It is sent
     * with analytics events and with the detail request.
     */
    private String userId;
    private final int pageSize = 10;
    /**
     * One-based search page. A new search resets it to 1, and load-more increments it.
     */
    private int indexPage = 1;

    @Override
    protected void initView(Bundle savedInstanceState) {
        userId = PreferenceUtils.getPrefString(this, Constant.USERID, "");
        selectList = new ArrayList<>();
        waitListLevels = new ArrayList<>();
        textTopTitle.setText("知识点快查");
        textMyKnowledge.setVisibility(View.VISIBLE);
        textMyKnowledge.setText("我的知识点");
        // Acts only on the ENTER key-down, so one press starts one search. Returning false lets
        // the key event continue to other handlers.
        etConditionj.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                if (keyCode == KeyEvent.KEYCODE_ENTER && event.getAction() == KeyEvent.ACTION_DOWN) {
                    //说明点击了确定动作
                    selectList.clear();
                    adapterSelect.notifyDataSetChanged();
                    indexPage = 1;
                    getSearchData();
                    // Turns paging back on, since showing level-2 results turns it off.
                    adapterContent.setEnableLoadMore(true);
                    hideSoftInputView();
                    MobclickAgent.onEvent(KnowLedgeMainActivity.this, "66_1_3_3_1");
                    CcLog.INSTANCE.postData(userId, "66_1_3_3_1", "-1", "", "");
                }
                return false;
            }
        });
        adapterSelect = new BaseQuickAdapter<KnowLedgeBean, BaseViewHolder>(R.layout.item_konwledge) {
            @Override
            protected void convert(final BaseViewHolder helper, final KnowLedgeBean item) {
                helper.setText(R.id.tv_knowledge_word, item.getKpName());
                // Binds the delete button on each selected chip.
                helper.getView(R.id.img_delete).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The position is read when the click happens, not when the row was bound,
                        // so it matches the chip's current place in the row.
                        int adapterPosition = helper.getLayoutPosition();
                        // Removing the first chip resets the screen to the top-level waiting list.
                        if (adapterPosition == 0) {
                            //删除第一级所有的内容,显示一级数据
                            selectList.clear();
                            adapterSelect.notifyDataSetChanged();
                            recycleWaitSelect.setVisibility(View.VISIBLE);
                            recycleWaitContent.setVisibility(View.GONE);
                            getFristLevelData();

                        } else if (adapterPosition == 1) {
                            //删除第二级数据,显示所选一级下的数据
                            selectList.remove(item);
                            adapterSelect.notifyItemRemoved(adapterPosition);
                            recycleWaitSelect.setVisibility(View.VISIBLE);
                            recycleWaitContent.setVisibility(View.GONE);
                            // After the removal, index 0 still holds the first-level chip, so its
                            // id is passed here.
                            changeWaitData(adapterSelect.getData().get(0).getKnowledgepointId(), 1);

                        }
                    }
                });
            }
        };
        adapterSelect.setNewData(selectList);
        recycleSelect.setLayoutManager(new FlexboxLayoutManager(this));
        recycleSelect.setAdapter(adapterSelect);

        // Must run before getFristLevelData, because that request's callback writes into
        // adapterWait. It also creates adapterContent, which the enter-key handler uses.
        initWait();
        getFristLevelData();

    }

    /**
     * 查询出内容
     */
    private void getSearchData() {
        RequestBody requestBody = new RequestBody(this);
        // The keyword is trimmed before it is sent. The page number and page size drive paging.
        requestBody.setKeyword(etConditionj.getText().toString().trim());
        requestBody.setPageNo(indexPage);
        requestBody.setPageSize(pageSize);
        RequestUtil.getDefault().getmApi_2().findFuzzyKnowledgepoints(requestBody).compose(RequestUtil.<KnowledgeSearchBean>handleResult()).subscribe(new CommonsSubscriber<KnowledgeSearchBean>() {
            @Override
            protected void onSuccess(KnowledgeSearchBean response) {
                // Any successful search switches the screen to the content list.
                recycleWaitContent.setVisibility(View.VISIBLE);
                recycleWaitSelect.setVisibility(View.GONE);
                // Page 1 replaces the list, and later pages are appended to it.
                if (indexPage == 1) {
                    adapterContent.setNewData(response.getItems());
                } else {
                    adapterContent.getData().addAll(response.getItems());
                }
                adapterContent.notifyDataSetChanged();
                // Paging stops once the loaded count reaches the server's total. Example: with a
                // total of 23 and 10 per page, page 3 brings the list to 23 items, so loadMoreEnd
                // is called.
                if (adapterContent.getData().size() >= response.getTotalCount()) {
                    adapterContent.loadMoreEnd();
                } else {
                    adapterContent.loadMoreComplete();
                }

            }

            @Override
            public void onError(Throwable e) {
                // A failure on page 1 leaves indexPage at 1 and does not change the load-more
                // state.
                super.onError(e);
                // A failed later page goes back one page so that the next request asks for it again.
                if (indexPage > 1) {
                    indexPage--;
                    adapterContent.loadMoreFail();
                }
            }
        });
    }

    private void initWait() {
        adapterWait = new BaseQuickAdapter<KnowLedgeBean, BaseViewHolder>(R.layout.item_konwledge_wait) {
            @Override
            protected void convert(BaseViewHolder helper, KnowLedgeBean item) {
                helper.setText(R.id.tv_knowledge_word, item.getKpName());
                // Under a flexbox layout, each chip grows to share the leftover width of its row.
                ViewGroup.LayoutParams layoutParams = helper.getView(R.id.tv_knowledge_word).getLayoutParams();
                if (layoutParams instanceof FlexboxLayoutManager.LayoutParams) {
                    FlexboxLayoutManager.LayoutParams flexboxLp = (FlexboxLayoutManager.LayoutParams) layoutParams;

                    flexboxLp.setFlexGrow(1.0f);
                    flexboxLp.setAlignSelf(1);

                }
            }
        };
        adapterWait.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // Taps on positions outside the current data are ignored.
                if (position < adapterWait.getData().size()) {
                    KnowLedgeBean item = adapterWait.getData().get(position);
                    int level = item.getKpLevel();
                    // Only level 1 and level 2 chips move into the selection. Taps on chips of any
                    // other level are still logged.
                    if (level == 1 || level == 2) {
                        selectList.add(item);
                        // Moves the chip out of the waiting list and appends it to the selection.
                        // Item-level notifications update just those rows.
                        adapterWait.getData().remove(position);
                        adapter.notifyItemRemoved(position);
                        adapterSelect.notifyItemInserted(selectList.size() - 1);
                        // Loads the next level below the chip that was just chosen.
                        changeWaitData(item.getKnowledgepointId(), level);
                    }
                    MobclickAgent.onEvent(KnowLedgeMainActivity.this, "66_1_3_3_2");
                    CcLog.INSTANCE.postData(userId, "66_1_3_3_2", "-1", "", "");
                }
            }
        });
        recycleWaitSelect.setLayoutManager(new FlexboxLayoutManager(this));
        recycleWaitSelect.setAdapter(adapterWait);
        adapterContent = new BaseQuickAdapter<KnowLedgeBean, BaseViewHolder>(R.layout.item_konwledge_content) {
            @Override
            protected void convert(BaseViewHolder helper, KnowLedgeBean item) {
                helper.setText(R.id.tv_knowledge, item.getKpName());
            }
        };
        adapterContent.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // Fetches the full record for the tapped result, then opens the detail screen with
                // it under the "knowLedgeBean" extra.
                RequestBody requestBody = new RequestBody(KnowLedgeMainActivity.this);
                requestBody.setStuTeaId(userId);
                requestBody.setKnowledgepointId(adapterContent.getData().get(position).getKnowledgepointId());
                RequestUtil.getDefault().getmApi_2().findThirdInfo(requestBody).compose(RequestUtil.<KnowLedgeBean>handleResult()).subscribe(new CommonsSubscriber<KnowLedgeBean>() {
                    @Override
                    protected void onSuccess(KnowLedgeBean response) {
                        Intent intent = new Intent(KnowLedgeMainActivity.this, KnowLedgeDetailActivity.class);
                        intent.putExtra("knowLedgeBean", response);
                        startActivity(intent);
                    }
                });

            }
        });
        recycleWaitContent.setLayoutManager(new LinearLayoutManager(this));
        recycleWaitContent.setAdapter(adapterContent);
        // Shows this placeholder layout when the content list has no items.
        adapterContent.setEmptyView(R.layout.empty_view, recycleWaitContent);
        // Registers this activity so onLoadMoreRequested runs when the content list asks for more
        // items.
        adapterContent.setOnLoadMoreListener(this, recycleWaitContent);

    }

    /***
     * 根据所选知识点的级别加载下一级数据
     * @param knowledgepointId 所选知识点id
     * @param level 所选知识点的级别
     */
    private void changeWaitData(String knowledgepointId, int level) {
        RequestBody body = new RequestBody(this);
        body.setKnowledgepointId(knowledgepointId);
        // The level chooses the endpoint. Any level other than 1 or 2 sends no request.
        switch (level) {
            case 1:
                //使用二级
                RequestUtil.getDefault().getmApi_2().findSecLevel(body).compose(RequestUtil.<List<KnowLedgeBean>>handleResult()).subscribe(new CommonsSubscriber<List<KnowLedgeBean>>() {
                    @Override
                    protected void onSuccess(List<KnowLedgeBean> response) {
                        // Level 1: the second-level children replace the waiting chips.
                        adapterWait.setNewData(response);
                        adapterWait.notifyDataSetChanged();
                    }
                });
                break;
            case 2:
                RequestUtil.getDefault().getmApi_2().findThirdLevel(body).compose(RequestUtil.<List<KnowLedgeBean>>handleResult()).subscribe(new CommonsSubscriber<List<KnowLedgeBean>>() {
                    @Override
                    protected void onSuccess(List<KnowLedgeBean> response) {
                        // Level 2: the third-level results go into the content list. Load-more is
                        // turned off so that onLoadMoreRequested cannot append search pages to
                        // these results.
                        recycleWaitSelect.setVisibility(View.GONE);
                        recycleWaitContent.setVisibility(View.VISIBLE);
                        adapterContent.setNewData(response);
                        adapterContent.setEnableLoadMore(false);
                    }
                });
                break;
        }

    }

    /**
     * 获取第一级数据
     */
    private void getFristLevelData() {
        RequestBody mRequestBody = new RequestBody(this);
        //获取一级数据信息
        RequestUtil.getDefault().getmApi_2().findFirstLevel(mRequestBody).compose(RequestUtil.<List<KnowLedgeBean>>handleResult()).subscribe(new CommonsSubscriber<List<KnowLedgeBean>>() {
            @Override
            protected void onSuccess(List<KnowLedgeBean> response) {
                // Replaces the waiting chips with the top-level points.
                adapterWait.setNewData(response);
                waitListLevels.add(response);
            }
        });
    }

    @Override
    protected int getLayoutResID() {
        return R.layout.activity_know_ledge_main;
    }


    /**
     * One handler serves three views and acts according to the clicked view's id.
     */
    @OnClick({R.id.image_back, R.id.text_my_knowledge, R.id.text_search_menu})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.image_back:
                finish();
                break;
            case R.id.text_my_knowledge:
                //我的知识点
                IntentUtil.startActivity(this, KnowLedgeListActivity.class);
                MobclickAgent.onEvent(this, "66_1_3_3_3");
                CcLog.INSTANCE.postData(userId, "66_1_3_3_3", "-1", "", "");
                break;
            case R.id.text_search_menu:
                //清空搜索条件,重新显示一级数据
                etConditionj.setText("");
                selectList.clear();
                adapterSelect.notifyDataSetChanged();
                getFristLevelData();
                recycleWaitContent.setVisibility(View.GONE);
                recycleWaitSelect.setVisibility(View.VISIBLE);
                hideSoftInputView();
                break;
        }
    }

    @Override
    public void onLoadMoreRequested() {
        // The page is advanced before the request is made. If the request fails, getSearchData's
        // error handler steps it back.
        indexPage++;
        getSearchData();
    }
}
