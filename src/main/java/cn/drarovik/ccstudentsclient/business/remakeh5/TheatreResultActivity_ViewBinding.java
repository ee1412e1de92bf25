/*
 * Binds a TheatreResultActivity layout: sixteen fields receive views by id. Five views, iv_pic_bg,
 * tv_re_record, tv_upload_perform, iv_close and rl_back, forward clicks to target.onClick, which
 * must branch on the clicked view's id. Two ProgressBar fields, pb and barProgress, are looked up
 * separately by their own ids. unbind nulls all sixteen fields, detaches the five listeners and
 * can run only once.
 */
package cn.drarovik.ccstudentsclient.business.remakeh5;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.constraint.ConstraintLayout;
import android.support.constraint.Group;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.drarovik.ccstudentsclient.R;

public class TheatreResultActivity_ViewBinding implements Unbinder {
  /**
   * Set until unbind; unbind treats a null value as proof that the bindings were already cleared.
   */
  private TheatreResultActivity target;

  /**
   * The five View fields hold the click targets for unbind; in declaration order they are rl_back,
   * iv_pic_bg, tv_re_record, tv_upload_perform and iv_close.
   */
  private View view2131362508;

  private View view2131362558;

  private View view2131363505;

  private View view2131363595;

  private View view2131362519;

  @UiThread
  public TheatreResultActivity_ViewBinding(TheatreResultActivity target) {
    // Searches from the window's decor view, so the layout must already be set on the activity or
    // construction throws.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public TheatreResultActivity_ViewBinding(final TheatreResultActivity target, View source) {
    this.target = target;

    View view;
    target.clAll = Utils.findRequiredViewAsType(source, R.id.cl_all, "field 'clAll'", ConstraintLayout.class);
    target.ivBg = Utils.findRequiredViewAsType(source, R.id.iv_bg, "field 'ivBg'", ImageView.class);
    // The untyped lookup is kept so the listener can be attached to the same reference after
    // castView confirms it is an ImageView.
    view = Utils.findRequiredView(source, R.id.iv_pic_bg, "field 'ivPicBg' and method 'onClick'");
    target.ivPicBg = Utils.castView(view, R.id.iv_pic_bg, "field 'ivPicBg'", ImageView.class);
    view2131362558 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.ivPicSmall = Utils.findRequiredViewAsType(source, R.id.iv_pic_small, "field 'ivPicSmall'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.tv_re_record, "field 'tvReRecord' and method 'onClick'");
    target.tvReRecord = Utils.castView(view, R.id.tv_re_record, "field 'tvReRecord'", TextView.class);
    view2131363505 = view;
    // The listener captures target, so the activity stays reachable from this view until unbind
    // removes it.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_upload_perform, "field 'tvUploadPerform' and method 'onClick'");
    target.tvUploadPerform = Utils.castView(view, R.id.tv_upload_perform, "field 'tvUploadPerform'", TextView.class);
    view2131363595 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    // viewPerform is kept as a plain View, so no type check is made on it.
    target.viewPerform = Utils.findRequiredView(source, R.id.view_perform, "field 'viewPerform'");
    target.tvPosition = Utils.findRequiredViewAsType(source, R.id.tv_position, "field 'tvPosition'", TextView.class);
    target.ivPerformPic = Utils.findRequiredViewAsType(source, R.id.iv_perform_pic, "field 'ivPerformPic'", ImageView.class);
    target.tvSentenceEn = Utils.findRequiredViewAsType(source, R.id.tv_sentence_en, "field 'tvSentenceEn'", TextView.class);
    target.tvSentenceCh = Utils.findRequiredViewAsType(source, R.id.tv_sentence_ch, "field 'tvSentenceCh'", TextView.class);
    target.pb = Utils.findRequiredViewAsType(source, R.id.pb, "field 'pb'", ProgressBar.class);
    // iv_close is bound both as the ivClose field and as a click target, like the other views
    // found with castView.
    view = Utils.findRequiredView(source, R.id.iv_close, "field 'ivClose' and method 'onClick'");
    target.ivClose = Utils.castView(view, R.id.iv_close, "field 'ivClose'", ImageView.class);
    view2131362519 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    // Group is the constraint layout helper that sets visibility for the views it references; both
    // group ids must exist in the layout, or construction throws.
    target.groupPerform = Utils.findRequiredViewAsType(source, R.id.group_perform, "field 'groupPerform'", Group.class);
    target.groupResult = Utils.findRequiredViewAsType(source, R.id.group_result, "field 'groupResult'", Group.class);
    target.barProgress = Utils.findRequiredViewAsType(source, R.id.bar_progress, "field 'barProgress'", ProgressBar.class);
    // rl_back gets only the click binding and is stored here, not on the activity.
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
    TheatreResultActivity target = this.target;
    // A second unbind finds target null and throws, so the binding must be released exactly once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling every field means later reads in the activity see null rather than views from a
    // layout that may be gone.
    target.clAll = null;
    target.ivBg = null;
    target.ivPicBg = null;
    target.ivPicSmall = null;
    target.tvReRecord = null;
    target.tvUploadPerform = null;
    target.viewPerform = null;
    target.tvPosition = null;
    target.ivPerformPic = null;
    target.tvSentenceEn = null;
    target.tvSentenceCh = null;
    target.pb = null;
    target.ivClose = null;
    target.groupPerform = null;
    target.groupResult = null;
    target.barProgress = null;

    // Removing the listeners breaks each view's link to the activity, and the stored views are
    // then dropped as well.
    view2131362558.setOnClickListener(null);
    view2131362558 = null;
    view2131363505.setOnClickListener(null);
    view2131363505 = null;
    view2131363595.setOnClickListener(null);
    view2131363595 = null;
    view2131362519.setOnClickListener(null);
    view2131362519 = null;
    view2131362508.setOnClickListener(null);
    view2131362508 = null;
  }
}
