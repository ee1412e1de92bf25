// Stand-in for the HtmlTextView library (a TextView that shows HTML): called members only.
package org.sufficientlysecure.htmltextview;

import android.content.Context;
import android.text.Html;
import android.text.Spanned;
import android.util.AttributeSet;
import android.widget.TextView;

public class HtmlTextView extends TextView {
    public HtmlTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** Shows the HTML as styled text, without the blank lines that block tags leave at the end. */
    @SuppressWarnings("deprecation")
    public void setHtml(String html) {
        Spanned text = Html.fromHtml(html);
        int end = text.length();
        while (end > 0 && Character.isWhitespace(text.charAt(end - 1))) {
            end--;
        }
        setText(text.subSequence(0, end));
    }
}
