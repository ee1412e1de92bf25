/*
 * Connects SearchWrongActivity's five annotated fields to views in its layout by id. Each lookup
 * throws if its view is missing or of another class. The one-argument constructor searches from
 * the window's decor view. unbind nulls the fields and works only once: it clears target first, so
 * a second call throws IllegalStateException. No listeners are attached here; the activity sets
 * its own.
 */
package cn.drarovik.ccstudentsclient.business.exercise;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.drarovik.ccstudentsclient.R;
import cn.drarovik.ccstudentsclient.common.pullrefresh.pullview.PullLayout;
import cn.drarovik.ccstudentsclient.common.pullrefresh.pullview.PullListView;

public class SearchWrongActivity_ViewBinding implements Unbinder {
  private SearchWrongActivity target;

  @UiThread
  public SearchWrongActivity_ViewBinding(SearchWrongActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public SearchWrongActivity_ViewBinding(SearchWrongActivity target, View source) {
    this.target = target;

    // The field names here must match the activity's @BindView fields, which this class assigns
    // directly.
    target.tv = Utils.findRequiredViewAsType(source, R.id.tv, "field 'tv'", TextView.class);
    target.et = Utils.findRequiredViewAsType(source, R.id.et, "field 'et'", EditText.class);
    target.kongbai = Utils.findRequiredViewAsType(source, R.id.kongbai, "field 'kongbai'", LinearLayout.class);
    target.pull_layout = Utils.findRequiredViewAsType(source, R.id.pull_layout, "field 'pull_layout'", PullLayout.class);
    target.listview = Utils.findRequiredViewAsType(source, R.id.listview, "field 'listview'", PullListView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SearchWrongActivity target = this.target;
    // Guards against a second unbind.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tv = null;
    target.et = null;
    target.kongbai = null;
    target.pull_layout = null;
    target.listview = null;
  }
}
