/*
 * Builds the signed-in user's "mine" screen: it shows the stored user name and avatar, opens menu
 * pages, and flags a newer app version on the About entry. Each tap on a menu entry reads the
 * stored user id again, and ten of the twelve entries open a login prompt instead of their page
 * when that id is empty. When the view is created, the fragment shows the pull-to-refresh spinner
 * and starts one version request. That request's callback fills mVersionUpdateBean, which the
 * About entry needs before it does anything. The view fields are bound in onCreateView and set to
 * null in onDestroyView, so late callbacks must check them for null first.
 */
package cn.drarovik.ccstudentsclient.business.main;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import cn.drarovik.ccstudentsclient.R;
import cn.drarovik.ccstudentsclient.business.bean.StudyExcelBean;
import cn.drarovik.ccstudentsclient.business.bean.VersionUpdateBean;
import cn.drarovik.ccstudentsclient.business.energyreward.EnergyRewardActivity;
import cn.drarovik.ccstudentsclient.business.login.LoginActivity;
import cn.drarovik.ccstudentsclient.business.personalcenter.AboutUsActivity;
import cn.drarovik.ccstudentsclient.business.personalcenter.EyeSetingActivity;
import cn.drarovik.ccstudentsclient.business.personalcenter.FeedBackActivity;
import cn.drarovik.ccstudentsclient.business.personalcenter.HelpActivity;
import cn.drarovik.ccstudentsclient.business.personalcenter.LearningCardActivity;
import cn.drarovik.ccstudentsclient.business.personalcenter.PersonalInfoActivity;
import cn.drarovik.ccstudentsclient.business.personalcenter.SettingActivity;
import cn.drarovik.ccstudentsclient.business.personalcenter.SysMessageActivity;
import cn.drarovik.ccstudentsclient.common.APP;
import cn.drarovik.ccstudentsclient.common.Constant;
import cn.drarovik.ccstudentsclient.common.net.CommonsSubscriber;
import cn.drarovik.ccstudentsclient.common.net.RequestBody;
import cn.drarovik.ccstudentsclient.common.net.RequestUtil;
import cn.drarovik.ccstudentsclient.common.utils.BaseUtils;
import cn.drarovik.ccstudentsclient.common.utils.IntentUtil;
import cn.drarovik.ccstudentsclient.common.utils.PreferenceUtils;
import cn.drarovik.ccstudentsclient.common.utils.SimpleWebViewActivity;

import com.bumptech.glide.Glide;

import de.hdodenhof.circleimageview.CircleImageView;

/**
 * 首页 之 我的
 */
public class TabFour2Fragment extends Fragment implements SwipeRefreshLayout.OnRefreshListener {
    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";
    Unbinder unbinder;
    @BindView(R.id.ll01_tv01)
    TextView ll01_tv01;
    @BindView(R.id.ll01_tv02)
    TextView ll01_tv02;
    @BindView(R.id.ll01_tv03)
    TextView ll01_tv03;
    @BindView(R.id.tv02)
    TextView tv02;
    @BindView(R.id.tv03)
    TextView tv03;
    @BindView(R.id.tv04)
    TextView tv04;
    @BindView(R.id.tv05)
    TextView tv05;
    @BindView(R.id.tv06)
    TextView tv06;
    @BindView(R.id.iv_user_head)
    CircleImageView iv_user_head;
    @BindView(R.id.rl01_tv01)
    TextView rl01_tv01;
    @BindView(R.id.rl01)
    RelativeLayout rl01;
    @BindView(R.id.img01)
    ImageView img01;
    @BindView(R.id.swipe_home)
    SwipeRefreshLayout swipe_home;

    /**
     * Null until versionUpdating succeeds with a non-null response; until then the tv05 entry
     * ignores taps.
     */
    private VersionUpdateBean mVersionUpdateBean;
    @BindView(R.id.txtv_center_about_us_new_message)
    TextView textAboutUsMsg;
    @BindView(R.id.txtv_center_about_us_new_message_point)
    TextView textAboutUsMsgPoint;
    private View rootView;
    /**
     * Set by isLogin on each successful check and never cleared, so it keeps the last non-empty id
     * even after a later check fails.
     */
    public String userId;

    public TabFour2Fragment() {
    }

    /**
     * Stores both strings in the arguments bundle under the two ARG_PARAM keys, which survive
     * fragment recreation.
     */
    public static TabFour2Fragment newInstance(String param1, String param2) {
        TabFour2Fragment fragment = new TabFour2Fragment();
        Bundle args = new Bundle();
        args.putString(ARG_PARAM1, param1);
        args.putString(ARG_PARAM2, param2);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        rootView = inflater.inflate(R.layout.fragment_tab_four2, container, false);
        // Must run before onViewCreated and onResume, which both use the bound fields.
        unbinder = ButterKnife.bind(this, rootView);
        return rootView;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // After this the bound fields are null; the version request callback relies on that to
        // detect a destroyed view.
        unbinder.unbind();
    }

    /**
     * Missing preference keys give an empty string, so the name label is blank and Glide shows
     * user_icon_default if the avatar load fails.
     */
    private void initDataaa() {

        String name = PreferenceUtils.getPrefString(getActivity(), Constant.USERNAME, "");
        rl01_tv01.setText(name);
        String picUrl = PreferenceUtils.getPrefString(getActivity(), Constant.PICURL, "");
        Glide.with(getActivity())
                .load(picUrl)
                .error(R.drawable.user_icon_default)
                .into(iv_user_head);
    }

    /**
     * Both web-page entries, tv07 and tv08, open without a login check. Every other entry calls
     * isLogin on each tap, so a login or logout elsewhere takes effect on the next tap.
     */
    @OnClick({R.id.ll01_tv01, R.id.ll01_tv02, R.id.ll01_tv03, R.id.tv02, R.id.tv03, R.id.tv04, R.id.tv05, R.id.tv06, R.id.rl01, R.id.img01, R.id.tv07, R.id.tv08})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.ll01_tv01://报表
                if (isLogin()) {
                    IntentUtil.startActivity(getActivity(), BaobiaoActivity.class);
                } else {
                    showLoginDialog();
                }
                break;
            case R.id.ll01_tv02://能量值
                if (isLogin()) {
                    IntentUtil.startActivity(getActivity(), EnergyRewardActivity.class);

                } else {
                    showLoginDialog();

                }
                break;
            case R.id.ll01_tv03:// 学习证书
                if (isLogin()) {
                    IntentUtil.startActivity(getActivity(), LearningCardActivity.class);
                } else {
                    showLoginDialog();
                }
                break;
            case R.id.tv02:
                if (isLogin()) {
                    IntentUtil.startActivity(getActivity(), SettingActivity.class);
                } else {
                    showLoginDialog();
                }

                break;

            case R.id.tv03:

                if (isLogin()) {
                    IntentUtil.startActivity(getActivity(), HelpActivity.class);//帮助
                } else {
                    showLoginDialog();

                }
                break;

            case R.id.tv04:

                if (isLogin()) {
                    IntentUtil.startActivity(getActivity(), FeedBackActivity.class);//意见反馈
                } else {
                    showLoginDialog();
                }
                break;

            case R.id.tv05:

                if (isLogin()) {
                    // The user is logged in but the version data has not arrived yet, or the
                    // request failed: the tap then does nothing and shows no message.
                    if (mVersionUpdateBean != null) {
                        AboutUsActivity.startAction(getActivity(), mVersionUpdateBean);
                    }
                } else {
                    showLoginDialog();
                }

                break;

            case R.id.tv06:

                if (isLogin()) {
                    IntentUtil.startActivity(getActivity(), EyeSetingActivity.class);
                } else {
                    showLoginDialog();

                }
                break;

            case R.id.rl01:

                if (isLogin()) {
                    IntentUtil.startActivity(getActivity(), PersonalInfoActivity.class);//基本信息
                } else {
                    showLoginDialog();

                }
                break;

            case R.id.img01:

                if (isLogin()) {
                    IntentUtil.startActivity(getActivity(), SysMessageActivity.class);
                } else {
                    showLoginDialog();
                }
                break;
            case R.id.tv07:
                // Opens a fixed page with the given title in the in-app web view.
                SimpleWebViewActivity.Companion.startAction(getActivity(), "https://portal.example/v1.0.0/#/agreement", "用户使用协议");
                break;
            case R.id.tv08:
                SimpleWebViewActivity.Companion.startAction(getActivity(), "https://portal.example/v1.0.0/#/privacy", "隐私政策");
                break;


            default:
                break;
        }
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Disabled so the user cannot pull to refresh, yet setRefreshing(true) still shows the
        // spinner while the version request runs; only the request's callbacks hide it.
        swipe_home.setEnabled(false);
        swipe_home.setOnRefreshListener(this);
        swipe_home.setRefreshing(true);
        // Runs once per created view, not on every resume, so returning to the tab does not check
        // the version again.
        versionUpdating();

    }

    @Override
    public void onResume() {
        super.onResume();
        // 初始化数据
        initDataaa();
    }

    @Override
    public void onRefresh() {
        System.out.println("onRefresh444444444444===================================>");
    }


    /**
     * Reads the id through the application-wide context, so this check needs no attached activity.
     * A null or empty id counts as logged out.
     */
    public boolean isLogin() {
        String userId = PreferenceUtils.getPrefString(APP.mContext, Constant.USERID, "");
        if (TextUtils.isEmpty(userId)) {
            return false;
        } else {
            this.userId = userId;
            return true;
        }
    }

    // 提示登录
    public void showLoginDialog() {
        // getContext() must be non-null here, so this may only run while the fragment is attached,
        // as it does from click handlers.
        new AlertDialog.Builder(getContext())
                .setTitle("登录提示")
                .setMessage("Nova友情提示：您尚未登录，登录后可进行更多内容的学习哦！")
                .setNegativeButton("算了，再转转", (dialog, which) -> dialog.dismiss())
                .setPositiveButton("立即登录", (dialog, which) -> {
                    startActivity(new Intent(getContext(), LoginActivity.class));
                    dialog.dismiss();
                })
                .show();
    }


    private void versionUpdating() {
        // The response goes through RequestUtil.handleResult before reaching the subscriber. Both
        // outcomes must stop the spinner that onViewCreated started.
        RequestBody mRequestBody = new RequestBody(getActivity());
        RequestUtil.getDefault().getmApi_1().versionUpdating(mRequestBody)
                .compose(RequestUtil.handleResult())
                .subscribe(new CommonsSubscriber<VersionUpdateBean>() {
                    @Override
                    protected void onSuccess(VersionUpdateBean response) {

                        // The view was destroyed before the response arrived.
                        if (swipe_home == null) {
                            return;
                        }
                        if (response != null) {
                            // Kept even when the server version is not newer, so the About page
                            // can still open with the current data.
                            mVersionUpdateBean = response;
                            // For example, server code 12 against installed code 11 hides the
                            // plain text and shows the badge "1". With 11 or lower, the layout's
                            // default visibility stays as it is.
                            if (response.getVersionCode() > BaseUtils.getVersionCode(getActivity())) {
                                textAboutUsMsg.setVisibility(View.GONE);
                                textAboutUsMsgPoint.setVisibility(View.VISIBLE);
                                textAboutUsMsgPoint.setText("1");

                            }
                        }
                        // Reached for a null response as well, so the spinner never stays on after
                        // a successful call.
                        swipe_home.setRefreshing(false);
                    }

                    @Override
                    public void onFail(String code, String msg) {
                        super.onFail(code, msg);
                        // Same destroyed-view guard as in onSuccess, since a failure can also
                        // arrive after onDestroyView.
                        if (swipe_home != null) {
                            swipe_home.setRefreshing(false);
                        }
                    }
                });
    }


    public void setData(StudyExcelBean mstudyExcelBean) {
    }
}
