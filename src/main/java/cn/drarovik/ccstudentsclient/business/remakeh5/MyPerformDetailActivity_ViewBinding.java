/*
 * Binds MyPerformDetailActivity's views by resource id onto its fields and sends clicks on three
 * views to its onClick method. The constructor looks up each view in the source tree and casts it
 * to the field's type. For each clickable view it also keeps the View in a field here, so that
 * unbind can detach the listener later. unbind clears both the activity fields and the listeners,
 * and it may run only once.
 */
package cn.drarovik.ccstudentsclient.business.remakeh5;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.drarovik.ccstudentsclient.R;

public class MyPerformDetailActivity_ViewBinding implements Unbinder {
  /**
   * Activity whose fields are filled in. unbind sets it to null, and a null value marks the
   * bindings as already cleared.
   */
  private MyPerformDetailActivity target;

  /**
   * Held only so that unbind can remove the click listener set on the share view.
   */
  private View tvShareView;

  private View ivRecordPlayView;

  /**
   * View under id 2131362508, which has a click handler but no activity field. It is held so that
   * unbind can remove its listener.
   */
  private View clickView;

  @UiThread
  public MyPerformDetailActivity_ViewBinding(MyPerformDetailActivity target) {
    // Searches from the window's decor view, so the activity's content view must already be set.
    // Otherwise the required-view lookups below fail.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public MyPerformDetailActivity_ViewBinding(final MyPerformDetailActivity target, View source) {
    this.target = target;

    View view;
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    // The share view is both a field and a click source. It is looked up once as a plain View,
    // then cast, and the same instance receives the listener.
    view = Utils.findRequiredView(source, R.id.tv_share, "field 'tvShare' and method 'onClick'");
    target.tvShare = Utils.castView(view, R.id.tv_share, "field 'tvShare'", TextView.class);
    tvShareView = view;
    // Each listener is a DebouncingOnClickListener, which drops rapid repeat taps before
    // forwarding the view to target.onClick.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.vp = Utils.findRequiredViewAsType(source, R.id.vp, "field 'vp'", ViewPager.class);
    target.pb = Utils.findRequiredViewAsType(source, R.id.pb, "field 'pb'", ProgressBar.class);
    view = Utils.findRequiredView(source, R.id.iv_record_play, "field 'ivRecordPlay' and method 'onClick'");
    target.ivRecordPlay = Utils.castView(view, R.id.iv_record_play, "field 'ivRecordPlay'", ImageView.class);
    ivRecordPlayView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.barProgress = Utils.findRequiredViewAsType(source, R.id.bar_progress, "field 'barProgress'", ProgressBar.class);
    view = Utils.findRequiredView(source, 2131362508, "method 'onClick'");
    clickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    MyPerformDetailActivity target = this.target;
    // A second unbind throws here, because the first call has already nulled target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvTitle = null;
    target.tvShare = null;
    target.vp = null;
    target.pb = null;
    target.ivRecordPlay = null;
    target.barProgress = null;

    // Listeners are detached so that the views no longer reach the activity through these
    // anonymous listeners.
    tvShareView.setOnClickListener(null);
    tvShareView = null;
    ivRecordPlayView.setOnClickListener(null);
    ivRecordPlayView = null;
    clickView.setOnClickListener(null);
    clickView = null;
  }
}
