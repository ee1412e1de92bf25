/*
 * Connects TabThreeFragment's ten view fields to views in its inflated layout, and clears them
 * again on unbind. The constructor looks up each id with Utils.findRequiredViewAsType, which fails
 * when a view is missing or has the wrong type. unbind nulls exactly the same fields. Each
 * instance serves one binding: target is cleared on the first unbind, so a second call throws.
 */
package cn.drarovik.ccstudentsclient.business.main;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.drarovik.ccstudentsclient.R;

public class TabThreeFragment_ViewBinding implements Unbinder {
  /**
   * Non-null only between construction and the first unbind; the null check in unbind relies on
   * this.
   */
  private TabThreeFragment target;

  @UiThread
  public TabThreeFragment_ViewBinding(TabThreeFragment target, View source) {
    this.target = target;

    // The quoted field name is what appears in the error if the id is absent from the layout.
    target.textWrong = Utils.findRequiredViewAsType(source, R.id.text_wrong, "field 'textWrong'", TextView.class);
    target.textWord = Utils.findRequiredViewAsType(source, R.id.text_word, "field 'textWord'", TextView.class);
    target.textKnowledge = Utils.findRequiredViewAsType(source, R.id.text_knowledge, "field 'textKnowledge'", TextView.class);
    target.textPass = Utils.findRequiredViewAsType(source, R.id.text_vocabulary_passthrough, "field 'textPass'", TextView.class);
    target.textChallenge = Utils.findRequiredViewAsType(source, R.id.text_challenge, "field 'textChallenge'", TextView.class);
    target.text_answer = Utils.findRequiredViewAsType(source, R.id.text_answer, "field 'text_answer'", TextView.class);
    target.tvListen = Utils.findRequiredViewAsType(source, R.id.tv_listen, "field 'tvListen'", TextView.class);
    target.tvTheatre = Utils.findRequiredViewAsType(source, R.id.tv_theatre, "field 'tvTheatre'", TextView.class);
    target.tvTrain = Utils.findRequiredViewAsType(source, R.id.tv_train, "field 'tvTrain'", TextView.class);
    target.tvMyCourse = Utils.findRequiredViewAsType(source, R.id.tv_my_course, "field 'tvMyCourse'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    TabThreeFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before the fields, so any later unbind call fails the check above.
    this.target = null;

    target.textWrong = null;
    target.textWord = null;
    target.textKnowledge = null;
    target.textPass = null;
    target.textChallenge = null;
    target.text_answer = null;
    target.tvListen = null;
    target.tvTheatre = null;
    target.tvTrain = null;
    target.tvMyCourse = null;
  }
}
