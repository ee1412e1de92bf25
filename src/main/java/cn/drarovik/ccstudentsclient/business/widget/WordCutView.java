/*
 * Lays out a word's letters in one row, with an 8 dp gap before each letter and after the last
 * one. addWorld measures each letter's start and end x once. onMeasure, onDraw and updateScorllx
 * all read those same arrays, so hit tests match what is drawn. A hit test only sees a new word
 * after addWorld has run for it.
 */
package cn.drarovik.ccstudentsclient.business.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Bundle;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;

/**
 * The word to be cut into syllables, drawn letter by letter from x = 0 (child 0 of
 * WordCutRootView). updateScorllx tells which letter lies under a drag position.
 */
public class WordCutView extends View {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final float gap;
    private String word = "";
    private float[] starts = new float[0];
    private float[] ends = new float[0];

    public WordCutView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setColor(Color.parseColor("#333333"));
        paint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 40, getResources().getDisplayMetrics()));
        gap = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 8, getResources().getDisplayMetrics());
    }

    public void addWorld(String word) {
        this.word = word == null ? "" : word;
        int n = this.word.length();
        starts = new float[n];
        ends = new float[n];
        // With gap 8 px and letter widths 20 and 15, this gives starts {8, 36} and ends {28, 51}.
        float x = gap;
        for (int i = 0; i < n; i++) {
            starts[i] = x;
            x += paint.measureText(this.word, i, i + 1);
            ends[i] = x;
            x += gap;
        }
        requestLayout();
        invalidate();
    }

    /**
     * The letter under x: wordIndex, its startX/endX and countWord (letters in the word); wordIndex
     * is -1 between two letters. Null when x is outside the word.
     */
    public Bundle updateScorllx(int x) {
        int n = word.length();
        // An empty word returns null before any array is read. Positions left of the first letter
        // or right of the last one also return null.
        if (n == 0 || x < starts[0] || x > ends[n - 1]) return null;
        Bundle bundle = new Bundle();
        // This stays -1 when x lies in a gap between two letters. In the example above, x = 30
        // falls between 28 and 36.
        bundle.putInt("wordIndex", -1);
        bundle.putInt("countWord", n);
        for (int i = 0; i < n; i++) {
            if (x >= starts[i] && x <= ends[i]) {
                bundle.putInt("wordIndex", i);
                bundle.putFloat("startX", starts[i]);
                bundle.putFloat("endX", ends[i]);
            }
        }
        return bundle;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The last end plus the trailing gap gives the width, e.g. 51 + 8 = 59 px. An empty word
        // measures 0.
        int w = (int) Math.ceil(word.isEmpty() ? 0 : ends[word.length() - 1] + gap);
        // The height is one text line plus a gap above it and a gap below it.
        int h = (int) Math.ceil(paint.descent() - paint.ascent() + 2 * gap);
        setMeasuredDimension(resolveSize(w, widthMeasureSpec), resolveSize(h, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Offsetting by (descent + ascent) / 2 centres the glyphs vertically in the view's height.
        float baseline = (getHeight() - paint.descent() - paint.ascent()) / 2;
        for (int i = 0; i < word.length(); i++) {
            canvas.drawText(word, i, i + 1, starts[i], baseline, paint);
        }
    }
}
