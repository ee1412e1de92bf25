/*
 * Connects a TheatreReadActivity layout to the activity: fourteen fields receive views found by
 * id. Eight clickable views, rl_back among them even though it has no field, all forward to the
 * same target.onClick, which must tell them apart by the clicked view's id. Each clickable view is
 * also kept in a private field of this binding so unbind can detach its listener. The constructor
 * must finish before the activity reads its fields. unbind may be called at most once; it nulls
 * every assigned field and listener so the views no longer reach the activity.
 */
package cn.drarovik.ccstudentsclient.business.remakeh5;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.drarovik.ccstudentsclient.R;

public class TheatreReadActivity_ViewBinding implements Unbinder {
  /**
   * Non-null from construction until unbind, which relies on the null value to reject a second
   * call.
   */
  private TheatreReadActivity target;

  /**
   * The eight View fields below each hold one clickable view for unbind; in declaration order they
   * pair with tv_submit, tv_pre_sentence, tv_next_sentence, iv_record_pause, iv_music, iv_record,
   * iv_my_record and rl_back.
   */
  private View view2131363556;

  private View view2131363492;

  private View view2131363471;

  private View view2131362566;

  private View view2131362548;

  private View view2131362565;

  private View view2131362550;

  private View view2131362508;

  @UiThread
  public TheatreReadActivity_ViewBinding(TheatreReadActivity target) {
    // Searches from the window's decor view, so setContentView must already have run or the
    // required lookups throw.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public TheatreReadActivity_ViewBinding(final TheatreReadActivity target, View source) {
    this.target = target;

    View view;
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    // When a view is both a field and a click target, the untyped lookup comes first so that the
    // same reference can receive the listener after castView checks that it is a TextView; a wrong
    // type throws instead of binding a mismatched view.
    view = Utils.findRequiredView(source, R.id.tv_submit, "field 'tvSubmit' and method 'onClick'");
    target.tvSubmit = Utils.castView(view, R.id.tv_submit, "field 'tvSubmit'", TextView.class);
    view2131363556 = view;
    // Every listener calls the same onClick with the clicked view, so the activity must branch on
    // its id; the debouncing base ignores a second tap that arrives too soon after the first.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.tvPosition = Utils.findRequiredViewAsType(source, R.id.tv_position, "field 'tvPosition'", TextView.class);
    target.ivPic = Utils.findRequiredViewAsType(source, R.id.iv_pic, "field 'ivPic'", ImageView.class);
    target.tvSentenceEn = Utils.findRequiredViewAsType(source, R.id.tv_sentence_en, "field 'tvSentenceEn'", TextView.class);
    target.tvSentenceCh = Utils.findRequiredViewAsType(source, R.id.tv_sentence_ch, "field 'tvSentenceCh'", TextView.class);
    view = Utils.findRequiredView(source, R.id.tv_pre_sentence, "field 'tvPreSentence' and method 'onClick'");
    target.tvPreSentence = Utils.castView(view, R.id.tv_pre_sentence, "field 'tvPreSentence'", TextView.class);
    view2131363492 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_next_sentence, "field 'tvNextSentence' and method 'onClick'");
    target.tvNextSentence = Utils.castView(view, R.id.tv_next_sentence, "field 'tvNextSentence'", TextView.class);
    view2131363471 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    // ivRecordPause, ivMusic, ivRecord and ivMyRecord follow the same lookup, cast and listener
    // steps but are checked as ImageView.
    view = Utils.findRequiredView(source, R.id.iv_record_pause, "field 'ivRecordPause' and method 'onClick'");
    target.ivRecordPause = Utils.castView(view, R.id.iv_record_pause, "field 'ivRecordPause'", ImageView.class);
    view2131362566 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.tvRecordTip = Utils.findRequiredViewAsType(source, R.id.tv_record_tip, "field 'tvRecordTip'", TextView.class);
    view = Utils.findRequiredView(source, R.id.iv_music, "field 'ivMusic' and method 'onClick'");
    target.ivMusic = Utils.castView(view, R.id.iv_music, "field 'ivMusic'", ImageView.class);
    view2131362548 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_record, "field 'ivRecord' and method 'onClick'");
    target.ivRecord = Utils.castView(view, R.id.iv_record, "field 'ivRecord'", ImageView.class);
    view2131362565 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_my_record, "field 'ivMyRecord' and method 'onClick'");
    target.ivMyRecord = Utils.castView(view, R.id.iv_my_record, "field 'ivMyRecord'", ImageView.class);
    view2131362550 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.barProgress = Utils.findRequiredViewAsType(source, R.id.bar_progress, "field 'barProgress'", ProgressBar.class);
    // rl_back is bound only for its click, so this binding keeps the view and the activity never
    // gets a field for it.
    view = Utils.findRequiredView(source, R.id.rl_back, "method 'onClick'");
    view2131362508 = view;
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
    TheatreReadActivity target = this.target;
    // A second unbind finds target already null and throws, so callers must make sure they release
    // the binding only once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the fields means the activity no longer holds views after its layout is gone, and
    // any later use of these fields sees null.
    target.tvTitle = null;
    target.tvSubmit = null;
    target.tvPosition = null;
    target.ivPic = null;
    target.tvSentenceEn = null;
    target.tvSentenceCh = null;
    target.tvPreSentence = null;
    target.tvNextSentence = null;
    target.ivRecordPause = null;
    target.tvRecordTip = null;
    target.ivMusic = null;
    target.ivRecord = null;
    target.ivMyRecord = null;
    target.barProgress = null;

    // Removing each listener drops the anonymous class's reference to the activity, and nulling
    // the stored views leaves this binding holding nothing afterwards.
    view2131363556.setOnClickListener(null);
    view2131363556 = null;
    view2131363492.setOnClickListener(null);
    view2131363492 = null;
    view2131363471.setOnClickListener(null);
    view2131363471 = null;
    view2131362566.setOnClickListener(null);
    view2131362566 = null;
    view2131362548.setOnClickListener(null);
    view2131362548 = null;
    view2131362565.setOnClickListener(null);
    view2131362565 = null;
    view2131362550.setOnClickListener(null);
    view2131362550 = null;
    view2131362508.setOnClickListener(null);
    view2131362508 = null;
  }
}
