/*
 * Binds the views of a UnitListActivity layout to the activity's fields, sends taps on eight of
 * them to the activity's single onClick method, and undoes both in unbind. The constructor finds
 * each id under a root view, casts it to the field's type and stores it on the target. The eight
 * clickable views are also kept in this object's own fields so unbind can remove their listeners
 * later. Calls must come in order: build on the UI thread after the layout is in place, then
 * unbind exactly once.
 */
package cn.drarovik.ccstudentsclient.business.listenspeak;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.constraint.Group;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.drarovik.ccstudentsclient.R;

import com.makeramen.roundedimageview.RoundedImageView;

public class UnitListActivity_ViewBinding implements Unbinder {
    /**
     * Set to null by unbind, so a null target marks a binding that has already been cleared.
     */
    private UnitListActivity target;

    /**
     * Each view* field holds the same View as the matching clickable field on the target. It is
     * kept here because unbind nulls the target's fields before it removes the listeners.
     */
    private View viewIvBack;

    private View viewIvChangeBook;

    private View viewIvMyPerform;

    private View viewIvDetailClose;

    private View viewTvMyPerform;

    private View viewIvTyt;

    private View viewIvDyd;

    private View viewIvSys;

    @UiThread
    public UnitListActivity_ViewBinding(UnitListActivity target) {
        // Searches from the window's decor view, so the activity's content view must already be
        // set. Otherwise the required lookups below fail and the constructor throws.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public UnitListActivity_ViewBinding(final UnitListActivity target, View source) {
        this.target = target;

        View view;
        // findRequiredViewAsType finds the view and casts it in one step. The quoted text only
        // names the field in the error raised when the id is missing or has the wrong type.
        target.recycleClass = Utils.findRequiredViewAsType(source, R.id.recycle_class, "field 'recycleClass'", RecyclerView.class);
        target.viewTitle = Utils.findRequiredView(source, R.id.view_title, "field 'viewTitle'");
        // The local view is reused for each clickable id. It is found once, cast for the target
        // field, saved in its view* field, and then given a listener.
        view = Utils.findRequiredView(source, R.id.iv_back, "field 'ivBack' and method 'onClick'");
        target.ivBack = Utils.castView(view, R.id.iv_back, "field 'ivBack'", ImageView.class);
        viewIvBack = view;
        // Butterknife's debouncing listener ignores a quick second tap until the first has been
        // handled. This also applies across the other bound views.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                // All eight listeners call the same onClick, so the activity has to tell them
                // apart by the id of v.
                target.onClick(v);
            }
        });
        target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
        view = Utils.findRequiredView(source, R.id.iv_change_book, "field 'ivChangeBook' and method 'onClick'");
        target.ivChangeBook = Utils.castView(view, R.id.iv_change_book, "field 'ivChangeBook'", ImageView.class);
        viewIvChangeBook = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.iv_my_perform, "field 'ivMyPerform' and method 'onClick'");
        target.ivMyPerform = Utils.castView(view, R.id.iv_my_perform, "field 'ivMyPerform'", ImageView.class);
        viewIvMyPerform = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        target.viewUnitDetail = Utils.findRequiredView(source, R.id.view_unit_detail, "field 'viewUnitDetail'");
        view = Utils.findRequiredView(source, R.id.iv_detail_close, "field 'ivDetailClose' and method 'onClick'");
        target.ivDetailClose = Utils.castView(view, R.id.iv_detail_close, "field 'ivDetailClose'", ImageView.class);
        viewIvDetailClose = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        target.ivBook = Utils.findRequiredViewAsType(source, R.id.iv_book, "field 'ivBook'", RoundedImageView.class);
        target.tvBookName = Utils.findRequiredViewAsType(source, R.id.tv_book_name, "field 'tvBookName'", TextView.class);
        target.tvUnitName = Utils.findRequiredViewAsType(source, R.id.tv_unit_name, "field 'tvUnitName'", TextView.class);
        view = Utils.findRequiredView(source, R.id.tv_my_perform, "field 'tvMyPerform' and method 'onClick'");
        target.tvMyPerform = Utils.castView(view, R.id.tv_my_perform, "field 'tvMyPerform'", TextView.class);
        viewTvMyPerform = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        // A ConstraintLayout Group, so changing its visibility affects every view it references.
        target.groupUnitDetailBottom = Utils.findRequiredViewAsType(source, R.id.group_unit_detail_bottom, "field 'groupUnitDetailBottom'", Group.class);
        view = Utils.findRequiredView(source, R.id.iv_tyt, "field 'ivTyt' and method 'onClick'");
        target.ivTyt = Utils.castView(view, R.id.iv_tyt, "field 'ivTyt'", ImageView.class);
        viewIvTyt = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        target.ivLine1 = Utils.findRequiredViewAsType(source, R.id.iv_line1, "field 'ivLine1'", ImageView.class);
        view = Utils.findRequiredView(source, R.id.iv_dyd, "field 'ivDyd' and method 'onClick'");
        target.ivDyd = Utils.castView(view, R.id.iv_dyd, "field 'ivDyd'", ImageView.class);
        viewIvDyd = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        target.ivLine2 = Utils.findRequiredViewAsType(source, R.id.iv_line2, "field 'ivLine2'", ImageView.class);
        view = Utils.findRequiredView(source, R.id.iv_sys, "field 'ivSys' and method 'onClick'");
        target.ivSys = Utils.castView(view, R.id.iv_sys, "field 'ivSys'", ImageView.class);
        viewIvSys = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        target.tvTyt = Utils.findRequiredViewAsType(source, R.id.tv_tyt, "field 'tvTyt'", TextView.class);
        target.tvDyd = Utils.findRequiredViewAsType(source, R.id.tv_dyd, "field 'tvDyd'", TextView.class);
        target.tvSys = Utils.findRequiredViewAsType(source, R.id.tv_sys, "field 'tvSys'", TextView.class);
        // Lookups run in sequence. If any id is missing, the constructor throws at that point, and
        // the fields after it stay unset on the target.
        target.barProgress = Utils.findRequiredViewAsType(source, R.id.bar_progress, "field 'barProgress'", ProgressBar.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        UnitListActivity target = this.target;
        // A second unbind on the same binding throws instead of failing on the listener views,
        // which are already null.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;


        // Drops the activity's references to the views. Any later use of these fields in the
        // activity will find null.
        target.recycleClass = null;
        target.viewTitle = null;
        target.ivBack = null;
        target.tvTitle = null;
        target.ivChangeBook = null;
        target.ivMyPerform = null;
        target.viewUnitDetail = null;
        target.ivDetailClose = null;
        target.ivBook = null;
        target.tvBookName = null;
        target.tvUnitName = null;
        target.tvMyPerform = null;
        target.groupUnitDetailBottom = null;
        target.ivTyt = null;
        target.ivLine1 = null;
        target.ivDyd = null;
        target.ivLine2 = null;
        target.ivSys = null;
        target.tvTyt = null;
        target.tvDyd = null;
        target.tvSys = null;
        target.barProgress = null;

        // The listeners are removed through the saved views because the target's fields are now
        // null. This also releases the anonymous listeners, which each hold the activity.
        viewIvBack.setOnClickListener(null);
        viewIvBack = null;
        viewIvChangeBook.setOnClickListener(null);
        viewIvChangeBook = null;
        viewIvMyPerform.setOnClickListener(null);
        viewIvMyPerform = null;
        viewIvDetailClose.setOnClickListener(null);
        viewIvDetailClose = null;
        viewTvMyPerform.setOnClickListener(null);
        viewTvMyPerform = null;
        viewIvTyt.setOnClickListener(null);
        viewIvTyt = null;
        viewIvDyd.setOnClickListener(null);
        viewIvDyd = null;
        viewIvSys.setOnClickListener(null);
        viewIvSys = null;
    }
}
