/*
 * Binds ForgetPwdActivity's views and clicks. The constructor looks up each view by id under the
 * given root, assigns it to the activity's field and, for the five clickable ids, installs a
 * listener that forwards to onViewClicked. The clickable views are also kept here so unbind can
 * detach their listeners. unbind nulls every bound field and listener; a second call throws
 * because target is already null.
 */
package cn.drarovik.ccstudentsclient.business.login;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.drarovik.ccstudentsclient.R;

public class ForgetPwdActivity_ViewBinding implements Unbinder {
    /**
     * Doubles as the bound state: it is non-null until unbind runs.
     */
    private ForgetPwdActivity target;

    private View view2131362434;

    private View view2131362022;

    private View view2131361906;

    private View view2131361905;

    private View view2131363716;

    @UiThread
    public ForgetPwdActivity_ViewBinding(ForgetPwdActivity target) {
        // Uses the window's decor view as the root, so the layout must already be set;
        // findRequiredView fails on any id it cannot find.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public ForgetPwdActivity_ViewBinding(final ForgetPwdActivity target, View source) {
        this.target = target;

        View view;
        // Clickable views go through findRequiredView and then castView, which checks the type;
        // views without clicks use findRequiredViewAsType in one step.
        view = Utils.findRequiredView(source, R.id.imgv_forget_back, "field 'imageBack' and method 'onViewClicked'");
        target.imageBack = Utils.castView(view, R.id.imgv_forget_back, "field 'imageBack'", ImageView.class);
        view2131362434 = view;
        // ButterKnife's debouncing listener drops further clicks until the main thread re-enables
        // it, so a fast double tap reaches onViewClicked once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onViewClicked(clicked);
            }
        });
        target.editPhone = Utils.findRequiredViewAsType(source, R.id.editv_forget_user_phone, "field 'editPhone'", EditText.class);
        view = Utils.findRequiredView(source, R.id.edit_forget_user_name, "field 'editUserName' and method 'onViewClicked'");
        target.editUserName = Utils.castView(view, R.id.edit_forget_user_name, "field 'editUserName'", EditText.class);
        view2131362022 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onViewClicked(clicked);
            }
        });
        target.editCheckCode = Utils.findRequiredViewAsType(source, R.id.editv_forget_check_code, "field 'editCheckCode'", EditText.class);
        view = Utils.findRequiredView(source, R.id.btn_get_check_code, "field 'btnGetCheckCode' and method 'onViewClicked'");
        target.btnGetCheckCode = Utils.castView(view, R.id.btn_get_check_code, "field 'btnGetCheckCode'", Button.class);
        view2131361906 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onViewClicked(clicked);
            }
        });
        target.editPwd = Utils.findRequiredViewAsType(source, R.id.editv_forget_user_pwd, "field 'editPwd'", EditText.class);
        target.editPwdSure = Utils.findRequiredViewAsType(source, R.id.editv_forget_user_pwd_sure, "field 'editPwdSure'", EditText.class);
        view = Utils.findRequiredView(source, R.id.btn_forget, "field 'btnForget' and method 'onViewClicked'");
        target.btnForget = Utils.castView(view, R.id.btn_forget, "field 'btnForget'", Button.class);
        view2131361905 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onViewClicked(clicked);
            }
        });
        target.lLayoutUserName = Utils.findRequiredViewAsType(source, R.id.llayout_forget_username, "field 'lLayoutUserName'", LinearLayout.class);
        view = Utils.findRequiredView(source, R.id.view_change_environment, "field 'viewChangeEnvironment' and method 'onViewClicked'");
        // No cast is needed because the field is a plain View.
        target.viewChangeEnvironment = view;
        view2131363716 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onViewClicked(clicked);
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        ForgetPwdActivity target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        // Cleared first, so a repeated unbind hits the exception above instead of running twice.
        this.target = null;

        target.imageBack = null;
        target.editPhone = null;
        target.editUserName = null;
        target.editCheckCode = null;
        target.btnGetCheckCode = null;
        target.editPwd = null;
        target.editPwdSure = null;
        target.btnForget = null;
        target.lLayoutUserName = null;
        target.viewChangeEnvironment = null;

        // Detaching the listeners stops the kept views from holding the activity through their
        // click callbacks.
        view2131362434.setOnClickListener(null);
        view2131362434 = null;
        view2131362022.setOnClickListener(null);
        view2131362022 = null;
        view2131361906.setOnClickListener(null);
        view2131361906 = null;
        view2131361905.setOnClickListener(null);
        view2131361905 = null;
        view2131363716.setOnClickListener(null);
        view2131363716 = null;
    }
}
