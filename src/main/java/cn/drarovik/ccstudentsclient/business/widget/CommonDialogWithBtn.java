/*
 * Builds a two-button confirm dialog from a layout in its constructor, and a subclass supplies
 * only the action run on confirm.
 */
package cn.drarovik.ccstudentsclient.business.widget;

import android.app.Dialog;
import android.content.Context;
import android.widget.TextView;

import cn.drarovik.ccstudentsclient.R;

/** A title, a message, 取消 and 确定; 确定 dismisses and calls submit(). */
public abstract class CommonDialogWithBtn extends Dialog {
    public CommonDialogWithBtn(Context context, String title, String message) {
        super(context, R.style.NoTitleDialog);
        // The layout must be set before the lookups below, which find their views in it.
        setContentView(R.layout.dialog_common_with_btn);
        ((TextView) findViewById(R.id.tv_dialog_title)).setText(title);
        ((TextView) findViewById(R.id.tv_dialog_message)).setText(message);
        findViewById(R.id.tv_dialog_cancel).setOnClickListener(v -> dismiss());
        findViewById(R.id.tv_dialog_submit).setOnClickListener(v -> {
            // submit runs with this dialog already dismissed; cancel only dismisses and never
            // calls it.
            dismiss();
            submit();
        });
    }

    public abstract void submit();
}
