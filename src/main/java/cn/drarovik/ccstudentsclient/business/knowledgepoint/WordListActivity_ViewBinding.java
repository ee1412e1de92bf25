/*
 * Binds WordListActivity's fields to views found under a root view, which defaults to the window's
 * decor view. Clicks on the back and right title images go through debounced listeners to
 * onViewClicked. Those two clickable views are held here so that unbind can detach their listeners
 * after clearing the six activity fields. unbind throws if called a second time.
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

public class WordListActivity_ViewBinding implements Unbinder {
  private WordListActivity target;

  /**
   * Held only so that unbind can detach the click listeners.
   */
  private View viewImageBack;

  private View viewImageViewRight;

  @UiThread
  public WordListActivity_ViewBinding(WordListActivity target) {
    // Requires the activity's content view to be set already; otherwise the required lookups fail.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public WordListActivity_ViewBinding(final WordListActivity target, View source) {
    this.target = target;

    View view;
    // Throws, naming the field and method, if the id is missing from the layout.
    view = Utils.findRequiredView(source, R.id.imgv_base_title_left_id, "field 'imageBack' and method 'onViewClicked'");
    target.imageBack = Utils.castView(view, R.id.imgv_base_title_left_id, "field 'imageBack'", ImageView.class);
    viewImageBack = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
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
    // Must match the llayout_item_word_time id, since initView hides this view right after
    // binding.
    target.lLayoutWordTime = Utils.findRequiredViewAsType(source, R.id.llayout_item_word_time, "field 'lLayoutWordTime'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    WordListActivity target = this.target;
    // A null target marks that unbind already ran.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.imageBack = null;
    target.textTopTitle = null;
    target.imageViewRight = null;
    target.swipeRefreshLayout = null;
    target.recycleViewWord = null;
    target.lLayoutWordTime = null;

    // Detaching the listeners drops the retained views' references to listeners that capture the
    // activity.
    viewImageBack.setOnClickListener(null);
    viewImageBack = null;
    viewImageViewRight.setOnClickListener(null);
    viewImageViewRight = null;
  }
}
