/*
 * Binds a FeedBackActivity's views to its fields and sends taps on three of them to its
 * onViewClicked. The constructor finds each view by id under the source view and stores it on the
 * activity. For the back image, the commit text and the type layout, it also keeps a private
 * reference and sets a debouncing click listener. unbind reverses all of this and may run only
 * once; afterwards the activity's view fields are null.
 */
package cn.drarovik.ccstudentsclient.business.personalcenter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.drarovik.ccstudentsclient.R;
import cn.drarovik.ccstudentsclient.business.widget.MGridView;

public class FeedBackActivity_ViewBinding implements Unbinder {
    /**
     * Held until unbind runs, and a null value marks the bindings as already cleared.
     */
    private FeedBackActivity target;

    /**
     * Kept only so unbind can take the click listener back off this view, as are the next two
     * fields.
     */
    private View view2131362417;

    private View view2131361904;

    private View view2131362958;

    @UiThread
    public FeedBackActivity_ViewBinding(FeedBackActivity target) {
        // Binds against the window's decor view, so every id is searched for in the whole activity
        // layout.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public FeedBackActivity_ViewBinding(final FeedBackActivity target, View source) {
        this.target = target;

        View view;
        // Throws if the id is not under source, so a layout without this view stops binding here
        // instead of leaving a null field.
        view = Utils.findRequiredView(source, R.id.imgv_base_title_back_id, "field 'imageBack' and method 'onViewClicked'");
        target.imageBack = Utils.castView(view, R.id.imgv_base_title_back_id, "field 'imageBack'", ImageView.class);
        view2131362417 = view;
        // The debouncing listener passes a tap on to onViewClicked with the tapped view, and its
        // id tells the three clickable views apart.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        target.textTopTitle = Utils.findRequiredViewAsType(source, R.id.text_base_title_title_id, "field 'textTopTitle'", TextView.class);
        target.editTitle = Utils.findRequiredViewAsType(source, R.id.text_feed_back_title, "field 'editTitle'", EditText.class);
        target.textTypeName = Utils.findRequiredViewAsType(source, R.id.text_feed_back_type, "field 'textTypeName'", TextView.class);
        target.editContent = Utils.findRequiredViewAsType(source, R.id.text_feed_back_content, "field 'editContent'", EditText.class);
        target.gridViewImgs = Utils.findRequiredViewAsType(source, R.id.gridv_feedback_images, "field 'gridViewImgs'", MGridView.class);
        view = Utils.findRequiredView(source, R.id.btn_feed_back_commit, "field 'btnSummit' and method 'onViewClicked'");
        target.btnSummit = Utils.castView(view, R.id.btn_feed_back_commit, "field 'btnSummit'", TextView.class);
        view2131361904 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.rlayout_feed_back_type, "field 'rLayoutType' and method 'onViewClicked'");
        target.rLayoutType = Utils.castView(view, R.id.rlayout_feed_back_type, "field 'rLayoutType'", RelativeLayout.class);
        view2131362958 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        FeedBackActivity target = this.target;
        // A second unbind, or any unbind after clearing, throws here instead of failing later on
        // the nulled fields.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.imageBack = null;
        target.textTopTitle = null;
        target.editTitle = null;
        target.textTypeName = null;
        target.editContent = null;
        target.gridViewImgs = null;
        target.btnSummit = null;
        target.rLayoutType = null;

        // Each listener is removed before its reference is dropped, so the views no longer hold
        // callbacks into the activity.
        view2131362417.setOnClickListener(null);
        view2131362417 = null;
        view2131361904.setOnClickListener(null);
        view2131361904 = null;
        view2131362958.setOnClickListener(null);
        view2131362958 = null;
    }
}
