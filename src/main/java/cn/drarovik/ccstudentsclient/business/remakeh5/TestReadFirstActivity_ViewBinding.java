/*
 * Connects a TestReadFirstActivity to the views of its layout. The constructor finds each required
 * view under a root view and stores seven of them in the activity's fields. It also sends clicks
 * from iv_go, iv_close, view_left and view_right to the activity's onClick. The four clickable
 * views are also kept here so that unbind can detach their listeners and clear every field it
 * filled. Construct once the layout is in place, and call unbind no more than once; a second call
 * throws.
 */
package cn.drarovik.ccstudentsclient.business.remakeh5;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.constraint.Group;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.drarovik.ccstudentsclient.R;

public class TestReadFirstActivity_ViewBinding implements Unbinder {
  /**
   * The bound activity; unbind nulls it, and that is how a repeated unbind is detected.
   */
  private TestReadFirstActivity target;

  /**
   * Each of these four fields holds one clickable view only so that unbind can remove its listener
   * later.
   */
  private View view2131362531;

  private View view2131362508;

  private View view2131363725;

  private View view2131363748;

  @UiThread
  public TestReadFirstActivity_ViewBinding(TestReadFirstActivity target) {
    // Uses the window's decor view as the lookup root, so the activity's content must already be
    // attached or the required lookups fail.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public TestReadFirstActivity_ViewBinding(final TestReadFirstActivity target, View source) {
    this.target = target;

    View view;
    target.tvSentenceEn = Utils.findRequiredViewAsType(source, R.id.tv_sentence_en, "field 'tvSentenceEn'", TextView.class);
    target.tvSentenceCh = Utils.findRequiredViewAsType(source, R.id.tv_sentence_ch, "field 'tvSentenceCh'", TextView.class);
    target.ivPic = Utils.findRequiredViewAsType(source, R.id.iv_pic, "field 'ivPic'", ImageView.class);
    target.rlPicFrame = Utils.findRequiredViewAsType(source, R.id.rl_pic_frame, "field 'rlPicFrame'", RelativeLayout.class);
    // iv_go is both a field and a click source, so it is found untyped, then cast for the field,
    // and then given the listener.
    view = Utils.findRequiredView(source, R.id.iv_go, "field 'ivGo' and method 'onClick'");
    target.ivGo = Utils.castView(view, R.id.iv_go, "field 'ivGo'", ImageView.class);
    view2131362531 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.barProgress = Utils.findRequiredViewAsType(source, R.id.bar_progress, "field 'barProgress'", ProgressBar.class);
    target.groupBottom = Utils.findRequiredViewAsType(source, R.id.group_bottom, "field 'groupBottom'", Group.class);
    // iv_close, view_left and view_right feed onClick only; no activity field holds them.
    view = Utils.findRequiredView(source, R.id.iv_close, "method 'onClick'");
    view2131362508 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.view_left, "method 'onClick'");
    view2131363725 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.view_right, "method 'onClick'");
    view2131363748 = view;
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
    TestReadFirstActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvSentenceEn = null;
    target.tvSentenceCh = null;
    target.ivPic = null;
    target.rlPicFrame = null;
    target.ivGo = null;
    target.barProgress = null;
    target.groupBottom = null;

    // Removing each listener drops the anonymous listener's reference to the activity that was
    // just released.
    view2131362531.setOnClickListener(null);
    view2131362531 = null;
    view2131362508.setOnClickListener(null);
    view2131362508 = null;
    view2131363725.setOnClickListener(null);
    view2131363725 = null;
    view2131363748.setOnClickListener(null);
    view2131363748 = null;
  }
}
