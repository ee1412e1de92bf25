/*
 * Wires CourseFragment's three course images to their fields and sends every click to the one
 * onViewClicked handler, which tells the images apart by view id. Each view is kept so that unbind
 * can detach its listener; unbind then clears the target, the fields and the views, and throws if
 * it is called again.
 */
package cn.drarovik.ccstudentsclient.business.main;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.drarovik.ccstudentsclient.R;

public class CourseFragment_ViewBinding implements Unbinder {
    private CourseFragment target;

    private View view2131362344;
    private View view2131362345;
    private View view2131362346;

    @UiThread
    public CourseFragment_ViewBinding(final CourseFragment target, View source) {
        this.target = target;

        View view;
        view = Utils.findRequiredView(source, R.id.img_course_01, "field 'img_course_01' and method 'onViewClicked'");
        target.img_course_01 = Utils.castView(view, R.id.img_course_01, "field 'img_course_01'", ImageView.class);
        view2131362344 = view;
        // Debounced listeners drop a click that follows another before the main thread catches up,
        // so a double tap does not start two permission checks.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.img_course_02, "field 'img_course_02' and method 'onViewClicked'");
        target.img_course_02 = Utils.castView(view, R.id.img_course_02, "field 'img_course_02'", ImageView.class);
        view2131362345 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.img_course_03, "field 'img_course_03' and method 'onViewClicked'");
        target.img_course_03 = Utils.castView(view, R.id.img_course_03, "field 'img_course_03'", ImageView.class);
        view2131362346 = view;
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
        CourseFragment target = this.target;
        // target is cleared first so that a second call fails here rather than on the
        // already-nulled views.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.img_course_01 = null;
        target.img_course_02 = null;
        target.img_course_03 = null;

        view2131362344.setOnClickListener(null);
        view2131362344 = null;
        view2131362345.setOnClickListener(null);
        view2131362345 = null;
        view2131362346.setOnClickListener(null);
        view2131362346 = null;
    }
}
