/*
 * Binds the list activity's title text and recycler view to its fields and sends debounced clicks
 * on one required view to the activity's no-argument onViewClicked. unbind undoes all of this and
 * may run only once, because a second call finds the target already cleared and throws.
 */
package cn.drarovik.ccstudentsclient.business.knowledgepoint;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.drarovik.ccstudentsclient.R;

public class KnowLedgeListActivity_ViewBinding implements Unbinder {
    /**
     * Held only until unbind nulls it. A null value marks this binding as already released.
     */
    private KnowLedgeListActivity target;
    /**
     * Kept so that unbind can detach the click listener from the same view it was attached to.
     */
    private View view2131362417;

    @UiThread
    public KnowLedgeListActivity_ViewBinding(KnowLedgeListActivity activity) {
        // Searches from the window's decor view, so the activity's layout must already be set
        // before this constructor runs.
        this(activity, activity.getWindow().getDecorView());
    }

    @UiThread
    public KnowLedgeListActivity_ViewBinding(final KnowLedgeListActivity target, View source) {
        this.target = target;
        target.textTopTitle = Utils.findRequiredViewAsType(source, 2131363638, "field 'textTopTitle'", TextView.class);
        target.recycleCollectList = Utils.findRequiredViewAsType(source, R.id.recycle_collect_list, "field 'recycleCollectList'", RecyclerView.class);
        // Fails with an exception naming the bound method if the id is missing from the layout,
        // rather than returning null.
        View backView = Utils.findRequiredView(source, 2131362417, "method 'onViewClicked'");
        this.view2131362417 = backView;
        backView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onViewClicked();
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        KnowLedgeListActivity target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        } else {
            // The target is cleared first, so any later call to unbind hits the null check above.
            this.target = null;
            target.textTopTitle = null;
            target.recycleCollectList = null;
            this.view2131362417.setOnClickListener(null);
            this.view2131362417 = null;
        }
    }
}
