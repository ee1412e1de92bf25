/*
 * Course panel with three image buttons. A click first checks that a user id is stored and offers
 * the login dialog if not. It then passes a feature code from AuthValueChat to the APP permission
 * check, whose callback opens the screen and reports an analytics event to both Umeng and CcLog.
 * On each resume the user role is requested until one fetch succeeds, and that role decides
 * whether the third button turns teachers away.
 */
package cn.drarovik.ccstudentsclient.business.main;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import cn.drarovik.ccstudentsclient.R;
import cn.drarovik.ccstudentsclient.business.bean.MainBean2;
import cn.drarovik.ccstudentsclient.business.bean.PictureBookBean;
import cn.drarovik.ccstudentsclient.business.bean.ValidState;
import cn.drarovik.ccstudentsclient.business.course.CourseMainActivity;
import cn.drarovik.ccstudentsclient.business.listenspeak.ListenSpeakActivity;
import cn.drarovik.ccstudentsclient.business.listenspeak.UnitListActivity;
import cn.drarovik.ccstudentsclient.business.login.LoginActivity;
import cn.drarovik.ccstudentsclient.business.wordadvance.AdvanceMainActivity;
import cn.drarovik.ccstudentsclient.common.APP;
import cn.drarovik.ccstudentsclient.common.Constant;
import cn.drarovik.ccstudentsclient.common.net.CommonsSubscriber;
import cn.drarovik.ccstudentsclient.common.net.RequestBody;
import cn.drarovik.ccstudentsclient.common.net.RequestUtil;
import cn.drarovik.ccstudentsclient.common.utils.IntentUtil;
import cn.drarovik.ccstudentsclient.common.utils.PreferenceUtils;

import com.ccenglish.cclog.CcLog;
import com.umeng.analytics.MobclickAgent;

public class CourseFragment extends Fragment {

    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";
    @BindView(R.id.img_course_01)
    ImageView img_course_01;
    @BindView(R.id.img_course_02)
    ImageView img_course_02;
    @BindView(R.id.img_course_03)
    ImageView img_course_03;

    private View msg_frag;
    Unbinder unbinder;

    public static CourseFragment newInstance(String param1, String param2) {
        CourseFragment fragment = new CourseFragment();
        Bundle args = new Bundle();
        args.putString(ARG_PARAM1, param1);
        args.putString(ARG_PARAM2, param2);
        fragment.setArguments(args);
        return fragment;
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Views are bound right after inflation, and the returned Unbinder is released in
        // onDestroyView.
        msg_frag = inflater.inflate(R.layout.fragment_course, container, false);
        unbinder = ButterKnife.bind(this, msg_frag);
        return msg_frag;

    }

    @Override
    public void onResume() {
        super.onResume();
        // The role is asked for on each show until it is known, so a log-in made meanwhile counts.
        if (!isGetData) {
            getData();
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Nulling unbinder after use matters because a second unbind throws IllegalStateException;
        // the null check also covers a view that was never bound.
        if (unbinder != null) {
            unbinder.unbind();
            unbinder = null;
        }
    }

    @OnClick({R.id.img_course_01, R.id.img_course_02, R.id.img_course_03})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.img_course_01:
                // isLogin also caches userId, which the callbacks below pass to CcLog.
                if (isLogin()) {
                    // The with-class variant takes the stored APPID as its last argument. Its
                    // callback opens the course screen for the stored CLASSID, which is null when
                    // no class has been saved.
                    APP.getInstance().getAPPAuthValueWithClass(getActivity(), AuthValueChat.CLASS_MYCOURSE_LOOK, () -> {
                        CourseMainActivity.Companion.startActionWithClass(getActivity(), PreferenceUtils.getPrefString(getActivity(), Constant.CLASSID, null));
                        MobclickAgent.onEvent(getActivity(), "66_1_1_1_0");
                        CcLog.INSTANCE.postData(PreferenceUtils.getPrefString(getActivity(), Constant.USERID, null), "66_1_1_1_0", "-1", "", "");
                    }, PreferenceUtils.getPrefString(getActivity(), Constant.APPID, null));
                } else {
                    showLoginDialog();
                }
                break;
            case R.id.img_course_02:
                if (isLogin()) {
                    APP.getInstance().getAPPAuthValue(getActivity(), AuthValueChat.CIVAPAL_E_BOOK, () -> {
                        RequestBody body = new RequestBody(getActivity());
                        // The reply decides the screen. A bean with a non-empty ebookId goes to
                        // UnitListActivity with the bean carried as "bookData"; a null bean or an
                        // empty id goes to ListenSpeakActivity.
                        RequestUtil.getDefault().getmApi_1().getfollowreadingstudying(body)
                                .compose(RequestUtil.handleResult())
                                .subscribe(new CommonsSubscriber<PictureBookBean>() {
                                    @Override
                                    protected void onSuccess( PictureBookBean bean) {
                                        if (bean != null && !TextUtils.isEmpty(bean.getEbookId())) {
                                            Bundle bundle = new Bundle();
                                            bundle.putSerializable("bookData", bean);
                                            IntentUtil.startActivity(getActivity(), UnitListActivity.class, bundle);
                                        }else{
                                            IntentUtil.startActivity(getActivity(), ListenSpeakActivity.class);
                                        }
                                        // The event is reported after navigation starts, in both
                                        // the book branch and the no-book branch.
                                        MobclickAgent.onEvent(getActivity(), "66_1_5_0_0");
                                        CcLog.INSTANCE.postData(userId, "66_1_5_0_0", "-1", "", "");
                                    }

                                    @Override
                                    public void onFail(String code, String msg) {
                                        // Only this exact failure message, which says no textbook
                                        // is being studied, still opens ListenSpeakActivity and
                                        // logs the event; any other failure opens nothing here.
                                        if ("没有在学的教材!".equals(msg)) {
                                            IntentUtil.startActivity(getActivity(), ListenSpeakActivity.class);
                                            MobclickAgent.onEvent(getActivity(), "66_1_5_0_0");
                                            CcLog.INSTANCE.postData(userId, "66_1_5_0_0", "-1", "", "");
                                        }
                                    }
                                });
                  });
                } else {
                    showLoginDialog();
                }
                break;
            case R.id.img_course_03:
                if (isLogin()) {
                    APP.getInstance().getAPPAuthValue(getActivity(), AuthValueChat.CIVAPAL_ADVANCE, () -> {
                        // Until the role fetch has succeeded, the callback does nothing even when
                        // the permission check lets it run.
                        if (isGetData) {
                            // Teachers get a toast instead of the advance screen; only
                            // non-teachers reach AdvanceMainActivity and the analytics calls.
                            if (isTeacher) {
                                Toast.makeText(getActivity(), "老师身份不能使用该功能", Toast.LENGTH_SHORT).show();
                            } else {
                                IntentUtil.startActivity(getActivity(), AdvanceMainActivity.class);
                                MobclickAgent.onEvent(getActivity(), "66_1_3_5_0");
                                CcLog.INSTANCE.postData(userId, "66_1_3_5_0", "-1", "", "");
                            }
                        }
                    });
                } else {
                    showLoginDialog();
                }
                break;
        }
    }

    public String userId;

    /**
     * A missing or empty USERID preference counts as logged out; otherwise the id is copied into
     * the userId field as a side effect.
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

    public void showLoginDialog() {
        // The positive button starts LoginActivity; because isGetData is still false, the next
        // onResume fetches the role again.
        new AlertDialog.Builder(getContext()).setTitle("登录提示")
                .setMessage("Civa友情提示：您尚未登录，登录后可进行更多内容的学习哦！")
                .setNegativeButton("算了，再转转", (dialog, which) -> dialog.dismiss())
                .setPositiveButton("立即登录", (dialog, which) -> {
                    startActivity(new Intent(getContext(), LoginActivity.class));
                    dialog.dismiss();
                }).show();
    }

    /**
     * isGetData becomes true only in getData's success handler, and isTeacher is meaningful only
     * after that.
     */
    private boolean isGetData = false;
    private boolean isTeacher = false;

    private void getData() {
        // Logged-out users skip the request, which leaves isGetData false so the next resume tries
        // again.
        if (!isLogin())
            return;
        RequestUtil.getDefault().getmApi_1().getSystemTime(new RequestBody(getActivity()))
                .compose(RequestUtil.handleResult())
                .subscribe(new CommonsSubscriber<ValidState>() {
                    @Override
                    protected void onSuccess( ValidState result) {
                        // Role "1" means teacher here: "1" gives true and "0" gives false. The
                        // result is also saved in preferences under USERTYPE.
                        isTeacher = result.getUserRole().equals("1");
                        PreferenceUtils.setPrefBoolean(APP.mContext, Constant.USERTYPE, isTeacher);
                        isGetData = true;
                    }
                });
    }


    public void refreshData() {

    }

    public void setData(MainBean2 data) {

    }


}
