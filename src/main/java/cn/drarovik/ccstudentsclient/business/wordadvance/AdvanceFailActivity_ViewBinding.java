/*
 * Binds AdvanceFailActivity's annotated views and clicks: the constructor finds each required view
 * in the given root, stores it in the activity's field and routes clicks on the word count, back,
 * train-again and share views to onViewClicked. The clickable views are also kept here so unbind
 * can null the activity's fields and remove their listeners. After unbind this object holds no
 * target, and a second call throws.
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

public class AdvanceFailActivity_ViewBinding implements Unbinder {
  /**
   * Set by the constructor and nulled by unbind; a null value marks the bindings as cleared.
   */
  private AdvanceFailActivity target;

  /**
   * Each clickable view is kept so unbind can detach its listener.
   */
  private View viewImgBack;

  private View viewTrainAgain;

  private View viewTvWordList;

  private View viewIvShare;

  @UiThread
  public AdvanceFailActivity_ViewBinding(AdvanceFailActivity target) {
    // Uses the window's decor view as the root to search, so any view in the activity's layout can
    // be found.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public AdvanceFailActivity_ViewBinding(final AdvanceFailActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType throws if the id is missing or the view has a different type; the
    // string names the field in that error.
    target.tvEvaluation = Utils.findRequiredViewAsType(source, R.id.tv_evaluation, "field 'tvEvaluation'", TextView.class);
    target.llRate = Utils.findRequiredViewAsType(source, R.id.ll_rate, "field 'llRate'", LinearLayout.class);
    target.llTime = Utils.findRequiredViewAsType(source, R.id.ll_time, "field 'llTime'", LinearLayout.class);
    // tv_word_list is both a field and a click target, so it is found once and then cast, unlike
    // the click-only views below.
    view = Utils.findRequiredView(source, R.id.tv_word_list, "field 'tvWordList' and method 'onViewClicked'");
    target.tvWordList = Utils.castView(view, R.id.tv_word_list, "field 'tvWordList'", TextView.class);
    viewTvWordList = view;
    // The debouncing listener drops a second click that arrives before the first one has been
    // handled, so onViewClicked runs once per burst.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.imgClockShiFen = Utils.findRequiredViewAsType(source, R.id.img_clock_shiFen, "field 'imgClockShiFen'", ImageView.class);
    target.imgClockFen = Utils.findRequiredViewAsType(source, R.id.img_clock_fen, "field 'imgClockFen'", ImageView.class);
    target.imgClockShiS = Utils.findRequiredViewAsType(source, R.id.img_clock_shiS, "field 'imgClockShiS'", ImageView.class);
    target.imgClockS = Utils.findRequiredViewAsType(source, R.id.img_clock_s, "field 'imgClockS'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.img_back, "method 'onViewClicked'");
    viewImgBack = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.train_again, "method 'onViewClicked'");
    viewTrainAgain = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_share, "method 'onViewClicked'");
    viewIvShare = view;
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
    AdvanceFailActivity target = this.target;
    // Guards against a second unbind, since target is nulled just below.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvEvaluation = null;
    target.llRate = null;
    target.llTime = null;
    target.tvWordList = null;
    target.imgClockShiFen = null;
    target.imgClockFen = null;
    target.imgClockShiS = null;
    target.imgClockS = null;

    // Detaches listeners so the views no longer call back into the cleared activity.
    viewTvWordList.setOnClickListener(null);
    viewTvWordList = null;
    viewImgBack.setOnClickListener(null);
    viewImgBack = null;
    viewTrainAgain.setOnClickListener(null);
    viewTrainAgain = null;
    viewIvShare.setOnClickListener(null);
    viewIvShare = null;
  }
}
