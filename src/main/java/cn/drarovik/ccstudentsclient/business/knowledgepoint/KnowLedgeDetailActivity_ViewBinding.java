/*
 * Binds a KnowLedgeDetailActivity to its window. It fills eleven view fields on the target by id
 * and expected type, and gives four views (text_right_btn, image_video, imageView27, iv_back) a
 * debouncing click listener that passes the clicked view to target.onViewClicked. Every lookup is
 * required, so a layout that lacks one of these ids, or holds a widget of another type under one,
 * fails while the binding is being built. The four clicked views are also held here so that unbind
 * can remove their listeners later.
 */
package cn.drarovik.ccstudentsclient.business.knowledgepoint;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.constraint.ConstraintLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.drarovik.ccstudentsclient.R;

public class KnowLedgeDetailActivity_ViewBinding implements Unbinder {
  private KnowLedgeDetailActivity target;

  private View viewTextRightBtn;

  private View viewImageVideo;

  private View viewImageView27;

  private View viewIvBack;

  @UiThread
  public KnowLedgeDetailActivity_ViewBinding(KnowLedgeDetailActivity target) {
    // Searches the activity's decor view, so the content view has to be in place before this
    // constructor runs.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public KnowLedgeDetailActivity_ViewBinding(final KnowLedgeDetailActivity target, View source) {
    this.target = target;

    View view;
    // The description string names the field that needs the id, so a failed lookup or cast reports
    // which binding caused it.
    target.textTopTitle = Utils.findRequiredViewAsType(source, R.id.text_top_title, "field 'textTopTitle'", TextView.class);
    target.textPointTitle = Utils.findRequiredViewAsType(source, R.id.text_point_title, "field 'textPointTitle'", TextView.class);
    // A view that is both a field and a click target is found once. castView checks its type for
    // the field, and that same instance gets the listener.
    view = Utils.findRequiredView(source, R.id.text_right_btn, "field 'textRightBtn' and method 'onViewClicked'");
    target.textRightBtn = Utils.castView(view, R.id.text_right_btn, "field 'textRightBtn'", TextView.class);
    viewTextRightBtn = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.image_video, "field 'imageVideo' and method 'onViewClicked'");
    target.imageVideo = Utils.castView(view, R.id.image_video, "field 'imageVideo'", ImageView.class);
    viewImageVideo = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.imageView27, "field 'imageVideoPlay' and method 'onViewClicked'");
    target.imageVideoPlay = Utils.castView(view, R.id.imageView27, "field 'imageVideoPlay'", ImageView.class);
    viewImageView27 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.recyclerVideo = Utils.findRequiredViewAsType(source, R.id.recycle_video, "field 'recyclerVideo'", RecyclerView.class);
    target.recycle_img = Utils.findRequiredViewAsType(source, R.id.recycle_img, "field 'recycle_img'", RecyclerView.class);
    target.videoBigImg = Utils.findRequiredViewAsType(source, R.id.video_big_img, "field 'videoBigImg'", ConstraintLayout.class);
    target.lLayoutPower = Utils.findRequiredViewAsType(source, R.id.ll_layout_power, "field 'lLayoutPower'", LinearLayout.class);
    target.textExample = Utils.findRequiredViewAsType(source, R.id.textExample, "field 'textExample'", TextView.class);
    target.tv_tupian = Utils.findRequiredViewAsType(source, R.id.tv_tupian, "field 'tv_tupian'", TextView.class);
    // iv_back has no field on the activity and is bound only for its click, so it is looked up
    // without a type check.
    view = Utils.findRequiredView(source, R.id.iv_back, "method 'onViewClicked'");
    viewIvBack = view;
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
    // The local copy lets the activity's fields be cleared after this.target is set to null. The
    // null check makes a second unbind throw instead of doing nothing.
    KnowLedgeDetailActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Clearing the fields removes the activity's references to its views, so any use of them after
    // unbind finds null.
    target.textTopTitle = null;
    target.textPointTitle = null;
    target.textRightBtn = null;
    target.imageVideo = null;
    target.imageVideoPlay = null;
    target.recyclerVideo = null;
    target.recycle_img = null;
    target.videoBigImg = null;
    target.lLayoutPower = null;
    target.textExample = null;
    target.tv_tupian = null;

    // Removing each listener stops clicks from reaching onViewClicked once the activity's fields
    // are already null.
    viewTextRightBtn.setOnClickListener(null);
    viewTextRightBtn = null;
    viewImageVideo.setOnClickListener(null);
    viewImageVideo = null;
    viewImageView27.setOnClickListener(null);
    viewImageView27 = null;
    viewIvBack.setOnClickListener(null);
    viewIvBack = null;
  }
}
