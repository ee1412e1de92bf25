/*
 * Connects WordBookUnitListActivity's annotated fields to the views in its layout and routes
 * back-button clicks to onViewClicked; unbind undoes both.
 */
package cn.drarovik.ccstudentsclient.business.knowledgepoint;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.drarovik.ccstudentsclient.R;

public class WordBookUnitListActivity_ViewBinding implements Unbinder {
    /**
     * Becomes null after unbind, which is how a second unbind is detected.
     */
    private WordBookUnitListActivity target;

    /**
     * Kept only so unbind can remove the click listener attached to it.
     */
    private View viewImageBack;

    @UiThread
    public WordBookUnitListActivity_ViewBinding(WordBookUnitListActivity target) {
        // Looks views up under the window's decor view, so the activity's content must already be
        // set when this runs.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public WordBookUnitListActivity_ViewBinding(final WordBookUnitListActivity target, View source) {
        this.target = target;

        View view;
        // findRequiredView throws an exception naming the field and method when the id is missing
        // from the layout, instead of leaving a null.
        view = Utils.findRequiredView(source, R.id.imgv_base_title_left_id, "field 'imageBack' and method 'onViewClicked'");
        target.imageBack = Utils.castView(view, R.id.imgv_base_title_left_id, "field 'imageBack'", ImageView.class);
        viewImageBack = view;
        // The debouncing wrapper ignores taps that arrive before the main thread has run the
        // re-enable it posts after each accepted tap. It then hands the view to onViewClicked,
        // which finishes the activity.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onViewClicked(clicked);
            }
        });
        target.textTopTitle = Utils.findRequiredViewAsType(source, R.id.txtv_base_title_mid_id, "field 'textTopTitle'", TextView.class);
        target.recycleViewUnit = Utils.findRequiredViewAsType(source, R.id.recycleview_word_list, "field 'recycleViewUnit'", RecyclerView.class);
        target.swipeRefreshLayoutUnit = Utils.findRequiredViewAsType(source, R.id.swiperefreshlayout_word_list, "field 'swipeRefreshLayoutUnit'", SwipeRefreshLayout.class);
        target.lLayoutWordTime = Utils.findRequiredViewAsType(source, R.id.llayout_item_word_time, "field 'lLayoutWordTime'", LinearLayout.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        WordBookUnitListActivity target = this.target;
        // A second unbind throws rather than doing nothing.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Clearing the fields makes late callbacks see null, which the activity's onSuccess checks
        // for before stopping the spinner.
        target.imageBack = null;
        target.textTopTitle = null;
        target.recycleViewUnit = null;
        target.swipeRefreshLayoutUnit = null;
        target.lLayoutWordTime = null;

        viewImageBack.setOnClickListener(null);
        viewImageBack = null;
    }
}
