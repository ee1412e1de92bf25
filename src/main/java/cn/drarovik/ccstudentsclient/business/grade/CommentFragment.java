/*
 * Shows a student's comment results for one class over a chosen period and pages through the
 * detailed comment entries below; the file's own notes name the periods week, month and all.
 * onViewCreated builds the list adapter and the period popup in initPop and applies the starting
 * period. initData then sends a summary request and a paged detail request. Picking a period in
 * the popup resets to page 1 and calls initData again, and the list's load-more callback
 * increments pageNo and calls it for the next page. indexType and pageNo are the state every
 * request reads, and each response handler checks for unbound views before it touches the UI; the
 * detail handler also checks for a changed period.
 */
package cn.drarovik.ccstudentsclient.business.grade;

import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import cn.drarovik.ccstudentsclient.R;
import cn.drarovik.ccstudentsclient.business.bean.CommentParticularsBean;
import cn.drarovik.ccstudentsclient.business.bean.Commentbean;
import cn.drarovik.ccstudentsclient.common.Constant;
import cn.drarovik.ccstudentsclient.common.net.CommonsSubscriber;
import cn.drarovik.ccstudentsclient.common.net.RequestBody;
import cn.drarovik.ccstudentsclient.common.net.RequestUtil;
import cn.drarovik.ccstudentsclient.common.utils.PreferenceUtils;

import com.ccenglish.cclog.CcLog;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;

/**
 * 成绩tab点评fragment
 */
public class CommentFragment extends Fragment implements BaseQuickAdapter.RequestLoadMoreListener {

    /**
     * Argument keys for the class id and the starting period index.
     */
    private static final String ARG_PARAM1 = "CLASSID";
    private static final String ARG_PARAM2 = "TYPE";     //1 本周 2本月 3全部
    @BindView(R.id.recycle_comment)
    RecyclerView recycleComment;

    private String classId;
    private String mParam2;
    private TextView tvMonth, tvWeek, tvAll;
    private PopupWindow switchPop;
    @BindView(R.id.tv_biaoyang)
    TextView tvBiaoyang;
    @BindView(R.id.tv_gaijin)
    TextView tvGaijin;
    @BindView(R.id.tv_score)
    TextView tvScore;
    @BindView(R.id.tv_switch)
    TextView tvSwitch;
    @BindView(R.id.tv_paiming)
    TextView tvPaiming;
    @BindView(R.id.imageView2)
    ImageView imageView2;
    @BindView(R.id.tv_gold)
    TextView tvGold;
    @BindView(R.id.tv_silver)
    TextView tvSilver;
    @BindView(R.id.tv_copper)
    TextView tvCopper;
    @BindView(R.id.tv_progress)
    TextView tvProgress;

    /**
     * Sent as the request type and read by getStrType as 1, 2 or 3; onCreate may overwrite it with
     * 0, which onViewCreated turns back into 1.
     */
    private int indexType = 1;  //默认为1 ，周 本月 2， 所有 3
    /**
     * Next page of details to request; a value of 1 also makes initData refresh the summary
     * header.
     */
    private int pageNo = 1;
    private BaseQuickAdapter<CommentParticularsBean.CommentListBean, BaseViewHolder> adapter;
    Unbinder unbinder;
    public String userId;

    public CommentFragment() {

    }

    /**
     * Stores only the class id, so onCreate reads a type of 0 and the fragment starts on period 1.
     */
    public static CommentFragment newInstance(String classId) {
        CommentFragment fragment = new CommentFragment();
        Bundle args = new Bundle();
        args.putString(ARG_PARAM1, classId);
        fragment.setArguments(args);
        return fragment;
    }

    public static CommentFragment newInstanceWithType(String classId, int typeIndex/*1 周 2 月 3 总*/) {
        CommentFragment fragment = new CommentFragment();
        Bundle args = new Bundle();
        args.putString(ARG_PARAM1, classId);
        args.putInt(ARG_PARAM2, typeIndex);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // getInt returns 0 when the arguments hold no type.
        if (getArguments() != null) {
            classId = getArguments().getString(ARG_PARAM1);
            indexType = getArguments().getInt(ARG_PARAM2);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View inflate = inflater.inflate(R.layout.fragment_comment, container, false);
        unbinder = ButterKnife.bind(this, inflate);
        return inflate;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Must run before the period check below, because that check colours tvWeek, tvMonth and
        // tvAll, which initPop creates.
        initPop();
        // Only period 3 is applied to the popup and label at start; any other value, including 0,
        // is replaced by 1.
        if (indexType == 3) {
            tvWeek.setTextColor(ContextCompat.getColor(getActivity(), R.color.base_text_black));
            tvMonth.setTextColor(ContextCompat.getColor(getActivity(), R.color.base_text_black));
            tvAll.setTextColor(ContextCompat.getColor(getActivity(), R.color.text_orange));
            tvSwitch.setText("全部");
        } else {
            indexType = 1;
        }
        // Read before initData and kept in userId for the log calls made from the period handlers.
        userId = PreferenceUtils.getPrefString(getActivity(), Constant.USERID, "");
        initData();
        MobclickAgent.onEvent(getActivity(),"66_1_1_5_1");
        CcLog.INSTANCE.postData(userId, "66_1_1_5_1", "-1","","");
    }

    private void initData() {
        // The summary header is fetched only with the first page, so load-more calls fetch details
        // alone.
        if (pageNo == 1) {
            //历史成绩
            RequestBody body = new RequestBody(getActivity());
            body.setClassId(classId);
            body.setType(indexType + "");
            RequestUtil.getDefault().getmApi_1().findHistoryComments(body)
                    .compose(RequestUtil.handleResult())
                    .subscribe(new CommonsSubscriber<Commentbean>() {
                        @Override
                        protected void onSuccess(Commentbean commentbean) {
                            // onDestroyView unbinds the views and sets tvScore to null, so a
                            // response that arrives after that is dropped. Otherwise, for example,
                            // a sum of 35 in period 1 is shown as "• 本周得分 35•".
                            if (tvScore == null) {
                                return;
                            }
                            //顶部总分
                            tvScore.setText("• " + getStrType() + " " + commentbean.getSum() + "•");
                            tvGaijin.setText("-" + commentbean.getNegative());
                            tvBiaoyang.setText("+" + commentbean.getPositive());
                            tvPaiming.setText("排名" + commentbean.getRanking());

                            tvGold.setText(commentbean.getGold() + "");
                            tvSilver.setText(commentbean.getSilver() + "");
                            tvCopper.setText(commentbean.getCopper() + "");
                            tvProgress.setText(commentbean.getProgress() + "");
                        }
                    });




        }
        //详情
        RequestBody body = new RequestBody(getActivity());
        body.setClassId(classId);
        body.setType(indexType + "");
        body.setPageNo(pageNo);
        body.setPageSize(5);
        // Page and period are captured when the request is sent so the response can be checked
        // against the fragment's state when it arrives.
        final int requestPage = pageNo;
        final int requestType = indexType;
        RequestUtil.getDefault().getmApi_1().commentParticulars(body)
                .compose(RequestUtil.handleResult())
                .subscribe(new CommonsSubscriber<CommentParticularsBean>() {
                    @Override
                    protected void onSuccess(CommentParticularsBean commentParticularsBean) {
                        // Drops the response if the views are gone or the user switched period
                        // after it was sent, so a page from the old period is never mixed into the
                        // new list.
                        if (recycleComment == null || requestType != indexType) {
                            return;
                        }
                        // Page 1 replaces the list contents; later pages append to it.
                        if (requestPage == 1) {
                            adapter.setNewData(commentParticularsBean.getCommentList());
                        } else {
                            adapter.addData(commentParticularsBean.getCommentList());
                        }

                        // With pageSize 5 and a total of 12, pages 1 and 2 leave 5 and 10 items,
                        // so loading continues; page 3 brings the count to 12, which reaches the
                        // total and ends load-more.
                        if (adapter.getData().size() >= commentParticularsBean.getTotalCount()) {
                            adapter.loadMoreEnd();
                        } else {
                            adapter.loadMoreComplete();
                        }
                    }
                });

    }

    /**
     * Returns an empty string for any index other than 1, 2 or 3.
     */
    private String getStrType() {
        String strType = "";
        switch (indexType) {
            case 1:
                strType = "本周得分";
                break;
            case 2:
                strType = "本月得分";
                break;
            case 3:
                strType = "全部得分";
                break;
        }
        return strType;
    }

    private void initPop() {

        // Each outer row is one date from the response. Its entries appear in a nested list whose
        // adapter is rebuilt every time the row is bound.
        adapter = new BaseQuickAdapter<CommentParticularsBean.CommentListBean, BaseViewHolder>(R.layout.item_home_work_date) {
            @Override
            protected void convert(BaseViewHolder helper, CommentParticularsBean.CommentListBean item) {

                BaseQuickAdapter<CommentParticularsBean.CommentListBean.ParticularsListBean, BaseViewHolder> dianpingAdapter = new BaseQuickAdapter<CommentParticularsBean.CommentListBean.ParticularsListBean, BaseViewHolder>(R.layout.item_dianping, item.getParticularsList()) {
                    @Override
                    protected void convert(BaseViewHolder helper, CommentParticularsBean.CommentListBean.ParticularsListBean item2) {
                        // item is the outer date row, so every entry shows that row's date next to
                        // its own teacher's name.
                        helper.setText(R.id.tv_dianping, item.getDate() + " 由" + item2.getTeacherName() + "点评");
                        int score = item2.getScore();
                        // Positive scores are green with a plus sign; zero and negative scores are
                        // red with no sign added. For example, 3 shows as "+3" and -2 shows as
                        // "-2".
                        helper.setTextColor(R.id.tv_score, score > 0 ? ContextCompat.getColor(getActivity(), R.color.green_right) : ContextCompat.getColor(getActivity(), R.color.red_wrong));
                        helper.setText(R.id.tv_score, score > 0 ? "+" + score : score + "");
                        ImageView imgMedal = helper.getView(R.id.img_medal);
                        // Medal values 97 to 100 each select a small medal image, following the
                        // labels beside each case; 96 and below hide the image.
                        if (item2.getMedal() > 96) {
                            imgMedal.setVisibility(View.VISIBLE);
                            int resId = -1;
                            switch (item2.getMedal()) {
                                case 100:
                                    resId = R.drawable.gold_small;
                                    break;      //金牌
                                case 99:
                                    resId = R.drawable.silver_small;
                                    break;      //银牌
                                case 98:
                                    resId = R.drawable.copper_small;
                                    break;      //铜牌
                                case 97:
                                    resId = R.drawable.progress_small;
                                    break;      //进步奖
                            }
                            imgMedal.setImageResource(resId);
                        } else {
                            imgMedal.setVisibility(View.GONE);
                        }
                        helper.itemView.setOnClickListener(v -> {
                            // Opens the detail screen with this entry's medal, score and teacher,
                            // the outer row's date and the fragment's class id.
                            CommentDetailActivity.Companion.startAction(getActivity(),item2.getMedal(),item2.getScore(),item2.getTeacherId(),classId,item.getDate(),item2.getTeacherName());
                        });
                    }
                };
                RecyclerView recycleTop = helper.getView(R.id.recycle_homework_top);
                recycleTop.setAdapter(dianpingAdapter);
                recycleTop.setLayoutManager(new LinearLayoutManager(getActivity()));

            }
        };
        recycleComment.setLayoutManager(new LinearLayoutManager(getActivity()));
        recycleComment.setAdapter(adapter);
        // The adapter shows this view whenever the list is empty, for example for a period with no
        // comments.
        View emptyView = LayoutInflater.from(getActivity()).inflate(R.layout.empty_view_common, null);
        TextView tv = (TextView) emptyView.findViewById(R.id.tv_empty);
        tv.setText("该时间段，还没有点评内容。");
        adapter.setEmptyView(emptyView);
        // Makes the adapter call this fragment's onLoadMoreRequested when the list scrolls to its
        // end.
        adapter.setOnLoadMoreListener(this, recycleComment);

        LinearLayout inflate = (LinearLayout) LayoutInflater.from(getActivity()).inflate(R.layout.pop_rank, null);
        tvMonth = (TextView) inflate.findViewById(R.id.tv_month);
        tvWeek = (TextView) inflate.findViewById(R.id.tv_week);
        tvAll = (TextView) inflate.findViewById(R.id.tv_all);
        // All three period handlers follow the same steps: highlight the chosen option, update the
        // switch label and close the popup. They then set indexType, reset pageNo to 1 and reload
        // both requests.
        tvWeek.setOnClickListener(v -> {
            tvWeek.setTextColor(ContextCompat.getColor(getActivity(), R.color.text_orange));
            tvAll.setTextColor(ContextCompat.getColor(getActivity(), R.color.base_text_black));
            tvMonth.setTextColor(ContextCompat.getColor(getActivity(), R.color.base_text_black));
            tvSwitch.setText("本周");
            if (switchPop.isShowing())
                switchPop.dismiss();
            indexType = 1;
            pageNo = 1;
            initData();

            // Reports the chosen period to analytics and to the app log under the same event id.
            HashMap<String, String> map = new HashMap<>();
            map.put("type", "周");
            MobclickAgent.onEvent(getActivity(), "66_1_1_5_3", map);
            CcLog.INSTANCE.postData(userId, "66_1_1_5_3", "周","","");

        });

        tvMonth.setOnClickListener(v -> {

            tvWeek.setTextColor(ContextCompat.getColor(getActivity(), R.color.base_text_black));
            tvMonth.setTextColor(ContextCompat.getColor(getActivity(), R.color.text_orange));
            tvAll.setTextColor(ContextCompat.getColor(getActivity(), R.color.base_text_black));
            tvSwitch.setText("本月");
            if (switchPop.isShowing())
                switchPop.dismiss();
            indexType = 2;
            pageNo = 1;
            initData();

            HashMap<String, String> map = new HashMap<>();
            map.put("type", "月");
            MobclickAgent.onEvent(getActivity(), "66_1_1_5_3", map);
            CcLog.INSTANCE.postData(userId, "66_1_1_5_3", "月","","");
        });

        tvAll.setOnClickListener(v -> {
            tvWeek.setTextColor(ContextCompat.getColor(getActivity(), R.color.base_text_black));
            tvMonth.setTextColor(ContextCompat.getColor(getActivity(), R.color.base_text_black));
            tvAll.setTextColor(ContextCompat.getColor(getActivity(), R.color.text_orange));
            tvSwitch.setText("全部");
            if (switchPop.isShowing())
                switchPop.dismiss();
            indexType = 3;
            pageNo = 1;
            initData();

            HashMap<String, String> map = new HashMap<>();
            map.put("type", "全部");
            MobclickAgent.onEvent(getActivity(), "66_1_1_5_3", map);
            CcLog.INSTANCE.postData(userId, "66_1_1_5_3", "全部","","");
        });
        // A focusable popup with a background drawable and outside touch enabled, so a tap outside
        // it closes it.
        switchPop = new PopupWindow(inflate, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        switchPop.setOutsideTouchable(true);
        switchPop.setBackgroundDrawable(new BitmapDrawable());
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Nulls the bound view fields; the network callbacks and the delayed load-more task check
        // for that.
        unbinder.unbind();
    }

    @OnClick({R.id.tv_paihangbang, R.id.tv_switch})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.tv_paihangbang:
                // Passes the current period so the ranking screen opens on the same one.
                ClassRankActivity.startAction(getActivity(), classId, indexType);
                break;
            case R.id.tv_switch:
                // Drops the popup below the switch label, offset 140 pixels left and 20 pixels
                // down.
                switchPop.showAsDropDown(tvSwitch, -140, 20);
                break;
        }
    }

    @Override
    public void onLoadMoreRequested() {
        // The next page is requested after a one-second delay, and the null check skips it if the
        // views were unbound in the meantime.
        recycleComment.postDelayed(() -> {
            if (recycleComment == null) {
                return;
            }
            // pageNo is incremented only here; the period handlers reset it to 1.
            pageNo++;
            initData();
        }, 1000);
    }
}
