/*
 * Shows a confirmation dialog built from R.layout.dialog_common. Title visibility and button
 * colours can be set before or after the dialog is shown. Each setter stores the value and calls
 * apply(), and onCreate calls apply() again once the views exist. Clicks only report to the
 * listener; the dialog does not close on its own.
 */
package cn.drarovik.ccstudentsclient.common.utils;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.widget.TextView;

import cn.drarovik.ccstudentsclient.R;

/**
 * A confirmation dialog: title, message, cancel and confirm. The listener hears which button was
 * pressed (confirm true) and decides whether to dismiss.
 */
public class CommonDialog extends Dialog {
    private final String content;
    private final OnCloseListener listener;
    /**
     * These stay null until onCreate finds them in the layout.
     */
    private TextView titleView, negativeView, positiveView;
    private String negativeColor, positiveColor;
    /**
     * The title shows unless setVisibilityTitle says otherwise.
     */
    private int titleVisibility = android.view.View.VISIBLE;

    public interface OnCloseListener {
        void onClick(Dialog dialog, boolean confirm);
    }

    public CommonDialog(Context context, int themeResId, OnCloseListener listener) {
        this(context, themeResId, null, listener);
    }

    public CommonDialog(Context context, int themeResId, String content, OnCloseListener listener) {
        super(context, themeResId);
        this.content = content;
        this.listener = listener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_common);
        titleView = findViewById(R.id.tv_dialog_title);
        negativeView = findViewById(R.id.tv_dialog_cancel);
        positiveView = findViewById(R.id.tv_dialog_submit);
        ((TextView) findViewById(R.id.tv_dialog_content)).setText(content);
        // With a null listener the buttons do nothing, and the dialog closes only by other means
        // such as back or cancel.
        negativeView.setOnClickListener(v -> { if (listener != null) listener.onClick(this, false); });
        positiveView.setOnClickListener(v -> { if (listener != null) listener.onClick(this, true); });
        apply();
    }

    private void apply() {
        // Setters called before the dialog is first shown just keep their values here; onCreate
        // applies them later.
        if (titleView == null) return;
        titleView.setVisibility(titleVisibility);
        // Colours are strings parsed by Color.parseColor, such as "#FF6600"; a malformed string
        // makes it throw.
        if (negativeColor != null) negativeView.setTextColor(Color.parseColor(negativeColor));
        if (positiveColor != null) positiveView.setTextColor(Color.parseColor(positiveColor));
    }

    public void setNegativeButtonTextColor(String color) {
        negativeColor = color;
        apply();
    }

    public void setPositiveButtonTextColor(String color) {
        positiveColor = color;
        apply();
    }

    public void setVisibilityTitle(int visibility) {
        titleVisibility = visibility;
        apply();
    }
}
