/*
 * Binds TestActivity's annotated view fields to views from its layout and wires the back button to
 * its onClick method; unbind undoes both.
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

public class TestActivity_ViewBinding implements Unbinder {
  private TestActivity target;

  private View onClickView;

  @UiThread
  public TestActivity_ViewBinding(TestActivity target) {
    // Uses the window's decor view as the search root, so every bound id must be present in the
    // activity's content.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public TestActivity_ViewBinding(final TestActivity target, View source) {
    this.target = target;

    View view;
    target.swipeRefreshLayout = Utils.findRequiredViewAsType(source, R.id.swiperefreshlayout_book, "field 'swipeRefreshLayout'", SwipeRefreshLayout.class);
    target.rvBook = Utils.findRequiredViewAsType(source, R.id.rv_book, "field 'rvBook'", RecyclerView.class);
    target.ivPic = Utils.findRequiredViewAsType(source, R.id.iv_pic, "field 'ivPic'", ImageView.class);
    target.tvBookName = Utils.findRequiredViewAsType(source, R.id.tv_book_name, "field 'tvBookName'", TextView.class);
    target.tvBookDes = Utils.findRequiredViewAsType(source, R.id.tv_book_des, "field 'tvBookDes'", TextView.class);
    target.tvCompleteNum = Utils.findRequiredViewAsType(source, R.id.tv_complete_num, "field 'tvCompleteNum'", TextView.class);
    target.tvUnitNum = Utils.findRequiredViewAsType(source, R.id.tv_unit_num, "field 'tvUnitNum'", TextView.class);
    target.tvStartPerform = Utils.findRequiredViewAsType(source, R.id.tv_start_perform, "field 'tvStartPerform'", TextView.class);
    target.viewMyPerform = Utils.findRequiredView(source, R.id.view_my_perform, "field 'viewMyPerform'");
    target.tvButton = Utils.findRequiredViewAsType(source, R.id.tv_button, "field 'tvButton'", TextView.class);
    // The back view is kept in onClickView only so that unbind can detach its listener. The
    // debouncing listener forwards clicks to target.onClick.
    view = Utils.findRequiredView(source, R.id.action_bar_back, "method 'onClick'");
    onClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClick(clickedView);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    TestActivity target = this.target;
    // A second unbind throws, because target was already cleared by the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the fields drops the activity's references to the views after unbinding.
    target.swipeRefreshLayout = null;
    target.rvBook = null;
    target.ivPic = null;
    target.tvBookName = null;
    target.tvBookDes = null;
    target.tvCompleteNum = null;
    target.tvUnitNum = null;
    target.tvStartPerform = null;
    target.viewMyPerform = null;
    target.tvButton = null;

    onClickView.setOnClickListener(null);
    onClickView = null;
  }
}
