/*
 * Attaches the main knowledge activity's seven view fields to views found under a root view.
 * Debounced clicks on three of those views go to the activity's single onViewClicked(View), which
 * receives the clicked view and acts on its id. Two of the clickable views are also stored in
 * activity fields, while the third exists only as a click target. unbind nulls every field,
 * detaches the three listeners and throws if it is called a second time.
 */
package cn.drarovik.ccstudentsclient.business.knowledgepoint;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.drarovik.ccstudentsclient.R;

public class KnowLedgeMainActivity_ViewBinding implements Unbinder {
    private KnowLedgeMainActivity target;
    /**
     * These three view references are kept only so that unbind can remove the listeners set on
     * them.
     */
    private View view2131362417;
    private View view2131363162;
    private View view2131363226;

    @UiThread
    public KnowLedgeMainActivity_ViewBinding(KnowLedgeMainActivity activity) {
        // Searches from the window's decor view, so the activity's layout must already be set.
        this(activity, activity.getWindow().getDecorView());
    }

    @UiThread
    public KnowLedgeMainActivity_ViewBinding(final KnowLedgeMainActivity target, View source) {
        this.target = target;
        // A single lookup serves both the field and the click listener. castView throws, naming
        // the field, if the view found is not an ImageView.
        View backView = Utils.findRequiredView(source, 2131362417, "field 'imageBack' and method 'onViewClicked'");
        target.imageBack = Utils.castView(backView, 2131362417, "field 'imageBack'", ImageView.class);
        this.view2131362417 = backView;
        backView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onViewClicked(clicked);
            }
        });
        target.textTopTitle = Utils.findRequiredViewAsType(source, 2131363638, "field 'textTopTitle'", TextView.class);
        View myKnowledgeView = Utils.findRequiredView(source, 2131363162, "field 'textMyKnowledge' and method 'onViewClicked'");
        target.textMyKnowledge = Utils.castView(myKnowledgeView, 2131363162, "field 'textMyKnowledge'", TextView.class);
        this.view2131363162 = myKnowledgeView;
        myKnowledgeView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onViewClicked(clicked);
            }
        });
        target.etConditionj = Utils.findRequiredViewAsType(source, R.id.et_condition, "field 'etConditionj'", EditText.class);
        target.recycleSelect = Utils.findRequiredViewAsType(source, R.id.recycle_select, "field 'recycleSelect'", RecyclerView.class);
        target.recycleWaitSelect = Utils.findRequiredViewAsType(source, R.id.recycle_wait_select, "field 'recycleWaitSelect'", RecyclerView.class);
        target.recycleWaitContent = Utils.findRequiredViewAsType(source, R.id.recycle_wait_content, "field 'recycleWaitContent'", RecyclerView.class);
        // The activity has no field for this view, so only this binding's own reference to it is
        // kept.
        View searchMenuView = Utils.findRequiredView(source, R.id.text_search_menu, "method 'onViewClicked'");
        this.view2131363226 = searchMenuView;
        searchMenuView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onViewClicked(clicked);
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        KnowLedgeMainActivity target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        } else {
            // The target is nulled first, so a repeated unbind throws instead of clearing fields
            // twice.
            this.target = null;
            target.imageBack = null;
            target.textTopTitle = null;
            target.textMyKnowledge = null;
            target.etConditionj = null;
            target.recycleSelect = null;
            target.recycleWaitSelect = null;
            target.recycleWaitContent = null;
            // Each listener holds the activity through its captured target. Removing the listeners
            // keeps the views from holding the activity after release.
            this.view2131362417.setOnClickListener(null);
            this.view2131362417 = null;
            this.view2131363162.setOnClickListener(null);
            this.view2131363162 = null;
            this.view2131363226.setOnClickListener(null);
            this.view2131363226 = null;
        }
    }
}
