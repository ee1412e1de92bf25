/*
 * Connects ClassBehaveActivity's three view fields to views found by id under a source view, and
 * routes clicks on the back image to onViewClicked through a debouncing listener. unbind clears
 * those fields and the click listener; calling it a second time throws IllegalStateException
 * because target is already null.
 */
package cn.drarovik.ccstudentsclient.business.grade;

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

public class ClassBehaveActivity_ViewBinding implements Unbinder {
  private ClassBehaveActivity target;

  /**
   * Keeps the back image view so unbind can remove the click listener set on it.
   */
  private View view2131362327;

  @UiThread
  public ClassBehaveActivity_ViewBinding(ClassBehaveActivity target) {
    // Searches from the activity window's decor view, so every bound id must exist in the
    // activity's content.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ClassBehaveActivity_ViewBinding(final ClassBehaveActivity target, View source) {
    this.target = target;

    View view;
    target.tabClassBehave = Utils.findRequiredViewAsType(source, R.id.tab_class_behave, "field 'tabClassBehave'", SlidingTabLayout.class);
    target.vpClassBehave = Utils.findRequiredViewAsType(source, R.id.vp_class_behave, "field 'vpClassBehave'", ViewPager.class);
    view = Utils.findRequiredView(source, R.id.img_back, "field 'imgBack' and method 'onViewClicked'");
    target.imgBack = Utils.castView(view, R.id.img_back, "field 'imgBack'", ImageView.class);
    view2131362327 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    ClassBehaveActivity target = this.target;
    // Nulling target first makes this check reject any repeated unbind.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tabClassBehave = null;
    target.vpClassBehave = null;
    target.imgBack = null;

    view2131362327.setOnClickListener(null);
    view2131362327 = null;
  }
}
