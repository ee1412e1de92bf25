/*
 * Looks up every view ChallengeMainActivity needs in a given root view, stores each one in the
 * activity's fields, and sends clicks on eight of them to the activity's single onViewClicked
 * handler. Each lookup throws if its id is missing from the root or the view has the wrong type,
 * so the activity's layout must already be in place when the constructor runs. The private view
 * fields keep the clickable views only so that unbind can detach their listeners. unbind clears
 * the activity's fields and those references, and it may be called only once per binding.
 */
package cn.drarovik.ccstudentsclient.business.challenge;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.drarovik.ccstudentsclient.R;
import cn.drarovik.ccstudentsclient.business.widget.NoScrollViewPager;

public class ChallengeMainActivity_ViewBinding implements Unbinder {
  /**
   * The activity being bound. unbind sets it to null, and that is how a second unbind call is
   * detected.
   */
  private ChallengeMainActivity target;

  /**
   * These eight fields keep the clickable views only so that unbind can remove the listeners set
   * in the constructor. Each is filled once in the constructor and cleared in unbind.
   */
  private View view2131362420;

  private View view2131363174;

  private View view2131362424;

  private View view2131362951;

  private View view2131361897;

  private View view2131363173;

  private View view2131362423;

  private View view2131362950;

  /**
   * Uses the window's decor view as the search root, so the activity's content view must already
   * be set or the required lookups throw.
   */
  @UiThread
  public ChallengeMainActivity_ViewBinding(ChallengeMainActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ChallengeMainActivity_ViewBinding(final ChallengeMainActivity target, View source) {
    this.target = target;

    // Reused for each view that needs both a field and a click listener. Views that only need a
    // field go through findRequiredViewAsType instead.
    View view;
    // findRequiredView throws, with the given description, if the id is absent from source.
    // castView then throws if the view found is not an ImageView.
    view = Utils.findRequiredView(source, R.id.imgv_challenge_back, "field 'imageBack' and method 'onViewClicked'");
    target.imageBack = Utils.castView(view, R.id.imgv_challenge_back, "field 'imageBack'", ImageView.class);
    view2131362420 = view;
    // Every listener passes on the clicked view, so onViewClicked must tell the eight sources
    // apart by view id. DebouncingOnClickListener suppresses rapid repeat clicks, so a quick
    // double tap reaches the handler once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    // The name and winning texts are display-only here: each gets a field but no listener.
    target.textUserName = Utils.findRequiredViewAsType(source, R.id.text_user_name, "field 'textUserName'", TextView.class);
    target.textUserWinning = Utils.findRequiredViewAsType(source, R.id.text_user_winning, "field 'textUserWinning'", TextView.class);
    view = Utils.findRequiredView(source, R.id.text_challenge_ing, "field 'textChallengeIng' and method 'onViewClicked'");
    target.textChallengeIng = Utils.castView(view, R.id.text_challenge_ing, "field 'textChallengeIng'", TextView.class);
    view2131363174 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.imgv_challenge_ing, "field 'imgvChallengeIng' and method 'onViewClicked'");
    target.imgvChallengeIng = Utils.castView(view, R.id.imgv_challenge_ing, "field 'imgvChallengeIng'", ImageView.class);
    view2131362424 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.rlayout_challenge_ing, "field 'rlayoutChallengeIng' and method 'onViewClicked'");
    target.rlayoutChallengeIng = Utils.castView(view, R.id.rlayout_challenge_ing, "field 'rlayoutChallengeIng'", RelativeLayout.class);
    view2131362951 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.text_challenge_end, "field 'textChallengeEnd' and method 'onViewClicked'");
    target.textChallengeEnd = Utils.castView(view, R.id.text_challenge_end, "field 'textChallengeEnd'", TextView.class);
    view2131363173 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.imgv_challenge_end, "field 'imgvChallengeEnd' and method 'onViewClicked'");
    target.imgvChallengeEnd = Utils.castView(view, R.id.imgv_challenge_end, "field 'imgvChallengeEnd'", ImageView.class);
    view2131362423 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.rlayout_challenge_end, "field 'rlayoutChallengeEnd' and method 'onViewClicked'");
    target.rlayoutChallengeEnd = Utils.castView(view, R.id.rlayout_challenge_end, "field 'rlayoutChallengeEnd'", RelativeLayout.class);
    view2131362950 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    // The challenge button goes to the same handler as the other seven clickable views.
    view = Utils.findRequiredView(source, R.id.btn_challenge, "field 'btnChallenge' and method 'onViewClicked'");
    target.btnChallenge = Utils.castView(view, R.id.btn_challenge, "field 'btnChallenge'", Button.class);
    view2131361897 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    // The pager is stored without a listener. The cast requires a NoScrollViewPager, so a plain
    // ViewPager at this id would make binding throw.
    target.viewPagerChallenge = Utils.findRequiredViewAsType(source, R.id.vp_challenge_content, "field 'viewPagerChallenge'", NoScrollViewPager.class);
  }

  /**
   * Must be called at most once on a binding. A second call throws IllegalStateException because
   * target is already null.
   */
  @Override
  @CallSuper
  public void unbind() {
    ChallengeMainActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target first marks the binding as spent before any field is touched.
    this.target = null;

    // Nulls the activity's view references so the views can no longer be reached through the
    // activity after unbinding.
    target.imageBack = null;
    target.textUserName = null;
    target.textUserWinning = null;
    target.textChallengeIng = null;
    target.imgvChallengeIng = null;
    target.rlayoutChallengeIng = null;
    target.textChallengeEnd = null;
    target.imgvChallengeEnd = null;
    target.rlayoutChallengeEnd = null;
    target.btnChallenge = null;
    target.viewPagerChallenge = null;

    // Each listener is removed before its view is dropped. The anonymous listeners hold the
    // activity, so otherwise the views would keep it reachable.
    view2131362420.setOnClickListener(null);
    view2131362420 = null;
    view2131363174.setOnClickListener(null);
    view2131363174 = null;
    view2131362424.setOnClickListener(null);
    view2131362424 = null;
    view2131362951.setOnClickListener(null);
    view2131362951 = null;
    view2131363173.setOnClickListener(null);
    view2131363173 = null;
    view2131362423.setOnClickListener(null);
    view2131362423 = null;
    view2131362950.setOnClickListener(null);
    view2131362950 = null;
    view2131361897.setOnClickListener(null);
    view2131361897 = null;
  }
}
