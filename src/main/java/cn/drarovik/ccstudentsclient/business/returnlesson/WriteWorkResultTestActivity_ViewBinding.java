/*
 * Connects WriteWorkResultTestActivity's annotated view fields and its click handler to the
 * layout, and undoes that connection on unbind. The constructor looks up each required view,
 * failing with the quoted field or method description if an id is absent, and routes four
 * clickable ids to the single onClick. unbind clears the same fields and listeners so the views no
 * longer reference the activity.
 */
package cn.drarovik.ccstudentsclient.business.returnlesson;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.constraint.Group;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.drarovik.ccstudentsclient.R;

public class WriteWorkResultTestActivity_ViewBinding implements Unbinder {
  private WriteWorkResultTestActivity target;

  /**
   * Each of these four fields holds one clickable view so unbind can later remove its listener.
   */
  private View view2131362508;

  private View view2131363744;

  private View view2131363538;

  private View view2131363358;

  @UiThread
  public WriteWorkResultTestActivity_ViewBinding(WriteWorkResultTestActivity target) {
    // Binds against the window's decor view, so ids anywhere in the activity's layout are found.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public WriteWorkResultTestActivity_ViewBinding(final WriteWorkResultTestActivity target,
      View source) {
    this.target = target;

    View view;
    // findRequiredView throws IllegalStateException naming the quoted field when the id is absent,
    // so a layout change shows up at bind time rather than as a later null.
    target.viewTitle = Utils.findRequiredView(source, R.id.view_title, "field 'viewTitle'");
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    target.tvRight = Utils.findRequiredViewAsType(source, R.id.tv_right, "field 'tvRight'", TextView.class);
    target.tvCountTime = Utils.findRequiredViewAsType(source, R.id.tv_count_time, "field 'tvCountTime'", TextView.class);
    target.tvScore = Utils.findRequiredViewAsType(source, R.id.tv_score, "field 'tvScore'", TextView.class);
    target.tvMaxScore = Utils.findRequiredViewAsType(source, R.id.tv_max_score, "field 'tvMaxScore'", TextView.class);
    target.tvResultTitle = Utils.findRequiredViewAsType(source, R.id.tv_result_title, "field 'tvResultTitle'", TextView.class);
    target.tvTime = Utils.findRequiredViewAsType(source, R.id.tv_time, "field 'tvTime'", TextView.class);
    target.tvResultAnalyse = Utils.findRequiredViewAsType(source, R.id.tv_result_analyse, "field 'tvResultAnalyse'", TextView.class);
    target.imgZhang = Utils.findRequiredViewAsType(source, R.id.img_zhang, "field 'imgZhang'", ImageView.class);
    target.imgZhangDelay = Utils.findRequiredViewAsType(source, R.id.img_zhang_delay, "field 'imgZhangDelay'", ImageView.class);
    target.groupAnalyse = Utils.findRequiredViewAsType(source, R.id.group_analyse, "field 'groupAnalyse'", Group.class);
    view = Utils.findRequiredView(source, R.id.img_finish, "method 'onClick'");
    view2131362508 = view;
    // The debouncing listener drops further clicks on any bound view until the main thread runs
    // its reset, so a double tap does not open two screens or start two share requests.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.view_result_analyse, "method 'onClick'");
    view2131363744 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_share, "method 'onClick'");
    view2131363538 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_classmate_homework, "method 'onClick'");
    view2131363358 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    WriteWorkResultTestActivity target = this.target;
    // A second unbind fails fast instead of touching views that were already released.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.viewTitle = null;
    target.tvTitle = null;
    target.tvRight = null;
    target.tvCountTime = null;
    target.tvScore = null;
    target.tvMaxScore = null;
    target.tvResultTitle = null;
    target.tvTime = null;
    target.tvResultAnalyse = null;
    target.imgZhang = null;
    target.imgZhangDelay = null;
    target.groupAnalyse = null;

    // Listeners are removed so the views stop holding the anonymous listeners, which capture the
    // activity.
    view2131362508.setOnClickListener(null);
    view2131362508 = null;
    view2131363744.setOnClickListener(null);
    view2131363744 = null;
    view2131363538.setOnClickListener(null);
    view2131363538 = null;
    view2131363358.setOnClickListener(null);
    view2131363358 = null;
  }
}
