/*
 * Connects a ChallengeResultActivity's fields to the views in its layout and sends clicks on four
 * of those views to the activity's onViewClicked method. The constructor looks up each view by id,
 * casts it to the field's type and assigns it. It also keeps the four clickable views in fields of
 * its own so their listeners can be removed later. unbind reverses this once: it nulls every field
 * on the activity, detaches the listeners and drops its own references, and a second call throws.
 * Both binding and unbinding are marked to run on the UI thread.
 */
package cn.drarovik.ccstudentsclient.business.challenge;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.drarovik.ccstudentsclient.R;

import de.hdodenhof.circleimageview.CircleImageView;

/**
 * Holds the bound activity until unbind runs; a null target marks the bindings as already cleared.
 */
public class ChallengeResultActivity_ViewBinding implements Unbinder {
  private ChallengeResultActivity target;

  /**
   * These four fields hold the clickable views in binding order: the back image, the detail text,
   * the confirm button and the refuse button. They are kept only so unbind can remove their click
   * listeners.
   */
  private View view2131362425;

  private View view2131363166;

  private View view2131361900;

  private View view2131361899;

  /**
   * Binds against the window's decor view, so the whole activity layout is searched, and the
   * content view must already be set or the required lookups fail.
   */
  @UiThread
  public ChallengeResultActivity_ViewBinding(ChallengeResultActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ChallengeResultActivity_ViewBinding(final ChallengeResultActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType throws if the id is not in the layout or the view has another type;
    // the quoted text names the field in that error.
    target.lLayoutChallenge = Utils.findRequiredViewAsType(source, R.id.llayout_challenge_detail, "field 'lLayoutChallenge'", LinearLayout.class);
    // A clickable view is looked up once, cast for its field, stored for unbind, and only then
    // given its listener.
    view = Utils.findRequiredView(source, R.id.imgv_challenge_result_back, "field 'imageBack' and method 'onViewClicked'");
    target.imageBack = Utils.castView(view, R.id.imgv_challenge_result_back, "field 'imageBack'", ImageView.class);
    view2131362425 = view;
    // DebouncingOnClickListener ignores clicks that arrive before the previous click's reset has
    // run on the main thread, so a fast double tap reaches onViewClicked once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        // All four listeners call the same method and pass the clicked view, so the activity has
        // to tell them apart by the view it receives.
        target.onViewClicked(v);
      }
    });
    target.textContent = Utils.findRequiredViewAsType(source, R.id.text_challenge_content, "field 'textContent'", TextView.class);
    view = Utils.findRequiredView(source, R.id.text_challenge_detail, "field 'textDetail' and method 'onViewClicked'");
    target.textDetail = Utils.castView(view, R.id.text_challenge_detail, "field 'textDetail'", TextView.class);
    view2131363166 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.textChallengeName = Utils.findRequiredViewAsType(source, R.id.text_challenge_name, "field 'textChallengeName'", TextView.class);
    target.cimgChallengeIcon = Utils.findRequiredViewAsType(source, R.id.cimageview_challenge_icon, "field 'cimgChallengeIcon'", CircleImageView.class);
    target.textChallengeScore = Utils.findRequiredViewAsType(source, R.id.text_challenge_score, "field 'textChallengeScore'", TextView.class);
    target.textChallengeNameActive = Utils.findRequiredViewAsType(source, R.id.text_challenge_name_active, "field 'textChallengeNameActive'", TextView.class);
    target.cimgChallengeIconActive = Utils.findRequiredViewAsType(source, R.id.cimageview_challenge_icon_active, "field 'cimgChallengeIconActive'", CircleImageView.class);
    target.textChallengeScoreActive = Utils.findRequiredViewAsType(source, R.id.text_challenge_score_active, "field 'textChallengeScoreActive'", TextView.class);
    target.textChallengeState = Utils.findRequiredViewAsType(source, R.id.text_challenge_state, "field 'textChallengeState'", TextView.class);
    view = Utils.findRequiredView(source, R.id.btn_challenge_result_sure, "field 'btnSure' and method 'onViewClicked'");
    target.btnSure = Utils.castView(view, R.id.btn_challenge_result_sure, "field 'btnSure'", Button.class);
    view2131361900 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    // The view with id btn_challenge_result_2 is bound to the field btnRefuse.
    view = Utils.findRequiredView(source, R.id.btn_challenge_result_2, "field 'btnRefuse' and method 'onViewClicked'");
    target.btnRefuse = Utils.castView(view, R.id.btn_challenge_result_2, "field 'btnRefuse'", Button.class);
    view2131361899 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.lLayoutState = Utils.findRequiredViewAsType(source, R.id.llayout_challenge_state, "field 'lLayoutState'", LinearLayout.class);
    target.textDate = Utils.findRequiredViewAsType(source, R.id.text_challenge_date, "field 'textDate'", TextView.class);
    target.lLayoutUserLeft = Utils.findRequiredViewAsType(source, R.id.llayout_challenge_user_left, "field 'lLayoutUserLeft'", LinearLayout.class);
    target.lLayoutUserRight = Utils.findRequiredViewAsType(source, R.id.llayout_challenge_user_right, "field 'lLayoutUserRight'", LinearLayout.class);
    target.textTopTitle = Utils.findRequiredViewAsType(source, R.id.text_challenge_top_title, "field 'textTopTitle'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ChallengeResultActivity target = this.target;
    // Nulling the target before anything else makes a repeated unbind throw instead of clearing
    // twice; after this the activity's view fields must not be used.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.lLayoutChallenge = null;
    target.imageBack = null;
    target.textContent = null;
    target.textDetail = null;
    target.textChallengeName = null;
    target.cimgChallengeIcon = null;
    target.textChallengeScore = null;
    target.textChallengeNameActive = null;
    target.cimgChallengeIconActive = null;
    target.textChallengeScoreActive = null;
    target.textChallengeState = null;
    target.btnSure = null;
    target.btnRefuse = null;
    target.lLayoutState = null;
    target.textDate = null;
    target.lLayoutUserLeft = null;
    target.lLayoutUserRight = null;
    target.textTopTitle = null;

    // Removing each listener drops the anonymous class's reference to the activity, so the views
    // no longer keep the activity reachable.
    view2131362425.setOnClickListener(null);
    view2131362425 = null;
    view2131363166.setOnClickListener(null);
    view2131363166 = null;
    view2131361900.setOnClickListener(null);
    view2131361900 = null;
    view2131361899.setOnClickListener(null);
    view2131361899 = null;
  }
}
