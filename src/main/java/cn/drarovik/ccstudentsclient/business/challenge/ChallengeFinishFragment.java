/*
 * Shows finished challenges in two horizontal rows, one for challenges the user started and one
 * for challenges the user received. getChallengeWin fetches them, and two adapters sharing one
 * item layout draw them. onCreate reads the class argument and registers for EventBus,
 * onCreateView binds the views, onViewCreated builds both adapters and fires the first request,
 * and onDestroy unregisters. Each response refills both rows and trims each to three entries plus
 * a "more" tile, and the shared counter num swaps in the empty-state layout when both rows are
 * empty. A string event of "1" reloads the data.
 */
package cn.drarovik.ccstudentsclient.business.challenge;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import cn.drarovik.ccstudentsclient.R;
import cn.drarovik.ccstudentsclient.business.bean.ChallengeBean;
import cn.drarovik.ccstudentsclient.common.Constant;
import cn.drarovik.ccstudentsclient.common.net.CommonsSubscriber;
import cn.drarovik.ccstudentsclient.common.net.RequestBody;
import cn.drarovik.ccstudentsclient.common.net.RequestUtil;
import cn.drarovik.ccstudentsclient.common.utils.PreferenceUtils;

import com.bumptech.glide.Glide;
import com.ccenglish.cclog.CcLog;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.umeng.analytics.MobclickAgent;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class ChallengeFinishFragment extends Fragment {
    /**
     * Bundle key under which newInstance stores the class id and onCreate reads it back.
     */
    private static final String CLASSID = "classId";
    /**
     * Set by onCreateView from ButterKnife.bind; calling unbind on it clears the bound view fields
     * through ChallengeFinishFragment_ViewBinding.unbind.
     */
    Unbinder unbinder;
    @BindView(R.id.llayout_challenge_empty)
    LinearLayout llayoutEmpty;
    @BindView(R.id.recycleview_challenge_active)
    RecyclerView recycleChallengeActive;
    @BindView(R.id.llayout_challenge_active)
    LinearLayout llayoutActive;
    @BindView(R.id.recycleview_challenge_passive)
    RecyclerView recycleChallengePassive;
    @BindView(R.id.llayout_challenge_passive)
    LinearLayout llayoutPassive;
    @BindView(R.id.llayout_challenge_content)
    LinearLayout llayoutContent;
    @BindView(R.id.text_challenge_empty)
    TextView textChallengeEmpty;

    private String classId;
    //主动发起的挑战中列表
    private BaseQuickAdapter<ChallengeBean.ChallengeUserBean, BaseViewHolder> activieAdapter;
    //被发起的挑战列表
    private BaseQuickAdapter<ChallengeBean.ChallengeUserBean, BaseViewHolder> passiveAdapter;
    /**
     * Latest lists taken from the response; onSuccess may append a marker entry to them in place,
     * so they can be longer than what the server sent.
     */
    private List<ChallengeBean.ChallengeUserBean> challengeList;
    private List<ChallengeBean.ChallengeUserBean> acceptList;
    /**
     * Read from preferences in onViewCreated, empty string if absent, and passed to CcLog when a
     * "more" tile is tapped.
     */
    public String userId;
    /**
     * Number of empty rows found by the last response, 0, 1 or 2; only 2 switches to the
     * empty-state layout.
     */
    public int num = 0;

    public ChallengeFinishFragment() {
    }

    /**
     * Use this instead of the constructor so the class id travels in the arguments Bundle and is
     * available again in onCreate.
     */
    public static ChallengeFinishFragment newInstance(String classId) {
        ChallengeFinishFragment fragment = new ChallengeFinishFragment();
        Bundle args = new Bundle();
        args.putString(CLASSID, classId);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            classId = getArguments().getString(CLASSID);
        }
        // Paired with the unregister in onDestroy, so doEventBus receives events for the
        // fragment's whole lifetime.
        EventBus.getDefault().register(this);
    }

    @Override
    public View onCreateView(LayoutInflater inflate, ViewGroup container, Bundle savedInstanceState) {
        View view = inflate.inflate(R.layout.fragment_challenge_ing, container, false);
        // Fills the @BindView fields through ChallengeFinishFragment_ViewBinding; onViewCreated
        // relies on them being set here first.
        unbinder = ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        textChallengeEmpty.setText("当前没有已结束的挑战，快去进行中的挑战发起挑战吧！");
        // The content stays hidden until a successful response decides between it and the empty
        // layout; a null bean leaves it hidden.
        llayoutContent.setVisibility(View.GONE);
        userId = PreferenceUtils.getPrefString(getActivity(), Constant.USERID, "");
        // Adapter for challenges the user started; rows with a user name show the opponent, while
        // the blank placeholder row added in onSuccess shows the "more" tile instead.
        activieAdapter = new BaseQuickAdapter<ChallengeBean.ChallengeUserBean, BaseViewHolder>(R.layout.item_challenge) {
            @Override
            protected void convert(BaseViewHolder helper, ChallengeBean.ChallengeUserBean item) {
                CircleImageView circleImageView = helper.getView(R.id.circleimgv_item_challenge_icon);
                // Loads through the application context, and the default avatar is shown if the
                // head image fails to load.
                Glide.with(getActivity().getApplicationContext())
                        .load(item.getHeadkey())
                        .error(R.drawable.user_icon_default)
                        .into(circleImageView);
                helper.setText(R.id.text_item_challenge_name, item.getUserName());
                helper.setText(R.id.text_item_challenge_time, item.getUpdateTime());
                TextView finish = helper.getView(R.id.text_item_challenge_state);
                int otherScore = item.getOtherScore();
                String finishText = "未应战";
                int color = R.color.base_text_999;
                // Win labels apply only when the opponent score or the day count is non-negative;
                // e.g. otherScore -1 and daysBetween -1 keep the default label and color whatever
                // win holds, and a win value other than "0", "1" or "2" also keeps them.
                if (otherScore >= 0 || item.getDaysBetween() >= 0) {
                    String win = item.getWin();
                    if ("0".equals(win)) {
                        finishText = "失败";
                        color = R.color.c_EB344C;
                    } else if ("1".equals(win)) {
                        finishText = "成功";
                        color = R.color.c_83C43C;
                    } else if ("2".equals(win)) {
                        finishText = "平局";
                        color = R.color.c_5987F4;
                    }
                }
                finish.setText(finishText);
                finish.setTextColor(getActivity().getResources().getColor(color));
                // An empty user name marks the placeholder row, which carries no challenge data;
                // its content and avatar are hidden and only the more tile shows. Both branches
                // set all three visibilities because rows are recycled.
                if (TextUtils.isEmpty(item.getUserName())) {
                    helper.setVisible(R.id.llayout_item_challenge_content, false);
                    circleImageView.setVisibility(View.GONE);
                    helper.setVisible(R.id.text_item_challenge_more, true);
                    helper.setOnClickListener(R.id.text_item_challenge_more, new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            // The final "0" marks the started list; the passive adapter passes "1"
                            // here.
                            ChallengeMoreActivity.startAction(getActivity(), "1", "0");
                            MobclickAgent.onEvent(getActivity(),"66_1_3_4_4");
                            CcLog.INSTANCE.postData(userId, "66_1_3_4_4", "-1",""
                            ,"");
                        }
                    });
                } else {
                    helper.setVisible(R.id.llayout_item_challenge_content, true);
                    circleImageView.setVisibility(View.VISIBLE);
                    helper.setVisible(R.id.text_item_challenge_more, false);
                }
                // Bound on every row, placeholder included, though the placeholder's content view
                // is hidden; "0" is the same side flag as in the more tile, and received rows pass
                // "1".
                helper.setOnClickListener(R.id.llayout_item_challenge_content, new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        //结果界面
                        ChallengeResultActivity.startAction(getActivity(), item.getChallengeId(),"0",
                       item.getClassId(),item.getBookId(),item.getClue(),  item.getTaskId(),"finish");
                    }
                });
            }
        };
        // Horizontal, non-reversed layout, so the row scrolls sideways.
        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity(), LinearLayoutManager.HORIZONTAL, false);
        recycleChallengeActive.setLayoutManager(layoutManager);
        recycleChallengeActive.setAdapter(activieAdapter);

        // Renders received challenges the same way as activieAdapter; only the side flag "1" and
        // the analytics event id differ.
        passiveAdapter = new BaseQuickAdapter<ChallengeBean.ChallengeUserBean, BaseViewHolder>(R.layout.item_challenge) {
            @Override
            protected void convert(BaseViewHolder helper, ChallengeBean.ChallengeUserBean item) {
                CircleImageView circleImageView = helper.getView(R.id.circleimgv_item_challenge_icon);
                Glide.with(getActivity().getApplicationContext())
                        .load(item.getHeadkey())
                        .error(R.drawable.user_icon_default)
                        .into(circleImageView);
                helper.setText(R.id.text_item_challenge_name, item.getUserName());
                helper.setText(R.id.text_item_challenge_time, item.getUpdateTime());
                TextView finish = helper.getView(R.id.text_item_challenge_state);
                int otherScore = item.getOtherScore();
                String finishText = "未应战";
                int color = R.color.base_text_999;
                if (otherScore >= 0 || item.getDaysBetween() >= 0) {
                    String win = item.getWin();
                    if ("0".equals(win)) {
                        finishText = "失败";
                        color = R.color.c_EB344C;
                    } else if ("1".equals(win)) {
                        finishText = "成功";
                        color = R.color.c_83C43C;
                    } else if ("2".equals(win)) {
                        finishText = "平局";
                        color = R.color.c_5987F4;
                    }
                }
                finish.setText(finishText);
                finish.setTextColor(getActivity().getResources().getColor(color));
                if (TextUtils.isEmpty(item.getUserName())) {
                    helper.setVisible(R.id.llayout_item_challenge_content, false);
                    circleImageView.setVisibility(View.GONE);
                    helper.setVisible(R.id.text_item_challenge_more, true);
                    helper.setOnClickListener(R.id.text_item_challenge_more, new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            ChallengeMoreActivity.startAction(getActivity(), "1", "1");
                            MobclickAgent.onEvent(getActivity(),"66_1_3_4_5");
                            CcLog.INSTANCE.postData(userId, "66_1_3_4_5", "-1",""
                                    ,"");
                        }
                    });
                } else {
                    helper.setVisible(R.id.llayout_item_challenge_content, true);
                    circleImageView.setVisibility(View.VISIBLE);
                    helper.setVisible(R.id.text_item_challenge_more, false);
                }
                helper.setOnClickListener(R.id.llayout_item_challenge_content, new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        //结果界面
                        ChallengeResultActivity.startAction(getActivity(), item.getChallengeId(),"1",
                                item.getClassId(),item.getBookId(),item.getClue(),  item.getTaskId(),"finish");
                    }
                });
            }
        };
        LinearLayoutManager layoutManager1 = new LinearLayoutManager(getActivity(), LinearLayoutManager.HORIZONTAL, false);
        recycleChallengePassive.setLayoutManager(layoutManager1);
        recycleChallengePassive.setAdapter(passiveAdapter);

        // First load; later loads come from doEventBus.
        getChallengeWin();
    }

    /**
     * Posts a request with type "1"; handleResult unwraps the response before onSuccess, which
     * runs the same steps on each list and then picks the layout from num.
     */
    public void getChallengeWin() {

        RequestBody body = new RequestBody(getActivity());
        body.setType("1");
        RequestUtil.getDefault().getmApi_1().getChallengeWin(body)
                .compose(RequestUtil.handleResult())
                .subscribe(new CommonsSubscriber<ChallengeBean>() {
                    @Override
                    protected void onSuccess(ChallengeBean bean) {
                        if (null != bean) {
                            // Reset for each response, so counts from an earlier load do not add
                            // up.
                            num = 0;
                            challengeList = bean.getChallengeList();
                            acceptList = bean.getAcceptList();

                            if (null != challengeList && challengeList.size() > 0) {
                                llayoutActive.setVisibility(View.VISIBLE);
                                // Lists of seven or more get an extra entry with challengeId "-1"
                                // appended to the stored list itself; e.g. 7 entries become 8.
                                if (challengeList.size() >= 7) {
                                    ChallengeBean.ChallengeUserBean bean1 = new ChallengeBean.ChallengeUserBean();
                                    bean1.setChallengeId("-1");
                                    challengeList.add(bean1);
                                }
                                // With more than three entries, the row shows the first three plus
                                // a blank entry whose empty user name renders as the more tile;
                                // e.g. 5 entries give 4 rows. Three or fewer are shown unchanged,
                                // with no more tile.
                                if (null != challengeList && challengeList.size() > 3) {
                                    List<ChallengeBean.ChallengeUserBean> challengeList1 = new ArrayList<ChallengeBean.ChallengeUserBean>();
                                    for (int i = 0; i < 3; i++) {
                                        challengeList1.add(challengeList.get(i));
                                    }
                                    challengeList1.add(new ChallengeBean.ChallengeUserBean());
                                    activieAdapter.setNewData(challengeList1);
                                } else {
                                    activieAdapter.setNewData(challengeList);
                                }
                            } else {
                                // An empty or missing list hides its row and counts toward num.
                                llayoutActive.setVisibility(View.GONE);
                                num++;
                            }
                            // Same handling for the received list.
                            if (null != acceptList && acceptList.size() > 0) {
                                llayoutPassive.setVisibility(View.VISIBLE);
                                if (acceptList.size() >= 7) {
                                    ChallengeBean.ChallengeUserBean bean1 = new ChallengeBean.ChallengeUserBean();
                                    bean1.setChallengeId("-1");
                                    acceptList.add(bean1);
                                }
                                if (null != acceptList && acceptList.size() > 3) {
                                    List<ChallengeBean.ChallengeUserBean> acceptList1 = new ArrayList<ChallengeBean.ChallengeUserBean>();
                                    for (int i = 0; i < 3; i++) {
                                        acceptList1.add(acceptList.get(i));
                                    }
                                    acceptList1.add(new ChallengeBean.ChallengeUserBean());
                                    passiveAdapter.setNewData(acceptList1);
                                } else {
                                    passiveAdapter.setNewData(acceptList);
                                }
                            } else {
                                llayoutPassive.setVisibility(View.GONE);
                                num++;
                            }
                            // The empty layout shows only when both rows are empty (num 2); e.g.
                            // no started challenges and two received ones give num 1, so the
                            // content is shown.
                            if (num > 1) {
                                llayoutEmpty.setVisibility(View.VISIBLE);
                                llayoutContent.setVisibility(View.GONE);
                            } else {
                                llayoutEmpty.setVisibility(View.GONE);
                                llayoutContent.setVisibility(View.VISIBLE);
                            }
                        }
                    }
                });
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    /**
     * Runs on the main thread; any event string other than "1" is ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void doEventBus(String str) {
        if (!TextUtils.isEmpty(str) && "1".equals(str)) {
            getChallengeWin();
            // Clears the empty-row count; onSuccess clears it again when each response arrives.
            num = 0;
        }
    }

}
