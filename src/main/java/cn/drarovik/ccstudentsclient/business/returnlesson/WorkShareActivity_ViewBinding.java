/*
 * Connects WorkShareActivity's annotated fields and its onClick method to views found under a
 * source view, and later undoes that. The one-argument constructor searches the window's decor
 * view; the two-argument one looks up each id, fails if a view is missing or of the wrong type,
 * stores it in the target, and attaches debouncing listeners for iv_back and tv_share that forward
 * to onClick. unbind may run once after binding; it nulls every field and detaches both listeners.
 */
package cn.drarovik.ccstudentsclient.business.returnlesson;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.constraint.ConstraintLayout;
import android.support.v4.widget.NestedScrollView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.drarovik.ccstudentsclient.R;

import de.hdodenhof.circleimageview.CircleImageView;

public class WorkShareActivity_ViewBinding implements Unbinder {
  /**
   * Non-null while bound; unbind sets it to null to mark the bindings cleared.
   */
  private WorkShareActivity target;

  /**
   * Held so that unbind can remove the click listener from these two views.
   */
  private View viewIvBack;

  private View viewTvShare;

  @UiThread
  public WorkShareActivity_ViewBinding(WorkShareActivity target) {
    // The decor view is the window's root, so every id in the activity's layout can be found under
    // it.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public WorkShareActivity_ViewBinding(final WorkShareActivity target, View source) {
    this.target = target;

    View view;
    // The description string is used in the error raised when the id is not found.
    view = Utils.findRequiredView(source, R.id.iv_back, "field 'ivBack' and method 'onClick'");
    target.ivBack = Utils.castView(view, R.id.iv_back, "field 'ivBack'", ImageView.class);
    viewIvBack = view;
    // DebouncingOnClickListener ignores clicks on every debounced view until the main thread runs
    // its posted re-enable, so a fast double tap reaches onClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    // findRequiredViewAsType does the lookup and the cast in one step, failing on a missing view
    // or a wrong type.
    target.tvEnglish = Utils.findRequiredViewAsType(source, R.id.tv_english, "field 'tvEnglish'", TextView.class);
    target.tvChinese = Utils.findRequiredViewAsType(source, R.id.tv_chinese, "field 'tvChinese'", TextView.class);
    target.ivUserHead = Utils.findRequiredViewAsType(source, R.id.iv_user_head, "field 'ivUserHead'", CircleImageView.class);
    target.tvUserName = Utils.findRequiredViewAsType(source, R.id.tv_user_name, "field 'tvUserName'", TextView.class);
    target.tvTime = Utils.findRequiredViewAsType(source, R.id.tv_time, "field 'tvTime'", TextView.class);
    target.tvDaysNum = Utils.findRequiredViewAsType(source, R.id.tv_days_num, "field 'tvDaysNum'", TextView.class);
    target.tvLearnsNum = Utils.findRequiredViewAsType(source, R.id.tv_learns_num, "field 'tvLearnsNum'", TextView.class);
    target.tvRecitesNum = Utils.findRequiredViewAsType(source, R.id.tv_recites_num, "field 'tvRecitesNum'", TextView.class);
    target.tvMechanism = Utils.findRequiredViewAsType(source, R.id.tv_mechanism, "field 'tvMechanism'", TextView.class);
    target.tvSlogan = Utils.findRequiredViewAsType(source, R.id.tv_slogan, "field 'tvSlogan'", TextView.class);
    target.ivQr = Utils.findRequiredViewAsType(source, R.id.iv_qr, "field 'ivQr'", ImageView.class);
    target.clPic = Utils.findRequiredViewAsType(source, R.id.cl_pic, "field 'clPic'", ConstraintLayout.class);
    target.svPic = Utils.findRequiredViewAsType(source, R.id.sv_pic, "field 'svPic'", NestedScrollView.class);
    view = Utils.findRequiredView(source, R.id.tv_share, "field 'tvShare' and method 'onClick'");
    target.tvShare = Utils.castView(view, R.id.tv_share, "field 'tvShare'", TextView.class);
    viewTvShare = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    WorkShareActivity target = this.target;
    // A second call to unbind throws instead of clearing twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivBack = null;
    target.tvEnglish = null;
    target.tvChinese = null;
    target.ivUserHead = null;
    target.tvUserName = null;
    target.tvTime = null;
    target.tvDaysNum = null;
    target.tvLearnsNum = null;
    target.tvRecitesNum = null;
    target.tvMechanism = null;
    target.tvSlogan = null;
    target.ivQr = null;
    target.clPic = null;
    target.svPic = null;
    target.tvShare = null;

    // Removing the listeners stops these views from keeping a path back to the activity.
    viewIvBack.setOnClickListener(null);
    viewIvBack = null;
    viewTvShare.setOnClickListener(null);
    viewTvShare = null;
  }
}
