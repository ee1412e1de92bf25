/*
 * Shows one training question from a serialized TeachingQuestion: HTML text, an optional image and
 * audio clip, then either a tappable choice list (kind 1) or one input per answer for fill-in. A
 * choice is submitted on the first tap. Fill-in blanks are checked one at a time when a FillBean
 * event with state 1 arrives over EventBus, and all are graded and joined by tijiao.
 * submitQuestion posts the result and, on success, asks NewAdvanceTrainActivity for the next
 * question. initView registers with EventBus and binds the views, and onDestroy unregisters;
 * answersEts exists only in fill-in mode.
 */
package cn.drarovik.ccstudentsclient.business.newadvance;

import android.annotation.SuppressLint;
import android.graphics.drawable.AnimationDrawable;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.CardView;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import cn.drarovik.ccstudentsclient.R;
import cn.drarovik.ccstudentsclient.business.eventbean.FillBean;
import cn.drarovik.ccstudentsclient.business.widget.ELPlayer;
import cn.drarovik.ccstudentsclient.business.wordadvance.NewAdvanceTrainActivity;
import cn.drarovik.ccstudentsclient.business.zx.JavaHelp2;
import cn.drarovik.ccstudentsclient.business.zx.KotlinHelpKt;
import cn.drarovik.ccstudentsclient.business.zx.ZxLineBreakLayout;
import cn.drarovik.ccstudentsclient.common.base.BaseFragment;
import cn.drarovik.ccstudentsclient.common.net.NewCommonsSubscriber;
import cn.drarovik.ccstudentsclient.common.net.RequestUtil;
import cn.drarovik.ccstudentsclient.common.widget.SquareItem;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.chad.library.adapter.base.util.MultiTypeDelegate;

import java.util.ArrayList;
import java.util.Arrays;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.sufficientlysecure.htmltextview.HtmlTextView;

/**词语训练
 */
public class AdvanceTestingTrainFragment extends BaseFragment {

    /**
     * Argument keys: param1 carries the question, and param2 carries a string that submitQuestion
     * passes as the last argument of commitQuestion.
     */
    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";

    @BindView(R.id.tv_question_content)
    HtmlTextView tvQuestionContent;
    @BindView(R.id.img_question)
    ImageView imgQuestion;
    @BindView(R.id.recycle_selecr)
    RecyclerView recycleSelecr;
    @BindView(R.id.sl_fill)
    ScrollView slFill;
    @BindView(R.id.ll_fill)
    LinearLayout llFill;
    @BindView(R.id.btn_tiankong)
    ImageView btnTiankong;
    @BindView(R.id.si_img)
    SquareItem siImg;
    @BindView(R.id.video_question)
    ImageView videoQuestion;
    @BindView(R.id.zx_line_break_layout)
    ZxLineBreakLayout zxLineBreakLayout;
    @BindView(R.id.kb_bottom)
    LinearLayout kb_bottom;
    @BindView(R.id.arrow)
    ImageView arrow;
    @BindView(R.id.bs)
    TextView bs;
    @BindView(R.id.sure)
    TextView sure;

    @BindView(R.id.sv)
    ScrollView sv;

    Unbinder unbinder;
    /**
     * Read from the arguments in initView; almost every other method dereferences it.
     */
    private TeachingQuestion bean;
    /**
     * One input per answer in answer-list order, so index i pairs with getAnswerList().get(i). It
     * is created only for non-choice questions.
     */
    private ArrayList<EditText> answersEts;

    public static AdvanceTestingTrainFragment newInstance(TeachingQuestion param1, String param2) {
        AdvanceTestingTrainFragment fragment = new AdvanceTestingTrainFragment();
        Bundle args = new Bundle();
        // Both values go in as Serializable; param2 is read back with getString in submitQuestion.
        args.putSerializable(ARG_PARAM1, param1);
        args.putSerializable(ARG_PARAM2, param2);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    @SuppressLint("SetTextI18n")
    protected void initView() {
        // Registration happens before any early return, so onDestroy can always unregister.
        EventBus.getDefault().register(this);
        unbinder = ButterKnife.bind(this, mRootView);
        if (getArguments() != null) {
            bean = (TeachingQuestion) getArguments().getSerializable(ARG_PARAM1);
        }
        // With no answers the method stops after the toast, so neither the choice list nor any
        // inputs are shown.
        if (bean.getAnswerList().isEmpty()) {
            showToast("数据有误,未提供选项!");
            return;
        }

        tvQuestionContent.setHtml(bean.getQuerstionContent());
        // "-1" or an empty string means the question has no image; the audio check below uses the
        // same rule.
        if (!"-1".equals(bean.getImg()) && !bean.getImg().isEmpty()) {
            imgQuestion.setVisibility(View.VISIBLE);
            siImg.setVisibility(View.VISIBLE);
            Glide.with(getActivity()).load(bean.getImg()).into(imgQuestion);
        }
        if (!"-1".equals(bean.getAudio()) && !bean.getAudio().isEmpty()) {
            videoQuestion.setVisibility(View.VISIBLE);
            videoQuestion.setOnClickListener(v -> play(bean.getAudio()));
        }
        // Kind 1 builds the choice list; any other kind builds fill-in inputs.
        if (bean.getKind() == 1) {//选择
            recycleSelecr.setVisibility(View.VISIBLE);
            SelectAdapter adapter = new SelectAdapter();
            // Only the first answer decides the layout: if it has an image, all options use a
            // two-column grid; otherwise they use a single column.
            if (!"-1".equals(bean.getAnswerList().get(0).getImg()) && !bean.getAnswerList().get(0).getImg().isEmpty()) {
                recycleSelecr.setLayoutManager(new GridLayoutManager(getActivity(), 2));
            } else {
                recycleSelecr.setLayoutManager(new LinearLayoutManager(getActivity()));
            }
            recycleSelecr.setAdapter(adapter);
            adapter.setNewData(bean.getAnswerList());
        } else {
            slFill.setVisibility(View.VISIBLE);
            answersEts = new ArrayList<>();
            for (int i = 0; i < bean.getAnswerList().size(); i++) {
                View view = LayoutInflater.from(getActivity()).inflate(R.layout.include_word_fill, null);
                TextView itemtext = view.findViewById(R.id.tv_number);
                EditText edittext = view.findViewById(R.id.et_answer);
                // The number label is filled only when there are several blanks, so a lone blank
                // shows no number.
                if (bean.getAnswerList().size() > 1) {
                    itemtext.setText("" + (i + 1));
                }
                answersEts.add(edittext);
                llFill.addView(view);

                // j is 1-based. With three answers, the first two inputs get the next-item label
                // and the third gets "OK".
                int j = i + 1;
                String ok = j == bean.getAnswerList().size() ? "OK" : "下一项";
                // Each input gets the keyboard setup with its own answer, plus the shared
                // answersEts list and scroll view.
                JavaHelp2.initZxKeyboard(getActivity(), -1, ok, zxLineBreakLayout, kb_bottom, bean.getAnswerList().get(i), arrow, bs, sure, edittext, answersEts,sv);
            }

        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Clears the view fields bound in initView; they are null after this.
        unbinder.unbind();
    }

    @SuppressLint("HandlerLeak")
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // what == 1 means right; any other value means wrong. The result goes to the activity
            // only while bean is set.
            boolean isRight = ((1 == msg.what) ? true : false);
            if(bean!=null) {
                ((NewAdvanceTrainActivity)getActivity()).nextQuestion(isRight, true);
            }
        }
    };

    /**
     * Runs on the main thread. State 1 checks the focused blank, state 2 grades everything, and
     * any other state is ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void getScoreEvent(FillBean fillBean) {
        if(fillBean.getState()==1) {
            EditText editText;
            Boolean tag;
            int index=-1;
            String value;
            // If several inputs have focus, index ends at the last one; with none focused there is
            // no blank to check.
            for (int i=0;i<bean.getAnswerList().size();i++){
                if(answersEts.get(i).hasFocus()){
                    index=i;
                }
            }
            if (index < 0) return;

            editText = answersEts.get(index);
            value = editText.getText().toString().trim();
            // The blank is right when its trimmed text equals one of the strings splitStr returns
            // for this index.
            tag = Arrays.asList(KotlinHelpKt.splitStr(bean,index)).contains(value);
            // Making the input non-focusable stops a checked blank from being edited again.
            editText.setFocusable(false);
            if (tag) {
                editText.setTextColor(getIntColor(R.color.word_right));
            } else {
                editText.setTextColor(getIntColor(R.color.word_wrong));
            }
            // With three blanks, checking index 0 moves focus to index 1, while checking index 2
            // grades and submits all blanks.
            if(index <answersEts.size()-1){
                answersEts.get(index+1).requestFocus();
            }else{
                tijiao();
            }
        }else if(fillBean.getState()==2){
            tijiao();
        }
    }


    /**
     * Each blank is right if its trimmed text equals any '^'-separated part of its answerContent;
     * the question is right only if every blank is. For answers "cat^kitty" and "dog" with inputs
     * "kitty" and "dig", the result is "kitty|true&dig|false" and isRight is false.
     */
    public void tijiao() {
        //最终是否对了
        boolean isRight = true;
        //拼出来传给服务器
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < bean.getAnswerList().size(); i++) {
            EditText editText = answersEts.get(i);
            editText.setFocusable(false);
            String value = editText.getText().toString().trim();
            //循环对每个答案比对
            String[] right = bean.getAnswerList().get(i).getAnswerContent().split("\\^");
            //当前这项对了吗
            boolean thisRight = false;
            for (int j = 0; j < right.length; j++) {
                if (value.equals(right[j])) {
                    thisRight = true;
                    break;
                }
            }
            if (!thisRight) {
                isRight = false;
            }
            if (thisRight) {
                editText.setTextColor(getIntColor(R.color.word_right));
            } else {
                // A wrong blank shows the input followed by the full answerContent, '^' separators
                // included. The submitted string uses value, which was read before this setText.
                editText.setText(value + "(正确：" + bean.getAnswerList().get(i).getAnswerContent() + ")");
                editText.setTextColor(getIntColor(R.color.word_wrong));
            }
            //拼在一起
            sb.append(value + "|" + thisRight + "&");
        }
        String answer = sb.toString();
        // Drops the trailing '&' left by the last append.
        answer = answer.substring(0, answer.length() - 1);
        submitQuestion(false, isRight, answer);
    }


    /**
     * Allows one choice per question: selectIndex stays -1 until the first tap, and later taps are
     * ignored.
     */
    class SelectAdapter extends BaseQuickAdapter<Answer, BaseViewHolder> {
        private static final int IMG = 0;
        private static final int TV = 1;
        private int selectIndex = -1;//-1未选择

        public SelectAdapter() {
            super(null);
            // The row layout is chosen per answer: the image layout when its img is neither "-1"
            // nor empty, otherwise the text layout.
            setMultiTypeDelegate(new MultiTypeDelegate<Answer>() {
                @Override
                protected int getItemType(Answer testCfgInfoBean) {
                    if (!"-1".equals(testCfgInfoBean.getImg()) && !testCfgInfoBean.getImg().isEmpty()) {
                        return IMG;
                    } else {
                        return TV;
                    }
                }
            });
            getMultiTypeDelegate().registerItemType(IMG, R.layout.item_word_select_img)
                    .registerItemType(TV, R.layout.item_word_select_tv);
        }

        @Override
        protected void convert(BaseViewHolder helper, Answer item) {
            CardView cardView = helper.getView(R.id.item_select_bg);
            // After a choice, correct answers turn word_right, the chosen wrong one turns
            // word_wrong, and the rest stay white. Before any choice, all rows are white.
            if (selectIndex != -1) {
                if ("1".equals(item.isRight())) {
                    cardView.setCardBackgroundColor(getIntColor(R.color.word_right));
                } else if (helper.getLayoutPosition() == selectIndex) {
                    cardView.setCardBackgroundColor(getIntColor(R.color.word_wrong));
                } else {
                    cardView.setCardBackgroundColor(getIntColor(R.color.white));
                }
            } else {
                cardView.setCardBackgroundColor(getIntColor(R.color.white));
            }
            switch (helper.getItemViewType()) {
                case IMG:
                    ImageView img = helper.getView(R.id.img_word);
                    Glide.with(getActivity()).load(item.getImg()).into(img);
                    img.setOnClickListener(v -> {
                        if (selectIndex == -1) {
                            // The image row submits before recording the selection, while the text
                            // row records and refreshes first. In both, the selectIndex guard
                            // blocks a second tap.
                            submitQuestion(true, "1".equals(item.isRight()), item.getAnswerContent());
                            selectIndex = helper.getLayoutPosition();
                            notifyDataSetChanged();
                        }
                    });
                    break;
                case TV:
                    TextView textView = helper.getView(R.id.tv_word);
                    textView.setText(item.getAnswerContent());
                    textView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (selectIndex == -1) {
                                selectIndex = helper.getLayoutPosition();
                                notifyDataSetChanged();
                                submitQuestion(true, "1".equals(item.isRight()), item.getAnswerContent());
                            }
                        }
                    });
                    break;
            }
        }
    }


    private void submitQuestion(boolean isSelect, boolean isRight, String answer) {
        // isRight goes to the server as "1" or "0". answer is the chosen option's content, or the
        // joined string from tijiao.
        RequestUtil.getDefault().getmApi_3().commitQuestion(bean.getExaminationQuestionId(), isRight ? "1" : "0", "", answer, userId, bean.getBookId(), bean.getQuestionId(), "1", getArguments().getString(ARG_PARAM2))
                .compose(RequestUtil.<String>newHandleResult())
                .subscribe(new NewCommonsSubscriber<String>() {
                    @Override
                    protected void onSuccess(String data) {
                        // Skips the update when the fragment is no longer attached to an activity.
                        if (getActivity() == null) {
                            return;
                        }
                        // Only fill-in submissions hide btnTiankong.
                        if (!isSelect) {
                            btnTiankong.setVisibility(View.GONE);
                        }
                        ((NewAdvanceTrainActivity) getActivity()).nextQuestion(isRight,true);
                    }

                    @Override
                    public void onFail(String errorCode, String message) {
                        super.onFail(errorCode, message);
                        // On failure only a toast is shown and the activity is not moved on.
                        showToast("提交出错，请重试");
                    }
                });
    }

    @OnClick(R.id.btn_tiankong)
    public void onViewClicked(View view) {
        switch (view.getId()){
            case R.id.btn_tiankong:
                tijiao();
                break;
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_word_train;
    }

    @Override
    public int getIntColor(int id) {
        // Resolves the colour resource against the current activity.
        return ContextCompat.getColor(getActivity(), id);
    }

    /**
     * 播放音频
     *
     * @param url
     */
    private void play(String url) {
        // An empty URL only stops playback.
        if (TextUtils.isEmpty(url)) {
            ELPlayer.getInstance().stop();
        } else {
            // Any clip already playing is stopped before the new one starts.
            if (ELPlayer.getInstance().isPlaying()) {
                ELPlayer.getInstance().stop();
            }
            videoQuestion.setImageResource(R.drawable.animlist_play_voice);
            // The cast requires animlist_play_voice to be an animation-list drawable.
            final AnimationDrawable animationDrawable = (AnimationDrawable) videoQuestion
                    .getDrawable();
            animationDrawable.start();
            ELPlayer.getInstance().play(url, new ELPlayer.EPlayerListener() {

                @Override
                public void onStop() {
                    animationDrawable.stop();
                }

                @Override
                public void onPlaying(MediaPlayer mMediaPlayer) {
                }

                @Override
                public void onError() {
                    animationDrawable.stop();
                }

                @Override
                public void onCompleted() {
                    animationDrawable.stop();
                }

                @Override
                public void onPause() {
                    animationDrawable.stop();
                }
            });
        }
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with the registration in initView.
        EventBus.getDefault().unregister(this);
    }
}
