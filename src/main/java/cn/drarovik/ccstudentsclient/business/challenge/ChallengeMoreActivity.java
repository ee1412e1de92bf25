/*
 * Shows a paged, pull-to-refresh list of challenge entries, selected by the type and challenge
 * strings passed in through startAction. initView builds the row adapter and requests page 1.
 * onRefresh resets pageNo to 1 and onLoadMoreRequested increments it, each after a one-second
 * delay, and both then call challengeByPage. That method sends type, challenge, pageNo and
 * pageSize, and its callback replaces or appends rows depending on the page it asked for. Tapping
 * a row opens ChallengeResultActivity with that row's ids.
 */
package cn.drarovik.ccstudentsclient.business.challenge;

import android.content.Context;
import android.content.Intent;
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
import cn.drarovik.ccstudentsclient.business.bean.ChallengeBean;
import cn.drarovik.ccstudentsclient.business.bean.ChallengeMoreBean;
import cn.drarovik.ccstudentsclient.common.base.BaseActivity;
import cn.drarovik.ccstudentsclient.common.net.CommonsSubscriber;
import cn.drarovik.ccstudentsclient.common.net.RequestBody;
import cn.drarovik.ccstudentsclient.common.net.RequestUtil;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.List;

/**
 * des:挑战赛
 */
public class ChallengeMoreActivity extends BaseActivity implements SwipeRefreshLayout.OnRefreshListener, BaseQuickAdapter.RequestLoadMoreListener {

    /**
     * Intent extra keys shared by startAction, which writes them, and initView, which reads them.
     */
    private static final String TYPE = "type";
    private static final String CHALLENGE = "challenge";
    /**
     * Bound by a numeric id rather than an R.id constant. onViewClicked matches the same number,
     * so the two must change together.
     */
    @BindView(2131362417)
    ImageView imageBack;
    @BindView(R.id.text_top_title)
    TextView textTopTitle;
    @BindView(R.id.swiperefreshlayout_challenge_more)
    SwipeRefreshLayout swipeRefreshLayout;
    @BindView(R.id.recycle_challenge_more_content)
    RecyclerView recyclerView;

    private BaseQuickAdapter<ChallengeBean.ChallengeUserBean, BaseViewHolder> challengeAdapter;
    /**
     * Holds only the most recent page received. The adapter keeps the accumulated rows.
     */
    private List<ChallengeBean.ChallengeUserBean> challengeList;

    /**
     * Read from the intent once in initView and sent unchanged with every page request. type also
     * picks the row layout in convert.
     */
    private String type;
    private String challenge;
    /**
     * The page the next request asks for, starting at 1. pageSize stays 10 for every request.
     */
    private int pageNo = 1;
    private int pageSize = 10;

    @Override
    protected int getLayoutResID() {
        return R.layout.activity_challenge_more;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        textTopTitle.setText("更多");
        type = getIntent().getStringExtra(TYPE);
        challenge = getIntent().getStringExtra(CHALLENGE);
        // convert fills one row. For type 0 it shows the days-left text, for example 3 days gives
        // 剩3天. For type 1 it hides that text and shows a state label and a date instead. Any other
        // type leaves both views as the layout defines them.
        challengeAdapter = new BaseQuickAdapter<ChallengeBean.ChallengeUserBean, BaseViewHolder>(R.layout.item_challenge_more) {
            @Override
            protected void convert(BaseViewHolder helper, ChallengeBean.ChallengeUserBean item) {
                CircleImageView imageView = helper.getView(R.id.circleimgv_item_challenge_user_icon);
                Glide.with(getApplicationContext()).
                        load(item.getHeadkey()).error(R.drawable.user_icon_default).into(imageView);
                helper.setText(R.id.text_item_challenge_user_name,
                        item.getUserName());
                if ("0".equals(type)) {
                    helper.setVisible(R.id.text_item_challenge_left_day, true);
                    helper.setVisible(R.id.llayout_item_challenge_passive, false);
                    helper.setText(R.id.text_item_challenge_left_day,
                            "剩" + item.getDaysBetween() + "天");
                } else if ("1".equals(type)) {
                    helper.setVisible(R.id.text_item_challenge_left_day, false);
                    helper.setVisible(R.id.llayout_item_challenge_passive, true);
                    TextView textView = helper.getView(R.id.text_item_challenge_state);
                    // Concatenating with an empty string turns a null createTime into the text
                    // "null" instead of throwing.
                    String dateText = "" + item.getCreateTime();
                    // The default of grey 未应战 stays when win is not "0", "1" or "2", including
                    // when it is null.
                    int color = R.color.base_text_999;
                    String recordText = "未应战";
                    if ("0".equals(item.getWin())) {
                        color = R.color.c_EB344C;
                        recordText = "失败";
                    } else if ("1".equals(item.getWin())) {
                        color = R.color.c_83C43C;
                        recordText = "成功";
                    } else if ("2".equals(item.getWin())) {
                        color = R.color.c_5987F4;
                        recordText = "平局";
                    }
                    textView.setText(recordText);
                    textView.setTextColor(getResources().getColor(color));
                    helper.setText(R.id.text_item_challenge_date,
                            dateText);
                }
                helper.setOnClickListener(R.id.rlayout_challenge_more_item, new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // The result screen takes sent/received (challenge) as its type, and a
                        // finished list opens it as "finish".
                        ChallengeResultActivity.startAction(
                                ChallengeMoreActivity.this, item.getChallengeId(), challenge,
                                item.getClassId(), item.getBookId(),
                                item.getClue(), item.getTaskId(), "1".equals(type) ? "finish" : "");
                    }
                });
            }
        };
        // Shows the spinner before the first request. onSuccess and onCompleted turn it off.
        swipeRefreshLayout.setRefreshing(true);
        LinearLayoutManager manager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(manager);
        recyclerView.setAdapter(challengeAdapter);
        // The empty view shows whenever the adapter has no rows, for example after page 1 comes
        // back empty.
        challengeAdapter.setEmptyView(R.layout.empty_view, recyclerView);
        swipeRefreshLayout.setOnRefreshListener(this);
        // Load-more fires when the user scrolls to the end of the list. Together with onRefresh it
        // is the only thing that changes pageNo.
        challengeAdapter.setOnLoadMoreListener(this, recyclerView);
        // The first load runs with pageNo still at its initial value of 1.
        challengeByPage();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ButterKnife.bind(this);
    }


    /**
     * Only the back image is handled here, and it closes the screen.
     */
    @OnClick({2131362417})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case 2131362417:
                finish();
                break;
        }
    }

    @Override
    public void onRefresh() {
        // pageNo goes back to 1 only when the delayed task runs. A load-more reply that arrives
        // during the delay still matches its page and is appended, and the page 1 reply then
        // replaces everything.
        new Handler().postDelayed(() -> {
            pageNo = 1;
            challengeByPage();
        }, 1000L);
    }

    @Override
    public void onLoadMoreRequested() {
        // Each trigger increments pageNo after one second. For example, once page 1 is shown, the
        // first load-more asks for page 2.
        recyclerView.postDelayed(() -> {
            pageNo++;
            challengeByPage();
        }, 1000L);
    }

    private void challengeByPage() {
        // Captures the page this call asks for, so the callback can compare it with pageNo, which
        // a refresh or load-more may have changed in the meantime.
        final int requestPage = pageNo;
        RequestBody requestBody = new RequestBody(this);
        requestBody.setType(type);
        requestBody.setChallenge(challenge);
        requestBody.setPageNo(pageNo);
        requestBody.setPageSize(pageSize);
        RequestUtil.getDefault().getmApi_1()
                .challengeByPage(requestBody)
                .compose(RequestUtil.handleResult())
                .subscribe(new CommonsSubscriber<ChallengeMoreBean>() {
                    @Override
                    protected void onSuccess(ChallengeMoreBean challengeMoreBean) {
                        swipeRefreshLayout.setRefreshing(false);
                        // Drops a stale reply after stopping the spinner. For example, if a
                        // refresh reset pageNo to 1 while page 3 was loading, the page 3 result is
                        // ignored.
                        if (requestPage != pageNo) {
                            return;
                        }
                        if (challengeMoreBean != null) {
                            challengeList = challengeMoreBean.getChallengeList();
                            if (challengeList != null && challengeList.size() > 0) {
                                // Page 1 replaces the rows, so a refresh discards earlier pages.
                                // Later pages are appended.
                                if (requestPage == 1) {
                                    challengeAdapter.setNewData(challengeList);
                                } else {
                                    challengeAdapter.addData(challengeList);
                                }

                                // Ends load-more once the last page has arrived. With
                                // totalPageCount 3, page 3 calls loadMoreEnd, while page 2 calls
                                // loadMoreComplete and so allows another request.
                                if (requestPage >= challengeMoreBean.getTotalPageCount()) {
                                    challengeAdapter.loadMoreEnd();
                                } else {
                                    challengeAdapter.loadMoreComplete();
                                }
                            } else {
                                // A null or empty page ends loading more. On page 1 it also clears the list.
                                if (requestPage == 1) {
                                    challengeAdapter.setNewData(challengeList);
                                }
                                challengeAdapter.loadMoreEnd();
                            }
                        }
                    }

                    @Override
                    public void onCompleted() {
                        super.onCompleted();
                        swipeRefreshLayout.setRefreshing(false);
                    }
                });
    }

    /**
     * Entry point for other screens. A missing extra reads back as null in initView, and that null
     * is then sent with each request.
     */
    public static void startAction(Context context, String type, String challenge) {
        Intent intent = new Intent(context, ChallengeMoreActivity.class);
        intent.putExtra(TYPE, type);
        intent.putExtra(CHALLENGE, challenge);
        context.startActivity(intent);
    }
}
