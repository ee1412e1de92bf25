/*
 * Looks up three views of the activity by id and wires the back image to onViewClicked through a
 * debouncing listener, so quick repeated taps give one call. unbind reverses all of this in one
 * pass and throws if it is called twice.
 */
package cn.drarovik.ccstudentsclient.business.member;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.drarovik.ccstudentsclient.R;

import com.flyco.tablayout.SlidingTabLayout;

public class ClassManagerActivity_ViewBinding implements Unbinder {
  private ClassManagerActivity target;

  /**
   * Kept so unbind can remove the click listener from the same view.
   */
  private View imgBackView;

  @UiThread
  public ClassManagerActivity_ViewBinding(ClassManagerActivity target) {
    // Uses the window's decor view as the root, so the ids are looked up across the whole activity
    // layout.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ClassManagerActivity_ViewBinding(final ClassManagerActivity target, View source) {
    this.target = target;

    target.viewPagerContent = Utils.findRequiredViewAsType(source, R.id.viewpager_class_manager, "field 'viewPagerContent'", ViewPager.class);
    View view;
    // A required lookup throws an exception naming the field and method when the id is missing
    // from the layout.
    view = Utils.findRequiredView(source, R.id.imgBack, "field 'imgBack' and method 'onViewClicked'");
    target.imgBack = Utils.castView(view, R.id.imgBack, "field 'imgBack'", ImageView.class);
    imgBackView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked();
      }
    });
    target.slidingTabLayout = Utils.findRequiredViewAsType(source, R.id.tab_class_manager, "field 'slidingTabLayout'", SlidingTabLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ClassManagerActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.viewPagerContent = null;
    target.imgBack = null;
    target.slidingTabLayout = null;

    // Clearing the listener drops the reference to the activity held by the anonymous listener.
    imgBackView.setOnClickListener(null);
    imgBackView = null;
  }
}
