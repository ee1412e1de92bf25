/*
 * Connects an ExerciseDetailActivity to its layout. The constructor finds three views in a source
 * view: the back image, the title text and the frame container, and stores them in the activity's
 * fields. Clicks on the back image go through a debouncing listener to the activity's
 * onViewClicked. unbind undoes this by nulling those fields and removing the listener, and it
 * works only once per binding.
 */
package cn.drarovik.ccstudentsclient.business.exercise;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.drarovik.ccstudentsclient.R;

public class ExerciseDetailActivity_ViewBinding implements Unbinder {
  private ExerciseDetailActivity target;

  private View backView;

  @UiThread
  public ExerciseDetailActivity_ViewBinding(ExerciseDetailActivity target) {
    // The window's decor view is the search root, so the activity's content view must already be
    // set when this runs.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ExerciseDetailActivity_ViewBinding(final ExerciseDetailActivity target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.imgv_base_title_back_id, "field 'imageBack' and method 'onViewClicked'");
    target.imageBack = Utils.castView(view, R.id.imgv_base_title_back_id, "field 'imageBack'", ImageView.class);
    // The back view is kept here so that unbind can still remove its listener after the target
    // reference has been cleared.
    backView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.textTopTitle = Utils.findRequiredViewAsType(source, R.id.txtv_base_title_top_title_id, "field 'textTopTitle'", TextView.class);
    target.fragmentExerciseDetail = Utils.findRequiredViewAsType(source, R.id.fragment_exercise_detail, "field 'fragmentExerciseDetail'", FrameLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ExerciseDetailActivity target = this.target;
    // The target is nulled at the first unbind, so a second call fails here instead of touching
    // the views again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.imageBack = null;
    target.textTopTitle = null;
    target.fragmentExerciseDetail = null;

    backView.setOnClickListener(null);
    backView = null;
  }
}
