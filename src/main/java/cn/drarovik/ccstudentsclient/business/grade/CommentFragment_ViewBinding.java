/*
 * Connects a CommentFragment to the views inflated in its onCreateView: the constructor fills the
 * fragment's bound fields by id and sends clicks on the switch label and the ranking label to the
 * fragment's onViewClicked. The fragment receives this object from ButterKnife.bind and calls
 * unbind from onDestroyView. unbind nulls every bound field, and the fragment's network callbacks
 * test tvScore and recycleComment for null to detect that.
 */
package cn.drarovik.ccstudentsclient.business.grade;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.drarovik.ccstudentsclient.R;

/**
 * 成绩tab点评fragment
 */
public class CommentFragment_ViewBinding implements Unbinder {
  private CommentFragment target;

  private View tvSwitchView;
  /**
   * The ranking label has no field in the fragment; this reference exists only so unbind can
   * remove its listener.
   */
  private View paihangbangView;

  @UiThread
  public CommentFragment_ViewBinding(final CommentFragment target, View source) {
    this.target = target;

    View view;
    // Each findRequired call throws if its id is missing from the inflated layout.
    target.recycleComment = Utils.findRequiredViewAsType(source, R.id.recycle_comment, "field 'recycleComment'", RecyclerView.class);
    target.tvBiaoyang = Utils.findRequiredViewAsType(source, R.id.tv_biaoyang, "field 'tvBiaoyang'", TextView.class);
    target.tvGaijin = Utils.findRequiredViewAsType(source, R.id.tv_gaijin, "field 'tvGaijin'", TextView.class);
    target.tvScore = Utils.findRequiredViewAsType(source, R.id.tv_score, "field 'tvScore'", TextView.class);
    view = Utils.findRequiredView(source, R.id.tv_switch, "field 'tvSwitch' and method 'onViewClicked'");
    target.tvSwitch = Utils.castView(view, R.id.tv_switch, "field 'tvSwitch'", TextView.class);
    tvSwitchView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.tvPaiming = Utils.findRequiredViewAsType(source, R.id.tv_paiming, "field 'tvPaiming'", TextView.class);
    target.imageView2 = Utils.findRequiredViewAsType(source, R.id.imageView2, "field 'imageView2'", ImageView.class);
    target.tvGold = Utils.findRequiredViewAsType(source, R.id.tv_gold, "field 'tvGold'", TextView.class);
    target.tvSilver = Utils.findRequiredViewAsType(source, R.id.tv_silver, "field 'tvSilver'", TextView.class);
    target.tvCopper = Utils.findRequiredViewAsType(source, R.id.tv_copper, "field 'tvCopper'", TextView.class);
    target.tvProgress = Utils.findRequiredViewAsType(source, R.id.tv_progress, "field 'tvProgress'", TextView.class);
    view = Utils.findRequiredView(source, R.id.tv_paihangbang, "method 'onViewClicked'");
    paihangbangView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    CommentFragment target = this.target;
    // Throws on a second call, so each bind allows exactly one unbind.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.recycleComment = null;
    target.tvBiaoyang = null;
    target.tvGaijin = null;
    target.tvScore = null;
    target.tvSwitch = null;
    target.tvPaiming = null;
    target.imageView2 = null;
    target.tvGold = null;
    target.tvSilver = null;
    target.tvCopper = null;
    target.tvProgress = null;

    // The listeners capture target, so they are cleared to stop taps on a still-referenced view
    // from reaching a fragment whose views are torn down.
    tvSwitchView.setOnClickListener(null);
    tvSwitchView = null;
    paihangbangView.setOnClickListener(null);
    paihangbangView = null;
  }
}
