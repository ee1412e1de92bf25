/*
 * Wires ChallengeResultDetailActivity's fields to the views in its layout and sends clicks on the
 * back image and the confirm button to its onViewClicked. The constructor fills each field by id
 * and throws if a required view is missing or has the wrong type. It keeps the two clickable views
 * so that unbind can later null the fields, detach both listeners and refuse a second call.
 */
package cn.drarovik.ccstudentsclient.business.challenge;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.drarovik.ccstudentsclient.R;

public class ChallengeResultDetailActivity_ViewBinding implements Unbinder {
  private ChallengeResultDetailActivity target;

  /**
   * The back image and the confirm button, kept only so unbind can remove their click listeners.
   */
  private View view2131362425;

  private View view2131361898;

  @UiThread
  public ChallengeResultDetailActivity_ViewBinding(ChallengeResultDetailActivity target) {
    // Searches the whole window, so the content view must be set before this runs.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ChallengeResultDetailActivity_ViewBinding(final ChallengeResultDetailActivity target,
      View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.imgv_challenge_result_back, "field 'imageBack' and method 'onViewClicked'");
    target.imageBack = Utils.castView(view, R.id.imgv_challenge_result_back, "field 'imageBack'", ImageView.class);
    view2131362425 = view;
    // The debouncing listener ignores a second click that lands before the first click's reset
    // runs, so the activity is finished only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.textContent = Utils.findRequiredViewAsType(source, R.id.text_challenge_detail_content, "field 'textContent'", TextView.class);
    target.textScope = Utils.findRequiredViewAsType(source, R.id.text_challenge_detail_scope, "field 'textScope'", TextView.class);
    target.textKnowledge = Utils.findRequiredViewAsType(source, R.id.text_challenge_detail_knowledge, "field 'textKnowledge'", TextView.class);
    target.textCount = Utils.findRequiredViewAsType(source, R.id.text_challenge_detail_count, "field 'textCount'", TextView.class);
    target.textCountDetail = Utils.findRequiredViewAsType(source, R.id.text_challenge_detail_count_detail, "field 'textCountDetail'", TextView.class);
    target.lLayoutChallenge = Utils.findRequiredViewAsType(source, R.id.llayout_challenge_result_detail, "field 'lLayoutChallenge'", LinearLayout.class);
    // The confirm button has no field on the activity, so it is looked up only to attach the
    // listener and is never cast.
    view = Utils.findRequiredView(source, R.id.btn_challenge_detail_sure, "method 'onViewClicked'");
    view2131361898 = view;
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
    ChallengeResultDetailActivity target = this.target;
    // A null target means unbind has already run, so the repeated call throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.imageBack = null;
    target.textContent = null;
    target.textScope = null;
    target.textKnowledge = null;
    target.textCount = null;
    target.textCountDetail = null;
    target.lLayoutChallenge = null;

    // Detaching the listeners releases the activity that the anonymous classes captured.
    view2131362425.setOnClickListener(null);
    view2131362425 = null;
    view2131361898.setOnClickListener(null);
    view2131361898 = null;
  }
}
