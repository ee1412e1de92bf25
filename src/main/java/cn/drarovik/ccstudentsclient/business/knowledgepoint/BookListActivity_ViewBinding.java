/*
 * Connects a BookListActivity to its window. The one-argument constructor searches the activity's
 * decor view. The two-argument constructor looks up three required views and gives each one a
 * click listener that passes the clicked view to target.onViewClicked. The views are kept only so
 * that unbind can detach those listeners, and unbind can succeed only once.
 */
package cn.drarovik.ccstudentsclient.business.knowledgepoint;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.drarovik.ccstudentsclient.R;

public class BookListActivity_ViewBinding implements Unbinder {
  private BookListActivity target;

  private View viewIvBack;

  private View viewTextRightBtn;

  private View viewTextMoreMaterial;

  @UiThread
  public BookListActivity_ViewBinding(BookListActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public BookListActivity_ViewBinding(final BookListActivity target, View source) {
    this.target = target;

    View view;
    // The string names the method that needs this id, so a missing view produces an error that
    // says which binding failed.
    view = Utils.findRequiredView(source, R.id.image_return, "method 'onViewClicked'");
    viewIvBack = view;
    // DebouncingOnClickListener ignores further clicks until the current one has been handled, so
    // a quick double tap reaches onViewClicked once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.text_word, "method 'onViewClicked'");
    viewTextRightBtn = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.text_more_material, "method 'onViewClicked'");
    viewTextMoreMaterial = view;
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
    // target also serves as the bound flag: null means unbind already ran, so a second call throws
    // instead of clearing listeners twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    target = null;

    viewIvBack.setOnClickListener(null);
    viewIvBack = null;
    viewTextRightBtn.setOnClickListener(null);
    viewTextRightBtn = null;
    viewTextMoreMaterial.setOnClickListener(null);
    viewTextMoreMaterial = null;
  }
}
