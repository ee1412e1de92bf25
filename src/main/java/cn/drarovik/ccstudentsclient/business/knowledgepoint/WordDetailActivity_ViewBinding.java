/*
 * Connects WordDetailActivity's nine annotated view fields to its layout and sends taps on six of
 * them to the single onViewClicked handler; unbind clears the fields and removes those listeners.
 */
package cn.drarovik.ccstudentsclient.business.knowledgepoint;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.drarovik.ccstudentsclient.R;

public class WordDetailActivity_ViewBinding implements Unbinder {
    private WordDetailActivity target;

    /**
     * One field per clickable view, kept only so unbind can detach the listener set on it; the
     * three display-only views need none.
     */
    private View viewImageBack;
    private View viewTextAddWord;
    private View viewTvWord;
    private View viewTvPhonetic;
    private View viewImgPlay;
    private View viewImgPic;

    @UiThread
    public WordDetailActivity_ViewBinding(WordDetailActivity target) {
        // Looks views up under the window's decor view, so the activity's content must be set
        // before this runs.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public WordDetailActivity_ViewBinding(final WordDetailActivity target, View source) {
        this.target = target;

        View view;
        // Each clickable view is found once, cast to its field type, remembered for unbind and
        // given a debouncing listener; the choice by id happens in onViewClicked.
        view = Utils.findRequiredView(source, R.id.image_back, "field 'imageBack' and method 'onViewClicked'");
        target.imageBack = Utils.castView(view, R.id.image_back, "field 'imageBack'", ImageView.class);
        viewImageBack = view;
        // The debouncing wrapper drops taps that arrive before the main thread has run the
        // re-enable it posts after each accepted tap, so a quick double tap does not send two add
        // or remove requests.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onViewClicked(clicked);
            }
        });
        // Display-only views are fetched with findRequiredViewAsType, which throws an exception
        // naming the field when the id is missing or the view has another type.
        target.textTopTitle = Utils.findRequiredViewAsType(source, R.id.text_top_title, "field 'textTopTitle'", TextView.class);
        view = Utils.findRequiredView(source, R.id.text_add_word, "field 'textAddWord' and method 'onViewClicked'");
        target.textAddWord = Utils.castView(view, R.id.text_add_word, "field 'textAddWord'", TextView.class);
        viewTextAddWord = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onViewClicked(clicked);
            }
        });
        view = Utils.findRequiredView(source, R.id.tv_word, "field 'tvWord' and method 'onViewClicked'");
        target.tvWord = Utils.castView(view, R.id.tv_word, "field 'tvWord'", TextView.class);
        viewTvWord = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onViewClicked(clicked);
            }
        });
        view = Utils.findRequiredView(source, R.id.tv_phonetic, "field 'tvPhonetic' and method 'onViewClicked'");
        target.tvPhonetic = Utils.castView(view, R.id.tv_phonetic, "field 'tvPhonetic'", TextView.class);
        viewTvPhonetic = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onViewClicked(clicked);
            }
        });
        target.recycleWordPart = Utils.findRequiredViewAsType(source, R.id.recycle_word_part, "field 'recycleWordPart'", RecyclerView.class);
        target.tvTranslate = Utils.findRequiredViewAsType(source, R.id.tv_translate, "field 'tvTranslate'", TextView.class);
        view = Utils.findRequiredView(source, R.id.img_play, "field 'imgPlay' and method 'onViewClicked'");
        target.imgPlay = Utils.castView(view, R.id.img_play, "field 'imgPlay'", ImageView.class);
        viewImgPlay = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onViewClicked(clicked);
            }
        });
        view = Utils.findRequiredView(source, R.id.img_pic, "field 'imgPic' and method 'onViewClicked'");
        target.imgPic = Utils.castView(view, R.id.img_pic, "field 'imgPic'", ImageView.class);
        viewImgPic = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onViewClicked(clicked);
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        WordDetailActivity target = this.target;
        // A second unbind throws IllegalStateException instead of doing nothing.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Drops the activity's references to all nine views.
        target.imageBack = null;
        target.textTopTitle = null;
        target.textAddWord = null;
        target.tvWord = null;
        target.tvPhonetic = null;
        target.recycleWordPart = null;
        target.tvTranslate = null;
        target.imgPlay = null;
        target.imgPic = null;

        // Listeners are removed through the remembered views, because the activity's fields were
        // just cleared and can no longer reach them.
        viewImageBack.setOnClickListener(null);
        viewImageBack = null;
        viewTextAddWord.setOnClickListener(null);
        viewTextAddWord = null;
        viewTvWord.setOnClickListener(null);
        viewTvWord = null;
        viewTvPhonetic.setOnClickListener(null);
        viewTvPhonetic = null;
        viewImgPlay.setOnClickListener(null);
        viewImgPlay = null;
        viewImgPic.setOnClickListener(null);
        viewImgPic = null;
    }
}
