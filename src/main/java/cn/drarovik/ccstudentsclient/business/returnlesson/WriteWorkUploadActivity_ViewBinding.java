/*
 * Wires a WriteWorkUploadActivity to its layout: it looks up the title, text input, two counters,
 * picture list and progress bar by id and stores them in the activity's fields. It also routes
 * clicks on the cancel and upload views to the activity's onClick. unbind reverses all of this and
 * may run only once per binding.
 */
package cn.drarovik.ccstudentsclient.business.returnlesson;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.drarovik.ccstudentsclient.R;

public class WriteWorkUploadActivity_ViewBinding implements Unbinder {
  private WriteWorkUploadActivity target;

  /**
   * Kept only so unbind can detach the click listener from the cancel view.
   */
  private View tvCancelView;

  private View tvUploadView;

  @UiThread
  public WriteWorkUploadActivity_ViewBinding(WriteWorkUploadActivity target) {
    // Uses the window's decor view as the root, so every id is searched across the whole window.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public WriteWorkUploadActivity_ViewBinding(final WriteWorkUploadActivity target, View source) {
    this.target = target;

    View view;
    // Each required lookup throws if the id is absent, and the quoted description names the field
    // or method in that error.
    target.viewTitle = Utils.findRequiredView(source, R.id.view_title, "field 'viewTitle'");
    target.etContent = Utils.findRequiredViewAsType(source, R.id.et_content, "field 'etContent'", EditText.class);
    target.tvContentLength = Utils.findRequiredViewAsType(source, R.id.tv_content_length, "field 'tvContentLength'", TextView.class);
    target.tvPicLength = Utils.findRequiredViewAsType(source, R.id.tv_pic_length, "field 'tvPicLength'", TextView.class);
    target.rvPic = Utils.findRequiredViewAsType(source, R.id.rv_pic, "field 'rvPic'", RecyclerView.class);
    target.barProgress = Utils.findRequiredViewAsType(source, R.id.pb_progress, "field 'barProgress'", ProgressBar.class);
    view = Utils.findRequiredView(source, R.id.tv_cancel, "method 'onClick'");
    tvCancelView = view;
    // The debouncing listener ignores rapid repeat taps, so cancel or upload fires once per burst.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClick(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_upload, "method 'onClick'");
    tvUploadView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClick(clickedView);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    WriteWorkUploadActivity target = this.target;
    // Nulling target here means a second unbind call throws instead of clearing fields again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.viewTitle = null;
    target.etContent = null;
    target.tvContentLength = null;
    target.tvPicLength = null;
    target.rvPic = null;
    target.barProgress = null;

    // Removing the listeners drops the anonymous classes that hold the activity, so the views no
    // longer keep it reachable.
    tvCancelView.setOnClickListener(null);
    tvCancelView = null;
    tvUploadView.setOnClickListener(null);
    tvUploadView = null;
  }
}
