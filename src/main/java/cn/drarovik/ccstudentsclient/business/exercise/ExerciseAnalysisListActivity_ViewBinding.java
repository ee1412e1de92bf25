/*
 * Connects ExerciseAnalysisListActivity's annotated fields and click handler to views in its
 * layout, and undoes that on unbind. The constructor looks up each view by id and casts it to the
 * field's type. Both title icons get a debouncing listener that calls onViewClicked, and those two
 * views are kept so unbind can detach their listeners. unbind nulls every bound field and may run
 * only once.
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

public class ExerciseAnalysisListActivity_ViewBinding implements Unbinder {
  private ExerciseAnalysisListActivity target;

  private View view2131362417;

  private View view2131362418;

  @UiThread
  public ExerciseAnalysisListActivity_ViewBinding(ExerciseAnalysisListActivity target) {
    // Searches from the window's decor view, so the activity's content must already be set when
    // binding.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ExerciseAnalysisListActivity_ViewBinding(final ExerciseAnalysisListActivity target,
      View source) {
    this.target = target;

    View view;
    // A required lookup: a missing id fails here with an exception naming the field and method,
    // instead of leaving the field null.
    view = Utils.findRequiredView(source, R.id.imgv_base_title_back_id, "field 'imageBack' and method 'onViewClicked'");
    target.imageBack = Utils.castView(view, R.id.imgv_base_title_back_id, "field 'imageBack'", ImageView.class);
    view2131362417 = view;
    // The debouncing listener ignores further clicks until the next frame, so a quick double tap
    // calls onViewClicked once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.textTopTitle = Utils.findRequiredViewAsType(source, R.id.text_base_title_text_view_id, "field 'textTopTitle'", TextView.class);
    view = Utils.findRequiredView(source, R.id.imgv_base_title_right_id, "field 'imageViewRight' and method 'onViewClicked'");
    target.imageViewRight = Utils.castView(view, R.id.imgv_base_title_right_id, "field 'imageViewRight'", ImageView.class);
    view2131362418 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.swipeRefreshLayout = Utils.findRequiredViewAsType(source, R.id.swiperefreshlayout_exerciese_analysis, "field 'swipeRefreshLayout'", SwipeRefreshLayout.class);
    target.recycleExercieseList = Utils.findRequiredViewAsType(source, R.id.recycle_exerciese_analysis, "field 'recycleExercieseList'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ExerciseAnalysisListActivity target = this.target;
    // A second unbind throws because the target was already cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.imageBack = null;
    target.textTopTitle = null;
    target.imageViewRight = null;
    target.swipeRefreshLayout = null;
    target.recycleExercieseList = null;

    view2131362417.setOnClickListener(null);
    view2131362417 = null;
    view2131362418.setOnClickListener(null);
    view2131362418 = null;
  }
}
