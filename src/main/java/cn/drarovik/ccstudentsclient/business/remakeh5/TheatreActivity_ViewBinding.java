/*
 * Binds the views of a TheatreActivity layout to the activity's fields and sends clicks on rl_back
 * to the activity's onClick. The constructor finds each view by id under a root view and assigns
 * it to the target. unbind reverses this by nulling those fields and removing the listener. unbind
 * can run only once per binding, because it clears the target reference first and a second call
 * then throws.
 */
package cn.drarovik.ccstudentsclient.business.remakeh5;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.drarovik.ccstudentsclient.R;

public class TheatreActivity_ViewBinding implements Unbinder {
  /**
   * Holds the activity until unbind sets it to null; a null value marks the binding as already
   * released.
   */
  private TheatreActivity target;

  /**
   * Kept only so unbind can remove the click listener, since rl_back has no field on the activity.
   */
  private View view2131362508;

  @UiThread
  public TheatreActivity_ViewBinding(TheatreActivity target) {
    // Searches from the window's decor view, so the content view must already be set or the
    // required lookups below throw.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public TheatreActivity_ViewBinding(final TheatreActivity target, View source) {
    this.target = target;

    View view;
    // Each required lookup throws if the id is missing under source or if the view has another
    // type, and the quoted description appears in the message.
    target.swipeRefreshLayout = Utils.findRequiredViewAsType(source, R.id.swiperefreshlayout_book, "field 'swipeRefreshLayout'", SwipeRefreshLayout.class);
    target.rvBook = Utils.findRequiredViewAsType(source, R.id.rv_book, "field 'rvBook'", RecyclerView.class);
    target.ivPic = Utils.findRequiredViewAsType(source, R.id.iv_pic, "field 'ivPic'", ImageView.class);
    target.tvBookName = Utils.findRequiredViewAsType(source, R.id.tv_book_name, "field 'tvBookName'", TextView.class);
    target.tvBookDes = Utils.findRequiredViewAsType(source, R.id.tv_book_des, "field 'tvBookDes'", TextView.class);
    target.tvCompleteNum = Utils.findRequiredViewAsType(source, R.id.tv_complete_num, "field 'tvCompleteNum'", TextView.class);
    target.tvUnitNum = Utils.findRequiredViewAsType(source, R.id.tv_unit_num, "field 'tvUnitNum'", TextView.class);
    target.tvStartPerform = Utils.findRequiredViewAsType(source, R.id.tv_start_perform, "field 'tvStartPerform'", TextView.class);
    target.viewMyPerform = Utils.findRequiredView(source, R.id.view_my_perform, "field 'viewMyPerform'");
    view = Utils.findRequiredView(source, R.id.rl_back, "method 'onClick'");
    view2131362508 = view;
    // The listener captures target, so the view keeps the activity reachable until unbind detaches
    // it; the debouncing base class drops rapid repeat clicks.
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
    TheatreActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.swipeRefreshLayout = null;
    target.rvBook = null;
    target.ivPic = null;
    target.tvBookName = null;
    target.tvBookDes = null;
    target.tvCompleteNum = null;
    target.tvUnitNum = null;
    target.tvStartPerform = null;
    target.viewMyPerform = null;

    // Detaching here removes the view's hold on the listener that captured the activity in the
    // constructor.
    view2131362508.setOnClickListener(null);
    view2131362508 = null;
  }
}
