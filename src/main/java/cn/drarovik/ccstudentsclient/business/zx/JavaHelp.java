/*
 * Static helpers for the exercise screens: a window-flag toggle, chunked Logcat output, wiring of
 * a custom on-screen answer keyboard to an EditText, and building the data for
 * ExerciseReportActivity before starting it. Each keyboard initializer first hides the
 * ZxLineBreakLayout panel and its companion views, then attaches delete, hide and close listeners.
 * On touch or focus it turns the answer bean's text into labels, hands the field to the layout,
 * shows the panel, posts a TurnonNavigationBean on the default EventBus and blocks the system soft
 * keyboard through disableShowSoftInput. The gotoER overloads build a list of the exercise's
 * questions marked correct, mark the submitted errors wrong by sequence number, store that list
 * back into the UpExaminationBean and open the report. The class keeps no state of its own beyond
 * one constant, so callers own every view and bean passed in, and gotoER and convertBean change
 * the bean they are given in place.
 */
package cn.drarovik.ccstudentsclient.business.zx;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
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

import cn.drarovik.ccstudentsclient.business.bean.Answer;
import cn.drarovik.ccstudentsclient.business.bean.ErrorQuestion;
import cn.drarovik.ccstudentsclient.business.bean.ExerciseBean;
import cn.drarovik.ccstudentsclient.business.bean.ExerciseBean2;
import cn.drarovik.ccstudentsclient.business.bean.KnowInfo;
import cn.drarovik.ccstudentsclient.business.bean.QuestionSecond;
import cn.drarovik.ccstudentsclient.business.bean.QuestionTop;
import cn.drarovik.ccstudentsclient.business.bean.UpExaminationBean;
import cn.drarovik.ccstudentsclient.business.bean.WordQuestionsBean;
import cn.drarovik.ccstudentsclient.business.eventbean.TurnonNavigationBean;
import cn.drarovik.ccstudentsclient.business.exercise.ExerciseReportActivity;
import cn.drarovik.ccstudentsclient.business.homework.ExerciseActivity;
import cn.drarovik.ccstudentsclient.business.homework.ExerciseNewActivity;
import cn.drarovik.ccstudentsclient.business.returnlesson.ExerciseReturnLessonActivity;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
 * Holds only static methods and one constant, so nothing here needs an instance or carries data
 * from one call to the next.
 */
public class JavaHelp {
    /**
     * Number of answer pieces above which the keyboard's scroll view gets a fixed 190dp height: an
     * answer cut into 16 letters triggers it, one cut into 15 does not.
     */
    private static final int SCROLL_THRESHOLD = 15;
   /**
    * Sets or clears the same two window flags, so calling with false undoes a call with true.
    */
   public static void full(boolean isFull, Activity activity) {
        if (isFull) {
            WindowManager.LayoutParams attributes = activity.getWindow().getAttributes();
            // OR-ing 1024 into the attribute flags sets that one bit and leaves every other bit as
            // it was; the attributes only take effect once passed back through setAttributes.
            attributes.flags |= 1024;
            activity.getWindow().setAttributes(attributes);
            // Flag 512 goes through the Window's addFlags call instead of the attributes object,
            // and clearFlags removes it again in the else branch.
            activity.getWindow().addFlags(512);
        } else {
            WindowManager.LayoutParams attributes = activity.getWindow().getAttributes();
            // -1025 is the bitwise complement of 1024, so the AND clears only that bit: flags 1280
            // (1024 + 256) become 256.
            attributes.flags &= -1025;
            activity.getWindow().setAttributes(attributes);
            activity.getWindow().clearFlags(512);
        }

    }

    /**
     * Logs a message at info level in pieces, so text longer than one segment is split over
     * several Logcat lines under the same tag instead of being sent as one entry.
     */
    public static void i(String tag, String msg) {
        // Segment length shrinks by the tag length: with tag "Net" each piece is 1998 characters,
        // so a 4000-character message logs 1998, 1998 and then the last 4. A null tag or message
        // throws a NullPointerException here or in the loop.
        int mSegmentSize = 2001 - tag.length();
        // Each pass logs the leading segment and keeps the rest; a message no longer than one
        // segment, including an empty one, skips the loop and is logged once below.
        while(msg.length() > mSegmentSize){
            String logContent = msg.substring(0, mSegmentSize);
            msg = msg.substring(mSegmentSize);
            Log.i(tag, logContent);
        }
        Log.i(tag, msg);
    }

    /**
     * Basic keyboard setup for one answer field: hides the panel, wires delete, hide and close,
     * and opens the keyboard only on a touch of the field itself.
     */
    public static void initZxKeyboard(Context context, int tag, String deleteTag
            , ZxLineBreakLayout zxLineBreakLayout
            , View kcBot, Answer lable, ImageView keyboardSwitch
            , TextView deleteText, TextView keyboardCostom, EditText et){
        //初始化隐藏
        zxLineBreakLayout.setVisibility(View.GONE);
        // The bottom view and the switch start hidden with the panel; they are shown or hidden
        // together from here on.
        kcBot.setVisibility(View.GONE);
        keyboardSwitch.setVisibility(View.GONE);

        //删除
        deleteText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The delete button does nothing itself but forward to the layout's backspace, so
                // what gets removed depends on the field last handed over with setEt.
                zxLineBreakLayout.backspace();
            }
        });

        //隐藏
        keyboardCostom.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // This hide button only changes visibility and posts no event, unlike the switch
                // below, so EventBus subscribers are not told about this close.
                zxLineBreakLayout.setVisibility(View.GONE);
                kcBot.setVisibility(View.GONE);
                keyboardSwitch.setVisibility(View.GONE);
            }
        });

        //向下
        keyboardSwitch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                zxLineBreakLayout.setVisibility(View.GONE);
                kcBot.setVisibility(View.GONE);
                keyboardSwitch.setVisibility(View.GONE);

                // Posted after the views are hidden; subscribers get 1 on this close and 2 when
                // the keyboard opens.
                EventBus.getDefault().post(new TurnonNavigationBean(1));
            }
        });

        //点击开启
        et.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Only the first touch-down runs the setup; move and up events of the same gesture
                // pass straight through.
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    // The ARGB colour becomes eight hex digits and substring(2) drops the alpha
                    // pair: opaque 0xFFFF674E gives "ffff674e", then "#ff674e". This assumes an
                    // alpha whose first hex digit is not zero, since a shorter hex string would be
                    // cut in the wrong place.
                    String sub = "#" + Integer.toHexString(et.getCurrentTextColor()).substring(2);
                    // A field drawn in either of these two colours gets no keyboard; every other
                    // colour opens it.
                    if (!("#ff674e".equals(sub)) && !"#a9f623".equals(sub)){
                        // Built from the answer bean on every touch, so the labels follow the
                        // current answer content; a null content throws here.
                        String trim = lable.getAnswerContent().trim();
                        String replace;
                        // When the check on the trimmed answer passes, carets are dropped,
                        // "sun^day" becoming "sunday"; otherwise each caret becomes a space,
                        // giving "sun day", which then takes the word branch below.
                        boolean checkwords = StringUtils.checkcountname(trim);
                        if(checkwords){
                            replace = trim.replace("^", "");
                        }else{
                            replace = trim.replace("^", " ");
                        }
                        List<String> spilstEn;
                        // The presence of a space picks the mode: no space means letter labels, at
                        // least one space means word labels, and the boolean passed to getWords
                        // and setLables follows that choice.
                        if(!replace.contains(" ")){
                            // With no space left, the answer is cut into single characters:
                            // "cat".split("") gives ["c","a","t"], and an empty answer gives [""].
                            spilstEn = Arrays.asList(replace.split(""));
                            // true tells getWords the pieces are single characters.
                            List<String> words = InterferenceThesaurusUtil.getWords(spilstEn, true);
                            // The delete label is always appended last, after whatever getWords
                            // returns, so that returned list must accept add; a fixed-size list
                            // such as the one from Arrays.asList would throw here.
                            words.add(deleteTag);
                            zxLineBreakLayout.setLables(words,false,true, tag);
                        }else {
                            // Splitting on a single space: "big red dog" gives three words, while
                            // a double space would yield an empty string between them.
                            spilstEn = Arrays.asList(replace.split(" "));
                            List<String> words = InterferenceThesaurusUtil.getWords(spilstEn, false);
                            words.add(deleteTag);
                            zxLineBreakLayout.setLables(words,false,false, tag);
                        }
                        // Handed over on every touch, so a layout shared by several fields works
                        // on whichever one was touched last.
                        zxLineBreakLayout.setEt(et);
                        // Posts 2 before the panel becomes visible.
                        EventBus.getDefault().post(new TurnonNavigationBean(2));
                        zxLineBreakLayout.setVisibility(View.VISIBLE);
                        keyboardSwitch.setVisibility(View.VISIBLE);
                        // The bottom view stays hidden while the panel is showing.
                        kcBot.setVisibility(View.GONE);
                        // Called on every opening so the field can still take focus and a cursor
                        // without the system keyboard appearing over the custom one.
                        disableShowSoftInput(et);
                    }

                }
                // Returning false leaves the touch unconsumed, so the EditText still handles it as
                // usual (focus, cursor placement).
                return false;
            }
        });
    }

    /**
     * Word-question version: the keyboard also opens when the field gains focus, and the scroll
     * view is shown and resized with it.
     */
    public static void initZxKeyboard2(Context context, Integer tag, String deleteTag
            , ZxLineBreakLayout zxLineBreakLayout
            , View kcBot, WordQuestionsBean.AnswersBean lable
            , ImageView keyboardSwitch
            , TextView deleteText, TextView keyboardCostom, EditText et, ScrollView scrollView){

        // Only an empty field, after trimming, gets any wiring below; a field that already has
        // text keeps whatever visibility and listeners its views had before.
        String res = et.getText().toString().trim();
        System.out.println("res=============?=>"+res);
        //如果没有答案，才显示键盘
        if(res==null || res.length()==0){
            //初始化隐藏
            zxLineBreakLayout.setVisibility(View.GONE);
            kcBot.setVisibility(View.GONE);
            keyboardSwitch.setVisibility(View.GONE);
            // The scroll view holding the panel is hidden with it in this version.
            scrollView.setVisibility(View.GONE);
            scrollView.setVisibility(View.GONE);

            //删除
            deleteText.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    zxLineBreakLayout.backspace();
                }
            });

            //隐藏
            keyboardCostom.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    zxLineBreakLayout.setVisibility(View.GONE);
                    kcBot.setVisibility(View.GONE);
                    keyboardSwitch.setVisibility(View.GONE);
                    // Hides the scroll view as well, still without posting an event.
                    scrollView.setVisibility(View.GONE);
                }
            });

            //向下
            keyboardSwitch.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    zxLineBreakLayout.setVisibility(View.GONE);
                    kcBot.setVisibility(View.GONE);
                    keyboardSwitch.setVisibility(View.GONE);
                    // Same close as the plain version, with the scroll view hidden before the
                    // event is posted.
                    scrollView.setVisibility(View.GONE);

                    EventBus.getDefault().post(new TurnonNavigationBean(1));
                }
            });

            //点击开启
            et.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {

                    // Same touch-down sequence as the first initializer, with the scroll view
                    // sized and shown as extra steps.
                    if (event.getAction() == MotionEvent.ACTION_DOWN) {
                        // Same colour rule as above: either of the two colours leaves the keyboard
                        // closed.
                        String sub = "#" + Integer.toHexString(et.getCurrentTextColor()).substring(2);
                        if (!("#ff674e".equals(sub)) && !"#a9f623".equals(sub)){
                            String trim = lable.getAnswerContent().trim();
                            String replace;
                            boolean checkwords = StringUtils.checkcountname(trim);
                            if(checkwords){
                                replace = trim.replace("^", "");
                            }else{
                                replace = trim.replace("^", " ");
                            }
                            List<String> spilstEn;
                            if(!replace.contains(" ")){
                                // Letter mode again; the piece count from this list, not the label
                                // count, drives the size check below.
                                spilstEn = Arrays.asList(replace.split(""));
                                List<String> words = InterferenceThesaurusUtil.getWords(spilstEn, true);
                                words.add(deleteTag);
                                zxLineBreakLayout.setLables(words,false,true, tag);
                            }else {
                                spilstEn = Arrays.asList(replace.split(" "));
                                // Word mode; the delete label added next is not counted against
                                // the threshold either.
                                List<String> words = InterferenceThesaurusUtil.getWords(spilstEn, false);

                                words.add(deleteTag);
                                zxLineBreakLayout.setLables(words,false,false, tag);
                            }
                            zxLineBreakLayout.setEt(et);

                            // Counts the pieces before the delete label: a 20-letter answer gives
                            // 20, more than 15, so the scroll view gets a fixed height.
                            if(spilstEn.size()>SCROLL_THRESHOLD){
                                // Fresh RelativeLayout params: full width and 190dp high through
                                // dpToPx. They replace the scroll view's params outright, so any
                                // rules on the old params are not kept, and the parent must be a
                                // RelativeLayout for these params to apply.
                                RelativeLayout.LayoutParams layoutParams =
                                        new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT
                                                , dpToPx(context,190));
                                scrollView.setLayoutParams(layoutParams);
                            }
                            EventBus.getDefault().post(new TurnonNavigationBean(2));
                            zxLineBreakLayout.setVisibility(View.VISIBLE);
                            keyboardSwitch.setVisibility(View.VISIBLE);
                            // The scroll view is shown together with the panel, since the panel
                            // sits inside it.
                            scrollView.setVisibility(View.VISIBLE);
                            kcBot.setVisibility(View.GONE);
                            disableShowSoftInput(et);

                        }
                    }
                    return false;
                }
            });

            // Focus gain opens the keyboard too, for example when focus moves to this field
            // without a touch.
            et.setOnFocusChangeListener(new View.OnFocusChangeListener() {
                @Override
                public void onFocusChange(View v, boolean hasFocus) {
                    // Losing focus does nothing, so the panel stays as it was. Unlike the touch
                    // handler, this path has no colour check.
                    if(hasFocus){
                        String trim = lable.getAnswerContent().trim();
                        String replace;
                        boolean checkwords = StringUtils.checkcountname(trim);
                        if (checkwords) {
                            replace = trim.replace("^", "");
                        } else {
                            replace = trim.replace("^", " ");
                        }
                        List<String> spilstEn;
                        if (!replace.contains(" ")) {
                            spilstEn = Arrays.asList(replace.split(""));
                            List<String> words = InterferenceThesaurusUtil.getWords(spilstEn, true);
                            words.add(deleteTag);
                            zxLineBreakLayout.setLables(words, false, true, tag);
                        } else {
                            spilstEn = Arrays.asList(replace.split(" "));
                            List<String> words = InterferenceThesaurusUtil.getWords(spilstEn, false);

                            words.add(deleteTag);
                            zxLineBreakLayout.setLables(words, false, false, tag);
                        }
                        zxLineBreakLayout.setEt(et);
                        if(spilstEn.size()>SCROLL_THRESHOLD){
                            RelativeLayout.LayoutParams layoutParams =
                                    new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT
                                            , dpToPx(context,190));
                            scrollView.setLayoutParams(layoutParams);
                        }
                        EventBus.getDefault().post(new TurnonNavigationBean(2));
                        zxLineBreakLayout.setVisibility(View.VISIBLE);
                        keyboardSwitch.setVisibility(View.VISIBLE);
                        scrollView.setVisibility(View.VISIBLE);
                        kcBot.setVisibility(View.GONE);
                        disableShowSoftInput(et);

                    }
                }
            });
        }
    }

    /**
     * Hides the four keyboard views at once without posting any EventBus event.
     */
    public static void hideKeyboard(ZxLineBreakLayout zxLineBreakLayout,
                                    View kcBot, ImageView keyboardSwitch, ScrollView scrollView){
        zxLineBreakLayout.setVisibility(View.GONE);
        kcBot.setVisibility(View.GONE);
        keyboardSwitch.setVisibility(View.GONE);
        scrollView.setVisibility(View.GONE);

    }

    /**
     * Variant for a group of answer fields sharing one panel: adds the scroll view, a focusable
     * check on touch and a focus handler that skips the first field of the list.
     */
    public static void initZxKeyboard(Context context, Integer tag, String deleteTag
            , ZxLineBreakLayout zxLineBreakLayout
            , View kcBot, Answer lable, ImageView keyboardSwitch
            , TextView deleteText, TextView keyboardCostom,EditText et
            , List<EditText> ets, ScrollView scrollView){
        //初始化隐藏
        zxLineBreakLayout.setVisibility(View.GONE);
        kcBot.setVisibility(View.GONE);
        keyboardSwitch.setVisibility(View.GONE);
        // The scroll view starts hidden along with the panel.
        scrollView.setVisibility(View.GONE);

        //删除
        deleteText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                zxLineBreakLayout.backspace();
            }
        });

        //隐藏
        keyboardCostom.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                zxLineBreakLayout.setVisibility(View.GONE);
                kcBot.setVisibility(View.GONE);
                keyboardSwitch.setVisibility(View.GONE);
                // Both close paths also hide the scroll view here.
                scrollView.setVisibility(View.GONE);
            }
        });

        //向下
        keyboardSwitch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                zxLineBreakLayout.setVisibility(View.GONE);
                kcBot.setVisibility(View.GONE);
                keyboardSwitch.setVisibility(View.GONE);
                scrollView.setVisibility(View.GONE);

                EventBus.getDefault().post(new TurnonNavigationBean(1));
            }
        });

        //点击开启
        et.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    // A field that cannot take focus opens nothing and lets the touch through,
                    // before any colour or answer work.
                    if(!et.isFocusable())  return false;
                    String sub = "#" + Integer.toHexString(et.getCurrentTextColor()).substring(2);
                    // Same colour rule as the other initializers.
                    if (!("#ff674e".equals(sub)) && !"#a9f623".equals(sub)){

                        String trim = lable.getAnswerContent().trim();
                        String replace;
                        boolean checkwords = StringUtils.checkcountname(trim);
                        if(checkwords){
                            replace = trim.replace("^", "");
                        }else{
                            replace = trim.replace("^", " ");
                        }
                        List<String> spilstEn;
                        // Same letter-or-word choice as above.
                        if(!replace.contains(" ")){
                            spilstEn = Arrays.asList(replace.split(""));
                            List<String> words = InterferenceThesaurusUtil.getWords(spilstEn, true);
                            words.add(deleteTag);
                            zxLineBreakLayout.setLables(words,false,true, tag);
                        }else {
                            spilstEn = Arrays.asList(replace.split(" "));
                            List<String> words = InterferenceThesaurusUtil.getWords(spilstEn, false);
                            words.add(deleteTag);
                            zxLineBreakLayout.setLables(words,false,false, tag);
                        }
                        // Handing over this field on each touch lets every field in the group
                        // share one panel, with only the last one touched being worked on.
                        zxLineBreakLayout.setEt(et);

                        // Same threshold and 190dp height as in the word version.
                        if(spilstEn.size()>SCROLL_THRESHOLD){
                            RelativeLayout.LayoutParams layoutParams =
                                    new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT
                                            , dpToPx(context,190));
                            scrollView.setLayoutParams(layoutParams);
                        }
                        EventBus.getDefault().post(new TurnonNavigationBean(2));
                        zxLineBreakLayout.setVisibility(View.VISIBLE);
                        keyboardSwitch.setVisibility(View.VISIBLE);
                        scrollView.setVisibility(View.VISIBLE);
                        kcBot.setVisibility(View.GONE);
                        // The system keyboard is blocked here too.
                        disableShowSoftInput(et);

                    }

                }
                // Touch stays unconsumed so the EditText handles it normally.
                return false;
            }
        });

        et.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if(hasFocus){
                    // Position of this field in the group; -1 if it is not in the list, which does
                    // not stop the keyboard.
                    final int indexEt = ets.indexOf(et);
                    String sub = "#" + Integer.toHexString(et.getCurrentTextColor()).substring(2);
                    // The colour check comes first, so a field in an excluded colour returns
                    // before its position matters.
                    if (!("#ff674e".equals(sub)) && !"#a9f623".equals(sub)){
                        // The first field of the group opens the keyboard only through a touch,
                        // never through focus alone.
                        if(indexEt==0){
                            return;
                        }
                        // Rebuilds the labels from this field's own answer bean, so moving focus
                        // to another field swaps the panel's content.
                        String trim = lable.getAnswerContent().trim();
                        String replace;
                        boolean checkwords = StringUtils.checkcountname(trim);
                        if(checkwords){
                            replace = trim.replace("^", "");
                        }else{
                            replace = trim.replace("^", " ");
                        }
                        List<String> spilstEn;
                        if(!replace.contains(" ")){
                            spilstEn = Arrays.asList(replace.split(""));
                            List<String> words = InterferenceThesaurusUtil.getWords(spilstEn, true);
                            words.add(deleteTag);
                            zxLineBreakLayout.setLables(words,false,true, tag);
                        }else {
                            spilstEn = Arrays.asList(replace.split(" "));
                            List<String> words = InterferenceThesaurusUtil.getWords(spilstEn, false);

                            words.add(deleteTag);
                            zxLineBreakLayout.setLables(words,false,false, tag);
                        }
                        zxLineBreakLayout.setEt(et);
                        // Sizing matches the touch path so both ways of opening give the same
                        // layout.
                        if(spilstEn.size()>SCROLL_THRESHOLD){
                            RelativeLayout.LayoutParams layoutParams =
                                    new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT
                                            , dpToPx(context,190));
                            scrollView.setLayoutParams(layoutParams);
                        }
                        EventBus.getDefault().post(new TurnonNavigationBean(2));
                        zxLineBreakLayout.setVisibility(View.VISIBLE);
                        keyboardSwitch.setVisibility(View.VISIBLE);
                        scrollView.setVisibility(View.VISIBLE);
                        kcBot.setVisibility(View.GONE);
                        // Soft input is blocked on the focus path as well.
                        disableShowSoftInput(et);
                    }

                }
            }
        });
    }
    /**
     * Same as the grouped variant above except that bigindex is passed as an extra argument to
     * setLables in every call.
     */
    public static void initZxKeyboard2(Context context, Integer bigindex,Integer tag, String deleteTag
            , ZxLineBreakLayout zxLineBreakLayout
            , View kcBot, Answer lable, ImageView keyboardSwitch
            , TextView deleteText, TextView keyboardCostom,EditText et
            , List<EditText> ets, ScrollView scrollView){
        //初始化隐藏
        zxLineBreakLayout.setVisibility(View.GONE);
        kcBot.setVisibility(View.GONE);
        keyboardSwitch.setVisibility(View.GONE);
        // All four views start hidden.
        scrollView.setVisibility(View.GONE);

        //删除
        deleteText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                zxLineBreakLayout.backspace();
            }
        });

        //隐藏
        keyboardCostom.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                zxLineBreakLayout.setVisibility(View.GONE);
                kcBot.setVisibility(View.GONE);
                keyboardSwitch.setVisibility(View.GONE);
                // Closing from the hide button posts nothing, as in the other variants.
                scrollView.setVisibility(View.GONE);
            }
        });

        //向下
        keyboardSwitch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                zxLineBreakLayout.setVisibility(View.GONE);
                kcBot.setVisibility(View.GONE);
                keyboardSwitch.setVisibility(View.GONE);
                scrollView.setVisibility(View.GONE);

                EventBus.getDefault().post(new TurnonNavigationBean(1));
            }
        });

        //点击开启
        et.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    // Non-focusable fields are skipped before anything else.
                    if(!et.isFocusable())  return false;
                    String sub = "#" + Integer.toHexString(et.getCurrentTextColor()).substring(2);
                    if (!("#ff674e".equals(sub)) && !"#a9f623".equals(sub)){

                        String trim = lable.getAnswerContent().trim();
                        String replace;
                        boolean checkwords = StringUtils.checkcountname(trim);
                        if(checkwords){
                            replace = trim.replace("^", "");
                        }else{
                            replace = trim.replace("^", " ");
                        }
                        List<String> spilstEn;
                        if(!replace.contains(" ")){
                            spilstEn = Arrays.asList(replace.split(""));
                            List<String> words = InterferenceThesaurusUtil.getWords(spilstEn, true);
                            words.add(deleteTag);
                            // bigindex follows tag as the last argument in the letter branch.
                            zxLineBreakLayout.setLables(words,false,true, tag,bigindex);
                        }else {
                            spilstEn = Arrays.asList(replace.split(" "));
                            List<String> words = InterferenceThesaurusUtil.getWords(spilstEn, false);
                            words.add(deleteTag);
                            // The word branch passes the same two values.
                            zxLineBreakLayout.setLables(words,false,false, tag,bigindex);
                        }
                        zxLineBreakLayout.setEt(et);

                        // Same 15-piece threshold and 190dp height.
                        if(spilstEn.size()>SCROLL_THRESHOLD){
                            RelativeLayout.LayoutParams layoutParams =
                                    new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT
                                            , dpToPx(context,190));
                            scrollView.setLayoutParams(layoutParams);
                        }
                        EventBus.getDefault().post(new TurnonNavigationBean(2));
                        zxLineBreakLayout.setVisibility(View.VISIBLE);
                        keyboardSwitch.setVisibility(View.VISIBLE);
                        scrollView.setVisibility(View.VISIBLE);
                        kcBot.setVisibility(View.GONE);
                        disableShowSoftInput(et);

                    }

                }
                // The touch is not consumed.
                return false;
            }
        });

        et.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if(hasFocus){
                    // -1 for a field not in the list; only index 0 is skipped below.
                    final int indexEt = ets.indexOf(et);
                    String sub = "#" + Integer.toHexString(et.getCurrentTextColor()).substring(2);
                    if (!("#ff674e".equals(sub)) && !"#a9f623".equals(sub)){
                        // The first field does not react to focus, only to touch.
                        if(indexEt==0){
                            return;
                        }
                        String trim = lable.getAnswerContent().trim();
                        String replace;
                        boolean checkwords = StringUtils.checkcountname(trim);
                        if(checkwords){
                            replace = trim.replace("^", "");
                        }else{
                            replace = trim.replace("^", " ");
                        }
                        List<String> spilstEn;
                        if(!replace.contains(" ")){
                            spilstEn = Arrays.asList(replace.split(""));
                            List<String> words = InterferenceThesaurusUtil.getWords(spilstEn, true);
                            words.add(deleteTag);
                            // bigindex is passed on the focus path too, so both paths hand the
                            // layout the same values.
                            zxLineBreakLayout.setLables(words,false,true, tag,bigindex);
                        }else {
                            spilstEn = Arrays.asList(replace.split(" "));
                            List<String> words = InterferenceThesaurusUtil.getWords(spilstEn, false);

                            words.add(deleteTag);
                            zxLineBreakLayout.setLables(words,false,false, tag,bigindex);
                        }
                        zxLineBreakLayout.setEt(et);
                        // Same sizing rule as the touch path.
                        if(spilstEn.size()>SCROLL_THRESHOLD){
                            RelativeLayout.LayoutParams layoutParams =
                                    new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT
                                            , dpToPx(context,190));
                            scrollView.setLayoutParams(layoutParams);
                        }
                        EventBus.getDefault().post(new TurnonNavigationBean(2));
                        zxLineBreakLayout.setVisibility(View.VISIBLE);
                        keyboardSwitch.setVisibility(View.VISIBLE);
                        scrollView.setVisibility(View.VISIBLE);
                        kcBot.setVisibility(View.GONE);
                        // Soft input blocked again on focus.
                        disableShowSoftInput(et);
                    }

                }
            }
        });
    }



    /**
     * Builds a new ExerciseBean from the nine values read off the given ExerciseBean2 and returns
     * it; the input is only read.
     */
    public static ExerciseBean resBea(ExerciseBean2 exerciseBean2){
        ExerciseBean exerciseBean1 = new ExerciseBean();
        exerciseBean1.setExaminationId(exerciseBean2.getExaminationId());
        exerciseBean1.setCount(exerciseBean2.getCount());
        exerciseBean1.setList(exerciseBean2.getList());
        exerciseBean1.setErrorQueratList(exerciseBean2.getErrorQueratList());
        exerciseBean1.setType(exerciseBean2.getType());
        exerciseBean1.setChallengId(exerciseBean2.getChallengId());
        exerciseBean1.setBookId(exerciseBean2.getBookId());
        exerciseBean1.setTotalCount(exerciseBean2.getTotalCount());
        exerciseBean1.setTotalPageCount(exerciseBean2.getTotalPageCount());
        return exerciseBean1;
    }

    /** 去到练习报告页面 */
    public static void gotoER(ExerciseActivity activity,UpExaminationBean upExaminationBeanRes, ExerciseBean exerciseBean1, int totalMin ) {

        // Stores the time on the bean passed in, so the caller's object is changed even before the
        // report opens.
        upExaminationBeanRes.setNewMinTime(totalMin);

        // One entry per answerable question, built in order; its positions are what the error
        // sequence numbers below index into.
        List<ErrorQuestion> questionsRes = new ArrayList<>();
        List<ErrorQuestion> errorQuestions = upExaminationBeanRes.getErrorQuestion();

        ExerciseBean exerciseBeanRes = exerciseBean1;
        List<QuestionTop> listRes = exerciseBeanRes.getList();
        // A top-level question with sub-questions is replaced by those sub-questions, so a
        // question with three parts yields three entries and none for itself.
        for (int i = 0; i < listRes.size(); i++) {
            QuestionTop questionTop = listRes.get(i);
            List<QuestionSecond> questionList2 = questionTop.getQuestionList();
            // A null or empty sub-list counts as a single question and uses the top-level fields.
            if (questionList2 == null || questionList2.size()==0){
                // Every entry starts correct, with the literal "myAnswer" as its answer and an
                // empty KnowInfo; only entries hit by an error below get real values.
                ErrorQuestion answer = new ErrorQuestion(questionTop.getQuestionId(), questionTop.getQuestionStemId()
                        ,"myAnswer", questionTop.getAnswer(), questionTop.getSeqNo()
                        ,true,new KnowInfo("","","",""));
                questionsRes.add(answer);
            }else{
                for (int j = 0; j < questionList2.size(); j++) {
                    QuestionSecond questionSecond = questionList2.get(j);
                    ErrorQuestion answer = new ErrorQuestion(questionSecond.getQuestionId(), questionSecond.getQuestionStemId()
                            ,"myAnswer", questionSecond.getAnswer(), questionSecond.getSeqNo()
                            ,true,new KnowInfo("","","",""));
                    questionsRes.add(answer);
                }
            }
        }


        // True only when the error count equals the entry count, which also holds when both are
        // zero.
        Boolean isAllWrong = false;
        if(errorQuestions.size() == questionsRes.size())isAllWrong  = true;
        for (int i = 0; i < errorQuestions.size(); i++) {
            ErrorQuestion errorQuestion = errorQuestions.get(i);
            // Sequence numbers are read as 1-based positions in the list just built: with top 1
            // alone (seqNo "1") and top 2 split into "2", "3", "4", error "3" lands on index 2,
            // the second part of top 2. A non-numeric value throws NumberFormatException and one
            // beyond the list throws IndexOutOfBoundsException.
            int seqNo = Integer.valueOf(errorQuestion.getSeqNo())-1;
            // Marks the entry wrong and copies the submitted answer and knowledge info; a repeated
            // seqNo writes the same entry again, the last one winning.
            questionsRes.get(seqNo).setRes(false);
            questionsRes.get(seqNo).setMyAnswer(errorQuestion.getMyAnswer());
            questionsRes.get(seqNo).setKnowInfo(errorQuestion.getKnowInfo());
        }
        // The error list is replaced by the full list, so afterwards the bean holds every
        // question, right and wrong, not only the errors.
        upExaminationBeanRes.setErrorQuestion(questionsRes);

        // The bean must be Serializable or Parcelable for this putExtra to accept it; the score is
        // sent separately beside the bean.
        Intent intent = new Intent(activity, ExerciseReportActivity.class);
        intent.putExtra("bean", upExaminationBeanRes);
        intent.putExtra("isAllWrong",isAllWrong);
        intent.putExtra("score",upExaminationBeanRes.getScore());
        activity.startActivity(intent);
    }

    /**
     * Same steps as the overload above, started from a return-lesson exercise.
     */
    public static void gotoER(ExerciseReturnLessonActivity activity,UpExaminationBean upExaminationBeanRes, ExerciseBean exerciseBean1, int totalMin ) {

        upExaminationBeanRes.setNewMinTime(totalMin);

        List<ErrorQuestion> questionsRes = new ArrayList<>();
        List<ErrorQuestion> errorQuestions = upExaminationBeanRes.getErrorQuestion();

        ExerciseBean exerciseBeanRes = exerciseBean1;
        List<QuestionTop> listRes = exerciseBeanRes.getList();
        for (int i = 0; i < listRes.size(); i++) {
            QuestionTop questionTop = listRes.get(i);
            List<QuestionSecond> questionList2 = questionTop.getQuestionList();
            // Null or empty sub-list: the top-level question stands for itself.
            if (questionList2 == null || questionList2.size()==0){
                ErrorQuestion answer = new ErrorQuestion(questionTop.getQuestionId(), questionTop.getQuestionStemId()
                        ,"myAnswer", questionTop.getAnswer(), questionTop.getSeqNo()
                        ,true,new KnowInfo("","","",""));
                questionsRes.add(answer);
            }else{
                for (int j = 0; j < questionList2.size(); j++) {
                    QuestionSecond questionSecond = questionList2.get(j);
                    // Each sub-question gets its own entry marked correct, with the placeholder
                    // answer.
                    ErrorQuestion answer = new ErrorQuestion(questionSecond.getQuestionId(), questionSecond.getQuestionStemId()
                            ,"myAnswer", questionSecond.getAnswer(), questionSecond.getSeqNo()
                            ,true,new KnowInfo("","","",""));
                    questionsRes.add(answer);
                }
            }
        }


        Boolean isAllWrong = false;
        // Compares list sizes only.
        if(errorQuestions.size() == questionsRes.size())isAllWrong  = true;
        for (int i = 0; i < errorQuestions.size(); i++) {
            ErrorQuestion errorQuestion = errorQuestions.get(i);
            // Same 1-based lookup into the flattened list; an out-of-range value throws.
            int seqNo = Integer.valueOf(errorQuestion.getSeqNo())-1;
            questionsRes.get(seqNo).setRes(false);
            questionsRes.get(seqNo).setMyAnswer(errorQuestion.getMyAnswer());
            questionsRes.get(seqNo).setKnowInfo(errorQuestion.getKnowInfo());
        }
        // The full list replaces the error list on the bean before the report opens.
        upExaminationBeanRes.setErrorQuestion(questionsRes);

        Intent intent = new Intent(activity, ExerciseReportActivity.class);
        intent.putExtra("bean", upExaminationBeanRes);
        intent.putExtra("isAllWrong",isAllWrong);
        intent.putExtra("score",upExaminationBeanRes.getScore());
        // The report opens from the return-lesson activity.
        activity.startActivity(intent);
    }

    /**
     * Unlike the other overloads, sub-question lists are not flattened: only top-level questions
     * get entries, so seqNo must count top-level questions.
     */
    public static void gotoER(ExerciseNewActivity activity,UpExaminationBean upExaminationBeanRes, ExerciseBean exerciseBean1, int totalMin ) {

        // The caller's bean is updated first, as in the other overloads.
        upExaminationBeanRes.setNewMinTime(totalMin);

        List<ErrorQuestion> questionsRes = new ArrayList<>();
        List<ErrorQuestion> errorQuestions = upExaminationBeanRes.getErrorQuestion();

        // getQuestionList is never read here, so a null sub-list does not matter on this path.
        List<QuestionTop> listRes = exerciseBean1.getList();
        for (int i = 0; i < listRes.size(); i++) {
            QuestionTop questionTop = listRes.get(i);
                ErrorQuestion answer = new ErrorQuestion(questionTop.getQuestionId(), questionTop.getQuestionStemId()
                        ,"myAnswer", questionTop.getAnswer(), questionTop.getSeqNo()
                        ,true,new KnowInfo("","","",""));
                questionsRes.add(answer);
        }

        // Same size comparison as the other overloads.
        boolean isAllWrong = errorQuestions.size() == questionsRes.size();
// 用错题号,将题目设置为错
        for (int i = 0; i < errorQuestions.size(); i++) {
            ErrorQuestion errorQuestion = errorQuestions.get(i);
            // With tops "1", "2", "3", error "2" marks index 1; a sequence number counting
            // sub-questions past the top-level count throws IndexOutOfBoundsException.
            int seqNo = Integer.valueOf(errorQuestion.getSeqNo())-1;
            questionsRes.get(seqNo).setRes(false);
            questionsRes.get(seqNo).setMyAnswer(errorQuestion.getMyAnswer());
            questionsRes.get(seqNo).setKnowInfo(errorQuestion.getKnowInfo());
        }
        // The bean sent to the report holds one entry per top-level question.
        upExaminationBeanRes.setErrorQuestion(questionsRes);

        Intent intent = new Intent(activity, ExerciseReportActivity.class);
        intent.putExtra("bean", upExaminationBeanRes);
        intent.putExtra("isAllWrong", isAllWrong);
        intent.putExtra("score", upExaminationBeanRes.getScore());
        activity.startActivity(intent);
    }

    /**
     * Updates the given bean in place, storing the time and copying its score into newscore, and
     * returns that same object.
     */
    public static UpExaminationBean convertBean(UpExaminationBean upExaminationBeanRes, int totalMin ) {

        upExaminationBeanRes.setNewMinTime(totalMin);
        upExaminationBeanRes.setNewscore(upExaminationBeanRes.getScore());

        return upExaminationBeanRes;
    }

    /**
     * Looks up setShowSoftInputOnFocus on EditText by reflection and calls it with false.
     */
    public static void disableShowSoftInput(EditText edittext1) {
        try {
            Class<EditText> cls = EditText.class;

            Method setShowSoftInputOnFocus;
            // getMethod finds public methods, inherited ones included, taking one primitive
            // boolean parameter.
            setShowSoftInputOnFocus = cls.getMethod("setShowSoftInputOnFocus", new Class[]{Boolean.TYPE});
            setShowSoftInputOnFocus.setAccessible(true);
            // Any failure, a missing method or a failing invoke, is swallowed, so the field then
            // keeps its default behaviour and the system keyboard can still appear.
            setShowSoftInputOnFocus.invoke(edittext1, new Object[]{false});
        } catch (Exception e) {
        }

    }
    /**
     * Converts density-independent pixels to pixels with the display density of the given context.
     */
    public static int dpToPx(Context context, int dp) {
        final float scale = context.getResources().getDisplayMetrics().density;
        // Rounds to the nearest pixel: 190dp at density 2.0 gives 380, at 2.75 it gives 522.5,
        // rounded to 523.
        int pixels = (int) Math.round(dp * scale);
        return pixels;
    }
}
