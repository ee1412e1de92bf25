/*
 * Connects WordMainActivity's annotated fields and its onViewClicked handler to the views of the
 * inflated layout, and detaches them again on unbind. The constructor looks up each required view
 * by id, casts it to the field's type and assigns it. Four of the views also get a click listener
 * that forwards to onViewClicked, and these views are remembered in private fields. unbind may run
 * only once after construction: it clears the target's fields and removes those listeners.
 */
package cn.drarovik.ccstudentsclient.business.knowledgepoint;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.drarovik.ccstudentsclient.R;

public class WordMainActivity_ViewBinding implements Unbinder {
  /**
   * Activity whose fields are filled; unbind sets it to null, which is how a second unbind is
   * detected.
   */
  private WordMainActivity target;

  /**
   * This field and the three below each keep a view that was given a click listener, so unbind can
   * remove that listener later.
   */
  private View imageBackView;

  private View textWordView;

  private View lLayoutSearchView;

  private View textMoreMaterialView;

  @UiThread
  public WordMainActivity_ViewBinding(WordMainActivity target) {
    // Uses the window's decor view as the root, so every id is searched across the whole activity
    // window.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public WordMainActivity_ViewBinding(final WordMainActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws with the given description if the id is missing, so binding fails
    // for a layout that lacks any of these views.
    view = Utils.findRequiredView(source, R.id.image_return, "field 'imageBack' and method 'onViewClicked'");
    target.imageBack = Utils.castView(view, R.id.image_return, "field 'imageBack'", ImageView.class);
    imageBackView = view;
    // DebouncingOnClickListener ignores further clicks until a re-enable posted to the main thread
    // has run, so a fast double tap reaches onViewClicked once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // Views without a click handler are found and cast in one step and are not kept in a private
    // field.
    target.imageRight = Utils.findRequiredViewAsType(source, R.id.imgv_base_title_right_id, "field 'imageRight'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.text_word, "field 'textWord' and method 'onViewClicked'");
    target.textWord = Utils.castView(view, R.id.text_word, "field 'textWord'", TextView.class);
    textWordView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.textTopTitle = Utils.findRequiredViewAsType(source, R.id.text_top_title, "field 'textTopTitle'", TextView.class);
    view = Utils.findRequiredView(source, R.id.search_edit_word, "field 'lLayoutSearch' and method 'onViewClicked'");
    target.lLayoutSearch = Utils.castView(view, R.id.search_edit_word, "field 'lLayoutSearch'", LinearLayout.class);
    lLayoutSearchView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.recycleViewMaterial = Utils.findRequiredViewAsType(source, R.id.recycleview_word_material, "field 'recycleViewMaterial'", RecyclerView.class);
    view = Utils.findRequiredView(source, R.id.text_more_material, "field 'textMoreMaterial' and method 'onViewClicked'");
    target.textMoreMaterial = Utils.castView(view, R.id.text_more_material, "field 'textMoreMaterial'", TextView.class);
    textMoreMaterialView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.lLayoutMaterialLook = Utils.findRequiredViewAsType(source, R.id.llayout_word_material_look, "field 'lLayoutMaterialLook'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    WordMainActivity target = this.target;
    // A second call fails here instead of clearing the views twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Clearing the fields drops the activity's references to its views.
    target.imageBack = null;
    target.imageRight = null;
    target.textWord = null;
    target.textTopTitle = null;
    target.lLayoutSearch = null;
    target.recycleViewMaterial = null;
    target.textMoreMaterial = null;
    target.lLayoutMaterialLook = null;

    // Removing the listeners breaks the link from each view back to the target activity.
    imageBackView.setOnClickListener(null);
    imageBackView = null;
    textWordView.setOnClickListener(null);
    textWordView = null;
    lLayoutSearchView.setOnClickListener(null);
    lLayoutSearchView = null;
    textMoreMaterialView.setOnClickListener(null);
    textMoreMaterialView = null;
  }
}
