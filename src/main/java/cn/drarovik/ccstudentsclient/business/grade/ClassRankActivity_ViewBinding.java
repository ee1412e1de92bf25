/*
 * Connects a ClassRankActivity to the views of its layout: the constructor looks up each required
 * view by id, stores it in the activity's fields, and routes clicks on the switch, both title-type
 * labels and the back button to the activity's single onViewClicked. The views that carry
 * listeners are also held here so that unbind can detach them. unbind must come after construction
 * and may run only once; it nulls the activity's fields and removes the listeners so the views
 * stop calling back into the activity.
 */
package cn.drarovik.ccstudentsclient.business.grade;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.drarovik.ccstudentsclient.R;

import de.hdodenhof.circleimageview.CircleImageView;

/**
 * @desc 班级排行榜
 */
public class ClassRankActivity_ViewBinding implements Unbinder {
  private ClassRankActivity target;

  /**
   * These references exist only so unbind can remove the click listeners; the activity keeps its
   * own typed field for the same views.
   */
  private View tvSwitchView;
  private View tvTitleTypeView;
  private View tvTitleType2View;
  /**
   * The back button has no field in the activity, so this is the only reference to it.
   */
  private View clickView;

  @UiThread
  public ClassRankActivity_ViewBinding(ClassRankActivity target) {
    // The window's decor view is the search root, so the ids are found anywhere in the activity's
    // content.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ClassRankActivity_ViewBinding(final ClassRankActivity target, View source) {
    this.target = target;

    View view;
    // Each findRequired call throws if the id is missing from source, so a layout without one of
    // these views fails here instead of later with a null field.
    target.recycleRank = Utils.findRequiredViewAsType(source, R.id.recycle_rank, "field 'recycleRank'", RecyclerView.class);
    target.imgUserHead = Utils.findRequiredViewAsType(source, R.id.img_user_head, "field 'imgUserHead'", CircleImageView.class);
    target.tvUserName = Utils.findRequiredViewAsType(source, R.id.tv_user_name, "field 'tvUserName'", TextView.class);
    target.tvRank = Utils.findRequiredViewAsType(source, R.id.tv_rank, "field 'tvRank'", TextView.class);
    target.tvScore = Utils.findRequiredViewAsType(source, R.id.tv_score, "field 'tvScore'", TextView.class);
    view = Utils.findRequiredView(source, R.id.tv_switch, "field 'tvSwitch' and method 'onViewClicked'");
    target.tvSwitch = Utils.castView(view, R.id.tv_switch, "field 'tvSwitch'", TextView.class);
    tvSwitchView = view;
    // DebouncingOnClickListener collapses rapid repeated taps into one call, so a double tap
    // reaches onViewClicked once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_title_type, "field 'tvTitleType' and method 'onViewClicked'");
    target.tvTitleType = Utils.castView(view, R.id.tv_title_type, "field 'tvTitleType'", TextView.class);
    tvTitleTypeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_title_type_2, "field 'tvTitleType2' and method 'onViewClicked'");
    target.tvTitleType2 = Utils.castView(view, R.id.tv_title_type_2, "field 'tvTitleType2'", TextView.class);
    tvTitleType2View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.ivBack, "method 'onViewClicked'");
    clickView = view;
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
    ClassRankActivity target = this.target;
    // A second unbind finds target already null and throws, so a cleared binding cannot be reused.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.recycleRank = null;
    target.imgUserHead = null;
    target.tvUserName = null;
    target.tvRank = null;
    target.tvScore = null;
    target.tvSwitch = null;
    target.tvTitleType = null;
    target.tvTitleType2 = null;

    // The anonymous listeners capture target, so they are removed as well as the fields to stop
    // clicks reaching the activity after unbind.
    tvSwitchView.setOnClickListener(null);
    tvSwitchView = null;
    tvTitleTypeView.setOnClickListener(null);
    tvTitleTypeView = null;
    tvTitleType2View.setOnClickListener(null);
    tvTitleType2View = null;
    clickView.setOnClickListener(null);
    clickView = null;
  }
}
