/*
 * Binds WordTrainFragment's annotated view fields to views in the inflated layout and routes
 * clicks on the fill button to onViewClicked. The constructor looks up each view by id and fails
 * if one is missing or has the wrong type. unbind reverses this by nulling every field and
 * detaching the click listener, and it may run only once.
 */
package cn.drarovik.ccstudentsclient.business.wordadvance;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.drarovik.ccstudentsclient.R;
import cn.drarovik.ccstudentsclient.business.zx.ZxLineBreakLayout;
import cn.drarovik.ccstudentsclient.common.widget.SquareItem;

public class WordTrainFragment_ViewBinding implements Unbinder {
  private WordTrainFragment target;

  /**
   * Keeps the fill button so unbind can still detach its listener after the target's field has
   * been cleared.
   */
  private View viewBtnTiankong;

  @UiThread
  public WordTrainFragment_ViewBinding(final WordTrainFragment target, View source) {
    this.target = target;

    View view;
    target.tvQuestionContent = Utils.findRequiredViewAsType(source, R.id.tv_question_content, "field 'tvQuestionContent'", TextView.class);
    target.imgQuestion = Utils.findRequiredViewAsType(source, R.id.img_question, "field 'imgQuestion'", ImageView.class);
    target.recycleSelecr = Utils.findRequiredViewAsType(source, R.id.recycle_selecr, "field 'recycleSelecr'", RecyclerView.class);
    target.slFill = Utils.findRequiredViewAsType(source, R.id.sl_fill, "field 'slFill'", ScrollView.class);
    target.llFill = Utils.findRequiredViewAsType(source, R.id.ll_fill, "field 'llFill'", LinearLayout.class);
    // The button is looked up once and serves both the field assignment and the click binding.
    view = Utils.findRequiredView(source, R.id.btn_tiankong, "field 'btnTiankong' and method 'onViewClicked'");
    target.btnTiankong = Utils.castView(view, R.id.btn_tiankong, "field 'btnTiankong'", ImageView.class);
    viewBtnTiankong = view;
    // The debouncing listener filters rapid repeat clicks before forwarding to onViewClicked.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    target.siImg = Utils.findRequiredViewAsType(source, R.id.si_img, "field 'siImg'", SquareItem.class);
    target.videoQuestion = Utils.findRequiredViewAsType(source, R.id.video_question, "field 'videoQuestion'", ImageView.class);
    target.zxLineBreakLayout = Utils.findRequiredViewAsType(source, R.id.zx_line_break_layout, "field 'zxLineBreakLayout'", ZxLineBreakLayout.class);
    target.kb_bottom = Utils.findRequiredViewAsType(source, R.id.kb_bottom, "field 'kb_bottom'", LinearLayout.class);
    target.arrow = Utils.findRequiredViewAsType(source, R.id.arrow, "field 'arrow'", ImageView.class);
    target.bs = Utils.findRequiredViewAsType(source, R.id.bs, "field 'bs'", TextView.class);
    target.sure = Utils.findRequiredViewAsType(source, R.id.sure, "field 'sure'", TextView.class);
    target.sv = Utils.findRequiredViewAsType(source, R.id.sv, "field 'sv'", ScrollView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    WordTrainFragment target = this.target;
    // A second call throws, because the first call set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvQuestionContent = null;
    target.imgQuestion = null;
    target.recycleSelecr = null;
    target.slFill = null;
    target.llFill = null;
    target.btnTiankong = null;
    target.siImg = null;
    target.videoQuestion = null;
    target.zxLineBreakLayout = null;
    target.kb_bottom = null;
    target.arrow = null;
    target.bs = null;
    target.sure = null;
    target.sv = null;

    viewBtnTiankong.setOnClickListener(null);
    viewBtnTiankong = null;
  }
}
