/*
 * Wires a WordForMeActivity to its layout. The constructor looks up each required view by resource
 * id and stores it in the matching activity field. The back, right title and delete images also
 * get debounced click listeners, all of which forward to the activity's onViewClicked. Those three
 * clickable views are kept in fields here so that unbind can detach their listeners later. unbind
 * may run only once; after it, the activity's view fields are null.
 */
package cn.drarovik.ccstudentsclient.business.knowledgepoint;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.drarovik.ccstudentsclient.R;

public class WordForMeActivity_ViewBinding implements Unbinder {
  /**
   * Activity whose fields are filled. unbind sets this to null, and that null is the only sign
   * that bindings were cleared.
   */
  private WordForMeActivity target;

  /**
   * The clickable views are held only so that unbind can remove their listeners after the activity
   * fields are cleared.
   */
  private View viewImageBack;

  private View viewImageViewRight;

  private View viewImageDelete;

  @UiThread
  public WordForMeActivity_ViewBinding(WordForMeActivity target) {
    // Uses the window's decor view as the search root, so the activity's content view must already
    // be set, or the required lookups below fail.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public WordForMeActivity_ViewBinding(final WordForMeActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws with the quoted description if the id is absent. A layout missing
    // any of these ids fails here instead of leaving a null field.
    view = Utils.findRequiredView(source, R.id.imgv_base_title_left_id, "field 'imageBack' and method 'onViewClicked'");
    target.imageBack = Utils.castView(view, R.id.imgv_base_title_left_id, "field 'imageBack'", ImageView.class);
    viewImageBack = view;
    // The debouncing listener drops a second click that arrives before the first has been handled,
    // so a quick double tap reaches onViewClicked once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    // Non-clickable views are found and type-checked in one call and are not retained here,
    // because unbind only has to null the activity's fields.
    target.textTopTitle = Utils.findRequiredViewAsType(source, R.id.txtv_base_title_mid_id, "field 'textTopTitle'", TextView.class);
    view = Utils.findRequiredView(source, R.id.imgv_base_title_right_id, "field 'imageViewRight' and method 'onViewClicked'");
    target.imageViewRight = Utils.castView(view, R.id.imgv_base_title_right_id, "field 'imageViewRight'", ImageView.class);
    viewImageViewRight = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.swipeRefreshLayout = Utils.findRequiredViewAsType(source, R.id.swiperefreshlayout_word_list, "field 'swipeRefreshLayout'", SwipeRefreshLayout.class);
    target.recycleViewWord = Utils.findRequiredViewAsType(source, R.id.recycleview_word_list, "field 'recycleViewWord'", RecyclerView.class);
    // lLayoutItemTime and textTimeLable hold the date header row. Its delete image below is the
    // third view routed to onViewClicked.
    target.lLayoutItemTime = Utils.findRequiredViewAsType(source, R.id.llayout_item_word_time, "field 'lLayoutItemTime'", LinearLayout.class);
    target.textTimeLable = Utils.findRequiredViewAsType(source, R.id.text_item_word_time_label, "field 'textTimeLable'", TextView.class);
    view = Utils.findRequiredView(source, R.id.img_item_word_time_delete, "field 'imageDelete' and method 'onViewClicked'");
    target.imageDelete = Utils.castView(view, R.id.img_item_word_time_delete, "field 'imageDelete'", ImageView.class);
    viewImageDelete = view;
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
    WordForMeActivity target = this.target;
    // A second call throws instead of passing silently, since target is the only state that tells
    // whether bindings are live.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.imageBack = null;
    target.textTopTitle = null;
    target.imageViewRight = null;
    target.swipeRefreshLayout = null;
    target.recycleViewWord = null;
    target.lLayoutItemTime = null;
    target.textTimeLable = null;
    target.imageDelete = null;

    // Detaching the listeners stops the retained views from referencing the anonymous listeners,
    // which capture the activity.
    viewImageBack.setOnClickListener(null);
    viewImageBack = null;
    viewImageViewRight.setOnClickListener(null);
    viewImageViewRight = null;
    viewImageDelete.setOnClickListener(null);
    viewImageDelete = null;
  }
}
