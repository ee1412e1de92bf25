/*
 * Shows the user's ongoing challenges in two horizontal lists, filled from the response's
 * challenge list and accept list. Each list shows at most three rows plus a trailing cell that
 * opens the full list. getChallengeWin sends the request, and its success handler passes the user
 * name and win rate to the host activity through ISetInfo. It then fills both adapters and uses
 * num to switch to the empty layout when both lists come back empty. The request runs when the
 * view is created, on a "1" EventBus event, and when the host calls it. Views are bound in
 * onCreateView and cleared in onDestroyView, so the handler checks a bound field before it touches
 * the UI.
 */
package cn.drarovik.ccstudentsclient.business.challenge;

import android.app.Activity;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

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

public class ChallengeIngFragment extends Fragment {

    /**
     * Visible only when both lists are empty; because unbind sets it to null, the request handler
     * also uses it to tell whether the view still exists.
     */
    @BindView(R.id.llayout_challenge_empty)
    LinearLayout llayoutEmpty;

    /**
     * The first list and its wrapper; the wrapper is hidden whenever the response has no challenge
     * list entries.
     */
    @BindView(R.id.recycleview_challenge_active)
    RecyclerView recycleChallengeActive;
    @BindView(R.id.llayout_challenge_active)
    LinearLayout llayoutActive;

    /**
     * The second list and its wrapper; the wrapper is hidden whenever the response has no accept
     * list entries.
     */
    @BindView(R.id.recycleview_challenge_passive)
    RecyclerView recycleChallengePassive;
    @BindView(R.id.llayout_challenge_passive)
    LinearLayout llayoutPassive;
    /**
     * Holds both list sections and is always toggled opposite to llayoutEmpty.
     */
    @BindView(R.id.llayout_challenge_content)
    LinearLayout llayoutContent;

    /**
     * Bundle key under which newInstance stores the class id that onCreate reads back.
     */
    private static final String CLASSID="classId";
    private String classId;

    /**
     * Host activity, cast in onAttach; it receives the user name and win rate on every non-null
     * response.
     */
    private ISetInfo callBack;

    /**
     * Both adapters are rebuilt in onViewCreated, and getChallengeWin gives each of them at most
     * four rows.
     */
    private BaseQuickAdapter<ChallengeBean.ChallengeUserBean, BaseViewHolder> activieAdapter;
    private BaseQuickAdapter<ChallengeBean.ChallengeUserBean, BaseViewHolder> passiveAdapter;

    /**
     * Raw lists from the latest response; the trim step may append an entry to them before the
     * rows are chosen.
     */
    private List<ChallengeBean.ChallengeUserBean> challengeList;

    private List<ChallengeBean.ChallengeUserBean> acceptList;

    Unbinder unbinder;
    /**
     * Read from preferences in onViewCreated, empty string if unset, and sent with the analytics
     * posts of the more cells.
     */
    public String userId;

    /**
     * Arguments survive fragment recreation, so classId comes back through getArguments in
     * onCreate instead of through a constructor.
     */
    public static ChallengeIngFragment newInstance(String classId) {
        ChallengeIngFragment fragment = new ChallengeIngFragment();
        Bundle args = new Bundle();
        args.putString(CLASSID,classId);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * The host activity must implement this, because onAttach casts the activity to it and throws
     * ClassCastException otherwise.
     */
    public interface ISetInfo{
        void setUserInfo(String userName, String winScale);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if(getArguments() != null){
            classId = getArguments().getString(CLASSID);
        }
        // Registration happens here and again in onViewCreated when the view is recreated.
        // doEventBus only hears events between registration and onDestroyView.
        EventBus.getDefault().register(this);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_challenge_ing, container, false);

        // The returned Unbinder is kept so that onDestroyView can null every bound view field.
        unbinder = ButterKnife.bind(this, view);

        return view;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // EventBus rejects a second registration of the same subscriber with an exception, so this
        // only registers again after onDestroyView has unregistered.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }

        // The empty state starts hidden, and the first response decides which layout to show.
        llayoutEmpty.setVisibility(View.GONE);
        userId = PreferenceUtils.getPrefString(getActivity(), Constant.USERID, "");
        // Each row shows avatar, name and remaining days; a row whose user name is empty shows
        // only the more text, which opens the full list.
        activieAdapter = new BaseQuickAdapter<ChallengeBean.ChallengeUserBean, BaseViewHolder>(R.layout.item_challenge) {
            @Override
            protected void convert(BaseViewHolder helper, final ChallengeBean.ChallengeUserBean item) {
                CircleImageView imgvIcon = helper.getView(R.id.circleimgv_item_challenge_icon);
                // Loads through the application context so the request is not tied to this
                // fragment, and falls back to the default icon on error.
                Glide.with(getActivity().getApplicationContext()).load(item.getHeadkey())
                        .error(R.drawable.user_icon_default).into(imgvIcon);
                helper.setVisible(R.id.text_item_challenge_time, false);
                helper.setText(R.id.text_item_challenge_name, item.getUserName());
                // Renders getDaysBetween larger and in red between two grey label characters; for
                // example, 5 appears as a red 5 between the grey text.
                helper.setText(R.id.text_item_challenge_state, Html.fromHtml("<font size='28'><font color='#333333'>剩</font></font><font size='48'><font color='#EB344C'>"+item.getDaysBetween() +"</font></font><font size='28'><font color='#333333'>天</font></font>"));

                // Opens the result screen with "0" as the second argument for this list; the
                // passive adapter passes "1".
                helper.setOnClickListener(R.id.llayout_item_challenge_content, new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (null != item) {
                            ChallengeResultActivity.startAction(getActivity(), item.getChallengeId(), "0", item.getClassId(),
                                    item.getBookId(),item.getClue(), item.getTaskId(), "");
                        }
                    }
                });

                // Visibility is set in both branches because recycled holders keep the state of
                // the row they showed before.
                if (TextUtils.isEmpty(item.getUserName())) {
                    helper.setVisible(R.id.llayout_item_challenge_content, false);
                    imgvIcon.setVisibility(View.GONE);
                    helper.setVisible(R.id.text_item_challenge_more, true);
                    helper.setOnClickListener(R.id.text_item_challenge_more, new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            // Opens the full list with "0", "0", then reports the click to both
                            // analytics channels.
                            ChallengeMoreActivity.startAction(getActivity(), "0", "0");
                            MobclickAgent.onEvent(getActivity(), "66_1_3_4_6");
                            CcLog.INSTANCE.postData(userId,"66_1_3_4_6","-1","","");
                        }
                    });
                } else {
                    helper.setVisible(R.id.llayout_item_challenge_content, true);
                    helper.setVisible(R.id.text_item_challenge_more, false);
                    imgvIcon.setVisibility(View.VISIBLE);
                }
            }
        };
        // Horizontal layout, so the up to four cells sit in one row.
        LinearLayoutManager mLayoutManager = new LinearLayoutManager(getActivity(),
                LinearLayoutManager.HORIZONTAL, false);
        recycleChallengeActive.setLayoutManager(mLayoutManager);
        recycleChallengeActive.setAdapter(activieAdapter);

        // Same as the active adapter except for the passive background on the state text and the
        // "1" flags passed to the result and more screens.
        passiveAdapter = new BaseQuickAdapter<ChallengeBean.ChallengeUserBean, BaseViewHolder>(R.layout.item_challenge) {
            @Override
            protected void convert(BaseViewHolder helper, final ChallengeBean.ChallengeUserBean item) {
                CircleImageView imgvIcon = helper.getView(R.id.circleimgv_item_challenge_icon);
                Glide.with(getActivity().getApplicationContext()).load(item.getHeadkey())
                        .error(R.drawable.user_icon_default).into(imgvIcon);
                // Set on every bind because recycled holders keep the state of the row they showed
                // before.
                helper.setBackgroundRes(R.id.text_item_challenge_state,R.drawable.shape_item_challenge_passive);
                helper.setVisible(R.id.text_item_challenge_time, false);
                helper.setText(R.id.text_item_challenge_name, item.getUserName());
                helper.setText(R.id.text_item_challenge_state, Html.fromHtml("<font size='28'><font color='#333333'>剩</font></font><font size='48'><font color='#EB344C'>"+item.getDaysBetween() +"</font></font><font size='28'><font color='#333333'>天</font></font>"));

                helper.setOnClickListener(R.id.llayout_item_challenge_content, new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (null != item) {
                            ChallengeResultActivity.startAction(getActivity(), item.getChallengeId(), "1",item.getClassId(),
                                    item.getBookId(),item.getClue(), item.getTaskId(),"");
                        }
                    }
                });

                if (TextUtils.isEmpty(item.getUserName())) {
                    helper.setVisible(R.id.llayout_item_challenge_content, false);
                    imgvIcon.setVisibility(View.GONE);
                    helper.setVisible(R.id.text_item_challenge_more, true);
                    helper.setOnClickListener(R.id.text_item_challenge_more, new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            ChallengeMoreActivity.startAction(getActivity(), "0", "1");
                            MobclickAgent.onEvent(getActivity(), "66_1_3_4_7");
                            CcLog.INSTANCE.postData(userId,"66_1_3_4_7","-1","","");
                        }
                    });
                } else {
                    helper.setVisible(R.id.llayout_item_challenge_content, true);
                    helper.setVisible(R.id.text_item_challenge_more, false);
                    imgvIcon.setVisibility(View.VISIBLE);
                }
            }
        };
        LinearLayoutManager mLayoutManager2 = new LinearLayoutManager(getActivity(),
                LinearLayoutManager.HORIZONTAL, false);
        recycleChallengePassive.setLayoutManager(mLayoutManager2);
        recycleChallengePassive.setAdapter(passiveAdapter);

        // The first load starts only after both adapters are attached, so the response always
        // finds them in place.
        getChallengeWin();

    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // Throws ClassCastException if the activity does not implement ISetInfo.
        callBack = (ISetInfo) activity;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // After unbind the bound fields are null, so a response that arrives later returns early
        // at the llayoutEmpty check.
        unbinder.unbind();
        // Stops event delivery until onViewCreated registers again.
        EventBus.getDefault().unregister(this);
    }

    /**
     * Delivered on the main thread; only the string "1" triggers a reload, and null, empty or
     * other strings are ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void doEventBus(String type){
        if(!TextUtils.isEmpty(type)){
            if("1".equals(type)){
                getChallengeWin();
                // onSuccess also resets num when the response arrives, so the count starts from 0
                // either way.
                num = 0;
            }
        }
    }

    /**
     * Counts the empty rows in the current response (0 to 2). It is reset to 0 when each
     * response arrives.
     */
    public int num = 0;
    /**
     * 挑战列表
     */
    public void getChallengeWin() {
        // Builds the request body from the activity and sets type "0" before sending.
        final RequestBody requestBody = new RequestBody(getActivity());
        requestBody.setType("0");
        // handleResult turns the response stream into ChallengeBean items that CommonsSubscriber
        // passes to onSuccess.
        RequestUtil.getDefault().getmApi_1().getChallengeWin(requestBody).compose(RequestUtil.<ChallengeBean>handleResult())
                .subscribe(new CommonsSubscriber<ChallengeBean>() {
                    @Override
                    protected void onSuccess(ChallengeBean sync) {
                        // The view was destroyed and unbound, so nothing is updated.
                        if (null == llayoutEmpty) {
                            return;
                        }
                        // A null response leaves the lists and layouts as they were.
                        if (null != sync){
                            num = 0;

                            // Hands the name and win rate to the host before the lists are
                            // processed.
                            callBack.setUserInfo(sync.getUserName(),sync.getWinScale());

                            challengeList = sync.getChallengeList();
                            acceptList = sync.getAcceptList();

                            if(null != challengeList && challengeList.size() > 0){

                                llayoutActive.setVisibility(View.VISIBLE);

                                // At seven or more entries an extra entry with challengeId "-1" is
                                // appended to the raw list; for example, 7 entries become 8.
                                if (challengeList.size()>=7){
                                    ChallengeBean.ChallengeUserBean bean = new ChallengeBean.ChallengeUserBean();
                                    bean.setChallengeId("-1");
                                    challengeList.add(bean);
                                }

                                // With more than three entries the adapter gets entries 0 to 2
                                // plus a new bean with no name set, which convert draws as the
                                // more cell; for example, 5 entries become 4 cells. Three or fewer
                                // are shown as they are, with no more cell.
                                if(null != challengeList && challengeList.size() > 3){
                                    List<ChallengeBean.ChallengeUserBean> newList = new ArrayList<>();
                                    for(int i=0;i<3;i++){
                                        newList.add(challengeList.get(i));
                                    }
                                    ChallengeBean.ChallengeUserBean bean = new ChallengeBean.ChallengeUserBean();
                                    newList.add(bean);
                                    activieAdapter.setNewData(newList);
                                }else{
                                    activieAdapter.setNewData(challengeList);
                                }
                            }else{
                                llayoutActive.setVisibility(View.GONE);
                                // Counts this empty list toward the empty-state decision.
                                num = num + 1;
                            }

                            if(null != acceptList && acceptList.size() > 0){

                                llayoutPassive.setVisibility(View.VISIBLE);

                                // Same trimming as the challenge list: seven or more entries gain
                                // a "-1" entry, and more than three are cut to three plus a blank
                                // more cell.
                                if (acceptList.size()>=7){
                                    ChallengeBean.ChallengeUserBean bean = new ChallengeBean.ChallengeUserBean();
                                    bean.setChallengeId("-1");
                                    acceptList.add(bean);
                                }

                                if(null != acceptList && acceptList.size() > 3){
                                    List<ChallengeBean.ChallengeUserBean> newList = new ArrayList<>();
                                    for(int i=0;i<3;i++){
                                        newList.add(acceptList.get(i));
                                    }
                                    ChallengeBean.ChallengeUserBean bean = new ChallengeBean.ChallengeUserBean();
                                    newList.add(bean);
                                    passiveAdapter.setNewData(newList);
                                }else{
                                    passiveAdapter.setNewData(acceptList);
                                }
                            }else{
                                llayoutPassive.setVisibility(View.GONE);
                                // Counts this empty list toward the empty-state decision.
                                num = num + 1;
                            }

                            // num reaches 2 only when both lists are null or empty; one empty list
                            // still shows the content layout with that section hidden.
                            if(num > 1){
                                llayoutEmpty.setVisibility(View.VISIBLE);
                                llayoutContent.setVisibility(View.GONE);
                            }else{
                                llayoutEmpty.setVisibility(View.GONE);
                                llayoutContent.setVisibility(View.VISIBLE);
                            }
                        }
                    }
                });

    }

    /**
     * Fills challengeList with seven sample entries whose ids, names and day counts run from 1 to
     * 7.
     */
    private void getData(){
        challengeList = new ArrayList<>();
        for (int i=0;i<7;i++){
            ChallengeBean.ChallengeUserBean bean = new ChallengeBean.ChallengeUserBean();
            bean.setChallengeId(i+1+"");
            bean.setUserName("测试"+(i+1));
            bean.setDaysBetween(i+1);
            challengeList.add(bean);
        }
    }

}
