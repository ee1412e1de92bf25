/*
 * Binds a HelpActivity's back image, title text and web view to its fields and sends taps on the
 * back image to onViewClicked. unbind clears the fields and the one listener, and it throws if it
 * is called again.
 */
package cn.drarovik.ccstudentsclient.business.personalcenter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.drarovik.ccstudentsclient.R;

public class HelpActivity_ViewBinding implements Unbinder {
    private HelpActivity target;

    /**
     * Stored only so unbind can remove the click listener that the constructor set.
     */
    private View view2131362417;

    @UiThread
    public HelpActivity_ViewBinding(HelpActivity target) {
        // Uses the window's decor view as the root for all three lookups.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public HelpActivity_ViewBinding(final HelpActivity target, View source) {
        this.target = target;

        View view;
        // Throws if the back image is missing, with the field and method named in the message.
        view = Utils.findRequiredView(source, R.id.imgv_base_title_back_id, "field 'imgBack' and method 'onViewClicked'");
        target.imgBack = Utils.castView(view, R.id.imgv_base_title_back_id, "field 'imgBack'", ImageView.class);
        view2131362417 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        target.textTopTitle = Utils.findRequiredViewAsType(source, R.id.text_base_title_title_id, "field 'textTopTitle'", TextView.class);
        target.webView = Utils.findRequiredViewAsType(source, R.id.webview_help_id, "field 'webView'", WebView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        HelpActivity target = this.target;
        // Throws on a repeat unbind because target was set to null the first time.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.imgBack = null;
        target.textTopTitle = null;
        target.webView = null;

        view2131362417.setOnClickListener(null);
        view2131362417 = null;
    }
}
