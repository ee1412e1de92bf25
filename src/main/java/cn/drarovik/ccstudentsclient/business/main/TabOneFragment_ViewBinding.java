/*
 * Connects a TabOneFragment to its inflated layout by setting nineteen of its view fields and
 * wiring five clickable views to its onViewClicked method. The constructor does every lookup and
 * cast up front, so a missing id or a mismatched class fails while binding rather than on first
 * use. unbind reverses the work once: it clears the fragment's fields, then detaches each listener
 * through the view references this class kept. Calls must come in that order, constructor then a
 * single unbind, and the fragment's view fields hold valid views only in between.
 */
package cn.drarovik.ccstudentsclient.business.main;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.constraint.ConstraintLayout;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.drarovik.ccstudentsclient.R;

import de.hdodenhof.circleimageview.CircleImageView;

public class TabOneFragment_ViewBinding implements Unbinder {
  /**
   * Non-null from construction until unbind. The null check in unbind relies on this to detect a
   * repeated call.
   */
  private TabOneFragment target;

  /**
   * Lets unbind reach the view after the fragment's clNews is nulled. The other four View fields
   * below serve the same purpose for their views.
   */
  private View clNewsView;

  private View clClassView;

  private View userHeadView;

  private View imgSignView;

  private View imgMessageView;

  /**
   * Must be called on the UI thread. Each required lookup throws IllegalStateException when the id
   * is absent under source, and each cast throws when the class differs from the field type. The
   * quoted strings name the field or method in those error messages.
   */
  @UiThread
  public TabOneFragment_ViewBinding(TabOneFragment target, View source) {
    this.target = target;

    View view;
    target.tvNews = Utils.findRequiredViewAsType(source, R.id.tv_news, "field 'tvNews'", TextView.class);
    view = Utils.findRequiredView(source, R.id.cl_news, "field 'clNews' and method 'onViewClicked'");
    target.clNews = Utils.castView(view, R.id.cl_news, "field 'clNews'", ConstraintLayout.class);
    clNewsView = view;
    // The debouncing wrapper ignores clicks that come in a rapid burst, so one tap is handled
    // once. onViewClicked receives the clicked view and must branch on it, since all five views
    // call it.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.tvClassname = Utils.findRequiredViewAsType(source, R.id.tv_classname, "field 'tvClassname'", TextView.class);
    target.imgClassType = Utils.findRequiredViewAsType(source, R.id.img_class_type, "field 'imgClassType'", ImageView.class);
    target.imgQuan = Utils.findRequiredViewAsType(source, R.id.img_quan, "field 'imgQuan'", ImageView.class);
    target.imgTiyan = Utils.findRequiredViewAsType(source, R.id.img_tiyan, "field 'imgTiyan'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.cl_class, "field 'clClass' and method 'onViewClicked'");
    target.clClass = Utils.castView(view, R.id.cl_class, "field 'clClass'", LinearLayout.class);
    clClassView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.recycleFunction = Utils.findRequiredViewAsType(source, R.id.recycle_function, "field 'recycleFunction'", RecyclerView.class);
    target.tvSchoolName = Utils.findRequiredViewAsType(source, R.id.tv_school_name, "field 'tvSchoolName'", TextView.class);
    target.tvUserName = Utils.findRequiredViewAsType(source, R.id.tv_user_name, "field 'tvUserName'", TextView.class);
    // The lookup has no type argument, so this field takes whatever view carries the id.
    target.viewMessage = Utils.findRequiredView(source, R.id.view_message, "field 'viewMessage'");
    target.imgJiaotou = Utils.findRequiredViewAsType(source, R.id.img_jiaotou, "field 'imgJiaotou'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.iv_user_head, "field 'tvUserHead' and method 'onViewClicked'");
    target.tvUserHead = Utils.castView(view, R.id.iv_user_head, "field 'tvUserHead'", CircleImageView.class);
    userHeadView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.tvPowerNum = Utils.findRequiredViewAsType(source, R.id.tv_power_num, "field 'tvPowerNum'", TextView.class);
    target.imgSignPoint = Utils.findRequiredViewAsType(source, R.id.img_sign_point, "field 'imgSignPoint'", ImageView.class);
    target.imgSysPoint = Utils.findRequiredViewAsType(source, R.id.img_sys_point, "field 'imgSysPoint'", ImageView.class);
    target.swipeHome = Utils.findRequiredViewAsType(source, R.id.swipe_home, "field 'swipeHome'", SwipeRefreshLayout.class);
    view = Utils.findRequiredView(source, R.id.img_sign, "field 'imgSign' and method 'onViewClicked'");
    target.imgSign = Utils.castView(view, R.id.img_sign, "field 'imgSign'", ImageView.class);
    imgSignView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.imgGift = Utils.findRequiredViewAsType(source, R.id.img_gift, "field 'imgGift'", ImageView.class);
    // Bound only for its click handler and not to any fragment field. imgMessageView is the only
    // place this view is kept.
    view = Utils.findRequiredView(source, R.id.img_message, "method 'onViewClicked'");
    imgMessageView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
  }

  /**
   * Throws IllegalStateException if called again after a successful unbind.
   */
  @Override
  @CallSuper
  public void unbind() {
    TabOneFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared first, which is what makes the check above reject a second call.
    this.target = null;

    // After this, the fragment keeps no reference to its views. Code that touches these fields
    // later gets a NullPointerException.
    target.tvNews = null;
    target.clNews = null;
    target.tvClassname = null;
    target.imgClassType = null;
    target.imgQuan = null;
    target.imgTiyan = null;
    target.clClass = null;
    target.recycleFunction = null;
    target.tvSchoolName = null;
    target.tvUserName = null;
    target.viewMessage = null;
    target.imgJiaotou = null;
    target.tvUserHead = null;
    target.tvPowerNum = null;
    target.imgSignPoint = null;
    target.imgSysPoint = null;
    target.swipeHome = null;
    target.imgSign = null;
    target.imgGift = null;

    // The listeners capture the fragment, so detaching them means the views can neither keep the
    // fragment alive nor deliver clicks to it after unbinding.
    clNewsView.setOnClickListener(null);
    clNewsView = null;
    clClassView.setOnClickListener(null);
    clClassView = null;
    userHeadView.setOnClickListener(null);
    userHeadView = null;
    imgSignView.setOnClickListener(null);
    imgSignView = null;
    imgMessageView.setOnClickListener(null);
    imgMessageView = null;
  }
}
