package cn.drarovik.ccstudentsclient.business.zx;

import android.content.Context;
import android.graphics.Color;
import android.text.Editable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import cn.drarovik.ccstudentsclient.business.eventbean.FillBean;
import cn.drarovik.ccstudentsclient.business.eventbean.SubmitFillEvent;
import cn.drarovik.ccstudentsclient.business.widget.AutoLinefeedLayout;

import org.greenrobot.eventbus.EventBus;

import java.util.List;

/**
 * The fill-in keyboard: one key per label, in lines. Letter keys type at the cursor of the field
 * given by setEt, word keys add a word; the last label is the confirm key: "OK" (last blank) asks
 * the question page to grade and submit (state 2), any other word ("下一项") to grade this blank and
 * go on (state 1). The page is told by FillBean(tag, state), or SubmitFillEvent(bigindex, tag,
 * state) inside a big question.
 */
public class ZxLineBreakLayout extends AutoLinefeedLayout {
    private EditText et;
    private boolean letters;

    public ZxLineBreakLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setLables(List<String> labels, boolean clearField, boolean letters, Integer tag) {
        setLables(labels, clearField, letters, tag, null);
    }

    public void setLables(List<String> labels, boolean clearField, boolean letters, Integer tag, Integer bigindex) {
        this.letters = letters;
        removeAllViews();
        if (clearField && et != null) et.setText("");
        for (int i = 0; i < labels.size(); i++) {
            String label = labels.get(i);
            boolean confirm = i == labels.size() - 1;
            TextView key = new TextView(getContext());
            key.setText(label);
            key.setGravity(Gravity.CENTER);
            key.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
            key.setTextColor(confirm ? Color.WHITE : Color.parseColor("#333333"));
            key.setBackgroundColor(confirm ? Color.parseColor("#3591FF") : Color.WHITE);
            int pad = dp(10);
            key.setPadding(pad + (confirm ? pad : 0), pad, pad + (confirm ? pad : 0), pad);
            MarginLayoutParams lp = new MarginLayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            addView(key, lp);
            if (confirm) {
                int state = "OK".equals(label) ? 2 : 1;
                key.setOnClickListener(v -> EventBus.getDefault().post(bigindex == null
                        ? new FillBean(tag == null ? -1 : tag, state)
                        : new SubmitFillEvent(bigindex, tag == null ? -1 : tag, state)));
            } else {
                key.setOnClickListener(v -> type(label));
            }
        }
    }

    public void setEt(EditText et) {
        this.et = et;
    }

    private void type(String label) {
        if (et == null) return;
        Editable text = et.getText();
        int at = Math.max(0, et.getSelectionEnd());
        String add = !letters && at > 0 && text.charAt(at - 1) != ' ' ? " " + label : label;
        text.insert(at, add);
    }

    /** Deletes the letter (letter keys) or the word (word keys) before the cursor. */
    public void backspace() {
        if (et == null) return;
        Editable text = et.getText();
        int end = Math.max(0, et.getSelectionEnd());
        if (end == 0) return;
        int start = end - 1;
        if (!letters) {
            while (start > 0 && text.charAt(start) == ' ') start--;
            while (start > 0 && text.charAt(start - 1) != ' ') start--;
            while (start > 0 && text.charAt(start - 1) == ' ') start--;
        }
        text.delete(start, end);
    }

    private int dp(int v) {
        return (int) (v * getResources().getDisplayMetrics().density);
    }
}
