/*
 * Connects LoginOldActivity's annotated view fields and its click handler to the views of its
 * layout. The constructor finds each required view by id, casts it into the matching field, and
 * gives the name field, the forgot-password text and the login button a debouncing listener that
 * calls onViewClicked. unbind undoes this: it sets the activity's view fields to null and removes
 * the three listeners, and a second call throws IllegalStateException because target is already
 * null.
 */
package cn.drarovik.ccstudentsclient.business.login;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.drarovik.ccstudentsclient.R;

public class LoginOldActivity_ViewBinding implements Unbinder {
  private LoginOldActivity target;

  /**
   * These three views are kept here so unbind can remove their listeners after the activity's
   * fields have been cleared.
   */
  private View editUserNameView;

  private View textLoginForgetPwdView;

  private View btnLoginView;

  @UiThread
  public LoginOldActivity_ViewBinding(LoginOldActivity target) {
    // The one-argument form searches the whole window, starting from its decor view.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public LoginOldActivity_ViewBinding(final LoginOldActivity target, View source) {
    this.target = target;

    View view;
    target.editPhone = Utils.findRequiredViewAsType(source, R.id.editv_login_user_phone, "field 'editPhone'", EditText.class);
    // findRequiredView throws with a message naming the field and method if the id is not found
    // under source. The same view then serves both as the field value and as the click source.
    view = Utils.findRequiredView(source, R.id.edit_login_user_name, "field 'editUserName' and method 'onViewClicked'");
    target.editUserName = Utils.castView(view, R.id.edit_login_user_name, "field 'editUserName'", EditText.class);
    editUserNameView = view;
    // DebouncingOnClickListener ignores clicks that come before the previous click has been
    // handled, which keeps a quick double tap from running onViewClicked twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.editUserPwd = Utils.findRequiredViewAsType(source, R.id.editv_login_user_pwd, "field 'editUserPwd'", EditText.class);
    view = Utils.findRequiredView(source, R.id.txtv_login_forget_pwd, "field 'textLoginForgetPwd' and method 'onViewClicked'");
    target.textLoginForgetPwd = Utils.castView(view, R.id.txtv_login_forget_pwd, "field 'textLoginForgetPwd'", TextView.class);
    textLoginForgetPwdView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_login, "field 'btnLogin' and method 'onViewClicked'");
    target.btnLogin = Utils.castView(view, R.id.btn_login, "field 'btnLogin'", Button.class);
    btnLoginView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.lLayoutUserName = Utils.findRequiredViewAsType(source, R.id.llayout_login_username, "field 'lLayoutUserName'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    LoginOldActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // target is cleared before the fields, so the check above rejects any later call even though
    // the field clearing follows.
    this.target = null;

    target.editPhone = null;
    target.editUserName = null;
    target.editUserPwd = null;
    target.textLoginForgetPwd = null;
    target.btnLogin = null;
    target.lLayoutUserName = null;

    editUserNameView.setOnClickListener(null);
    editUserNameView = null;
    textLoginForgetPwdView.setOnClickListener(null);
    textLoginForgetPwdView = null;
    btnLoginView.setOnClickListener(null);
    btnLoginView = null;
  }
}
