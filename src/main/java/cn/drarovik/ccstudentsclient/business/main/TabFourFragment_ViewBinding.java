/*
 * Connects TabFourFragment to its layout. The constructor looks up each view by id in source,
 * stores it in the fragment's fields, and gives five views a debouncing listener that forwards to
 * onViewClicked; it also keeps each of those five views in a field here. unbind clears target
 * first, so a second call throws, then nulls the fragment's view fields and removes the listeners.
 * The fragment calls unbind through its Unbinder field in onDestroyView.
 */
package cn.drarovik.ccstudentsclient.business.main;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.drarovik.ccstudentsclient.R;

public class TabFourFragment_ViewBinding implements Unbinder {
  /**
   * Non-null only between construction and unbind; unbind uses the null state to detect a repeated
   * call.
   */
  private TabFourFragment target;

  /**
   * Each of these holds one clickable view so unbind can remove its listener; all are set in the
   * constructor and nulled in unbind.
   */
  private View view2131362967;

  private View view2131363186;

  private View view2131363187;

  private View view2131362955;

  private View view2131362956;

  @UiThread
  public TabFourFragment_ViewBinding(final TabFourFragment target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType throws when the id is missing from source or the view has another
    // type, so a layout change shows up here at bind time.
    target.swipeRefreshLayout = Utils.findRequiredViewAsType(source, R.id.swiperefreshlayout_study_excel, "field 'swipeRefreshLayout'", SwipeRefreshLayout.class);
    target.textCourseName = Utils.findRequiredViewAsType(source, R.id.text_excel_study_course_name, "field 'textCourseName'", TextView.class);
    // For a view that is both a field and a click target, one findRequiredView lookup serves both:
    // castView gives the typed field, and the same view gets the listener.
    view = Utils.findRequiredView(source, R.id.text_excel_study_score_add, "field 'textScoreAdd' and method 'onViewClicked'");
    target.textScoreAdd = Utils.castView(view, R.id.text_excel_study_score_add, "field 'textScoreAdd'", TextView.class);
    view2131363186 = view;
    // DebouncingOnClickListener drops repeat clicks that come in quick succession, then hands the
    // view to onViewClicked, which switches on its id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.text_excel_study_score_reduce, "field 'textScoreReduce' and method 'onViewClicked'");
    target.textScoreReduce = Utils.castView(view, R.id.text_excel_study_score_reduce, "field 'textScoreReduce'", TextView.class);
    view2131363187 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.textExercise = Utils.findRequiredViewAsType(source, R.id.text_excel_study_exercise, "field 'textExercise'", TextView.class);
    view = Utils.findRequiredView(source, R.id.rlayout_excel_exercise_wrong, "field 'rLayoutWrong' and method 'onViewClicked'");
    target.rLayoutWrong = Utils.castView(view, R.id.rlayout_excel_exercise_wrong, "field 'rLayoutWrong'", RelativeLayout.class);
    view2131362956 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.textWrong = Utils.findRequiredViewAsType(source, R.id.text_excel_study_exercise_wrong, "field 'textWrong'", TextView.class);
    // The progress and exercise rows have no field in the fragment; they are looked up only to
    // attach a listener.
    view = Utils.findRequiredView(source, R.id.rlayout_study_progress, "method 'onViewClicked'");
    view2131362967 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.rlayout_excel_exercise, "method 'onViewClicked'");
    view2131362955 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    TabFourFragment target = this.target;
    // Calling unbind twice is an error rather than a no-op.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.swipeRefreshLayout = null;
    target.textCourseName = null;
    target.textScoreAdd = null;
    target.textScoreReduce = null;
    target.textExercise = null;
    target.rLayoutWrong = null;
    target.textWrong = null;

    // Removing the listeners drops their references to the fragment, so the old views no longer
    // call into it after onDestroyView.
    view2131363186.setOnClickListener(null);
    view2131363186 = null;
    view2131363187.setOnClickListener(null);
    view2131363187 = null;
    view2131362956.setOnClickListener(null);
    view2131362956 = null;
    view2131362967.setOnClickListener(null);
    view2131362967 = null;
    view2131362955.setOnClickListener(null);
    view2131362955 = null;
  }
}
