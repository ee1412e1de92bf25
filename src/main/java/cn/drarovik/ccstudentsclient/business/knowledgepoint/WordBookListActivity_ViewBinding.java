/*
 * Connects WordBookListActivity to its layout. The constructor looks up each bound view by id and
 * assigns it to the activity's matching field. The back icon and the top-right text get click
 * listeners that forward to onViewClicked, and unbind detaches those listeners and clears all six
 * fields.
 */
package cn.drarovik.ccstudentsclient.business.knowledgepoint;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.drarovik.ccstudentsclient.R;

import com.mcxtzhang.indexlib.IndexBar.widget.IndexBar;

public class WordBookListActivity_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind, so unbinding a second time throws instead of clearing fields again.
   */
  private WordBookListActivity target;

  /**
   * Kept only so that unbind can detach the back icon's listener.
   */
  private View imageBackView;

  private View textTopRightView;

  @UiThread
  public WordBookListActivity_ViewBinding(WordBookListActivity target) {
    // Looks up the views from the window's decor view, so any view in the activity's layout can be
    // found.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public WordBookListActivity_ViewBinding(final WordBookListActivity target, View source) {
    this.target = target;

    View view;
    // The lookup is required: a missing id throws with the quoted description, and castView throws
    // if the view has the wrong type.
    view = Utils.findRequiredView(source, R.id.image_back, "field 'imageBack' and method 'onViewClicked'");
    target.imageBack = Utils.castView(view, R.id.image_back, "field 'imageBack'", ImageView.class);
    imageBackView = view;
    // Repeat taps in quick succession are dropped, so finish runs once per tap burst.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.text_top_right, "field 'textTopRight' and method 'onViewClicked'");
    target.textTopRight = Utils.castView(view, R.id.text_top_right, "field 'textTopRight'", TextView.class);
    textTopRightView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.textTopTitle = Utils.findRequiredViewAsType(source, R.id.text_top_title, "field 'textTopTitle'", TextView.class);
    target.recycleViewMoreBook = Utils.findRequiredViewAsType(source, R.id.recycleview_word_book_more, "field 'recycleViewMoreBook'", RecyclerView.class);
    // The IndexBar type comes from the index library rather than the platform widgets.
    target.mIndexBar = Utils.findRequiredViewAsType(source, R.id.indexBar, "field 'mIndexBar'", IndexBar.class);
    target.mTvSideBarHint = Utils.findRequiredViewAsType(source, R.id.tvSideBarHint, "field 'mTvSideBarHint'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    WordBookListActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.imageBack = null;
    target.textTopRight = null;
    target.textTopTitle = null;
    target.recycleViewMoreBook = null;
    target.mIndexBar = null;
    target.mTvSideBarHint = null;

    // Detaching listeners after clearing the fields stops late clicks from reaching the released
    // activity.
    imageBackView.setOnClickListener(null);
    imageBackView = null;
    textTopRightView.setOnClickListener(null);
    textTopRightView = null;
  }
}
