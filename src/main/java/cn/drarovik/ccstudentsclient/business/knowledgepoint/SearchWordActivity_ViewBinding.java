/*
 * Connects SearchWordActivity to its layout. The constructor looks up each view by id and assigns
 * it to the activity's matching field. The cancel text and the clear icon get click listeners that
 * forward to onViewClicked, and unbind detaches those listeners and clears all the fields.
 */
package cn.drarovik.ccstudentsclient.business.knowledgepoint;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.drarovik.ccstudentsclient.R;

public class SearchWordActivity_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind; a second unbind call sees the null and throws.
   */
  private SearchWordActivity target;

  /**
   * Kept so that unbind can remove the listener it installed.
   */
  private View textSearchCancleView;

  private View ivClearView;

  @UiThread
  public SearchWordActivity_ViewBinding(SearchWordActivity target) {
    // Uses the window's decor view as the root, so the views are looked up anywhere in the
    // activity's window.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public SearchWordActivity_ViewBinding(final SearchWordActivity target, View source) {
    this.target = target;

    View view;
    // A required lookup: a missing view or a wrong type throws, and the quoted description names
    // the field in the error.
    target.editSearchKeyWord = Utils.findRequiredViewAsType(source, R.id.edit_search_key_word, "field 'editSearchKeyWord'", EditText.class);
    view = Utils.findRequiredView(source, R.id.text_search_cancle, "field 'textSearchCancle' and method 'onViewClicked'");
    target.textSearchCancle = Utils.castView(view, R.id.text_search_cancle, "field 'textSearchCancle'", TextView.class);
    textSearchCancleView = view;
    // The debouncing listener drops a click that arrives right after one it has just handled, so a
    // quick double tap calls onViewClicked once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.swipeRefreshLayout = Utils.findRequiredViewAsType(source, R.id.swiperefreshlayout_search_key_word, "field 'swipeRefreshLayout'", SwipeRefreshLayout.class);
    target.recycleViewWord = Utils.findRequiredViewAsType(source, R.id.recycleview_search_key_word, "field 'recycleViewWord'", RecyclerView.class);
    target.textResult = Utils.findRequiredViewAsType(source, R.id.text_search_reslut_num, "field 'textResult'", TextView.class);
    view = Utils.findRequiredView(source, R.id.ivClear, "field 'ivClear' and method 'onViewClicked'");
    target.ivClear = Utils.castView(view, R.id.ivClear, "field 'ivClear'", ImageView.class);
    ivClearView = view;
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
    SearchWordActivity target = this.target;
    // Each instance can be unbound only once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.editSearchKeyWord = null;
    target.textSearchCancle = null;
    target.swipeRefreshLayout = null;
    target.recycleViewWord = null;
    target.textResult = null;
    target.ivClear = null;

    // Removing the listeners stops later clicks from reaching the activity, since its fields are
    // now null.
    textSearchCancleView.setOnClickListener(null);
    textSearchCancleView = null;
    ivClearView.setOnClickListener(null);
    ivClearView = null;
  }
}
