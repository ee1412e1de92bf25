/*
 * Binds XieyiActivity's title and content fields, routes clicks on the return image to
 * onViewClicked, and undoes all of it on unbind. The one-argument constructor binds against the
 * window's decor view. returnView is kept so unbind can remove its click listener.
 */
package cn.drarovik.ccstudentsclient.business.main;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.drarovik.ccstudentsclient.R;

public class XieyiActivity_ViewBinding implements Unbinder {
  private XieyiActivity target;

  private View returnView;

  @UiThread
  public XieyiActivity_ViewBinding(XieyiActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public XieyiActivity_ViewBinding(final XieyiActivity target, View source) {
    this.target = target;

    View view;
    target.txtv_base_title_top_title_id = Utils.findRequiredViewAsType(source, R.id.txtv_base_title_top_title_id, "field 'txtv_base_title_top_title_id'", TextView.class);
    target.content = Utils.findRequiredViewAsType(source, R.id.content, "field 'content'", TextView.class);
    view = Utils.findRequiredView(source, R.id.img_return_id, "method 'onViewClicked'");
    returnView = view;
    // DebouncingOnClickListener passes only the first of clicks arriving together to doClick, so a
    // double tap calls finish once.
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
    XieyiActivity target = this.target;
    // A second unbind finds target already null and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.txtv_base_title_top_title_id = null;
    target.content = null;

    // Removing the listener drops the anonymous class's reference to the activity.
    returnView.setOnClickListener(null);
    returnView = null;
  }
}
