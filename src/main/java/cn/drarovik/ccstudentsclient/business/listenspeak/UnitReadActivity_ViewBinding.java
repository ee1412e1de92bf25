/*
 * Connects UnitReadActivity to its layout. The constructor looks up each required view under the
 * given root, assigns it to the matching activity field with a type check, and wires twelve
 * clickable views to the activity's single onClick. Six of those clickable views have no activity
 * field and are held only by this binding. unbind clears every field it set, detaches all twelve
 * listeners and may run only once. clProgress and groupResult, bound here, are the views
 * UploadTokenSubscriber later toggles.
 */
package cn.drarovik.ccstudentsclient.business.listenspeak;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.constraint.ConstraintLayout;
import android.support.constraint.Group;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.SeekBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.drarovik.ccstudentsclient.R;

import com.makeramen.roundedimageview.RoundedImageView;

import de.hdodenhof.circleimageview.CircleImageView;

import pl.droidsonroids.gif.GifImageView;

public class UnitReadActivity_ViewBinding implements Unbinder {
    /**
     * Non-null from construction until unbind. unbind nulls it first, so a repeated call throws
     * instead of touching cleared views.
     */
    private UnitReadActivity target;

    /**
     * One stored view per click listener. They are needed because unbind nulls the activity's
     * fields before detaching listeners, and because six of these views have no activity field at
     * all.
     */
    private View view2131362508;
    private View view2131362565;
    private View view2131362548;
    private View view2131362123;
    private View view2131363530;
    private View view2131362519;
    private View view2131363594;
    private View view2131363436;
    private View view2131362568;
    private View view2131362569;
    private View view2131363746;
    private View view2131362571;

    @UiThread
    public UnitReadActivity_ViewBinding(UnitReadActivity target) {
        // Uses the window's decor view as the search root, so views can sit anywhere in the
        // activity's content hierarchy.
        this(target, target.getWindow().getDecorView());
    }

    /**
     * Accepts any root view. Every lookup below is required, so a layout that lacks one of these
     * ids, or declares it with a different class, throws IllegalStateException during construction
     * and leaves the activity partly bound.
     */
    @UiThread
    public UnitReadActivity_ViewBinding(final UnitReadActivity target, View source) {
        this.target = target;

        // Reused for each clickable view. It holds the untyped lookup result so the same instance
        // can be cast into the field and also kept for unbind.
        View view;
        target.viewProgressLeft = Utils.findRequiredView(source, R.id.view_progress_left, "field 'viewProgressLeft'");
        target.viewProgressRight = Utils.findRequiredView(source, R.id.view_progress_right, "field 'viewProgressRight'");
        target.llProgress = Utils.findRequiredViewAsType(source, R.id.ll_progress, "field 'llProgress'", LinearLayout.class);
        view = Utils.findRequiredView(source, R.id.iv_back, "field 'ivBack' and method 'onClick'");
        target.ivBack = Utils.castView(view, R.id.iv_back, "field 'ivBack'", ImageView.class);
        view2131362508 = view;
        // Every listener here forwards to target.onClick with the clicked view, so that one method
        // has to tell the twelve sources apart by the view it receives. Each anonymous listener
        // captures target and keeps the activity reachable until unbind detaches it.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        target.tvUnitName = Utils.findRequiredViewAsType(source, R.id.tv_unit_name, "field 'tvUnitName'", TextView.class);
        target.tvIndex = Utils.findRequiredViewAsType(source, R.id.tv_index, "field 'tvIndex'", TextView.class);
        view = Utils.findRequiredView(source, R.id.iv_record, "field 'ivRecord' and method 'onClick'");
        target.ivRecord = Utils.castView(view, R.id.iv_record, "field 'ivRecord'", ImageView.class);
        view2131362565 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        target.ivUserHead = Utils.findRequiredViewAsType(source, R.id.iv_user_head, "field 'ivUserHead'", CircleImageView.class);
        view = Utils.findRequiredView(source, R.id.iv_music, "field 'ivMusic' and method 'onClick'");
        // The cast fails unless the view declared for iv_music is a GifImageView.
        target.ivMusic = Utils.castView(view, R.id.iv_music, "field 'ivMusic'", GifImageView.class);
        view2131362548 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.gif_on_record, "field 'gifOnRecord' and method 'onClick'");
        target.gifOnRecord = Utils.castView(view, R.id.gif_on_record, "field 'gifOnRecord'", GifImageView.class);
        view2131362123 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        // Unlike gifOnRecord, this GIF view is only assigned and gets no click listener.
        target.gifOnEvaluate = Utils.findRequiredViewAsType(source, R.id.gif_on_evaluate, "field 'gifOnEvaluate'", GifImageView.class);
        view = Utils.findRequiredView(source, R.id.tv_score_text, "field 'tvScoreText' and method 'onClick'");
        target.tvScoreText = Utils.castView(view, R.id.tv_score_text, "field 'tvScoreText'", TextView.class);
        view2131363530 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        // Bound as a plain ViewPager, whereas the listening screen's binding expects
        // NoScrollViewPager for the same id.
        target.vpResource = Utils.findRequiredViewAsType(source, R.id.vp_resource, "field 'vpResource'", ViewPager.class);
        target.barProgress = Utils.findRequiredViewAsType(source, R.id.bar_progress, "field 'barProgress'", ProgressBar.class);
        // Plain View with no listener; findRequiredView only checks that it is present, not its
        // type.
        target.viewMask = Utils.findRequiredView(source, R.id.view_mask, "field 'viewMask'");
        // Each ConstraintLayout Group sets the visibility of the views it references, so the
        // activity can show or hide whole panels through groupHelp, groupPerform and groupResult.
        target.groupHelp = Utils.findRequiredViewAsType(source, R.id.group_help, "field 'groupHelp'", Group.class);
        target.tvPosition = Utils.findRequiredViewAsType(source, R.id.tv_position, "field 'tvPosition'", TextView.class);
        target.ivPerformPic = Utils.findRequiredViewAsType(source, R.id.iv_perform_pic, "field 'ivPerformPic'", ImageView.class);
        target.tvSentenceEn = Utils.findRequiredViewAsType(source, R.id.tv_sentence_en, "field 'tvSentenceEn'", TextView.class);
        target.tvSentenceCh = Utils.findRequiredViewAsType(source, R.id.tv_sentence_ch, "field 'tvSentenceCh'", TextView.class);
        target.pb = Utils.findRequiredViewAsType(source, R.id.pb, "field 'pb'", ProgressBar.class);
        view = Utils.findRequiredView(source, R.id.iv_close, "field 'ivClose' and method 'onClick'");
        target.ivClose = Utils.castView(view, R.id.iv_close, "field 'ivClose'", ImageView.class);
        view2131362519 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        target.groupPerform = Utils.findRequiredViewAsType(source, R.id.group_perform, "field 'groupPerform'", Group.class);
        // UploadTokenSubscriber makes groupResult visible again when an upload-token request
        // fails.
        target.groupResult = Utils.findRequiredViewAsType(source, R.id.group_result, "field 'groupResult'", Group.class);
        target.ivResultUnit = Utils.findRequiredViewAsType(source, R.id.iv_result_unit, "field 'ivResultUnit'", RoundedImageView.class);
        target.tvResultBookName = Utils.findRequiredViewAsType(source, R.id.tv_result_book_name, "field 'tvResultBookName'", TextView.class);
        target.tvResultUnitName = Utils.findRequiredViewAsType(source, R.id.tv_result_unit_name, "field 'tvResultUnitName'", TextView.class);
        target.viewAccuracy = Utils.findRequiredView(source, R.id.view_accuracy, "field 'viewAccuracy'");
        target.tvAccuracyNum = Utils.findRequiredViewAsType(source, R.id.tv_accuracy_num, "field 'tvAccuracyNum'", TextView.class);
        target.viewFluency = Utils.findRequiredView(source, R.id.view_fluency, "field 'viewFluency'");
        target.tvFluencyNum = Utils.findRequiredViewAsType(source, R.id.tv_fluency_num, "field 'tvFluencyNum'", TextView.class);
        target.viewCompletion = Utils.findRequiredView(source, R.id.view_completion, "field 'viewCompletion'");
        target.tvCompletionNum = Utils.findRequiredViewAsType(source, R.id.tv_completion_num, "field 'tvCompletionNum'", TextView.class);
        target.tvResultText = Utils.findRequiredViewAsType(source, R.id.tv_result_text, "field 'tvResultText'", TextView.class);
        target.tvUpdateStr = Utils.findRequiredViewAsType(source, R.id.tv_update_str, "field 'tvUpdateStr'", TextView.class);
        target.seekBar = Utils.findRequiredViewAsType(source, R.id.seekBar, "field 'seekBar'", SeekBar.class);
        target.tvPercent = Utils.findRequiredViewAsType(source, R.id.tv_percent, "field 'tvPercent'", TextView.class);
        // UploadTokenSubscriber hides clProgress both after a failed token request and when no
        // record is left to upload.
        target.clProgress = Utils.findRequiredViewAsType(source, R.id.cl_progress, "field 'clProgress'", ConstraintLayout.class);
        // From here on, views are bound only for clicks. The activity keeps no field for them, so
        // the stored view fields are their only reference and the sole way unbind can reach them.
        view = Utils.findRequiredView(source, R.id.tv_upload, "method 'onClick'");
        view2131363594 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.tv_help_close, "method 'onClick'");
        view2131363436 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.iv_result_close, "method 'onClick'");
        view2131362568 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        // The result mask view also takes clicks, routed to the same onClick as the result panel's
        // buttons.
        view = Utils.findRequiredView(source, R.id.view_result_mask, "method 'onClick'");
        view2131363746 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.iv_result_play, "method 'onClick'");
        view2131362569 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.iv_result_upload, "method 'onClick'");
        view2131362571 = view;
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
        UnitReadActivity target = this.target;
        // A second call finds target already null and throws IllegalStateException rather than
        // silently doing nothing.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Clearing these fields drops the activity's references to the view tree. Activity code
        // that reads them after unbind will see null.
        target.viewProgressLeft = null;
        target.viewProgressRight = null;
        target.llProgress = null;
        target.ivBack = null;
        target.tvUnitName = null;
        target.tvIndex = null;
        target.ivRecord = null;
        target.ivUserHead = null;
        target.ivMusic = null;
        target.gifOnRecord = null;
        target.gifOnEvaluate = null;
        target.tvScoreText = null;
        target.vpResource = null;
        target.barProgress = null;
        target.viewMask = null;
        target.groupHelp = null;
        target.tvPosition = null;
        target.ivPerformPic = null;
        target.tvSentenceEn = null;
        target.tvSentenceCh = null;
        target.pb = null;
        target.ivClose = null;
        target.groupPerform = null;
        target.groupResult = null;
        target.ivResultUnit = null;
        target.tvResultBookName = null;
        target.tvResultUnitName = null;
        target.viewAccuracy = null;
        target.tvAccuracyNum = null;
        target.viewFluency = null;
        target.tvFluencyNum = null;
        target.viewCompletion = null;
        target.tvCompletionNum = null;
        target.tvResultText = null;
        target.tvUpdateStr = null;
        target.seekBar = null;
        target.tvPercent = null;
        target.clProgress = null;

        // Each stored view is non-null here, because a constructor that returned has assigned all
        // twelve. Removing the listeners drops their captured reference to the activity.
        view2131362508.setOnClickListener(null);
        view2131362508 = null;
        view2131362565.setOnClickListener(null);
        view2131362565 = null;
        view2131362548.setOnClickListener(null);
        view2131362548 = null;
        view2131362123.setOnClickListener(null);
        view2131362123 = null;
        view2131363530.setOnClickListener(null);
        view2131363530 = null;
        view2131362519.setOnClickListener(null);
        view2131362519 = null;
        view2131363594.setOnClickListener(null);
        view2131363594 = null;
        view2131363436.setOnClickListener(null);
        view2131363436 = null;
        view2131362568.setOnClickListener(null);
        view2131362568 = null;
        view2131363746.setOnClickListener(null);
        view2131363746 = null;
        view2131362569.setOnClickListener(null);
        view2131362569 = null;
        view2131362571.setOnClickListener(null);
        view2131362571 = null;
    }
}
