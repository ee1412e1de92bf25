/*
 * Connects an ExerciseWrongMainActivity to its layout. It finds four views by id in a source view:
 * the back image, the title, the swipe refresh layout and the recycler view. Back-image clicks go
 * through a debouncing listener to onViewClicked. unbind nulls the four fields and removes the
 * listener, and it throws if called twice.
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

public class ExerciseWrongMainActivity_ViewBinding implements Unbinder {
  private ExerciseWrongMainActivity target;

  private View backView;

  @UiThread
  public ExerciseWrongMainActivity_ViewBinding(ExerciseWrongMainActivity target) {
    // The window's decor view is the search root, so the content view must be set before this
    // runs.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ExerciseWrongMainActivity_ViewBinding(final ExerciseWrongMainActivity target,
      View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.imgv_base_title_back_id, "field 'imageBack' and method 'onViewClicked'");
    target.imageBack = Utils.castView(view, R.id.imgv_base_title_back_id, "field 'imageBack'", ImageView.class);
    // The back view is kept so unbind can remove its listener once the target reference has been
    // dropped.
    backView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.textTopTitle = Utils.findRequiredViewAsType(source, R.id.txtv_base_title_top_title_id, "field 'textTopTitle'", TextView.class);
    target.swipeRefreshLayout = Utils.findRequiredViewAsType(source, R.id.swiperefreshlayout_exerciese_wrong_list, "field 'swipeRefreshLayout'", SwipeRefreshLayout.class);
    target.recycleExercieseList = Utils.findRequiredViewAsType(source, R.id.recycle_exerciese_wrong_list, "field 'recycleExercieseList'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ExerciseWrongMainActivity target = this.target;
    // The target is nulled by the first unbind, so a repeated call stops here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.imageBack = null;
    target.textTopTitle = null;
    target.swipeRefreshLayout = null;
    target.recycleExercieseList = null;

    backView.setOnClickListener(null);
    backView = null;
  }
}
