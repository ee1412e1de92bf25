/*
 * Connects TabOne2Fragment to its layout. The constructor looks up views by id in source, assigns
 * sixteen fields of the fragment, and attaches debouncing click listeners to six views; every
 * listener forwards the clicked view to the fragment's onViewClicked. Three of the clickable
 * views, img_03, img_04 and img_05, have no field in the fragment and are referenced only here.
 * unbind clears target first, so a second call throws, then nulls the sixteen fields and detaches
 * the six listeners.
 */
package cn.drarovik.ccstudentsclient.business.main;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.drarovik.ccstudentsclient.R;

import com.flyco.tablayout.SlidingTabLayout;

import de.hdodenhof.circleimageview.CircleImageView;

public class TabOne2Fragment_ViewBinding implements Unbinder {
  /**
   * Non-null from construction until unbind; the null check in unbind relies on this.
   */
  private TabOne2Fragment target;

  /**
   * The six views whose click listeners unbind must remove. The class view, img_01 and img_02 are
   * also fragment fields; img_03 to img_05 are not.
   */
  private View view2131361961;

  private View view2131362318;

  private View view2131362320;

  private View view2131362322;

  private View view2131362323;

  private View view2131362324;

  @UiThread
  public TabOne2Fragment_ViewBinding(final TabOne2Fragment target, View source) {
    this.target = target;

    View view;
    // Binding goes by id, not by field name: the field vp_homework is filled from
    // R.id.vp_homework2. A missing id or a view of another type throws here.
    target.vp_homework = Utils.findRequiredViewAsType(source, R.id.vp_homework2, "field 'vp_homework'", ViewPager.class);
    // Each typed lookup checks the exact class, so tab_homework must be a SlidingTabLayout and
    // iv_user_head a CircleImageView in the layout.
    target.tab_homework = Utils.findRequiredViewAsType(source, R.id.tab_homework, "field 'tab_homework'", SlidingTabLayout.class);
    target.iv_user_head = Utils.findRequiredViewAsType(source, R.id.iv_user_head, "field 'iv_user_head'", CircleImageView.class);
    target.rl01_tv01 = Utils.findRequiredViewAsType(source, R.id.rl01_tv01, "field 'rl01_tv01'", TextView.class);
    // The view with id cl_class becomes the field tvClassname. It must be a TextView or castView
    // throws, and it is also one of the click targets.
    view = Utils.findRequiredView(source, R.id.cl_class, "field 'tvClassname' and method 'onViewClicked'");
    target.tvClassname = Utils.castView(view, R.id.cl_class, "field 'tvClassname'", TextView.class);
    view2131361961 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // img_01 and img_02 are both ImageView fields and click targets, so each is looked up once and
    // the same view gets the listener.
    view = Utils.findRequiredView(source, R.id.img_01, "field 'img_01' and method 'onViewClicked'");
    target.img_01 = Utils.castView(view, R.id.img_01, "field 'img_01'", ImageView.class);
    view2131362318 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.img_02, "field 'img_02' and method 'onViewClicked'");
    target.img_02 = Utils.castView(view, R.id.img_02, "field 'img_02'", ImageView.class);
    view2131362320 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // The point images, imgjiaotou, the nav views, rl01_tv02 and swipeHome are plain lookups with
    // no listener.
    target.img_01_point = Utils.findRequiredViewAsType(source, R.id.img_01_point, "field 'img_01_point'", ImageView.class);
    target.img_02_point = Utils.findRequiredViewAsType(source, R.id.img_02_point, "field 'img_02_point'", ImageView.class);
    target.imgjiaotou = Utils.findRequiredViewAsType(source, R.id.imgjiaotou, "field 'imgjiaotou'", ImageView.class);
    target.nav_tv0 = Utils.findRequiredViewAsType(source, R.id.nav_tv0, "field 'nav_tv0'", TextView.class);
    target.nav_tv1 = Utils.findRequiredViewAsType(source, R.id.nav_tv1, "field 'nav_tv1'", TextView.class);
    target.nav_im0 = Utils.findRequiredViewAsType(source, R.id.nav_im0, "field 'nav_im0'", ImageView.class);
    target.nav_im1 = Utils.findRequiredViewAsType(source, R.id.nav_im1, "field 'nav_im1'", ImageView.class);
    target.rl01_tv02 = Utils.findRequiredViewAsType(source, R.id.rl01_tv02, "field 'rl01_tv02'", TextView.class);
    target.swipeHome = Utils.findRequiredViewAsType(source, R.id.swipe_home, "field 'swipeHome'", SwipeRefreshLayout.class);
    // img_03, img_04 and img_05 only get listeners; the fragment's onViewClicked receives the
    // clicked view itself.
    view = Utils.findRequiredView(source, R.id.img_03, "method 'onViewClicked'");
    view2131362322 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.img_04, "method 'onViewClicked'");
    view2131362323 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.img_05, "method 'onViewClicked'");
    view2131362324 = view;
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
    TabOne2Fragment target = this.target;
    // A second unbind throws instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the fields lets the fragment release the old view tree; fragment code that runs
    // after this must expect null.
    target.vp_homework = null;
    target.tab_homework = null;
    target.iv_user_head = null;
    target.rl01_tv01 = null;
    target.tvClassname = null;
    target.img_01 = null;
    target.img_02 = null;
    target.img_01_point = null;
    target.img_02_point = null;
    target.imgjiaotou = null;
    target.nav_tv0 = null;
    target.nav_tv1 = null;
    target.nav_im0 = null;
    target.nav_im1 = null;
    target.rl01_tv02 = null;
    target.swipeHome = null;

    // Each listener holds the fragment, so removing them keeps the detached views from calling
    // onViewClicked.
    view2131361961.setOnClickListener(null);
    view2131361961 = null;
    view2131362318.setOnClickListener(null);
    view2131362318 = null;
    view2131362320.setOnClickListener(null);
    view2131362320 = null;
    view2131362322.setOnClickListener(null);
    view2131362322 = null;
    view2131362323.setOnClickListener(null);
    view2131362323 = null;
    view2131362324.setOnClickListener(null);
    view2131362324 = null;
  }
}
