/*
 * Links AllWrongActivity's view fields to views found by id under a root view, and sends clicks on
 * the back image to target.onViewClicked. The constructor looks up every view and fails at once if
 * one is missing or of the wrong type. unbind nulls the same fields, removes the click listener,
 * and may be called only once per binding.
 */
package cn.drarovik.ccstudentsclient.business.exercise;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.drarovik.ccstudentsclient.R;
import cn.drarovik.ccstudentsclient.common.pullrefresh.pullview.PullLayout;
import cn.drarovik.ccstudentsclient.common.pullrefresh.pullview.PullListView;

public class AllWrongActivity_ViewBinding implements Unbinder {
  private AllWrongActivity target;

  /**
   * Kept so that unbind can clear the listener after target.imageBack has already been set to
   * null.
   */
  private View imageBackView;

  @UiThread
  public AllWrongActivity_ViewBinding(AllWrongActivity target) {
    // Searches from the window's decor view, so views anywhere in the activity's window can be
    // found.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public AllWrongActivity_ViewBinding(final AllWrongActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws IllegalStateException naming the field when the id is absent.
    // castView throws when the view found is not an ImageView.
    view = Utils.findRequiredView(source, R.id.iamge_back, "field 'imageBack' and method 'onViewClicked'");
    target.imageBack = Utils.castView(view, R.id.iamge_back, "field 'imageBack'", ImageView.class);
    imageBackView = view;
    // The debouncing listener drops any click that arrives before the previous click's re-enable
    // step has run on the main thread.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    // This field is filled from R.id.zhanwei_name, not from an id that matches its name.
    target.txtv_base_title_top_title_id = Utils.findRequiredViewAsType(source, R.id.zhanwei_name, "field 'txtv_base_title_top_title_id'", TextView.class);
    target.nav_tv0 = Utils.findRequiredViewAsType(source, R.id.nav_tv0, "field 'nav_tv0'", TextView.class);
    target.nav_tv1 = Utils.findRequiredViewAsType(source, R.id.nav_tv1, "field 'nav_tv1'", TextView.class);
    target.nav_tv2 = Utils.findRequiredViewAsType(source, R.id.nav_tv2, "field 'nav_tv2'", TextView.class);
    target.zaizuo = Utils.findRequiredViewAsType(source, R.id.zaizuo, "field 'zaizuo'", ImageView.class);
    target.kongbai = Utils.findRequiredViewAsType(source, R.id.kongbai, "field 'kongbai'", LinearLayout.class);
    target.pull_layout = Utils.findRequiredViewAsType(source, R.id.pull_layout, "field 'pull_layout'", PullLayout.class);
    target.listview = Utils.findRequiredViewAsType(source, R.id.listview, "field 'listview'", PullListView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    AllWrongActivity target = this.target;
    // A second call finds target already null and throws, so each binding can unbind only once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.imageBack = null;
    target.txtv_base_title_top_title_id = null;
    target.nav_tv0 = null;
    target.nav_tv1 = null;
    target.nav_tv2 = null;
    target.zaizuo = null;
    target.kongbai = null;
    target.pull_layout = null;
    target.listview = null;

    imageBackView.setOnClickListener(null);
    imageBackView = null;
  }
}
