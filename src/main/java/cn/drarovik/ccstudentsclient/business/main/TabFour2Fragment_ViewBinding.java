/*
 * Connects the fields of TabFour2Fragment to the views of its inflated layout and sends taps on
 * twelve views to the fragment's onViewClicked. The constructor finds each view by id and casts it
 * to the field's type. For a clickable view it also keeps a reference, so unbind can later remove
 * that view's listener. tv07 and tv08 get a listener but no fragment field. unbind sets all
 * fifteen fields to null and removes the twelve listeners, and it can succeed only once per
 * binding.
 */
package cn.drarovik.ccstudentsclient.business.main;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.drarovik.ccstudentsclient.R;

import de.hdodenhof.circleimageview.CircleImageView;

public class TabFour2Fragment_ViewBinding implements Unbinder {
    /**
     * Non-null from construction until unbind; null marks the binding as already cleared.
     */
    private TabFour2Fragment target;

    /**
     * These references exist only so unbind can remove each listener; they are separate from the
     * fragment's fields, which unbind also clears.
     */
    private View ll01Tv01View;
    private View ll01Tv02View;
    private View ll01Tv03View;
    private View tv02View;
    private View tv03View;
    private View tv04View;
    private View tv05View;
    private View tv06View;
    private View rl01View;
    private View img01View;
    private View tv07View;
    private View tv08View;

    /**
     * Every id must exist in the layout with a matching view type. A missing id or wrong type ends
     * in an exception whose message uses the description string passed with it.
     */
    @UiThread
    public TabFour2Fragment_ViewBinding(final TabFour2Fragment target, View source) {
        this.target = target;

        View view;
        view = Utils.findRequiredView(source, R.id.ll01_tv01, "field 'll01_tv01' and method 'onViewClicked'");
        target.ll01_tv01 = Utils.castView(view, R.id.ll01_tv01, "field 'll01_tv01'", TextView.class);
        ll01Tv01View = view;
        // The debouncing listener drops a second tap that comes before the first is cleared, so a
        // quick double tap opens the target page once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                // Each listener passes the tapped view to onViewClicked, which branches on
                // view.getId().
                target.onViewClicked(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.ll01_tv02, "field 'll01_tv02' and method 'onViewClicked'");
        target.ll01_tv02 = Utils.castView(view, R.id.ll01_tv02, "field 'll01_tv02'", TextView.class);
        ll01Tv02View = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.ll01_tv03, "field 'll01_tv03' and method 'onViewClicked'");
        target.ll01_tv03 = Utils.castView(view, R.id.ll01_tv03, "field 'll01_tv03'", TextView.class);
        ll01Tv03View = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.tv02, "field 'tv02' and method 'onViewClicked'");
        target.tv02 = Utils.castView(view, R.id.tv02, "field 'tv02'", TextView.class);
        tv02View = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.tv03, "field 'tv03' and method 'onViewClicked'");
        target.tv03 = Utils.castView(view, R.id.tv03, "field 'tv03'", TextView.class);
        tv03View = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
           @Override
           public void doClick(View p0) {
               target.onViewClicked(p0);
           }
        });
        view = Utils.findRequiredView(source, R.id.tv04, "field 'tv04' and method 'onViewClicked'");
        target.tv04 = Utils.castView(view, R.id.tv04, "field 'tv04'", TextView.class);
        tv04View = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.tv05, "field 'tv05' and method 'onViewClicked'");
        target.tv05 = Utils.castView(view, R.id.tv05, "field 'tv05'", TextView.class);
        tv05View = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.tv06, "field 'tv06' and method 'onViewClicked'");
        target.tv06 = Utils.castView(view, R.id.tv06, "field 'tv06'", TextView.class);
        tv06View = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        // This view has no click handler, so it is found and cast in one step and no reference is
        // kept for unbind.
        target.iv_user_head = Utils.findRequiredViewAsType(source, R.id.iv_user_head, "field 'iv_user_head'",
                CircleImageView.class);
        target.rl01_tv01 = Utils.findRequiredViewAsType(source, R.id.rl01_tv01, "field " +
                "'rl01_tv01'", TextView.class);
        view = Utils.findRequiredView(source, R.id.rl01, "field 'rl01' and method 'onViewClicked'");
        target.rl01 = Utils.castView(view, R.id.rl01, "field 'rl01'", RelativeLayout.class);
        rl01View = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.img01, "field 'img01' and method 'onViewClicked'");
        target.img01 = Utils.castView(view, R.id.img01, "field 'img01'", ImageView.class);
        img01View = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        // The fragment's version callback checks this field for null to find out whether the view
        // was destroyed.
        target.swipe_home = Utils.findRequiredViewAsType(source, R.id.swipe_home, "field 'swipe_home'",
                SwipeRefreshLayout.class);
        target.textAboutUsMsg = Utils.findRequiredViewAsType(source, R.id.txtv_center_about_us_new_message, "field 'textAboutUsMsg'", TextView.class);
        target.textAboutUsMsgPoint = Utils.findRequiredViewAsType(source, R.id.txtv_center_about_us_new_message_point, "field 'textAboutUsMsgPoint'", TextView.class);
        // Only the click method is bound here, so the description names no field and the fragment
        // gets no reference to this view.
        view = Utils.findRequiredView(source, R.id.tv07, "method 'onViewClicked'");
        tv07View = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.tv08, "method 'onViewClicked'");
        tv08View = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
    }

    /**
     * The fragment calls this from onDestroyView; each new view gets a new binding from
     * onCreateView.
     */
    @Override
    @CallSuper
    public void unbind() {
        TabFour2Fragment target = this.target;
        // A second call on the same binding fails here instead of dereferencing listener fields
        // that are already null.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // Cleared first, so the binding counts as used up before the fields are touched.
        this.target = null;

        // Setting these to null stops the fragment from holding views of a destroyed layout and
        // drives the null checks in its callbacks.
        target.ll01_tv01 = null;
        target.ll01_tv02 = null;
        target.ll01_tv03 = null;
        target.tv02 = null;
        target.tv03 = null;
        target.tv04 = null;
        target.tv05 = null;
        target.tv06 = null;
        target.iv_user_head = null;
        target.rl01_tv01 = null;
        target.rl01 = null;
        target.img01 = null;
        target.swipe_home = null;
        target.textAboutUsMsg = null;
        target.textAboutUsMsgPoint = null;

        // Each anonymous listener holds the fragment; removing it lets the views drop that
        // reference.
        ll01Tv01View.setOnClickListener(null);
        ll01Tv01View = null;
        ll01Tv02View.setOnClickListener(null);
        ll01Tv02View = null;
        ll01Tv03View.setOnClickListener(null);
        ll01Tv03View = null;
        tv02View.setOnClickListener(null);
        tv02View = null;
        tv03View.setOnClickListener(null);
        tv03View = null;
        tv04View.setOnClickListener(null);
        tv04View = null;
        tv05View.setOnClickListener(null);
        tv05View = null;
        tv06View.setOnClickListener(null);
        tv06View = null;
        rl01View.setOnClickListener(null);
        rl01View = null;
        img01View.setOnClickListener(null);
        img01View = null;
        tv07View.setOnClickListener(null);
        tv07View = null;
        tv08View.setOnClickListener(null);
        tv08View = null;
    }
}
