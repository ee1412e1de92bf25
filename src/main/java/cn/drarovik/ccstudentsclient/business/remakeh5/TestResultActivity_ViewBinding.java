/*
 * Binds views from the TestResultActivity layout into the activity's fields and sends taps on five
 * views to the activity's onClick(View). The constructor looks up every id under a source view,
 * the decor view by default. It casts most views to their declared types, but the three accuracy,
 * fluency and completion views are stored as plain View. Each clickable view is also kept in a
 * field of this class so that unbind can later null the activity's fields, detach the listeners
 * and release those views. The constructor must run on the UI thread once the layout exists, and
 * unbind may be called a single time.
 */
package cn.drarovik.ccstudentsclient.business.remakeh5;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.constraint.ConstraintLayout;
import android.support.constraint.Group;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.drarovik.ccstudentsclient.R;

public class TestResultActivity_ViewBinding implements Unbinder {
  /**
   * Cleared by unbind; a null value here marks the binding as already released.
   */
  private TestResultActivity target;

  /**
   * Clickable views are tracked apart from the target's fields so their listeners can still be
   * removed after those fields are nulled. This also covers iv_back, which has no activity field.
   */
  private View viewIvPicBg;

  private View viewTvReRecord;

  private View viewTvUploadPerform;

  private View viewIvClose;

  private View viewIvBack;

  @UiThread
  public TestResultActivity_ViewBinding(TestResultActivity target) {
    // The decor view only contains the activity's views after its content view has been set.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public TestResultActivity_ViewBinding(final TestResultActivity target, View source) {
    this.target = target;

    View view;
    // A missing id makes findRequiredViewAsType throw IllegalStateException naming the field, and
    // a view of the wrong class makes it throw as well.
    target.clAll = Utils.findRequiredViewAsType(source, R.id.cl_all, "field 'clAll'", ConstraintLayout.class);
    target.ivBg = Utils.findRequiredViewAsType(source, R.id.iv_bg, "field 'ivBg'", ImageView.class);
    // iv_pic_bg is both a field and a tap target, so it is looked up once and then cast
    // separately, with the raw view kept for unbind.
    view = Utils.findRequiredView(source, R.id.iv_pic_bg, "field 'ivPicBg' and method 'onClick'");
    target.ivPicBg = Utils.castView(view, R.id.iv_pic_bg, "field 'ivPicBg'", ImageView.class);
    viewIvPicBg = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        // Every click handler in this class forwards to the same onClick, which must branch on the
        // id of v.
        target.onClick(v);
      }
    });
    target.ivPicSmall = Utils.findRequiredViewAsType(source, R.id.iv_pic_small, "field 'ivPicSmall'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.tv_re_record, "field 'tvReRecord' and method 'onClick'");
    target.tvReRecord = Utils.castView(view, R.id.tv_re_record, "field 'tvReRecord'", TextView.class);
    viewTvReRecord = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_upload_perform, "field 'tvUploadPerform' and method 'onClick'");
    target.tvUploadPerform = Utils.castView(view, R.id.tv_upload_perform, "field 'tvUploadPerform'", TextView.class);
    viewTvUploadPerform = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    // These three views are bound with no cast, so the activity's fields may be any View subclass
    // in the layout.
    target.viewAccuracy = Utils.findRequiredView(source, R.id.view_accuracy, "field 'viewAccuracy'");
    target.tvAccuracyNum = Utils.findRequiredViewAsType(source, R.id.tv_accuracy_num, "field 'tvAccuracyNum'", TextView.class);
    target.viewFluency = Utils.findRequiredView(source, R.id.view_fluency, "field 'viewFluency'");
    target.tvFluencyNum = Utils.findRequiredViewAsType(source, R.id.tv_fluency_num, "field 'tvFluencyNum'", TextView.class);
    target.viewCompletion = Utils.findRequiredView(source, R.id.view_completion, "field 'viewCompletion'");
    target.tvCompletionNum = Utils.findRequiredViewAsType(source, R.id.tv_completion_num, "field 'tvCompletionNum'", TextView.class);
    target.tvResultText = Utils.findRequiredViewAsType(source, R.id.tv_result_text, "field 'tvResultText'", TextView.class);
    target.tvPosition = Utils.findRequiredViewAsType(source, R.id.tv_position, "field 'tvPosition'", TextView.class);
    target.ivPerformPic = Utils.findRequiredViewAsType(source, R.id.iv_perform_pic, "field 'ivPerformPic'", ImageView.class);
    target.tvSentenceEn = Utils.findRequiredViewAsType(source, R.id.tv_sentence_en, "field 'tvSentenceEn'", TextView.class);
    target.tvSentenceCh = Utils.findRequiredViewAsType(source, R.id.tv_sentence_ch, "field 'tvSentenceCh'", TextView.class);
    target.pb = Utils.findRequiredViewAsType(source, R.id.pb, "field 'pb'", ProgressBar.class);
    view = Utils.findRequiredView(source, R.id.iv_close, "field 'ivClose' and method 'onClick'");
    target.ivClose = Utils.castView(view, R.id.iv_close, "field 'ivClose'", ImageView.class);
    viewIvClose = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    // The Group widgets come from ConstraintLayout and are typed as Group, so a layout that uses a
    // different class at these ids fails here.
    target.groupResult = Utils.findRequiredViewAsType(source, R.id.group_result, "field 'groupResult'", Group.class);
    target.groupPerform = Utils.findRequiredViewAsType(source, R.id.group_perform, "field 'groupPerform'", Group.class);
    target.barProgress = Utils.findRequiredViewAsType(source, R.id.bar_progress, "field 'barProgress'", ProgressBar.class);
    // iv_back has a click handler only and no activity field, so viewIvBack is the only reference
    // held for it.
    view = Utils.findRequiredView(source, R.id.iv_back, "method 'onClick'");
    viewIvBack = view;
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
    // Copying target and nulling the field first means a repeated call finds null and throws
    // IllegalStateException.
    TestResultActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // From here on the activity's bound view fields are null and must not be read.
    target.clAll = null;
    target.ivBg = null;
    target.ivPicBg = null;
    target.ivPicSmall = null;
    target.tvReRecord = null;
    target.tvUploadPerform = null;
    target.viewAccuracy = null;
    target.tvAccuracyNum = null;
    target.viewFluency = null;
    target.tvFluencyNum = null;
    target.viewCompletion = null;
    target.tvCompletionNum = null;
    target.tvResultText = null;
    target.tvPosition = null;
    target.ivPerformPic = null;
    target.tvSentenceEn = null;
    target.tvSentenceCh = null;
    target.pb = null;
    target.ivClose = null;
    target.groupResult = null;
    target.groupPerform = null;
    target.barProgress = null;

    // Each listener captured target, so clearing them stops the views from keeping the activity
    // reachable.
    viewIvPicBg.setOnClickListener(null);
    viewIvPicBg = null;
    viewTvReRecord.setOnClickListener(null);
    viewTvReRecord = null;
    viewTvUploadPerform.setOnClickListener(null);
    viewTvUploadPerform = null;
    viewIvClose.setOnClickListener(null);
    viewIvClose = null;
    viewIvBack.setOnClickListener(null);
    viewIvBack = null;
  }
}
