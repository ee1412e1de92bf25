/*
 * Binds the password screen's views and clicks for PwdSettingActivity. The constructor looks up
 * each view by id under a root view, casts it to the declared type and stores it in the matching
 * activity field. The five clickable views get a debouncing listener that forwards to
 * onViewClicked, and are kept in numbered fields so unbind can detach them. unbind clears the
 * fields and listeners and may run only once.
 */
package cn.drarovik.ccstudentsclient.business.personalcenter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.drarovik.ccstudentsclient.R;

public class PwdSettingActivity_ViewBinding implements Unbinder {
  /**
   * Non-null from construction until unbind; unbind treats null as already cleared.
   */
  private PwdSettingActivity target;

  /**
   * These fields hold the clickable views only so unbind can remove their listeners.
   */
  private View view2131362417;

  private View view2131361916;

  private View view2131363652;

  private View view2131361917;

  private View view2131363651;

  @UiThread
  public PwdSettingActivity_ViewBinding(PwdSettingActivity target) {
    // Uses the window's decor view as the root, so every bound id must exist in the activity's
    // view tree.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public PwdSettingActivity_ViewBinding(final PwdSettingActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws when the id is absent; the description text names the field and
    // method for that error message.
    view = Utils.findRequiredView(source, R.id.img_back, "field 'imageBack' and method 'onViewClicked'");
    target.imageBack = Utils.castView(view, R.id.img_back, "field 'imageBack'", ImageView.class);
    view2131362417 = view;
    // The debouncing listener drops rapid repeat clicks, so a double tap does not, for example,
    // fire two send requests.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    // Views without a click handler use findRequiredViewAsType, which does lookup and cast in one
    // call.
    target.textTopTitle = Utils.findRequiredViewAsType(source, R.id.txtv_top_title, "field 'textTopTitle'", TextView.class);
    target.textUserName = Utils.findRequiredViewAsType(source, R.id.txtv_pwd_user_name, "field 'textUserName'", TextView.class);
    target.textUserPhone = Utils.findRequiredViewAsType(source, R.id.txtv_pwd_user_phone, "field 'textUserPhone'", TextView.class);
    target.editCheckCode = Utils.findRequiredViewAsType(source, R.id.editv_pwd_check_code, "field 'editCheckCode'", EditText.class);
    view = Utils.findRequiredView(source, R.id.btn_pwd_get_check_code, "field 'btnGetCheckCode' and method 'onViewClicked'");
    target.btnGetCheckCode = Utils.castView(view, R.id.btn_pwd_get_check_code, "field 'btnGetCheckCode'", Button.class);
    view2131361916 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    // The id ending in "old" fills editUserNewPwd and the one ending in "new" fills
    // editUserNewPwd2, the confirmation that onViewClicked compares against it.
    target.editUserNewPwd = Utils.findRequiredViewAsType(source, R.id.editv_pwd_user_new_pwd_old, "field 'editUserNewPwd'", EditText.class);
    target.editUserNewPwd2 = Utils.findRequiredViewAsType(source, R.id.editv_pwd_user_new_pwd_new, "field 'editUserNewPwd2'", EditText.class);
    view = Utils.findRequiredView(source, R.id.txtv_pwd_forget_phone, "field 'textForgetPhone' and method 'onViewClicked'");
    target.textForgetPhone = Utils.castView(view, R.id.txtv_pwd_forget_phone, "field 'textForgetPhone'", TextView.class);
    view2131363652 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_pwd_setting_complete, "field 'btnComplete' and method 'onViewClicked'");
    target.btnComplete = Utils.castView(view, R.id.btn_pwd_setting_complete, "field 'btnComplete'", Button.class);
    view2131361917 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.txtv_pwd_check_code_voice, "field 'textCheckCodeVoice' and method 'onViewClicked'");
    target.textCheckCodeVoice = Utils.castView(view, R.id.txtv_pwd_check_code_voice, "field 'textCheckCodeVoice'", TextView.class);
    view2131363651 = view;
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
    PwdSettingActivity target = this.target;
    // A second unbind throws because target was cleared by the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the fields drops the activity's references to its views after unbinding.
    target.imageBack = null;
    target.textTopTitle = null;
    target.textUserName = null;
    target.textUserPhone = null;
    target.editCheckCode = null;
    target.btnGetCheckCode = null;
    target.editUserNewPwd = null;
    target.editUserNewPwd2 = null;
    target.textForgetPhone = null;
    target.btnComplete = null;
    target.textCheckCodeVoice = null;

    // Removing the listeners breaks the link from the views back to the activity held by the
    // anonymous listener classes.
    view2131362417.setOnClickListener(null);
    view2131362417 = null;
    view2131361916.setOnClickListener(null);
    view2131361916 = null;
    view2131363652.setOnClickListener(null);
    view2131363652 = null;
    view2131361917.setOnClickListener(null);
    view2131361917 = null;
    view2131363651.setOnClickListener(null);
    view2131363651 = null;
  }
}
