/*
 * Connects a TestReadSecondActivity to its layout. The constructor finds ten required views under
 * a root and stores them in the activity's fields. It also wires iv_last, iv_next, iv_play,
 * iv_close and iv_record to the activity's onClick, which tells them apart by view id. The same
 * ImageViews serve as fields and click sources because the activity reads their selected state as
 * play mode and arrow availability. The five clickable views are also kept here so that unbind can
 * detach their listeners after it nulls the fields; unbind is allowed once, and a second call
 * throws.
 */
package cn.drarovik.ccstudentsclient.business.remakeh5;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.drarovik.ccstudentsclient.R;

public class TestReadSecondActivity_ViewBinding implements Unbinder {
  /**
   * Nulled by unbind, so a repeated unbind is detected and throws.
   */
  private TestReadSecondActivity target;

  /**
   * These five fields hold the clickable views only so that unbind can remove their listeners.
   */
  private View view2131362541;

  private View view2131362551;

  private View view2131362560;

  private View view2131362508;

  private View view2131362565;

  @UiThread
  public TestReadSecondActivity_ViewBinding(TestReadSecondActivity target) {
    // Looks up views under the window's decor view, so the activity's content must already be
    // attached.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public TestReadSecondActivity_ViewBinding(final TestReadSecondActivity target, View source) {
    this.target = target;

    View view;
    target.tvPosition = Utils.findRequiredViewAsType(source, R.id.tv_position, "field 'tvPosition'", TextView.class);
    // Views that are both fields and click sources are found untyped, cast for the field and then
    // given the listener; the quoted text names the binding in the error raised when the id is
    // missing.
    view = Utils.findRequiredView(source, R.id.iv_last, "field 'ivLast' and method 'onClick'");
    target.ivLast = Utils.castView(view, R.id.iv_last, "field 'ivLast'", ImageView.class);
    view2131362541 = view;
    // The debouncing listener skips a repeat tap that arrives before the previous click's reset
    // runs on the main thread; each click that passes ends in the same onClick.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_next, "field 'ivNext' and method 'onClick'");
    target.ivNext = Utils.castView(view, R.id.iv_next, "field 'ivNext'", ImageView.class);
    view2131362551 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_play, "field 'ivPlay' and method 'onClick'");
    target.ivPlay = Utils.castView(view, R.id.iv_play, "field 'ivPlay'", ImageView.class);
    view2131362560 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.ivPic = Utils.findRequiredViewAsType(source, R.id.iv_pic, "field 'ivPic'", ImageView.class);
    target.rlPic = Utils.findRequiredViewAsType(source, R.id.rl_pic, "field 'rlPic'", RelativeLayout.class);
    target.rlPicFrame = Utils.findRequiredViewAsType(source, R.id.rl_pic_frame, "field 'rlPicFrame'", RelativeLayout.class);
    target.tvSentenceEn = Utils.findRequiredViewAsType(source, R.id.tv_sentence_en, "field 'tvSentenceEn'", TextView.class);
    target.tvSentenceCh = Utils.findRequiredViewAsType(source, R.id.tv_sentence_ch, "field 'tvSentenceCh'", TextView.class);
    target.barProgress = Utils.findRequiredViewAsType(source, R.id.bar_progress, "field 'barProgress'", ProgressBar.class);
    // iv_close and iv_record are click-only; the activity has no fields for them.
    view = Utils.findRequiredView(source, R.id.iv_close, "method 'onClick'");
    view2131362508 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_record, "method 'onClick'");
    view2131362565 = view;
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
    TestReadSecondActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvPosition = null;
    target.ivLast = null;
    target.ivNext = null;
    target.ivPlay = null;
    target.ivPic = null;
    target.rlPic = null;
    target.rlPicFrame = null;
    target.tvSentenceEn = null;
    target.tvSentenceCh = null;
    target.barProgress = null;

    // Listeners are removed so the views no longer reference the released activity.
    view2131362541.setOnClickListener(null);
    view2131362541 = null;
    view2131362551.setOnClickListener(null);
    view2131362551 = null;
    view2131362560.setOnClickListener(null);
    view2131362560 = null;
    view2131362508.setOnClickListener(null);
    view2131362508 = null;
    view2131362565.setOnClickListener(null);
    view2131362565 = null;
  }
}
