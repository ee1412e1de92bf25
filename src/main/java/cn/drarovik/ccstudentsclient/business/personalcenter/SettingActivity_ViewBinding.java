/*
 * Connects SettingActivity's @BindView fields and @OnClick handler to the inflated layout. The
 * constructor finds each view by id under a root view, casts it to the field's type and stores it
 * on the activity. It also sets debouncing click listeners on the four clickable views, and all
 * four forward to onViewClicked. unbind reverses this by clearing the activity fields and removing
 * the listeners, and it can succeed only once per binding.
 */
package cn.drarovik.ccstudentsclient.business.personalcenter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Switch;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.drarovik.ccstudentsclient.R;

public class SettingActivity_ViewBinding implements Unbinder {
  /**
   * Cleared by unbind. A null value marks the binding as already released.
   */
  private SettingActivity target;

  /**
   * The four clickable views are kept so unbind can remove their listeners.
   */
  private View imageBackView;
  private View pwdSettingView;
  private View clearCacheView;
  private View quitView;

  @UiThread
  public SettingActivity_ViewBinding(SettingActivity target) {
    // Uses the window's decor view as the search root, so ids are looked up across the whole
    // activity window.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public SettingActivity_ViewBinding(final SettingActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws with this description in its message if the id is not in the layout.
    // castView then checks that the view really is an ImageView.
    view = Utils.findRequiredView(source, R.id.image_back, "field 'imageBack' and method 'onViewClicked'");
    target.imageBack = Utils.castView(view, R.id.image_back, "field 'imageBack'", ImageView.class);
    imageBackView = view;
    // The debouncing listener ignores a second tap that arrives before its reset, so a quick
    // double tap does not call onViewClicked twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // Views with no click handler are looked up and cast in one call, and their view is not kept.
    target.textTopTitle = Utils.findRequiredViewAsType(source, R.id.text_top_title, "field 'textTopTitle'", TextView.class);
    view = Utils.findRequiredView(source, R.id.rlayout_pwd_setting, "field 'rLayoutPwdSetting' and method 'onViewClicked'");
    target.rLayoutPwdSetting = Utils.castView(view, R.id.rlayout_pwd_setting, "field 'rLayoutPwdSetting'", RelativeLayout.class);
    pwdSettingView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.rlayout_clear_cache, "field 'rLayoutClearCache' and method 'onViewClicked'");
    target.rLayoutClearCache = Utils.castView(view, R.id.rlayout_clear_cache, "field 'rLayoutClearCache'", RelativeLayout.class);
    clearCacheView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.textCacheSize = Utils.findRequiredViewAsType(source, R.id.txtv_clear_cache_size, "field 'textCacheSize'", TextView.class);
    target.switchBgMusic = Utils.findRequiredViewAsType(source, R.id.switch_off_on_bg_music, "field 'switchBgMusic'", Switch.class);
    target.switchPlayVideo = Utils.findRequiredViewAsType(source, R.id.switch_off_on_play_video, "field 'switchPlayVideo'", Switch.class);
    view = Utils.findRequiredView(source, R.id.quit, "field 'quit' and method 'onViewClicked'");
    target.quit = Utils.castView(view, R.id.quit, "field 'quit'", TextView.class);
    quitView = view;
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
    SettingActivity target = this.target;
    // A second unbind fails here instead of dereferencing listeners that were already cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The target is cleared first, so the check above catches any later call.
    this.target = null;

    target.imageBack = null;
    target.textTopTitle = null;
    target.rLayoutPwdSetting = null;
    target.rLayoutClearCache = null;
    target.textCacheSize = null;
    target.switchBgMusic = null;
    target.switchPlayVideo = null;
    target.quit = null;

    // Removing each listener stops late taps from calling into an activity whose fields are now
    // null.
    imageBackView.setOnClickListener(null);
    imageBackView = null;
    pwdSettingView.setOnClickListener(null);
    pwdSettingView = null;
    clearCacheView.setOnClickListener(null);
    clearCacheView = null;
    quitView.setOnClickListener(null);
    quitView = null;
  }
}
