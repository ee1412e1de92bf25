/*
 * Assigns ChoosePartnerActivity's back image, title, refresh layout and list fields from its
 * layout and forwards back-image clicks to onViewClicked. The back image is also kept in a field
 * of its own, so unbind can detach its listener after nulling the activity's fields. A second call
 * to unbind throws.
 */
package cn.drarovik.ccstudentsclient.business.challenge;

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

public class ChoosePartnerActivity_ViewBinding implements Unbinder {
  private ChoosePartnerActivity target;

  /**
   * The back image, kept so unbind can remove its click listener.
   */
  private View view2131362417;

  @UiThread
  public ChoosePartnerActivity_ViewBinding(ChoosePartnerActivity target) {
    // Looks up views in the window's decor view, so the content view must already be set.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ChoosePartnerActivity_ViewBinding(final ChoosePartnerActivity target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.imgv_choose_partner_back, "field 'imageBack' and method 'onViewClicked'");
    target.imageBack = Utils.castView(view, R.id.imgv_choose_partner_back, "field 'imageBack'", ImageView.class);
    view2131362417 = view;
    // The debouncing listener drops clicks that land before the previous click's reset runs, so
    // finish is not triggered twice by a double tap.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.textTopTitle = Utils.findRequiredViewAsType(source, R.id.text_choose_partner_top_title, "field 'textTopTitle'", TextView.class);
    target.swipeRefreshLayout = Utils.findRequiredViewAsType(source, R.id.swiperefreshlayout_choose_partner, "field 'swipeRefreshLayout'", SwipeRefreshLayout.class);
    target.recyclerChoosePartner = Utils.findRequiredViewAsType(source, R.id.recycle_view_choose_partner, "field 'recyclerChoosePartner'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ChoosePartnerActivity target = this.target;
    // A null target means the bindings were already cleared, so a repeated call throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.imageBack = null;
    target.textTopTitle = null;
    target.swipeRefreshLayout = null;
    target.recyclerChoosePartner = null;

    // Removing the listener releases the anonymous class's reference to the activity.
    view2131362417.setOnClickListener(null);
    view2131362417 = null;
  }
}
