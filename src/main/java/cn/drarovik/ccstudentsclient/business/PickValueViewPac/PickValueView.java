/*
 * Lets a caller pick one object from a list with a NumberPicker: setValueData sets the wheel's
 * range to the list's indexes, with each value's text as its label, and a wheel move hands the
 * object at the new index to the listener.
 */
package cn.drarovik.ccstudentsclient.business.PickValueViewPac;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;
import android.widget.NumberPicker;

import java.util.Arrays;

/**
 * A wheel to pick one value from a list. The listener hears the value picked (left wheel; the
 * middle and right values are null, as this picker has one wheel).
 */
public class PickValueView extends LinearLayout {
    private final NumberPicker picker;
    /**
     * Starts empty, not null, so the change callback can read its length before setValueData runs.
     */
    private Object[] values = new Object[0];
    private onSelectedChangeListener listener;

    public interface onSelectedChangeListener {
        void onSelected(PickValueView view, Object leftValue, Object middleValue, Object rightValue);
    }

    public PickValueView(Context context, AttributeSet attrs) {
        super(context, attrs);
        picker = new NumberPicker(context);
        picker.setDescendantFocusability(NumberPicker.FOCUS_BLOCK_DESCENDANTS);
        picker.setWrapSelectorWheel(false);
        addView(picker, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        picker.setOnValueChangedListener((p, oldVal, newVal) -> {
            // The length check skips the call when the index has no value, as with an empty list
            // whose range stays 0..0.
            if (listener != null && newVal < values.length) listener.onSelected(this, values[newVal], null, null);
        });
    }

    public void setOnSelectedChangeListener(onSelectedChangeListener listener) {
        this.listener = listener;
    }

    public void setValueData(Object[] values, Object defaultValue) {
        this.values = values == null ? new Object[0] : values;
        String[] shown = new String[this.values.length];
        for (int i = 0; i < shown.length; i++) shown[i] = String.valueOf(this.values[i]);
        // Labels are dropped before the range moves, so old labels never meet the new range.
        picker.setDisplayedValues(null);
        picker.setMinValue(0);
        picker.setMaxValue(Math.max(0, shown.length - 1));
        if (shown.length > 0) picker.setDisplayedValues(shown);
        // indexOf compares with equals, and a missing default gives -1, so index 0 is chosen: for
        // {a, b, c}, "b" gives 1 and "z" gives 0.
        picker.setValue(Math.max(0, Arrays.asList(this.values).indexOf(defaultValue)));
    }
}
