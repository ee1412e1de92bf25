/*
 * Assigns CommonDialogAdvance's title and content TextViews from a root view and throws if either
 * id is missing or has the wrong type. unbind nulls both fields.
 */
package cn.drarovik.ccstudentsclient.business.wordadvance;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.drarovik.ccstudentsclient.R;

public class CommonDialogAdvance_ViewBinding implements Unbinder {
  private CommonDialogAdvance target;

  @UiThread
  public CommonDialogAdvance_ViewBinding(CommonDialogAdvance target) {
    // With no root given, the dialog window's decor view is used, so the content view must already
    // be set.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public CommonDialogAdvance_ViewBinding(CommonDialogAdvance target, View source) {
    this.target = target;

    target.tvDialogContent = Utils.findRequiredViewAsType(source, R.id.tv_dialog_content, "field 'tvDialogContent'", TextView.class);
    target.tvDialogTitle = Utils.findRequiredViewAsType(source, R.id.tv_dialog_title, "field 'tvDialogTitle'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    CommonDialogAdvance target = this.target;
    // unbind may run only once. A second call throws because target is already null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvDialogContent = null;
    target.tvDialogTitle = null;
  }
}
