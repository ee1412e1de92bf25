/*
 * Connects WriteWorkStartActivity's bound fields and click handler to real views. The constructor
 * finds each required view in the source view and assigns it to the activity's fields. It also
 * sends taps on the back, direct-test and direct-upload views through debouncing listeners to
 * target.onClick. unbind reverses both steps and can run only once.
 */
package cn.drarovik.ccstudentsclient.business.returnlesson;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.drarovik.ccstudentsclient.R;

public class WriteWorkStartActivity_ViewBinding implements Unbinder {
  private WriteWorkStartActivity target;

  /**
   * These three fields keep the clickable views so that unbind can remove their listeners later.
   */
  private View view2131362396;

  private View view2131363719;

  private View view2131363720;

  @UiThread
  public WriteWorkStartActivity_ViewBinding(WriteWorkStartActivity target) {
    // The decor view covers the whole window, so this constructor only works after the activity's
    // layout has been set.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public WriteWorkStartActivity_ViewBinding(final WriteWorkStartActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType throws if the id is missing from the source or the view has the wrong
    // type; the string names the field in that error.
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    target.tvWorkTitle = Utils.findRequiredViewAsType(source, R.id.tv_work_title, "field 'tvWorkTitle'", TextView.class);
    target.tvWorkContent = Utils.findRequiredViewAsType(source, R.id.tv_work_content, "field 'tvWorkContent'", TextView.class);
    target.rlTitle = Utils.findRequiredView(source, R.id.include_title, "field 'rlTitle'");
    view = Utils.findRequiredView(source, R.id.iv_back, "method 'onClick'");
    view2131362396 = view;
    // DebouncingOnClickListener suppresses repeat clicks in quick succession, so a double tap
    // cannot start two next screens.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.view_direct_test, "method 'onClick'");
    view2131363719 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.view_direct_upload, "method 'onClick'");
    view2131363720 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    WriteWorkStartActivity target = this.target;
    // A second unbind call fails here, because the first call has already nulled target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing the reference first is what makes a repeated call fail the check above.
    this.target = null;

    target.tvTitle = null;
    target.tvWorkTitle = null;
    target.tvWorkContent = null;
    target.rlTitle = null;

    // Removing the listeners drops the views' references to the activity through the anonymous
    // click handlers.
    view2131362396.setOnClickListener(null);
    view2131362396 = null;
    view2131363719.setOnClickListener(null);
    view2131363719 = null;
    view2131363720.setOnClickListener(null);
    view2131363720 = null;
  }
}
