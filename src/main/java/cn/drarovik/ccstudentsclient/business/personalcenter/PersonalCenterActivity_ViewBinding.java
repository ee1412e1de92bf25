/*
 * Binds the personal-center screen's views to fields of a PersonalCenterActivity through Butter
 * Knife and wires click handling. The constructor looks up each required view by id, stores it in
 * the activity, and attaches a debouncing listener to nine views, all of which call the single
 * onViewClicked(View) method on the activity. The binding keeps the target plus one reference per
 * clickable view so that unbind can later detach the listeners and null the activity's fields. It
 * must be built on the UI thread after the content view exists, and unbind may run only once.
 */
package cn.drarovik.ccstudentsclient.business.personalcenter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.drarovik.ccstudentsclient.R;

import de.hdodenhof.circleimageview.CircleImageView;

public class PersonalCenterActivity_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind, so a null value here marks a binding that has already been cleared.
   */
  private PersonalCenterActivity target;

  /**
   * The clickable views are held here only so unbind can remove their listeners without reading
   * the activity's fields, which unbind has already nulled by then.
   */
  private View viewImgvBack;

  private View viewImgvRight;

  private View viewUserInfo;

  private View viewSetting;

  private View viewHelp;

  private View viewFeedBack;

  private View viewAboutUs;

  private View viewLoginOut;

  /**
   * The eye layout has no matching activity field, so this is the only reference to it that unbind
   * can reach.
   */
  private View viewEye;

  @UiThread
  public PersonalCenterActivity_ViewBinding(PersonalCenterActivity target) {
    // Uses the window's decor view as the search root, so every id in the activity's hierarchy can
    // be found; setContentView must have run before this, or the lookups below fail.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public PersonalCenterActivity_ViewBinding(final PersonalCenterActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws when the id is absent; the description string names the field and
    // method in that error message.
    view = Utils.findRequiredView(source, R.id.imgv_base_title_back_id, "field 'imgvBack' and method 'onViewClicked'");
    // castView throws if the found view is not an ImageView, so a layout type change fails here at
    // bind time rather than at first use.
    target.imgvBack = Utils.castView(view, R.id.imgv_base_title_back_id, "field 'imgvBack'", ImageView.class);
    viewImgvBack = view;
    // Every listener forwards to the same onViewClicked, so the activity must tell the sources
    // apart by v.getId(); debouncing drops a repeat click that arrives before the previous one has
    // been handled.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.imgv_base_title_right_id, "field 'imgvRight' and method 'onViewClicked'");
    target.imgvRight = Utils.castView(view, R.id.imgv_base_title_right_id, "field 'imgvRight'", ImageView.class);
    viewImgvRight = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    // The title text has no click handler, so the lookup and cast are combined into one call and
    // no separate view reference is kept.
    target.textTopTitle = Utils.findRequiredViewAsType(source, R.id.txtv_base_title_txt_id, "field 'textTopTitle'", TextView.class);
    view = Utils.findRequiredView(source, R.id.rlayout_center_user_info, "field 'rLayoutUserInfo' and method 'onViewClicked'");
    target.rLayoutUserInfo = Utils.castView(view, R.id.rlayout_center_user_info, "field 'rLayoutUserInfo'", RelativeLayout.class);
    viewUserInfo = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.rlayout_center_setting, "field 'rLayoutSetting' and method 'onViewClicked'");
    target.rLayoutSetting = Utils.castView(view, R.id.rlayout_center_setting, "field 'rLayoutSetting'", RelativeLayout.class);
    viewSetting = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.rlayout_center_help, "field 'rLayoutHelp' and method 'onViewClicked'");
    target.rLayoutHelp = Utils.castView(view, R.id.rlayout_center_help, "field 'rLayoutHelp'", RelativeLayout.class);
    viewHelp = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.rlayout_center_feedback, "field 'rLayoutFeedBack' and method 'onViewClicked'");
    target.rLayoutFeedBack = Utils.castView(view, R.id.rlayout_center_feedback, "field 'rLayoutFeedBack'", RelativeLayout.class);
    viewFeedBack = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.rlayout_center_about_us, "field 'rLayoutAboutUs' and method 'onViewClicked'");
    target.rLayoutAboutUs = Utils.castView(view, R.id.rlayout_center_about_us, "field 'rLayoutAboutUs'", RelativeLayout.class);
    viewAboutUs = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_center_login_out, "field 'btnLoginOut' and method 'onViewClicked'");
    target.btnLoginOut = Utils.castView(view, R.id.btn_center_login_out, "field 'btnLoginOut'", Button.class);
    viewLoginOut = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    // These views are for display only and get no listeners, so unbind just nulls them.
    target.cimageUserHeadPic = Utils.findRequiredViewAsType(source, R.id.circleimgv_user_icon, "field 'cimageUserHeadPic'", CircleImageView.class);
    target.textUserName = Utils.findRequiredViewAsType(source, R.id.txtv_center_user_name, "field 'textUserName'", TextView.class);
    target.textEnergy = Utils.findRequiredViewAsType(source, R.id.txtv_center_energy, "field 'textEnergy'", TextView.class);
    target.textViewCardListEmpty = Utils.findRequiredViewAsType(source, R.id.txtv_study_card_empty, "field 'textViewCardListEmpty'", TextView.class);
    target.recyclerViewCardList = Utils.findRequiredViewAsType(source, R.id.recycleview_study_card_list, "field 'recyclerViewCardList'", RecyclerView.class);
    target.textAboutUsMsg = Utils.findRequiredViewAsType(source, R.id.txtv_center_about_us_new_message, "field 'textAboutUsMsg'", TextView.class);
    target.textAboutUsMsgPoint = Utils.findRequiredViewAsType(source, R.id.txtv_center_about_us_new_message_point, "field 'textAboutUsMsgPoint'", TextView.class);
    // Binds only a click handler, with no field on the activity, so the error description mentions
    // just the method.
    view = Utils.findRequiredView(source, R.id.rlayout_eye, "method 'onViewClicked'");
    viewEye = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    PersonalCenterActivity target = this.target;
    // A second unbind call fails here instead of silently calling setOnClickListener on views that
    // are already null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before the fields below, so the binding is marked spent even if a later step throws.
    this.target = null;

    // Nulling the fields stops the activity object from holding on to its views after it is
    // unbound.
    target.imgvBack = null;
    target.imgvRight = null;
    target.textTopTitle = null;
    target.rLayoutUserInfo = null;
    target.rLayoutSetting = null;
    target.rLayoutHelp = null;
    target.rLayoutFeedBack = null;
    target.rLayoutAboutUs = null;
    target.btnLoginOut = null;
    target.cimageUserHeadPic = null;
    target.textUserName = null;
    target.textEnergy = null;
    target.textViewCardListEmpty = null;
    target.recyclerViewCardList = null;
    target.textAboutUsMsg = null;
    target.textAboutUsMsgPoint = null;

    // The anonymous listeners capture target, so leaving them on the views would keep the activity
    // reachable through its view hierarchy.
    viewImgvBack.setOnClickListener(null);
    viewImgvBack = null;
    viewImgvRight.setOnClickListener(null);
    viewImgvRight = null;
    viewUserInfo.setOnClickListener(null);
    viewUserInfo = null;
    viewSetting.setOnClickListener(null);
    viewSetting = null;
    viewHelp.setOnClickListener(null);
    viewHelp = null;
    viewFeedBack.setOnClickListener(null);
    viewFeedBack = null;
    viewAboutUs.setOnClickListener(null);
    viewAboutUs = null;
    viewLoginOut.setOnClickListener(null);
    viewLoginOut = null;
    viewEye.setOnClickListener(null);
    viewEye = null;
  }
}
