/*
 * Builds the personal-center screen: it shows the saved user name, the app version, the user's
 * energy count, a horizontal list of study cards and a marker when a newer app version exists. It
 * also sends taps to the sub-screens. initView starts three independent requests whose callbacks
 * fill their own views. versionUpdating also stores the update bean that the about-us tap needs.
 * Logout runs in order: the user confirms in a dialog, loginOut calls the server, and on success
 * unbindPush runs before the stored token, user id and picture URL are cleared. The login screen
 * then opens and every activity tracked by AppManager is finished.
 */
package cn.drarovik.ccstudentsclient.business.personalcenter;

import android.app.Dialog;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.drarovik.ccstudentsclient.R;
import cn.drarovik.ccstudentsclient.business.bean.EnergyBean;
import cn.drarovik.ccstudentsclient.business.bean.RequestBean;
import cn.drarovik.ccstudentsclient.business.bean.StudyCardBean;
import cn.drarovik.ccstudentsclient.business.bean.VersionUpdateBean;
import cn.drarovik.ccstudentsclient.business.ccplay.util.ParamsUtil;
import cn.drarovik.ccstudentsclient.business.login.LoginActivity;
import cn.drarovik.ccstudentsclient.common.APP;
import cn.drarovik.ccstudentsclient.common.Constant;
import cn.drarovik.ccstudentsclient.common.base.AppManager;
import cn.drarovik.ccstudentsclient.common.base.BaseActivity;
import cn.drarovik.ccstudentsclient.common.net.API;
import cn.drarovik.ccstudentsclient.common.net.CommonsSubscriber;
import cn.drarovik.ccstudentsclient.common.net.RequestBody;
import cn.drarovik.ccstudentsclient.common.net.RequestUtil;
import cn.drarovik.ccstudentsclient.common.net.Response;
import cn.drarovik.ccstudentsclient.common.utils.BaseUtils;
import cn.drarovik.ccstudentsclient.common.utils.CommonDialog;
import cn.drarovik.ccstudentsclient.common.utils.IntentUtil;
import cn.drarovik.ccstudentsclient.common.utils.PreferenceUtils;

import com.bumptech.glide.Glide;
import com.ccenglish.cclog.CcLog;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.tencent.android.tpush.XGIOperateCallback;
import com.tencent.android.tpush.XGPushManager;
import com.umeng.analytics.MobclickAgent;

import de.hdodenhof.circleimageview.CircleImageView;

import java.text.SimpleDateFormat;
import java.util.List;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

//个人中心
public class PersonalCenterActivity extends BaseActivity {

    @BindView(R.id.btn_center_login_out)
    Button btnLoginOut;
    @BindView(R.id.circleimgv_user_icon)
    CircleImageView cimageUserHeadPic;
    @BindView(R.id.imgv_back2)
    ImageView imgvBack;
    @BindView(R.id.recycleview_study_card_list)
    RecyclerView recyclerViewCardList;
    @BindView(R.id.rlayout_center_about_us)
    RelativeLayout rLayoutAboutUs;
    @BindView(R.id.rlayout_center_feedback)
    RelativeLayout rLayoutFeedBack;
    @BindView(R.id.rlayout_center_help)
    RelativeLayout rLayoutHelp;
    @BindView(R.id.rlayout_center_setting)
    RelativeLayout rLayoutSetting;
    @BindView(R.id.rlayout_center_user_info)
    RelativeLayout rLayoutUserInfo;
    @BindView(R.id.txtv_center_about_us_new_message)
    TextView textAboutUsMsg;
    @BindView(R.id.txtv_center_about_us_new_message_point)
    TextView textAboutUsMsgPoint;
    @BindView(R.id.txtv_center_energy)
    TextView textEnergy;
    @BindView(R.id.txtv_base_title1)
    TextView textTopTitle;
    @BindView(R.id.txtv_center_user_name)
    TextView textUserName;
    @BindView(R.id.txtv_study_card_empty)
    TextView textViewCardListEmpty;
    @BindView(R.id.imgv_base_title_right_id)
    ImageView imgvRight;
    /**
     * Built only when getStudyCard receives a non-empty list, so it stays null when the user has
     * no cards or the request fails.
     */
    BaseQuickAdapter<StudyCardBean, BaseViewHolder> studyCardAdapter;
    /**
     * Stays null until the version check succeeds; until then a tap on the about-us row does
     * nothing.
     */
    private VersionUpdateBean mVersionUpdateBean;
    /**
     * Turns card end dates into year-month-day form. Parsing reads only the leading date and
     * ignores any trailing text, so "2021-06-30 23:59:59" is shown as "2021-06-30".
     */
    private SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd");

    @Override
    protected int getLayoutResID() {
        return R.layout.activity_personalcenter;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        textTopTitle.setText("个人中心");
        String userName = PreferenceUtils.getPrefString(this, Constant.USERNAME, "");
        // A null preference value becomes empty text, so the name view is cleared rather than
        // given null.
        userName = TextUtils.isEmpty(userName) ? "" : userName;
        textUserName.setText(userName);
        //显示一个版本号
        textAboutUsMsg.setText("V" + BaseUtils.getVersionName(this));
        // The three requests do not depend on each other and may finish in any order; each
        // callback touches only its own views or field.
        getUserEnergy(); //获取能量
        getStudyCard();//获取学习卡列表
        versionUpdating();//检测版本更新
        // Registering with AppManager lets finishAllActivity in the logout path close this screen
        // along with the others.
        AppManager.getAppManager().addActivity(this);

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Connects the @BindView fields and the @OnClick handler to this activity's inflated
        // views.
        ButterKnife.bind(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The avatar is reloaded on every resume, so a URL saved while another screen was in front
        // is picked up. If loading fails, the default icon is shown instead.
        String prefString = PreferenceUtils.getPrefString(this, Constant.PICURL, "");
        Glide.with(getApplicationContext()).load(prefString).error(R.drawable.user_icon_default).into(cimageUserHeadPic);

    }

    @OnClick({R.id.imgv_base_title_right_id, R.id.imgv_back2, R.id.rlayout_center_user_info, R.id.rlayout_center_setting,
            R.id.rlayout_center_feedback, R.id.rlayout_center_about_us, R.id.rlayout_center_help, R.id.btn_center_login_out, R.id.rlayout_eye})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.imgv_back2:
            case R.id.imgv_base_title_back_id:
                finish();
                break;
            case R.id.rlayout_center_user_info://个人信息
                IntentUtil.startActivity(this, PersonalInfoActivity.class);
                break;
            case R.id.rlayout_center_setting:  //系统设置
                IntentUtil.startActivity(this, SettingActivity.class);
                MobclickAgent.onEvent(this, "66_1_1_6_0");//个人中心（系统设置）
                // The settings tap is reported to both Umeng analytics and CcLog under the same
                // event id.
                CcLog.INSTANCE.postData(userId, "66_1_1_6_0", "-1", "", "");
                break;
            case R.id.rlayout_center_feedback://帮助反馈
                IntentUtil.startActivity(this, FeedBackActivity.class);
                break;
            case R.id.rlayout_center_about_us://关于我们
                // Opening about-us needs the version data, so the tap is ignored until
                // versionUpdating has stored it.
                if (null != mVersionUpdateBean) {
                    AboutUsActivity.startAction(this, mVersionUpdateBean);
                }
                break;
            case R.id.imgv_base_title_right_id:
                break;
            case R.id.rlayout_center_help:    //使用帮助
                IntentUtil.startActivity(this, HelpActivity.class);
                break;
            case R.id.rlayout_eye:  //护眼设置
                IntentUtil.startActivity(this, EyeSetingActivity.class);
                break;
            case R.id.btn_center_login_out://退出登录
                // The logout dialog calls loginOut only when the user confirms, and it dismisses
                // itself for both answers.
                CommonDialog loginOutDialog = new CommonDialog(
                        PersonalCenterActivity.this, R.style.dialog,
                        " 是否要退出登录？ ", new CommonDialog.OnCloseListener() {
                    @Override
                    public void onClick(Dialog dialog, boolean confirm) {
                        if (confirm) {
                            loginOut();
                        }
                        dialog.dismiss();
                    }
                });
                loginOutDialog.setNegativeButtonTextColor("#F59323");
                loginOutDialog.setCancelable(true);
                // The dialog can also be closed with the back key or by touching outside it.
                loginOutDialog.setCanceledOnTouchOutside(true);
                loginOutDialog.setVisibilityTitle(View.GONE);
                loginOutDialog.show();
                break;
            default:
                break;
        }
    }

    /**
     * 获取用户能量
     **/
    private void getUserEnergy() {
        RequestBody body = new RequestBody(this);
        RequestUtil.getDefault().getmApi_1().getRecordCcpower(body)
                .compose(RequestUtil.<EnergyBean>handleResult())
                .subscribe(new CommonsSubscriber<EnergyBean>() {
                    @Override
                    protected void onSuccess(EnergyBean energyBean) {
                        if (energyBean != null) {
                            // The power value is wrapped in a font tag that Html.fromHtml renders
                            // in orange; a power of 12 shows as the label followed by an orange
                            // "12". A null bean leaves the previous text in place.
                            String str = "能量块 <font color=\"#F59323\">" + energyBean.getPower() + "</font>";
                            textEnergy.setText(Html.fromHtml(str));
                        }
                    }
                });
    }

    /**
     * 获取学习卡列表
     **/
    private void getStudyCard() {
        RequestBody body = new RequestBody(this);
        RequestUtil.getDefault().getmApi_1().getNewValidity(body).compose(RequestUtil.<List<StudyCardBean>>handleResult())
                .subscribe(new CommonsSubscriber<List<StudyCardBean>>() {
                    @Override
                    protected void onSuccess(List<StudyCardBean> studyCardBeen) {
                        // A null or empty list only shows the empty hint; the RecyclerView then
                        // gets no adapter at all.
                        if (studyCardBeen != null && studyCardBeen.size() > 0) {
                            textViewCardListEmpty.setVisibility(View.GONE);
                            //适配器
                            initCardList(studyCardBeen);
                        } else {
                            textViewCardListEmpty.setVisibility(View.VISIBLE);
                        }
                    }
                });
    }

    /**
     * 初始化学习卡列表
     **/
    private void initCardList(List<StudyCardBean> studyCardBeen) {
        // A new adapter is created with no data on each call; the list is supplied afterwards by
        // setNewData.
        studyCardAdapter = new BaseQuickAdapter<StudyCardBean, BaseViewHolder>(R.layout.item_study_card, null) {
            @Override
            protected void convert(BaseViewHolder helper, StudyCardBean item) {
                ImageView imageView = helper.getView(R.id.iv_card);
                // Cards whose badge gets 4dp top-left padding use padding; the gaokao card and the
                // fallback branch use the 8dp cardPdding.
                int padding = ParamsUtil.dpToPx(PersonalCenterActivity.this, 4);
                int cardPdding = ParamsUtil.dpToPx(PersonalCenterActivity.this, 8);
                int textImage;
                // 卡的背景和按钮图片根据卡名称来选择
                if ("小学卡".equals(item.getCardName())) {
                    textImage = R.drawable.primary_tv;
                    helper.setBackgroundRes(R.id.llayout_item_card_content, R.drawable.card_xiaoxue);
                    imageView.setPadding(padding, padding, 0, 0);
                } else if ("中学卡".equals(item.getCardName())) {
                    textImage = R.drawable.tv_chuzhong;
                    helper.setBackgroundRes(R.id.llayout_item_card_content, R.drawable.card_chuzhong);
                    imageView.setPadding(padding, padding, 0, 0);
                } else if ("高中卡".equals(item.getCardName())) {
                    textImage = R.drawable.tv_gaozhong;
                    helper.setBackgroundRes(R.id.llayout_item_card_content, R.drawable.card_gaozhong);
                    imageView.setPadding(padding, padding, 0, 0);
                } else if ("雅思卡".equals(item.getCardName())) {
                    textImage = R.drawable.tv_yasi;
                    helper.setBackgroundRes(R.id.llayout_item_card_content, R.drawable.card_yasi);
                    imageView.setPadding(padding, padding, 0, 0);
                } else if ("托福卡".equals(item.getCardName())) {
                    textImage = R.drawable.tv_tuofu;
                    helper.setBackgroundRes(R.id.llayout_item_card_content, R.drawable.card_tuofu);
                    imageView.setPadding(padding, padding, 0, 0);
                } else if ("高考卡".equals(item.getCardName())) {
                    helper.setBackgroundRes(R.id.llayout_item_card_content, R.drawable.card_gaokao);
                    imageView.setPadding(cardPdding, cardPdding, 0, 0);
                    textImage = R.drawable.gaokao_tv;
                } else {
                    helper.setBackgroundRes(R.id.llayout_item_card_content, R.drawable.card_zhongkao);
                    imageView.setPadding(cardPdding, cardPdding, 0, 0);
                    textImage = R.drawable.midterm_exam_tv;
                }
                imageView.setImageResource(textImage);
                // State "1" shows the end date. "3" shows the expired text. Any other state,
                // including null, is treated as frozen. In the last two cases the background set
                // here replaces the one chosen by card name, but the badge image stays.
                if ("1".equals(item.getState())) {
                    String time = item.getEndDate();
                    try {
                        // A null or empty end date becomes "". If parsing fails, the assignment is
                        // skipped and the raw server string is shown unchanged.
                        time = TextUtils.isEmpty(time) ? "" : simpleDateFormat.format(simpleDateFormat.parse(time));
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    helper.setText(R.id.txtv_item_card_type_date, time + "");
                } else if ("3".equals(item.getState())) { //过期
                    helper.setText(R.id.txtv_item_card_type_date, "已过期");
                    helper.setBackgroundRes(R.id.llayout_item_card_content, R.drawable.bg_card_invalid);
                } else {//冻结
                    helper.setText(R.id.txtv_item_card_type_date, "已冻结");
                    helper.setBackgroundRes(R.id.llayout_item_card_content, R.drawable.card_frozen);
                }
            }


        };
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        // The cards scroll sideways in one row.
        linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        recyclerViewCardList.setLayoutManager(linearLayoutManager);//初始化recyclerview
        recyclerViewCardList.setAdapter(studyCardAdapter);
        studyCardAdapter.setNewData(studyCardBeen);
    }

    /**
     * 退出登录
     **/
    private void loginOut() {
        RequestBean bean = new RequestBean(this);
        // An online time of "0" goes with the logout request; the session's online time is
        // uploaded separately, and only after the server accepts the logout.
        bean.setOnlineTime("0");
        bean.setContent(bean);
        RequestUtil.getDefault().getmApi_1().logout(bean)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new CommonsSubscriber<Response>() {
                    @Override
                    protected void onSuccess(Response response) {
                        // The local session is cleared only when the server returns the success
                        // code. Otherwise the server's message is shown as a toast and the user
                        // stays logged in.
                        if (response.getReturnNo().equals(Constant.HTTP_SUCCESS)) {
                            BaseUtils.uploadUserOnlineTime(PersonalCenterActivity.this);
                            // This must come before the USERID preference is cleared below,
                            // because unbindPush reads the user id from preferences.
                            unbindPush();
                            PreferenceUtils.setPrefString(PersonalCenterActivity.this, Constant.TOKEN, "");
                            PreferenceUtils.setPrefString(PersonalCenterActivity.this, Constant.USERID, "");
                            PreferenceUtils.setPrefString(PersonalCenterActivity.this, Constant.PICURL, "");
                            IntentUtil.startActivity(PersonalCenterActivity.this, LoginActivity.class);
                            // The in-memory user and the auth value list are reset as well as the
                            // stored preferences, so no session data is left in the APP object.
                            APP.setUserBeanNull(null);
                            APP.getInstance().resetAuthValueList();
                            finish();
                            // The current screen finishes first, and then every activity tracked
                            // by AppManager is closed.
                            AppManager.getAppManager().finishAllActivity();
                        } else {
                            showToast("" + response.getReturnInfo());
                        }
                    }
                });
    }


    /**
     * 解绑推送
     */
    private void unbindPush() {
        // Registers the device with the push service under the account "*" before the user's own
        // account binding is removed.
        XGPushManager.registerPush(this, "*", new XGIOperateCallback() {
            @Override
            public void onSuccess(Object o, int i) {
                Log.d("TAG", "registerPush * 推送成功");
            }

            @Override
            public void onFail(Object o, int i, String s) {
                Log.d("TAG", "registerPush * 推送失败");
            }
        });
        // The user id is read here while it is still stored, and the callbacks below capture it.
        String userId = PreferenceUtils.getPrefString(this, Constant.USERID, "");
        XGPushManager.delAccount(this, userId, new XGIOperateCallback() {
            @Override
            public void onSuccess(Object o, int i) {
                // The server-side device unbind is requested only after the push service confirms
                // delAccount. Both uId and userId carry the same id.
                API api = RequestUtil.getDefault().getmApi_1();
                RequestBody requestBody = new RequestBody(PersonalCenterActivity.this);
                requestBody.setuId(userId);
                requestBody.setUserId(userId);
                api.unbindDevice(requestBody).compose(RequestUtil.<Object>handleResult())
                        .subscribe(new CommonsSubscriber<Object>() {
                            @Override
                            protected void onSuccess(Object o) {
                                Log.d("TAG", "解绑信鸽推送成功");
                            }
                        });
            }

            @Override
            public void onFail(Object o, int i, String s) {
                Log.d("TAG", "解注册信鸽推送失败，userId->" + userId);
            }
        });

        // unregisterPush is issued at once, without waiting for the delAccount callback, so the
        // three push callbacks can arrive in any order.
        XGPushManager.unregisterPush(this, new XGIOperateCallback() {
            @Override
            public void onSuccess(Object o, int i) {
                Log.d("TAG", "unregisterPush 推送成功，userId->" + userId);
            }

            @Override
            public void onFail(Object o, int i, String s) {
                Log.d("TAG", "unregisterPush 推送失败，userId->" + userId);
            }
        });
    }

    /**
     * 检测版本更新
     */
    private void versionUpdating() {
        RequestBody requestBody = new RequestBody(this);
        RequestUtil.getDefault().getmApi_1().versionUpdating(requestBody)
                .compose(RequestUtil.<VersionUpdateBean>handleResult())
                .subscribe(new CommonsSubscriber<VersionUpdateBean>() {
                    @Override
                    protected void onSuccess(VersionUpdateBean versionUpdateBean) {
                        if (null != versionUpdateBean) {
                            // The bean is kept even when no update exists, because the about-us
                            // screen is opened with it either way.
                            mVersionUpdateBean = versionUpdateBean;
                            // The marker shows only for a strictly higher server version code. For
                            // example, server 25 against installed 24 hides the version label and
                            // shows the point with "1", while 24 against 24 leaves the version
                            // label showing.
                            if (versionUpdateBean.getVersionCode() > BaseUtils.getVersionCode(PersonalCenterActivity.this)) {

                                textAboutUsMsg.setVisibility(View.GONE);
                                textAboutUsMsgPoint.setVisibility(View.VISIBLE);
                                textAboutUsMsgPoint.setText("1");

                            }
                        }

                    }
                });

    }
}
