/*
 * Connects the activity's annotated fields and click handler to views. The one-argument
 * constructor uses the window's decor view as the source; the other looks up each required view by
 * id, stores it on the target and routes clicks on the share, play and back views to
 * target.onClick through debouncing listeners. unbind reverses this once, nulling the fields and
 * clearing the three listeners; a second call throws.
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

public class MyRecordDetailActivity_ViewBinding implements Unbinder {
  private MyRecordDetailActivity target;

  /**
   * Kept only so unbind can detach its listener, since ll_back has no field on the activity.
   */
  private View viewLlBack;

  private View viewTvShare;

  private View viewIvRecordPlay;

  @UiThread
  public MyRecordDetailActivity_ViewBinding(MyRecordDetailActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public MyRecordDetailActivity_ViewBinding(final MyRecordDetailActivity target, View source) {
    this.target = target;

    View view;
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    // The same view serves as the tvShare field and as a click source, so it is looked up once and
    // then cast.
    view = Utils.findRequiredView(source, R.id.tv_share, "field 'tvShare' and method 'onClick'");
    target.tvShare = Utils.castView(view, R.id.tv_share, "field 'tvShare'", TextView.class);
    viewTvShare = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.vp = Utils.findRequiredViewAsType(source, R.id.vp, "field 'vp'", ViewPager.class);
    target.pb = Utils.findRequiredViewAsType(source, R.id.pb, "field 'pb'", ProgressBar.class);
    view = Utils.findRequiredView(source, R.id.iv_record_play, "field 'ivRecordPlay' and method 'onClick'");
    target.ivRecordPlay = Utils.castView(view, R.id.iv_record_play, "field 'ivRecordPlay'", ImageView.class);
    viewIvRecordPlay = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.barProgress = Utils.findRequiredViewAsType(source, R.id.barProgress, "field 'barProgress'", ProgressBar.class);
    view = Utils.findRequiredView(source, R.id.ll_back, "method 'onClick'");
    viewLlBack = view;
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
    MyRecordDetailActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target first makes a repeated unbind throw instead of running the cleanup twice.
    this.target = null;

    target.tvTitle = null;
    target.tvShare = null;
    target.vp = null;
    target.pb = null;
    target.ivRecordPlay = null;
    target.barProgress = null;

    // Removing the listeners stops the views from holding the target through their click
    // callbacks.
    viewTvShare.setOnClickListener(null);
    viewTvShare = null;
    viewIvRecordPlay.setOnClickListener(null);
    viewIvRecordPlay = null;
    viewLlBack.setOnClickListener(null);
    viewLlBack = null;
  }
}
