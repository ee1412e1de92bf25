/*
 * Builds a SpannableString that puts a coloured, clickable span over the first occurrence of each
 * label. clickInto then shows it in a TextView. click must run before clickInto, because clickInto
 * reads the text that click stored.
 */
package cn.drarovik.ccstudentsclient.business.zx;

import android.support.annotation.NonNull;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.TextView;

/**
 * Makes labels inside a text clickable: each label's first occurrence is coloured and reports
 * its position among the labels given.
 */
public class TextUtilsxy {
    private SpannableString text;

    public interface OnClickListener {
        void onClick(int p);
    }

    public static TextUtilsxy getBuilder() {
        return new TextUtilsxy();
    }

    public TextUtilsxy click(String content, int color, OnClickListener listener, String... labels) {
        text = new SpannableString(content);
        for (int i = 0; i < labels.length; i++) {
            // Only the first occurrence of a label is made clickable. A missing label is skipped
            // but keeps its index: with labels ("A", "B") and only "B" present, tapping "B"
            // reports 1.
            int start = content.indexOf(labels[i]);
            if (start < 0) continue;
            // The loop index is copied to a final local so the span reports its own label's
            // position.
            final int p = i;
            text.setSpan(new ClickableSpan() {
                @Override
                public void onClick(@NonNull View widget) {
                    listener.onClick(p);
                }

                @Override
                public void updateDrawState(@NonNull TextPaint ds) {
                    ds.setColor(color);
                    // The span takes the given colour and no underline.
                    ds.setUnderlineText(false);
                }
            }, start, start + labels[i].length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        return this;
    }

    public void clickInto(TextView textView) {
        textView.setText(text);
        // The spans only receive taps once the TextView has a LinkMovementMethod.
        textView.setMovementMethod(LinkMovementMethod.getInstance());
    }
}
