// Stand-in for the index-bar library's IndexBar: called members only.
package com.mcxtzhang.indexlib.IndexBar.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.support.v7.widget.LinearLayoutManager;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.mcxtzhang.indexlib.IndexBar.bean.BaseIndexPinyinBean;

import net.sourceforge.pinyin4j.PinyinHelper;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * A column of letters beside a list; touching a letter scrolls the list to the first item filed
 * under it.
 */
public class IndexBar extends View {
    private static final String ALL = "ABCDEFGHIJKLMNOPQRSTUVWXYZ#";
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final List<String> indexes = new ArrayList<>();
    private List<? extends BaseIndexPinyinBean> sourceDatas;
    private TextView pressedShowTextView;
    private LinearLayoutManager layoutManager;
    private boolean needRealIndex;

    /**
     * Text colour, text size and the pressed background are fixed in this stub, and attrs is only
     * passed to the View constructor. The library reads these from its XML attributes for the
     * index bar.
     */
    public IndexBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setColor(0xFF666666);
        paint.setTextAlign(Paint.Align.CENTER);
        paint.setTextSize(14 * getResources().getDisplayMetrics().scaledDensity);
        setIndexes(null);
    }

    public IndexBar setmPressedShowTextView(TextView view) {
        pressedShowTextView = view;
        return this;
    }

    /** Shows only the letters the data has, instead of A-Z and #. */
    public IndexBar setNeedRealIndex(boolean needRealIndex) {
        this.needRealIndex = needRealIndex;
        setIndexes(sourceDatas);
        return this;
    }

    public IndexBar setmLayoutManager(LinearLayoutManager manager) {
        layoutManager = manager;
        return this;
    }

    /** Files each item under the first letter of its target's pinyin (# for others) and sorts the list by it. */
    public IndexBar setmSourceDatas(List<? extends BaseIndexPinyinBean> datas) {
        sourceDatas = datas;
        for (BaseIndexPinyinBean bean : datas) {
            String pinyin = pinyin(bean.getTarget());
            char first = pinyin.isEmpty() ? '#' : Character.toUpperCase(pinyin.charAt(0));
            bean.setBaseIndexPinyin(pinyin);
            bean.setBaseIndexTag(first >= 'A' && first <= 'Z' ? String.valueOf(first) : "#");
        }
        Collections.sort(datas, new Comparator<BaseIndexPinyinBean>() {
            @Override
            public int compare(BaseIndexPinyinBean a, BaseIndexPinyinBean b) {
                boolean aOther = "#".equals(a.getBaseIndexTag());
                if (aOther != "#".equals(b.getBaseIndexTag())) {
                    return aOther ? 1 : -1;
                }
                return a.getBaseIndexPinyin().compareToIgnoreCase(b.getBaseIndexPinyin());
            }
        });
        setIndexes(datas);
        return this;
    }

    private static String pinyin(String text) {
        StringBuilder out = new StringBuilder();
        for (int i = 0; text != null && i < text.length(); i++) {
            String[] readings = PinyinHelper.toHanyuPinyinStringArray(text.charAt(i));
            out.append(readings != null && readings.length > 0 ? readings[0].replaceAll("[0-9]", "") : String.valueOf(text.charAt(i)));
        }
        return out.toString();
    }

    private void setIndexes(List<? extends BaseIndexPinyinBean> datas) {
        indexes.clear();
        if (needRealIndex) {
            for (int i = 0; datas != null && i < datas.size(); i++) {
                BaseIndexPinyinBean bean = datas.get(i);
                if (!indexes.contains(bean.getBaseIndexTag())) {
                    indexes.add(bean.getBaseIndexTag());
                }
            }
        } else {
            for (char c : ALL.toCharArray()) {
                indexes.add(String.valueOf(c));
            }
        }
        invalidate();
    }

    private float cellHeight() {
        float room = getHeight() - getPaddingTop() - getPaddingBottom();
        return indexes.isEmpty() ? 0 : Math.min(room / indexes.size(), paint.getTextSize() * 1.6f);
    }

    private float blockTop() {
        return getPaddingTop() + (getHeight() - getPaddingTop() - getPaddingBottom() - cellHeight() * indexes.size()) / 2;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float cell = cellHeight();
        float top = blockTop();
        Paint.FontMetrics fm = paint.getFontMetrics();
        for (int i = 0; i < indexes.size(); i++) {
            float baseline = top + cell * i + (cell - fm.bottom - fm.top) / 2;
            canvas.drawText(indexes.get(i), getWidth() / 2f, baseline, paint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        int action = event.getAction();
        if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
            setBackgroundColor(Color.TRANSPARENT);
            if (pressedShowTextView != null) {
                pressedShowTextView.setVisibility(GONE);
            }
            return true;
        }
        setBackgroundColor(0x39000000);
        float cell = cellHeight();
        if (cell <= 0) {
            return true;
        }
        int index = Math.max(0, Math.min(indexes.size() - 1, (int) ((event.getY() - blockTop()) / cell)));
        String tag = indexes.get(index);
        if (pressedShowTextView != null) {
            pressedShowTextView.setVisibility(VISIBLE);
            pressedShowTextView.setText(tag);
        }
        for (int i = 0; layoutManager != null && sourceDatas != null && i < sourceDatas.size(); i++) {
            if (tag.equals(sourceDatas.get(i).getBaseIndexTag())) {
                layoutManager.scrollToPositionWithOffset(i, 0);
                break;
            }
        }
        return true;
    }
}
