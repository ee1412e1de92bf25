/*
 * Finds ChallengeMoreActivity's back image, title, refresh layout and list in a root view, stores
 * them in the activity's fields, and sends back-image clicks to onViewClicked. A lookup throws
 * when an id is missing or the view has the wrong type. unbind, allowed once, clears the fields
 * and the stored click view.
 */
package cn.drarovik.ccstudentsclient.business.challenge;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.drarovik.ccstudentsclient.R;

public class ChallengeMoreActivity_ViewBinding implements Unbinder {
  private ChallengeMoreActivity target;

  /**
   * Kept only so that unbind can detach the back image's listener.
   */
  private View view2131362417;

  /**
   * Searches the window's decor view, so the content view must already be set.
   */
  @UiThread
  public ChallengeMoreActivity_ViewBinding(ChallengeMoreActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ChallengeMoreActivity_ViewBinding(final ChallengeMoreActivity target, View source) {
    this.target = target;

    View view;
    // Uses the same numeric id as the activity's @BindView and @OnClick, so all three must agree
    // or the lookup throws.
    view = Utils.findRequiredView(source, 2131362417, "field 'imageBack' and method 'onViewClicked'");
    target.imageBack = Utils.castView(view, 2131362417, "field 'imageBack'", ImageView.class);
    view2131362417 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.textTopTitle = Utils.findRequiredViewAsType(source, R.id.text_top_title, "field 'textTopTitle'", TextView.class);
    target.swipeRefreshLayout = Utils.findRequiredViewAsType(source, R.id.swiperefreshlayout_challenge_more, "field 'swipeRefreshLayout'", SwipeRefreshLayout.class);
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recycle_challenge_more_content, "field 'recyclerView'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ChallengeMoreActivity target = this.target;
    // A second unbind finds target null and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.imageBack = null;
    target.textTopTitle = null;
    target.swipeRefreshLayout = null;
    target.recyclerView = null;

    // Removing the listener drops the view's path back to the activity, which the anonymous
    // listener holds.
    view2131362417.setOnClickListener(null);
    view2131362417 = null;
  }
}
