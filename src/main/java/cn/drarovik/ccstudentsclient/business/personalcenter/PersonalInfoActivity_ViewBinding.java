/*
 * Connects PersonalInfoActivity's annotated fields to views in its layout and routes clicks on the
 * back button and the three editable rows to onViewClicked. The constructor looks up each view
 * under the given root and casts it. unbind reverses this by nulling the fields and removing the
 * click listeners, and a binding can be cleared only once.
 */
package cn.drarovik.ccstudentsclient.business.personalcenter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.drarovik.ccstudentsclient.R;

import de.hdodenhof.circleimageview.CircleImageView;

public class PersonalInfoActivity_ViewBinding implements Unbinder {
  /**
   * Set until unbind; a null target marks the binding as already cleared.
   */
  private PersonalInfoActivity target;

  /**
   * These views are kept so unbind can remove the click listeners set on them.
   */
  private View imageBackView;

  private View rLayoutUserIconView;

  private View rLayoutUserSexView;

  private View rLayoutUserBirthdayView;

  /**
   * Uses the window's decor view as the search root, so the activity's content view must already
   * be set.
   */
  @UiThread
  public PersonalInfoActivity_ViewBinding(PersonalInfoActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public PersonalInfoActivity_ViewBinding(final PersonalInfoActivity target, View source) {
    this.target = target;

    View view;
    // Fails if the ID is missing, and castView fails if the view has another type; the description
    // text names the field and method in that error.
    view = Utils.findRequiredView(source, R.id.img_top_back, "field 'imageBack' and method 'onViewClicked'");
    target.imageBack = Utils.castView(view, R.id.img_top_back, "field 'imageBack'", ImageView.class);
    imageBackView = view;
    // The debouncing listener drops rapid repeat clicks before forwarding to onViewClicked.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    // Views that get no click handling are found and cast in one call.
    target.textTopTitle = Utils.findRequiredViewAsType(source, R.id.txtv_top_title, "field 'textTopTitle'", TextView.class);
    target.imageUserIcon = Utils.findRequiredViewAsType(source, R.id.circleimgv_info_user_icon, "field 'imageUserIcon'", CircleImageView.class);
    view = Utils.findRequiredView(source, R.id.rlayout_user_icon, "field 'rLayoutUserIcon' and method 'onViewClicked'");
    target.rLayoutUserIcon = Utils.castView(view, R.id.rlayout_user_icon, "field 'rLayoutUserIcon'", RelativeLayout.class);
    rLayoutUserIconView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.textUserName = Utils.findRequiredViewAsType(source, R.id.txtv_user_name, "field 'textUserName'", TextView.class);
    target.textUserSex = Utils.findRequiredViewAsType(source, R.id.txtv_user_sex, "field 'textUserSex'", TextView.class);
    view = Utils.findRequiredView(source, R.id.rlayout_user_sex, "field 'rLayoutUserSex' and method 'onViewClicked'");
    target.rLayoutUserSex = Utils.castView(view, R.id.rlayout_user_sex, "field 'rLayoutUserSex'", RelativeLayout.class);
    rLayoutUserSexView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.textUserBirthday = Utils.findRequiredViewAsType(source, R.id.txtv_user_birthday, "field 'textUserBirthday'", TextView.class);
    view = Utils.findRequiredView(source, R.id.rlayout_user_birthday, "field 'rLayoutUserBirthday' and method 'onViewClicked'");
    target.rLayoutUserBirthday = Utils.castView(view, R.id.rlayout_user_birthday, "field 'rLayoutUserBirthday'", RelativeLayout.class);
    rLayoutUserBirthdayView = view;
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
    PersonalInfoActivity target = this.target;
    // A second unbind is rejected rather than ignored.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target before anything else makes the check above fire on any later call.
    this.target = null;

    target.imageBack = null;
    target.textTopTitle = null;
    target.imageUserIcon = null;
    target.rLayoutUserIcon = null;
    target.textUserName = null;
    target.textUserSex = null;
    target.rLayoutUserSex = null;
    target.textUserBirthday = null;
    target.rLayoutUserBirthday = null;

    // Removing the listeners drops their references to the activity along with the stored views.
    imageBackView.setOnClickListener(null);
    imageBackView = null;
    rLayoutUserIconView.setOnClickListener(null);
    rLayoutUserIconView = null;
    rLayoutUserSexView.setOnClickListener(null);
    rLayoutUserSexView = null;
    rLayoutUserBirthdayView.setOnClickListener(null);
    rLayoutUserBirthdayView = null;
  }
}
