/*
 * Binds the views of AdvanceSuccessActivity's layout into the activity's fields and sends clicks
 * from five views to the activity's onViewClicked(View). The two-argument constructor looks up
 * every id under a root view. A missing view, or one of the wrong type, makes construction throw.
 * The views that carry listeners are also kept in this object, so unbind can detach their
 * listeners. unbind then nulls both the activity's fields and its own. It may run only once per
 * binding.
 */
package cn.drarovik.ccstudentsclient.business.wordadvance;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.drarovik.ccstudentsclient.R;

public class AdvanceSuccessActivity_ViewBinding implements Unbinder {
  /**
   * Holds the activity until unbind. A null value marks the binding as already cleared.
   */
  private AdvanceSuccessActivity target;

  /**
   * Holds the same view as target.tvWordList, kept here so unbind can still reach it after the
   * activity's field is nulled.
   */
  private View viewTvWordList;

  private View viewImgBack;

  private View viewImgTrainAgain;

  private View viewImgAdvanceNext;

  private View viewIvShare;

  @UiThread
  public AdvanceSuccessActivity_ViewBinding(AdvanceSuccessActivity target) {
    // Uses the window's decor view as the lookup root, so the activity's content view must already
    // be set when this runs.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public AdvanceSuccessActivity_ViewBinding(final AdvanceSuccessActivity target, View source) {
    this.target = target;

    View view;
    target.tvEvaluation = Utils.findRequiredViewAsType(source, R.id.tv_evaluation, "field 'tvEvaluation'", TextView.class);
    // A single lookup serves both the field and the click handler. The description string names
    // both so a failure message points at each use.
    view = Utils.findRequiredView(source, R.id.tv_word_list, "field 'tvWordList' and method 'onViewClicked'");
    target.tvWordList = Utils.castView(view, R.id.tv_word_list, "field 'tvWordList'", TextView.class);
    viewTvWordList = view;
    // ButterKnife's debouncing listener drops rapid repeat clicks before calling doClick.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        // All five listeners call the same method with the clicked view, so onViewClicked must
        // tell them apart by the view's id.
        target.onViewClicked(v);
      }
    });
    target.llRate = Utils.findRequiredViewAsType(source, R.id.ll_rate, "field 'llRate'", LinearLayout.class);
    target.llTime = Utils.findRequiredViewAsType(source, R.id.ll_time, "field 'llTime'", LinearLayout.class);
    target.imgStar3 = Utils.findRequiredViewAsType(source, R.id.img_star_3, "field 'imgStar3'", ImageView.class);
    target.imgStar2 = Utils.findRequiredViewAsType(source, R.id.img_star_2, "field 'imgStar2'", ImageView.class);
    target.imgStar1 = Utils.findRequiredViewAsType(source, R.id.img_star_1, "field 'imgStar1'", ImageView.class);
    target.imgClockShiFen = Utils.findRequiredViewAsType(source, R.id.img_clock_shi_fen, "field 'imgClockShiFen'", ImageView.class);
    target.imgClockFen = Utils.findRequiredViewAsType(source, R.id.img_clock_fen, "field 'imgClockFen'", ImageView.class);
    target.imgClockShiS = Utils.findRequiredViewAsType(source, R.id.img_clock_shi_s, "field 'imgClockShiS'", ImageView.class);
    target.imgClockS = Utils.findRequiredViewAsType(source, R.id.img_clock_s, "field 'imgClockS'", ImageView.class);
    // The back image gets a click handler only and has no field on the activity.
    view = Utils.findRequiredView(source, R.id.img_back, "method 'onViewClicked'");
    viewImgBack = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.img_train_again, "method 'onViewClicked'");
    viewImgTrainAgain = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.img_advance_next, "method 'onViewClicked'");
    viewImgAdvanceNext = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_share, "method 'onViewClicked'");
    viewIvShare = view;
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
    AdvanceSuccessActivity target = this.target;
    // A second unbind finds target already null and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvEvaluation = null;
    target.tvWordList = null;
    target.llRate = null;
    target.llTime = null;
    target.imgStar3 = null;
    target.imgStar2 = null;
    target.imgStar1 = null;
    target.imgClockShiFen = null;
    target.imgClockFen = null;
    target.imgClockShiS = null;
    target.imgClockS = null;

    // Removing each listener drops the anonymous listener's reference to the activity, which the
    // view would otherwise keep.
    viewTvWordList.setOnClickListener(null);
    viewTvWordList = null;
    viewImgBack.setOnClickListener(null);
    viewImgBack = null;
    viewImgTrainAgain.setOnClickListener(null);
    viewImgTrainAgain = null;
    viewImgAdvanceNext.setOnClickListener(null);
    viewImgAdvanceNext = null;
    viewIvShare.setOnClickListener(null);
    viewIvShare = null;
  }
}
