/*
 * Connects UnitListenActivity to its layout: the constructor finds each required view under the
 * given root, assigns it to the activity's field and sends clicks on the back and play buttons to
 * the activity's onClick. unbind undoes this once, clearing those fields and detaching both
 * listeners.
 */
package cn.drarovik.ccstudentsclient.business.listenspeak;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.drarovik.ccstudentsclient.R;
import cn.drarovik.ccstudentsclient.business.widget.NoScrollViewPager;

public class UnitListenActivity_ViewBinding implements Unbinder {
    /**
     * Set to null by unbind, which is how a second call is detected.
     */
    private UnitListenActivity target;

    /**
     * Kept apart from the activity's ivBack and ivPlay because unbind nulls those fields before it
     * removes the listeners.
     */
    private View view2131362508;
    private View view2131362560;

    @UiThread
    public UnitListenActivity_ViewBinding(UnitListenActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public UnitListenActivity_ViewBinding(final UnitListenActivity target, View source) {
        this.target = target;

        View view;
        // Throws IllegalStateException naming the field if the id is absent, so a layout missing a
        // view fails at binding time.
        target.viewProgressLeft = Utils.findRequiredView(source, R.id.view_progress_left, "field 'viewProgressLeft'");
        target.viewProgressRight = Utils.findRequiredView(source, R.id.view_progress_right, "field 'viewProgressRight'");
        target.llProgress = Utils.findRequiredViewAsType(source, R.id.ll_progress, "field 'llProgress'", LinearLayout.class);
        view = Utils.findRequiredView(source, R.id.iv_back, "field 'ivBack' and method 'onClick'");
        target.ivBack = Utils.castView(view, R.id.iv_back, "field 'ivBack'", ImageView.class);
        view2131362508 = view;
        // The listener captures target, which keeps the activity reachable from the view until
        // unbind detaches it. Its debouncing base drops repeat clicks that arrive before it
        // re-enables.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        target.tvUnitName = Utils.findRequiredViewAsType(source, R.id.tv_unit_name, "field 'tvUnitName'", TextView.class);
        target.tvIndex = Utils.findRequiredViewAsType(source, R.id.tv_index, "field 'tvIndex'", TextView.class);
        view = Utils.findRequiredView(source, R.id.iv_play, "field 'ivPlay' and method 'onClick'");
        target.ivPlay = Utils.castView(view, R.id.iv_play, "field 'ivPlay'", ImageView.class);
        view2131362560 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        // The class check throws if vp_resource is not a NoScrollViewPager.
        target.vpResource = Utils.findRequiredViewAsType(source, R.id.vp_resource, "field 'vpResource'", NoScrollViewPager.class);
        target.barProgress = Utils.findRequiredViewAsType(source, R.id.bar_progress, "field 'barProgress'", ProgressBar.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        UnitListenActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.viewProgressLeft = null;
        target.viewProgressRight = null;
        target.llProgress = null;
        target.ivBack = null;
        target.tvUnitName = null;
        target.tvIndex = null;
        target.ivPlay = null;
        target.vpResource = null;
        target.barProgress = null;

        // Both views are non-null here because construction either assigned them or threw.
        // Detaching the listeners drops their hold on the activity.
        view2131362508.setOnClickListener(null);
        view2131362508 = null;
        view2131362560.setOnClickListener(null);
        view2131362560 = null;
    }
}
