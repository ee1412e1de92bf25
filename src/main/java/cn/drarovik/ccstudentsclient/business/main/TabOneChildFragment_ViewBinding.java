/*
 * Binds the views of a TabOneChildFragment layout to the fragment's fields and sends clicks on
 * five of them to the fragment's onViewClicked, then undoes all of this in unbind. The constructor
 * finds each view by resource id under the given source view and casts it to the field's type. It
 * also keeps its own references to the clickable views so their listeners can be removed later.
 * The fragment's view fields are filled only between construction and unbind. unbind may run once;
 * after it, those fields are null and clicks no longer reach the fragment.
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

public class TabOneChildFragment_ViewBinding implements Unbinder {
  /**
   * The fragment being bound. unbind sets it to null, and that null is also the sign that the
   * bindings are already cleared.
   */
  private TabOneChildFragment target;

  /**
   * Kept apart from the fragment's field so that unbind can still reach this view to remove its
   * click listener after the fragment's fields are nulled. The other four View fields below do the
   * same job.
   */
  private View clNewsView;

  private View clClassView;

  private View userHeadView;

  private View imgSignView;

  private View imgMessageView;

  /**
   * Must run on the UI thread. An id that is not found under source, or a view whose class does
   * not match the field, throws at once. The layout and the fragment fields must therefore stay in
   * step, or binding fails here.
   */
  @UiThread
  public TabOneChildFragment_ViewBinding(TabOneChildFragment target, View source) {
    this.target = target;

    // Reused for each clickable view: the view is looked up as a plain View, cast for the fragment
    // field, then stored and given a listener.
    View view;
    target.tvNews = Utils.findRequiredViewAsType(source, R.id.tv_news, "field 'tvNews'", TextView.class);
    view = Utils.findRequiredView(source, R.id.cl_news, "field 'clNews' and method 'onViewClicked'");
    target.clNews = Utils.castView(view, R.id.cl_news, "field 'clNews'", ConstraintLayout.class);
    clNewsView = view;
    // DebouncingOnClickListener drops clicks that arrive in quick succession, so a double tap
    // reaches onViewClicked once. All five clickable views share this one handler, so it has to
    // tell them apart by the View it receives.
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
    // Bound as a plain View with no cast, so a view of any type with this id is accepted.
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
    // No fragment field exists for this view. It is looked up only to attach the click handler, so
    // imgMessageView holds the only reference to it.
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
   * A second call throws IllegalStateException, because the first call already cleared target.
   */
  @Override
  @CallSuper
  public void unbind() {
    TabOneChildFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before anything else, so any later call fails at the check above.
    this.target = null;

    // Nulling these lets the views be released while the fragment lives on. Any use of them after
    // this point throws NullPointerException.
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

    // Each anonymous listener holds the fragment. Removing it stops the detached view from keeping
    // the fragment reachable and from forwarding late clicks to it.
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
