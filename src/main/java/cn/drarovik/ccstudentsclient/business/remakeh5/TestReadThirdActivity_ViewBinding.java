/*
 * Binds views from the TestReadThirdActivity layout into the activity's fields and sends taps on
 * nine views to the activity's single onClick(View) method. The constructor looks up each id under
 * a source view, which is the window's decor view by default. It stores the cast views in the
 * target's fields and keeps its own reference to every clickable view. unbind reverses this: it
 * nulls the target's fields, removes the listeners and drops the kept references. Binding must
 * happen on the UI thread after the layout is in place, and unbind works only once; a second call
 * throws.
 */
package cn.drarovik.ccstudentsclient.business.remakeh5;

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
import cn.drarovik.ccstudentsclient.business.widget.AutoLinefeedLayout;

public class TestReadThirdActivity_ViewBinding implements Unbinder {
  /**
   * Held only so unbind can clear the activity's fields; it is set to null on unbind, and that
   * null is how a repeated unbind is detected.
   */
  private TestReadThirdActivity target;

  /**
   * Each clickable view is kept here as well as, where one exists, in the target's field. This
   * lets unbind remove the listener after the target fields are nulled, and it covers views such
   * as submit, left and right that have no field on the activity.
   */
  private View viewIvBack;

  private View viewTvHideCh;

  private View viewIvRecordPause;

  private View viewIvMusic;

  private View viewIvRecord;

  private View viewIvMyRecord;

  private View viewIvSubmit;

  private View viewLeft;

  private View viewRight;

  @UiThread
  public TestReadThirdActivity_ViewBinding(TestReadThirdActivity target) {
    // Using the decor view means the activity's content view must already be set, or every
    // required lookup below fails.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public TestReadThirdActivity_ViewBinding(final TestReadThirdActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws IllegalStateException, quoting this description, when the id is not
    // under source. A layout lacking iv_back therefore fails at bind time instead of with a later
    // null dereference.
    view = Utils.findRequiredView(source, R.id.iv_back, "field 'ivBack' and method 'onClick'");
    // castView throws if the view found for iv_back is not an ImageView, so the field's declared
    // type is checked here.
    target.ivBack = Utils.castView(view, R.id.iv_back, "field 'ivBack'", ImageView.class);
    viewIvBack = view;
    // The debouncing listener drops a second click that arrives before the main thread has run
    // again, so a quick double tap reaches onClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        // All nine clickable views call the same target.onClick, so that method has to tell them
        // apart by the id of v.
        target.onClick(v);
      }
    });
    // Views that only need a field and no click handler are looked up and cast in a single call.
    target.tvPosition = Utils.findRequiredViewAsType(source, R.id.tv_position, "field 'tvPosition'", TextView.class);
    target.tvSentenceEn = Utils.findRequiredViewAsType(source, R.id.tv_sentence_en, "field 'tvSentenceEn'", TextView.class);
    target.tvSentenceCh = Utils.findRequiredViewAsType(source, R.id.tv_sentence_ch, "field 'tvSentenceCh'", TextView.class);
    view = Utils.findRequiredView(source, R.id.tv_hide_ch, "field 'tvHideCh' and method 'onClick'");
    target.tvHideCh = Utils.castView(view, R.id.tv_hide_ch, "field 'tvHideCh'", TextView.class);
    viewTvHideCh = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_record_pause, "field 'ivRecordPause' and method 'onClick'");
    target.ivRecordPause = Utils.castView(view, R.id.iv_record_pause, "field 'ivRecordPause'", ImageView.class);
    viewIvRecordPause = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.tvRecordTip = Utils.findRequiredViewAsType(source, R.id.tv_record_tip, "field 'tvRecordTip'", TextView.class);
    view = Utils.findRequiredView(source, R.id.iv_music, "field 'ivMusic' and method 'onClick'");
    target.ivMusic = Utils.castView(view, R.id.iv_music, "field 'ivMusic'", ImageView.class);
    viewIvMusic = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_record, "field 'ivRecord' and method 'onClick'");
    target.ivRecord = Utils.castView(view, R.id.iv_record, "field 'ivRecord'", ImageView.class);
    viewIvRecord = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_my_record, "field 'ivMyRecord' and method 'onClick'");
    target.ivMyRecord = Utils.castView(view, R.id.iv_my_record, "field 'ivMyRecord'", ImageView.class);
    viewIvMyRecord = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.alContent = Utils.findRequiredViewAsType(source, R.id.al_content, "field 'alContent'", AutoLinefeedLayout.class);
    target.tvScoreText = Utils.findRequiredViewAsType(source, R.id.tv_score_text, "field 'tvScoreText'", TextView.class);
    target.clScore = Utils.findRequiredViewAsType(source, R.id.cl_score, "field 'clScore'", ConstraintLayout.class);
    target.barProgress = Utils.findRequiredViewAsType(source, R.id.bar_progress, "field 'barProgress'", ProgressBar.class);
    // iv_submit gets only a click handler and no activity field, so viewIvSubmit is the sole
    // reference to it.
    view = Utils.findRequiredView(source, R.id.iv_submit, "method 'onClick'");
    viewIvSubmit = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    // The left and right views are likewise click-only, and their taps are told apart in onClick
    // by id.
    view = Utils.findRequiredView(source, R.id.view_left, "method 'onClick'");
    viewLeft = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.view_right, "method 'onClick'");
    viewRight = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    // Reading into a local and nulling the field before any other work makes a second unbind hit
    // the null check and throw, rather than clear things twice.
    TestReadThirdActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // After this the activity's bound fields are null, so any activity code that runs after unbind
    // must not use them.
    target.ivBack = null;
    target.tvPosition = null;
    target.tvSentenceEn = null;
    target.tvSentenceCh = null;
    target.tvHideCh = null;
    target.ivRecordPause = null;
    target.tvRecordTip = null;
    target.ivMusic = null;
    target.ivRecord = null;
    target.ivMyRecord = null;
    target.alContent = null;
    target.tvScoreText = null;
    target.clScore = null;
    target.barProgress = null;

    // Removing each listener breaks the path from the view back to the activity through the
    // anonymous listener that captured target.
    viewIvBack.setOnClickListener(null);
    viewIvBack = null;
    viewTvHideCh.setOnClickListener(null);
    viewTvHideCh = null;
    viewIvRecordPause.setOnClickListener(null);
    viewIvRecordPause = null;
    viewIvMusic.setOnClickListener(null);
    viewIvMusic = null;
    viewIvRecord.setOnClickListener(null);
    viewIvRecord = null;
    viewIvMyRecord.setOnClickListener(null);
    viewIvMyRecord = null;
    viewIvSubmit.setOnClickListener(null);
    viewIvSubmit = null;
    viewLeft.setOnClickListener(null);
    viewLeft = null;
    viewRight.setOnClickListener(null);
    viewRight = null;
  }
}
