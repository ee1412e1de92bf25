/*
 * Connects BaobiaoActivity's header fields to their views and routes back-arrow clicks to
 * onViewClicked; unbind undoes both and may run only once.
 */
package cn.drarovik.ccstudentsclient.business.main;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.drarovik.ccstudentsclient.R;

public class BaobiaoActivity_ViewBinding implements Unbinder {
    private BaobiaoActivity target;

    private View view2131362417;

    @UiThread
    public BaobiaoActivity_ViewBinding(BaobiaoActivity target) {
        // The one-argument form searches the whole window, so the activity's content must already
        // be set, or the required-view lookups throw.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public BaobiaoActivity_ViewBinding(final BaobiaoActivity target, View source) {
        this.target = target;

        View view;
        view = Utils.findRequiredView(source, R.id.imgv_back, "field 'imgvBack' and method 'onViewClicked'");
        target.imgvBack = Utils.castView(view, R.id.imgv_back, "field 'imgvBack'", ImageView.class);
        // The back view is kept so that unbind can detach its listener later.
        view2131362417 = view;
        // The debouncing listener drops a repeat click that arrives before the main thread has
        // handled the first, so a double tap yields one onViewClicked call.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        target.imgvRight = Utils.findRequiredViewAsType(source, R.id.imgv_base_title_right_id, "field 'imgvRight'", ImageView.class);
        target.textTopTitle = Utils.findRequiredViewAsType(source, R.id.text_top_title_id, "field 'textTopTitle'", TextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        BaobiaoActivity target = this.target;
        // Clearing target first makes a second unbind throw instead of nulling the fields twice.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.imgvBack = null;
        target.imgvRight = null;
        target.textTopTitle = null;

        view2131362417.setOnClickListener(null);
        view2131362417 = null;
    }
}
