/*
 * Shows a dialog with a title and a content text, both passed to the constructor and only applied
 * in onCreate. The two TextViews are looked up by findViewById there, whatever the annotations
 * say. The window background is made transparent and outside touches don't cancel the dialog. The
 * only close control shown is the image that calls dismiss.
 */
package cn.drarovik.ccstudentsclient.business.wordadvance;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;

import cn.drarovik.ccstudentsclient.R;

/**
 * 通用dialog
 * 一个标题 一个内容 一个img 用来关闭dialog
 */

public class CommonDialogAdvance extends Dialog {
    @BindView(R.id.tv_dialog_title)
    TextView tvDialogTitle;
    @BindView(R.id.tv_dialog_content)
    TextView tvDialogContent;

    private String titleStr;
    /**
     * CharSequence rather than String, so styled text such as spans survives into setText.
     */
    private CharSequence contentStr;

    public CommonDialogAdvance(@NonNull Context context, String titleStr, CharSequence contentStr) {
        super(context);
        this.titleStr = titleStr;
        this.contentStr = contentStr;

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_common_word);
        // ColorDrawable(0) is fully transparent, so only what the layout draws is visible.
        getWindow().setBackgroundDrawable(new ColorDrawable(0));
        // Only touches outside the dialog are disabled here. The dialog's cancelable flag is left
        // unchanged.
        setCanceledOnTouchOutside(false);

        tvDialogTitle = (TextView) findViewById(R.id.tv_dialog_title);
        tvDialogContent = (TextView) findViewById(R.id.tv_dialog_content);
        tvDialogTitle.setText(titleStr);
        tvDialogContent.setText(contentStr);


        findViewById(R.id.img_dialog_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }
}
