/*
 * Connects an ExerciseReportActivity to its layout. Its twelve view fields are each found by id in
 * a source view and checked against the field's type. Only the back image gets a listener here: a
 * debouncing one that calls the activity's onViewClicked. unbind nulls all twelve fields and
 * removes that listener, and a second call throws.
 */
package cn.drarovik.ccstudentsclient.business.exercise;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.drarovik.ccstudentsclient.R;
import cn.drarovik.ccstudentsclient.business.zx.PercentCircle;

public class ExerciseReportActivity_ViewBinding implements Unbinder {
  private ExerciseReportActivity target;

  private View backView;

  @UiThread
  public ExerciseReportActivity_ViewBinding(ExerciseReportActivity target) {
    // The window's decor view is the search root, so setContentView must already have run.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ExerciseReportActivity_ViewBinding(final ExerciseReportActivity target, View source) {
    this.target = target;

    View view;
    // Each lookup fails with its quoted field description if the id is missing from the layout or
    // the view has a different class.
    target.tv1 = Utils.findRequiredViewAsType(source, R.id.tv1, "field 'tv1'", TextView.class);
    target.tv2 = Utils.findRequiredViewAsType(source, R.id.tv2, "field 'tv2'", TextView.class);
    target.tv3 = Utils.findRequiredViewAsType(source, R.id.tv3, "field 'tv3'", TextView.class);
    target.tv4 = Utils.findRequiredViewAsType(source, R.id.tv4, "field 'tv4'", TextView.class);
    target.tv42 = Utils.findRequiredViewAsType(source, R.id.tv42, "field 'tv42'", TextView.class);
    target.tv10 = Utils.findRequiredViewAsType(source, R.id.tv10, "field 'tv10'", TextView.class);
    target.percentCircle = Utils.findRequiredViewAsType(source, R.id.percentCircle, "field 'percentCircle'", PercentCircle.class);
    target.gv = Utils.findRequiredViewAsType(source, R.id.gv, "field 'gv'", GridView.class);
    target.lv = Utils.findRequiredViewAsType(source, R.id.lv, "field 'lv'", ListView.class);
    view = Utils.findRequiredView(source, R.id.imgv_base_title_back_id, "field 'imgv_base_title_back_id' and method 'onViewClicked'");
    target.imgv_base_title_back_id = Utils.castView(view, R.id.imgv_base_title_back_id, "field 'imgv_base_title_back_id'", ImageView.class);
    // The back view is kept so unbind can remove its listener after the target reference is gone.
    backView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.txtv_base_title_top_title_id = Utils.findRequiredViewAsType(source, R.id.txtv_base_title_top_title_id, "field 'txtv_base_title_top_title_id'", TextView.class);
    // iv_0 is only looked up here. The activity attaches its share click in initView.
    target.iv_0 = Utils.findRequiredViewAsType(source, R.id.iv_0, "field 'iv_0'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ExerciseReportActivity target = this.target;
    // The target is cleared at the first unbind, so repeating it throws here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tv1 = null;
    target.tv2 = null;
    target.tv3 = null;
    target.tv4 = null;
    target.tv42 = null;
    target.tv10 = null;
    target.percentCircle = null;
    target.gv = null;
    target.lv = null;
    target.imgv_base_title_back_id = null;
    target.txtv_base_title_top_title_id = null;
    target.iv_0 = null;

    backView.setOnClickListener(null);
    backView = null;
  }
}
