/*
 * Assigns WordPromoteActivity's RecyclerView field from a root view and wires the close image's
 * clicks to the no-argument onViewClicked. A missing view or wrong type makes construction throw.
 * unbind nulls the field, removes the click listener and may run only once.
 */
package cn.drarovik.ccstudentsclient.business.wordadvance;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.drarovik.ccstudentsclient.R;

public class WordPromoteActivity_ViewBinding implements Unbinder {
  private WordPromoteActivity target;

  private View viewImgClose;

  @UiThread
  public WordPromoteActivity_ViewBinding(WordPromoteActivity target) {
    // Looks views up under the window's decor view, so the content view must be set first.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public WordPromoteActivity_ViewBinding(final WordPromoteActivity target, View source) {
    this.target = target;

    View view;
    target.recyclePreAdvance = Utils.findRequiredViewAsType(source, R.id.recycle_pre_advance, "field 'recyclePreAdvance'", RecyclerView.class);
    // The close image has no field on the activity. It is only kept here so unbind can remove its
    // listener.
    view = Utils.findRequiredView(source, R.id.img_close, "method 'onViewClicked'");
    viewImgClose = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        // onViewClicked takes no argument, so the clicked view is not passed on.
        target.onViewClicked();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    WordPromoteActivity target = this.target;
    // A second unbind throws because target is already null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.recyclePreAdvance = null;

    // Removing the listener drops its reference to the activity.
    viewImgClose.setOnClickListener(null);
    viewImgClose = null;
  }
}
