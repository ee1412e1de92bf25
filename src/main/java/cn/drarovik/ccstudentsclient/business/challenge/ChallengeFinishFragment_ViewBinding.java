/*
 * Connects the seven @BindView fields of ChallengeFinishFragment to views in the inflated layout
 * and later clears them. The constructor looks up each view by id and throws if it is absent or of
 * another type, and unbind nulls the same fields.
 */
package cn.drarovik.ccstudentsclient.business.challenge;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.drarovik.ccstudentsclient.R;

public class ChallengeFinishFragment_ViewBinding implements Unbinder {
  private ChallengeFinishFragment target;

  @UiThread
  public ChallengeFinishFragment_ViewBinding(ChallengeFinishFragment target, View source) {
    this.target = target;

    target.llayoutEmpty = Utils.findRequiredViewAsType(source, R.id.llayout_challenge_empty, "field 'llayoutEmpty'", LinearLayout.class);
    target.recycleChallengeActive = Utils.findRequiredViewAsType(source, R.id.recycleview_challenge_active, "field 'recycleChallengeActive'", RecyclerView.class);
    target.llayoutActive = Utils.findRequiredViewAsType(source, R.id.llayout_challenge_active, "field 'llayoutActive'", LinearLayout.class);
    target.recycleChallengePassive = Utils.findRequiredViewAsType(source, R.id.recycleview_challenge_passive, "field 'recycleChallengePassive'", RecyclerView.class);
    target.llayoutPassive = Utils.findRequiredViewAsType(source, R.id.llayout_challenge_passive, "field 'llayoutPassive'", LinearLayout.class);
    target.llayoutContent = Utils.findRequiredViewAsType(source, R.id.llayout_challenge_content, "field 'llayoutContent'", LinearLayout.class);
    target.textChallengeEmpty = Utils.findRequiredViewAsType(source, R.id.text_challenge_empty, "field 'textChallengeEmpty'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ChallengeFinishFragment target = this.target;
    // A second unbind throws, because the first one set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the fields drops the fragment's references to the view hierarchy; the fragment must
    // not use them again until it is bound again.
    target.llayoutEmpty = null;
    target.recycleChallengeActive = null;
    target.llayoutActive = null;
    target.recycleChallengePassive = null;
    target.llayoutPassive = null;
    target.llayoutContent = null;
    target.textChallengeEmpty = null;
  }
}
