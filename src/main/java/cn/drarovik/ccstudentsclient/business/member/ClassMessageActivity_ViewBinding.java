/*
 * Binds ClassMessageActivity's back button, title text, refresh layout and message list for
 * ButterKnife and sends back-button clicks to onViewClicked. The constructor fills the activity's
 * fields; unbind sets them back to null, detaches the click listener and can run only once per
 * binding.
 */
package cn.drarovik.ccstudentsclient.business.member;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.drarovik.ccstudentsclient.R;

public class ClassMessageActivity_ViewBinding implements Unbinder {
  private ClassMessageActivity target;

  private View viewImageBack;

  @UiThread
  public ClassMessageActivity_ViewBinding(ClassMessageActivity target) {
    // Given only the activity, lookups search its whole window, starting from the decor view.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ClassMessageActivity_ViewBinding(final ClassMessageActivity target, View source) {
    this.target = target;

    View view;
    // Each required lookup throws when its id is absent, so all four ids must exist in the
    // activity's layout.
    view = Utils.findRequiredView(source, R.id.image_back, "field 'imageBack' and method 'onViewClicked'");
    target.imageBack = Utils.castView(view, R.id.image_back, "field 'imageBack'", ImageView.class);
    viewImageBack = view;
    // The debouncing listener ignores a rapid second tap on the back button.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.textTopTitle = Utils.findRequiredViewAsType(source, R.id.text_top_title, "field 'textTopTitle'", TextView.class);
    target.swipeRefreshLayout = Utils.findRequiredViewAsType(source, R.id.swiperefreshlayout_class_message, "field 'swipeRefreshLayout'", SwipeRefreshLayout.class);
    target.recycleViewMessage = Utils.findRequiredViewAsType(source, R.id.recycleview_class_message, "field 'recycleViewMessage'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ClassMessageActivity target = this.target;
    // A second unbind throws because the first one already cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.imageBack = null;
    target.textTopTitle = null;
    target.swipeRefreshLayout = null;
    target.recycleViewMessage = null;

    // Removing the listener drops the view's reference to the activity that the listener holds.
    viewImageBack.setOnClickListener(null);
    viewImageBack = null;
  }
}
