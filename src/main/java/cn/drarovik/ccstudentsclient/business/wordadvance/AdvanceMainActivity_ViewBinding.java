/*
 * Binds an AdvanceMainActivity's views to its fields and sends clicks from eight views to its
 * single onViewClicked handler. The constructor looks up each view by id under a root view, stores
 * typed references in the activity, and keeps each clickable view in a field of its own. unbind
 * later uses those fields to detach the listeners and clear the activity's references. unbind only
 * works after construction and only once, because a second call finds the target already cleared
 * and throws.
 */
package cn.drarovik.ccstudentsclient.business.wordadvance;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.constraint.ConstraintLayout;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.drarovik.ccstudentsclient.R;
import cn.drarovik.ccstudentsclient.business.widget.AdvanceProgressCricle;

public class AdvanceMainActivity_ViewBinding implements Unbinder {
  /**
   * Acts as the bound flag: non-null from construction until unbind, which sets it to null and
   * rejects any later call.
   */
  private AdvanceMainActivity target;

  /**
   * The clickable views are kept here only so unbind can remove their listeners; the activity
   * itself holds a field for imgBegin alone.
   */
  private View imgBeginView;
  private View imgCiView;
  private View imgBackView;
  private View imgSearchView;
  private View imgReviewWordView;
  private View imgRankView;
  private View ivInviteView;
  private View ivRuleView;

  @UiThread
  public AdvanceMainActivity_ViewBinding(AdvanceMainActivity target) {
    // Uses the window's decor view as the root, so every lookup searches the whole window content
    // of the activity.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public AdvanceMainActivity_ViewBinding(final AdvanceMainActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType throws if the id is absent or the view has another type; the quoted
    // description only goes into that error message.
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    // img_begin is both a bound field and a click source, so it is found once as a plain View and
    // cast to AdvanceProgressCricle in the next step.
    view = Utils.findRequiredView(source, R.id.img_begin, "field 'imgBegin' and method 'onViewClicked'");
    target.imgBegin = Utils.castView(view, R.id.img_begin, "field 'imgBegin'", AdvanceProgressCricle.class);
    imgBeginView = view;
    // Each listener is a DebouncingOnClickListener, which filters rapid repeat clicks before
    // passing the clicked view on, so onViewClicked must tell the buttons apart by the view it
    // receives.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    target.tvStarNum = Utils.findRequiredViewAsType(source, R.id.tv_star_num, "field 'tvStarNum'", TextView.class);
    target.imgTopBg = Utils.findRequiredViewAsType(source, R.id.img_top_bg, "field 'imgTopBg'", ImageView.class);
    target.cl = Utils.findRequiredViewAsType(source, R.id.cl, "field 'cl'", ConstraintLayout.class);
    target.barProgress = Utils.findRequiredViewAsType(source, R.id.barProgress, "field 'barProgress'", ProgressBar.class);
    // img_ci and the views after it have no field in the activity; they are looked up only to
    // attach the shared click handler.
    view = Utils.findRequiredView(source, R.id.img_ci, "method 'onViewClicked'");
    imgCiView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.img_back, "method 'onViewClicked'");
    imgBackView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.img_search, "method 'onViewClicked'");
    imgSearchView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.img_review_word, "method 'onViewClicked'");
    imgReviewWordView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.img_rank, "method 'onViewClicked'");
    imgRankView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_invite, "method 'onViewClicked'");
    ivInviteView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_rule, "method 'onViewClicked'");
    ivRuleView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    // The target is copied to a local and the field cleared before any other step, so a re-entrant
    // or repeated call fails the null check.
    AdvanceMainActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Clears the activity's view fields so they no longer point at views of a torn-down layout.
    target.tvTitle = null;
    target.imgBegin = null;
    target.tvStarNum = null;
    target.imgTopBg = null;
    target.cl = null;
    target.barProgress = null;

    // Removing each listener drops the anonymous listener objects, which capture the activity,
    // from the views.
    imgBeginView.setOnClickListener(null);
    imgBeginView = null;
    imgCiView.setOnClickListener(null);
    imgCiView = null;
    imgBackView.setOnClickListener(null);
    imgBackView = null;
    imgSearchView.setOnClickListener(null);
    imgSearchView = null;
    imgReviewWordView.setOnClickListener(null);
    imgReviewWordView = null;
    imgRankView.setOnClickListener(null);
    imgRankView = null;
    ivInviteView.setOnClickListener(null);
    ivInviteView = null;
    ivRuleView.setOnClickListener(null);
    ivRuleView = null;
  }
}
