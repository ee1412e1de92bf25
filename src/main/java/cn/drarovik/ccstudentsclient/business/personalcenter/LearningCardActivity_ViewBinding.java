/*
 * Binds LearningCardActivity's six annotated views to its fields. Only the back image gets a click
 * listener, and it calls onViewClicked. unbind nulls the fields, removes that listener and may run
 * only once. ButterKnife.bind(this) in the activity's onCreate is what runs these lookups.
 */
package cn.drarovik.ccstudentsclient.business.personalcenter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.drarovik.ccstudentsclient.R;

public class LearningCardActivity_ViewBinding implements Unbinder {
    private LearningCardActivity target;

    /**
     * The one clickable view, kept so that unbind can remove its listener.
     */
    private View view2131362417;

    @UiThread
    public LearningCardActivity_ViewBinding(LearningCardActivity target) {
        // Uses the window's decor view as the root for every lookup.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public LearningCardActivity_ViewBinding(final LearningCardActivity target, View source) {
        this.target = target;

        View view;
        view = Utils.findRequiredView(source, R.id.imgv_base_title_back_id, "field 'imgvBack' and method 'onViewClicked'");
        target.imgvBack = Utils.castView(view, R.id.imgv_base_title_back_id, "field 'imgvBack'", ImageView.class);
        view2131362417 = view;
        // A debounced tap is passed to onViewClicked, which finishes the activity for this id.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        target.imgvRight = Utils.findRequiredViewAsType(source, R.id.imgv_base_title_right_id, "field 'imgvRight'", ImageView.class);
        target.textTopTitle = Utils.findRequiredViewAsType(source, R.id.text_base_title_title_id, "field 'textTopTitle'", TextView.class);
        // The activity's refresh registration and its success and failure callbacks all use this
        // swipe layout to start or stop the spinner.
        target.swipe_home = Utils.findRequiredViewAsType(source, R.id.swipe_home, "field 'swipe_home'", SwipeRefreshLayout.class);
        target.txtv_study_card_empty = Utils.findRequiredViewAsType(source, R.id.txtv_study_card_empty, "field 'txtv_study_card_empty'", TextView.class);
        target.recycleview_study_card_list = Utils.findRequiredViewAsType(source, R.id.recycleview_study_card_list, "field 'recycleview_study_card_list'", RecyclerView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        LearningCardActivity target = this.target;
        // Throws on a repeat unbind because target was set to null the first time.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.imgvBack = null;
        target.imgvRight = null;
        target.textTopTitle = null;
        target.swipe_home = null;
        target.txtv_study_card_empty = null;
        target.recycleview_study_card_list = null;

        view2131362417.setOnClickListener(null);
        view2131362417 = null;
    }
}
