/*
 * Static helpers for an answer screen: toggling window fullscreen, logging long text in chunks,
 * converting dp to px, and driving a custom on-screen keyboard for answer EditTexts.
 * initZxKeyboard does most of the work. It hides the keyboard views and wires the backspace, close
 * and arrow buttons. It also adds touch and focus listeners that fill the ZxLineBreakLayout with
 * candidates built from the Answer plus one interfering entry, show the keyboard views and
 * suppress the system keyboard through disableShowSoftInput. Opening the keyboard posts
 * TurnonNavigationBean(2) on the default EventBus, and the arrow button posts
 * TurnonNavigationBean(1).
 */
package cn.drarovik.ccstudentsclient.business.zx;

import android.app.Activity;
import android.content.Context;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import cn.drarovik.ccstudentsclient.business.eventbean.TurnonNavigationBean;
import cn.drarovik.ccstudentsclient.business.newadvance.Answer;

import java.lang.reflect.Method;
import java.util.Arrays;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
 * 两种辅助类结构 static类相当于 定义一个方法工具类
 * 普通类相当于构建工具类
 */

public class JavaHelp2 {
    // 候选词超过该数量时固定键盘滚动区域高度
    private static final int ITEM_WRAP_THRESHOLD = 16;

    /**
     * 切换全屏的方法
     */
    public static void full(boolean enable, Activity mActivity) {
        // Fullscreen is set through the window attributes, while layout-no-limits is toggled with
        // addFlags and clearFlags; the else branch undoes both.
        if (enable) {
            WindowManager.LayoutParams lp = mActivity.getWindow().getAttributes();
            lp.flags |= WindowManager.LayoutParams.FLAG_FULLSCREEN;
            mActivity.getWindow().setAttributes(lp);
            mActivity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);
        } else {
            WindowManager.LayoutParams attr = mActivity.getWindow().getAttributes();
            attr.flags &= (~WindowManager.LayoutParams.FLAG_FULLSCREEN);
            mActivity.getWindow().setAttributes(attr);
            mActivity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);
        }
    }

    /**
     * 分段打印长日志，避免单条日志被截断
     */
    public static void i(String tag, String msg) {
        int max_print_size = 2001;
        // Each chunk is 2001 minus the tag length, so with a 1-character tag a 4500-character
        // message is logged as 2000, 2000 and 500 characters.
        int max_str_length = max_print_size - tag.length();
        while (msg.length() > max_str_length) {
            Log.i(tag, msg.substring(0, max_str_length));
            msg = msg.substring(max_str_length);
        }
        Log.i(tag, msg);
    }

    /**
     * Hides the same four views as the close button in initZxKeyboard, without touching listeners
     * or posting any event.
     */
    public static void hideKeyboard(ZxLineBreakLayout lineBreak, View kb_bot, ImageView iv_arrow, ScrollView sc) {
        lineBreak.setVisibility(View.GONE);
        kb_bot.setVisibility(View.GONE);
        iv_arrow.setVisibility(View.GONE);
        sc.setVisibility(View.GONE);
    }

    /**
     * 英文键盘初始化
     */
    public static void initZxKeyboard(Context mContext, Integer MaxlistSize,
                                      String interfering,
                                      ZxLineBreakLayout lineBreak,
                                      View kb_bot, Answer answer,
                                      ImageView iv_arrow, TextView iv_backspace,
                                      TextView iv_close, EditText et, List<EditText> elistres, ScrollView sc) {
        // When the field already holds non-blank text, the method returns before any listener is
        // set, so this call never attaches the custom keyboard to that field.
        String et_text = et.getText().toString().trim();
        // 不为空 默认不弹出键盘
        if (null != et_text && et_text.length() != 0) {
            return;
        }
        // The keyboard starts hidden; kb_bot also stays hidden when the keyboard is later shown.
        lineBreak.setVisibility(View.GONE);
        kb_bot.setVisibility(View.GONE);
        iv_arrow.setVisibility(View.GONE);
        sc.setVisibility(View.GONE);
        iv_backspace.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                lineBreak.backspace();
            }
        });
        iv_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                lineBreak.setVisibility(View.GONE);
                kb_bot.setVisibility(View.GONE);
                iv_arrow.setVisibility(View.GONE);
                sc.setVisibility(View.GONE);
            }
        });
        // Hides the keyboard like the close button, but also posts TurnonNavigationBean(1), the
        // counterpart of the (2) posted when the keyboard opens.
        iv_arrow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                lineBreak.setVisibility(View.GONE);
                kb_bot.setVisibility(View.GONE);
                iv_arrow.setVisibility(View.GONE);
                sc.setVisibility(View.GONE);
                EventBus.getDefault().post(new TurnonNavigationBean(1));
            }
        });
        et.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                // Only ACTION_DOWN on a focusable field opens the keyboard; the listener always
                // returns false so the EditText still handles the touch itself.
                if (motionEvent.getAction() == MotionEvent.ACTION_DOWN) {
                    if (!et.isFocusable()) {
                        return false;
                    }
                    // The text color becomes a #rrggbb string by dropping the two alpha hex
                    // digits, e.g. 0xFF333333 gives "#333333"; the keyboard opens only when it
                    // matches neither listed color.
                    String color = "#" + Integer.toHexString(et.getCurrentTextColor()).substring(2);
                    if (!"#ff674e".equals(color) && !"#a9f623".equals(color)) {
                        String modelStr = answer.getAnswerContent().trim();
                        // StringUtils.checkcountname decides whether the ^ separators are removed
                        // or turned into spaces, which in turn decides how the answer is split
                        // below.
                        if (StringUtils.checkcountname(modelStr)) {
                            modelStr = modelStr.replace("^", "");
                        } else {
                            modelStr = modelStr.replace("^", " ");
                        }
                        List<String> modelList;
                        if (!modelStr.contains(" ")) {
                            modelList = Arrays.asList(modelStr.split(""));
                            List<String> words = InterferenceThesaurusUtil.getWords(modelList, true);
                            words.add(interfering);
                            lineBreak.setLables(words, false, true, MaxlistSize);
                        } else {
                            modelList = Arrays.asList(modelStr.split(" "));
                            List<String> words = InterferenceThesaurusUtil.getWords(modelList, false);
                            words.add(interfering);
                            lineBreak.setLables(words, false, false, MaxlistSize);
                        }
                        // Hands this field to lineBreak before the keyboard views are shown.
                        lineBreak.setEt(et);
                        // More than 16 pieces fixes the scroll area at full width and 190 dp high,
                        // e.g. 380 px at density 2.0; with 16 or fewer, the existing layout params
                        // stay.
                        if (modelList.size() > ITEM_WRAP_THRESHOLD) {
                            sc.setLayoutParams(new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, dpToPx(mContext, 190)));
                        }
                        // The navigation event is posted before the views are shown;
                        // disableShowSoftInput then keeps the system keyboard from appearing
                        // alongside.
                        EventBus.getDefault().post(new TurnonNavigationBean(2));
                        lineBreak.setVisibility(View.VISIBLE);
                        iv_arrow.setVisibility(View.VISIBLE);
                        sc.setVisibility(View.VISIBLE);
                        kb_bot.setVisibility(View.GONE);
                        // 去除原系统键盘（禁止弹出原系统键盘）
                        disableShowSoftInput(et);
                    }
                }
                return false;
            }
        });
        et.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean b) {
                if (b) {
                    // indexOf gives -1 for a field not in elistres; the first field (index 0) is
                    // skipped here, so it opens the keyboard only through the touch listener.
                    int current = elistres.indexOf(et);
                    String color = "#" + Integer.toHexString(et.getCurrentTextColor()).substring(2);
                    if (!"#ff674e".equals(color) && !"#a9f623".equals(color)) {
                        if (current == 0) {
                            return;
                        }
                        // Repeats the candidate building, sizing and showing of the touch
                        // listener, so the two paths mirror each other.
                        String modelStr = answer.getAnswerContent().trim();
                        if (StringUtils.checkcountname(modelStr)) {
                            modelStr = modelStr.replace("^", "");
                        } else {
                            modelStr = modelStr.replace("^", " ");
                        }
                        List<String> modelList;
                        if (!modelStr.contains(" ")) {
                            modelList = Arrays.asList(modelStr.split(""));
                            List<String> words = InterferenceThesaurusUtil.getWords(modelList, true);
                            words.add(interfering);
                            lineBreak.setLables(words, false, true, MaxlistSize);
                        } else {
                            modelList = Arrays.asList(modelStr.split(" "));
                            List<String> words = InterferenceThesaurusUtil.getWords(modelList, false);
                            words.add(interfering);
                            lineBreak.setLables(words, false, false, MaxlistSize);
                        }
                        lineBreak.setEt(et);
                        if (modelList.size() > ITEM_WRAP_THRESHOLD) {
                            sc.setLayoutParams(new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, dpToPx(mContext, 190)));
                        }
                        EventBus.getDefault().post(new TurnonNavigationBean(2));
                        lineBreak.setVisibility(View.VISIBLE);
                        iv_arrow.setVisibility(View.VISIBLE);
                        sc.setVisibility(View.VISIBLE);
                        kb_bot.setVisibility(View.GONE);
                        // 去除原系统键盘（禁止弹出原系统键盘）
                        disableShowSoftInput(et);
                    }
                }
            }
        });
    }

    /**
     * 禁止EditText弹出软件盘，光标依然正常显示。
     */
    public static void disableShowSoftInput(EditText editText) {
        // Looks up the public EditText method setShowSoftInputOnFocus by reflection and invokes it
        // with false; any exception from lookup or invocation is caught and ignored, leaving the
        // field unchanged.
        Class<EditText> cls = EditText.class;
        Method method;
        try {
            method = cls.getMethod("setShowSoftInputOnFocus", boolean.class);
            method.setAccessible(true);
            method.invoke(editText, false);
        } catch (Exception e) {
        }
    }

    /**
     * dp 转 px
     */
    public static int dpToPx(Context context, int dp) {
        // Rounds dp times screen density, e.g. 190 dp at density 1.5 gives 285 px.
        float density = context.getResources().getDisplayMetrics().density;
        return Math.round(dp * density);
    }

}
