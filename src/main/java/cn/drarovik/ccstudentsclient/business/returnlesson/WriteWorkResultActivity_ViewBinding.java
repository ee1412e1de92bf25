/*
 * Connects WriteWorkResultActivity's annotated fields to views in its layout and sends clicks from
 * five views to the activity's onClick through debouncing listeners. The constructor finds each
 * view by id and throws if a required view is missing or has the wrong type. unbind may run only
 * once; it clears those fields and listeners so the views can be released.
 */
package cn.drarovik.ccstudentsclient.business.returnlesson;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.constraint.ConstraintLayout;
import android.support.constraint.Group;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.drarovik.ccstudentsclient.R;

/**
 * Keeps each clicked view in its own field so unbind can remove that view's listener after the
 * target's fields are nulled.
 */
public class WriteWorkResultActivity_ViewBinding implements Unbinder {
  private WriteWorkResultActivity target;

  private View viewTvSpread;

  private View viewIvSpread;

  private View viewTvShare;

  private View viewTvDirectTest;

  private View viewIvBack;

  /**
   * Uses the window's decor view as the root, so every id is looked up across the whole activity
   * layout.
   */
  @UiThread
  public WriteWorkResultActivity_ViewBinding(WriteWorkResultActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public WriteWorkResultActivity_ViewBinding(final WriteWorkResultActivity target, View source) {
    this.target = target;

    View view;
    target.viewTitle = Utils.findRequiredView(source, R.id.view_title, "field 'viewTitle'");
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    target.clContent = Utils.findRequiredViewAsType(source, R.id.cl_content, "field 'clContent'", ConstraintLayout.class);
    target.tvContent = Utils.findRequiredViewAsType(source, R.id.tv_content, "field 'tvContent'", TextView.class);
    // A view that is both a field and a click source is looked up once, cast to the field's type,
    // and also kept for unbinding.
    view = Utils.findRequiredView(source, R.id.tv_spread, "field 'tvSpread' and method 'onClick'");
    target.tvSpread = Utils.castView(view, R.id.tv_spread, "field 'tvSpread'", TextView.class);
    viewTvSpread = view;
    // The debouncing listener drops a click that follows another too closely, so a quick double
    // tap does not run onClick twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_spread, "field 'ivSpread' and method 'onClick'");
    target.ivSpread = Utils.castView(view, R.id.iv_spread, "field 'ivSpread'", ImageView.class);
    viewIvSpread = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.rvPic = Utils.findRequiredViewAsType(source, R.id.rv_pic, "field 'rvPic'", RecyclerView.class);
    target.tvResultTitle = Utils.findRequiredViewAsType(source, R.id.tv_result_title, "field 'tvResultTitle'", TextView.class);
    target.tvTime = Utils.findRequiredViewAsType(source, R.id.tv_time, "field 'tvTime'", TextView.class);
    target.tvScore = Utils.findRequiredViewAsType(source, R.id.tv_score, "field 'tvScore'", TextView.class);
    view = Utils.findRequiredView(source, R.id.tv_share, "field 'tvShare' and method 'onClick'");
    target.tvShare = Utils.castView(view, R.id.tv_share, "field 'tvShare'", TextView.class);
    viewTvShare = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_direct_test, "field 'tvDirectTest' and method 'onClick'");
    target.tvDirectTest = Utils.castView(view, R.id.tv_direct_test, "field 'tvDirectTest'", TextView.class);
    viewTvDirectTest = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.groupScore = Utils.findRequiredViewAsType(source, R.id.group_score, "field 'groupScore'", Group.class);
    // The back view has no field on the target, only a click binding, so viewIvBack is the only
    // reference to it.
    view = Utils.findRequiredView(source, R.id.iv_back, "method 'onClick'");
    viewIvBack = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    WriteWorkResultActivity target = this.target;
    // A second call throws, because target is already null after the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.viewTitle = null;
    target.tvTitle = null;
    target.clContent = null;
    target.tvContent = null;
    target.tvSpread = null;
    target.ivSpread = null;
    target.rvPic = null;
    target.tvResultTitle = null;
    target.tvTime = null;
    target.tvScore = null;
    target.tvShare = null;
    target.tvDirectTest = null;
    target.groupScore = null;

    // Listeners are removed through the kept views, because the target's fields were already
    // nulled above.
    viewTvSpread.setOnClickListener(null);
    viewTvSpread = null;
    viewIvSpread.setOnClickListener(null);
    viewIvSpread = null;
    viewTvShare.setOnClickListener(null);
    viewTvShare = null;
    viewTvDirectTest.setOnClickListener(null);
    viewTvDirectTest = null;
    viewIvBack.setOnClickListener(null);
    viewIvBack = null;
  }
}
