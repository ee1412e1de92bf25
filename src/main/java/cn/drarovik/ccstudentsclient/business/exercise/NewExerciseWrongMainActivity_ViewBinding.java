/*
 * Connects NewExerciseWrongMainActivity's annotated fields to the views in its layout and sends
 * clicks on the back image to onViewClicked. The one-argument constructor searches from the
 * window's decor view. unbind nulls every bound field and removes the back view's listener. unbind
 * works only once: it clears target first, so a second call throws IllegalStateException.
 */
package cn.drarovik.ccstudentsclient.business.exercise;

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

public class NewExerciseWrongMainActivity_ViewBinding implements Unbinder {
  private NewExerciseWrongMainActivity target;

  /**
   * Keeps the back view after construction so unbind can remove its click listener.
   */
  private View view2131362417;

  @UiThread
  public NewExerciseWrongMainActivity_ViewBinding(NewExerciseWrongMainActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public NewExerciseWrongMainActivity_ViewBinding(final NewExerciseWrongMainActivity target,
      View source) {
    this.target = target;

    View view;
    // findRequiredView throws if imageView_back is missing from the layout. The string names the
    // field and method in that error.
    view = Utils.findRequiredView(source, R.id.imageView_back, "field 'imageBack' and method 'onViewClicked'");
    target.imageBack = Utils.castView(view, R.id.imageView_back, "field 'imageBack'", ImageView.class);
    view2131362417 = view;
    // The debouncing listener drops rapid repeat clicks, so a quick double tap calls finish only
    // once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    // Each lookup throws if the id is absent or the view is not of the given class.
    target.textTopTitle = Utils.findRequiredViewAsType(source, R.id.textView_top_title, "field 'textTopTitle'", TextView.class);
    target.swipeRefreshLayout = Utils.findRequiredViewAsType(source, R.id.swiperefreshlayout_exerciese_wrong_list, "field 'swipeRefreshLayout'", SwipeRefreshLayout.class);
    target.recycleExercieseList = Utils.findRequiredViewAsType(source, R.id.recycle_exerciese_wrong_list, "field 'recycleExercieseList'", RecyclerView.class);
    target.iv_0 = Utils.findRequiredViewAsType(source, R.id.iv_0, "field 'iv_0'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    NewExerciseWrongMainActivity target = this.target;
    // Guards against a second unbind.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.imageBack = null;
    target.textTopTitle = null;
    target.swipeRefreshLayout = null;
    target.recycleExercieseList = null;
    target.iv_0 = null;

    // Removing the listener releases its reference to the activity once the bindings are cleared.
    view2131362417.setOnClickListener(null);
    view2131362417 = null;
  }
}
