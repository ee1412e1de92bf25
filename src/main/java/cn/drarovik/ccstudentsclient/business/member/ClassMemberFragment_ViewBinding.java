/*
 * Connects ClassMemberFragment's two grids and exit button to the inflated layout for ButterKnife
 * and routes exit-button clicks to onViewClicked. The constructor fills the fragment's fields;
 * unbind clears them, detaches the click listener and may run only once.
 */
package cn.drarovik.ccstudentsclient.business.member;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.drarovik.ccstudentsclient.R;

public class ClassMemberFragment_ViewBinding implements Unbinder {
  private ClassMemberFragment target;

  /**
   * Kept so unbind can remove the click listener, which holds the fragment.
   */
  private View viewBtnMemberExit;

  @UiThread
  public ClassMemberFragment_ViewBinding(final ClassMemberFragment target, View source) {
    this.target = target;

    View view;
    target.recycleViewTeacher = Utils.findRequiredViewAsType(source, R.id.recycleview_memeber_teacher, "field 'recycleViewTeacher'", RecyclerView.class);
    target.recycleViewStudent = Utils.findRequiredViewAsType(source, R.id.recycleview_memeber_student, "field 'recycleViewStudent'", RecyclerView.class);
    // findRequiredView throws when the id is missing, so the layout must contain all three ids.
    view = Utils.findRequiredView(source, R.id.btn_member_exit, "field 'btnMemberExit' and method 'onViewClicked'");
    target.btnMemberExit = Utils.castView(view, R.id.btn_member_exit, "field 'btnMemberExit'", Button.class);
    viewBtnMemberExit = view;
    // The debouncing listener ignores a rapid second tap on the button.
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
    ClassMemberFragment target = this.target;
    // Clearing target first makes any second unbind throw instead of writing nulls into the
    // fragment again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.recycleViewTeacher = null;
    target.recycleViewStudent = null;
    target.btnMemberExit = null;

    viewBtnMemberExit.setOnClickListener(null);
    viewBtnMemberExit = null;
  }
}
