/*
 * Shows one word-training question passed in as a serialized WordQuestionsBean and checks the
 * learner's answer. Arguments are read in onCreate and views are bound in onCreateView.
 * onViewCreated then fills the views, so it relies on both having run first. Kind 1 shows choices
 * through SelectAdapter, which locks after the first tap and recolours every row. Any other kind
 * builds one input field per answer, wired to a custom keyboard and graded when the fill button is
 * clicked. Both paths post a delayed message to the handler, 1 when all is right and 0 otherwise,
 * and an optional audio clip plays through the ELPlayer singleton while its icon animates.
 */
package cn.drarovik.ccstudentsclient.business.wordadvance;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.CardView;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import cn.drarovik.ccstudentsclient.R;
import cn.drarovik.ccstudentsclient.business.bean.WordQuestionsBean;
import cn.drarovik.ccstudentsclient.business.widget.ELPlayer;
import cn.drarovik.ccstudentsclient.business.zx.JavaHelp;
import cn.drarovik.ccstudentsclient.business.zx.ZxLineBreakLayout;
import cn.drarovik.ccstudentsclient.common.widget.SquareItem;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.chad.library.adapter.base.util.MultiTypeDelegate;

import java.util.ArrayList;

/**
 * A simple {@link Fragment} subclass.
 * Use the {@link WordTrainFragment#newInstance} factory method to
 * create an instance of this fragment.
 */
public class WordTrainFragment extends Fragment {
    // the fragment initialization parameters
    private static final String ARG_PARAM1 = "param1";
    @BindView(R.id.tv_question_content)
    TextView tvQuestionContent;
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
    /**
     * Holds the binding returned in onCreateView; onDestroyView releases it, which clears every
     * bound view field.
     */
    Unbinder unbinder;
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
    /**
     * Set only from the fragment arguments in onCreate, so instances are meant to come from
     * newInstance.
     */
    private WordQuestionsBean bean;
    /**
     * One input field per answer, in answer order, created only for fill-in questions;
     * onViewClicked indexes it in step with bean.getAnswers(), so both lists must keep the same
     * length and order.
     */
    private ArrayList<EditText> answersEts;

    public WordTrainFragment() {
        // Required empty public constructor
    }

    /**
     * Use this factory method to create a new instance of
     * this fragment using the provided parameters.
     *
     * @param title the question to show
     * @return A new instance of fragment WordTrainFragment.
     */
    public static WordTrainFragment newInstance(WordQuestionsBean title) {
        WordTrainFragment fragment = new WordTrainFragment();
        Bundle args = new Bundle();
        // Storing the bean in the arguments lets the fragment rebuild the same question when the
        // system recreates it; the bean must therefore be Serializable.
        args.putSerializable(ARG_PARAM1, title);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            bean = (WordQuestionsBean) getArguments().getSerializable(ARG_PARAM1);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_word_train, container, false);
        // Assigns the annotated fields through WordTrainFragment_ViewBinding; the returned
        // Unbinder is kept so onDestroyView can clear them.
        unbinder = ButterKnife.bind(this, view);

        return view;
    }

    /**
     * Receives the delayed grading results: what is 1 when the answer was right and 0 otherwise.
     */
    @SuppressLint("HandlerLeak")
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
        }
    };

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        tvQuestionContent.setText(bean.getQuestionContent());
        // The value "-1" marks an absent image; any other value is handed to Glide as the image
        // source, and the square container is shown with it.
        if (!"-1".equals(bean.getImg())) {
            imgQuestion.setVisibility(View.VISIBLE);
            siImg.setVisibility(View.VISIBLE);
            Glide.with(getActivity()).load(bean.getImg()).into(imgQuestion);
        }

        // Audio follows the same "-1" convention; tapping the icon plays the clip.
        if (!"-1".equals(bean.getAudio())) {
            videoQuestion.setVisibility(View.VISIBLE);
            videoQuestion.setOnClickListener(v -> play(bean.getAudio()));
        }

        if (bean.getKind() == 1) {   //选择题
            recycleSelecr.setVisibility(View.VISIBLE);
            SelectAdapter adapter = new SelectAdapter();
            // The layout is chosen from the first answer only: text answers (image "-1") get a
            // single column, image answers a two-column grid. An empty answer list would throw
            // here.
            if ("-1".equals(bean.getAnswers().get(0).getImg())) {
                recycleSelecr.setLayoutManager(new LinearLayoutManager(getActivity()));
            } else {
                recycleSelecr.setLayoutManager(new GridLayoutManager(getActivity(), 2));
            }
            recycleSelecr.setAdapter(adapter);

            adapter.setNewData(bean.getAnswers());
        } else {  //填空题
            slFill.setVisibility(View.VISIBLE);
            answersEts = new ArrayList<>();
            // Each answer gets an inflated row showing its sequence number and an input field,
            // appended to llFill in answer order.
            for (int i = 0; i < bean.getAnswers().size(); i++) {
                View view1 = LayoutInflater.from(getActivity()).inflate(R.layout.include_word_fill, null);
                TextView tv = view1.findViewById(R.id.tv_number);
                EditText et = view1.findViewById(R.id.et_answer);
                tv.setText("" + bean.getAnswers().get(i).getSeqNo());
                answersEts.add(et);
                llFill.addView(view1);
                String sure = "";
                // The last field's keyboard confirm label is "OK" and earlier fields get the
                // next-item label; with three answers, fields 0 and 1 get the next-item label and
                // field 2 gets "OK".
                if (i + 1 == bean.getAnswers().size()) {
                    sure = "OK";
                } else {
                    sure = "下一项";
                }
                // Wires the shared keyboard views to this field and its answer; the local String
                // sure shadows the field, so this.sure names the bound TextView.
                JavaHelp.initZxKeyboard2(getActivity(), -1, sure, zxLineBreakLayout, kb_bottom, bean.getAnswers().get(i), arrow, bs, this.sure, et, sv);
            }
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        unbinder.unbind();
    }

    @OnClick(R.id.btn_tiankong)
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.btn_tiankong:
                boolean isTrue = true;
                // Grades each field against the answer at the same index; setFocusable(false)
                // stops further editing.
                for (int i = 0; i < bean.getAnswers().size(); i++) {
                    EditText et = answersEts.get(i);
                    et.setFocusable(false);
                    String cotent = et.getText().toString().trim();
                    // An answer may hold several accepted forms separated by '^'. For example,
                    // "colour^color" accepts either spelling, matched exactly and case-sensitively
                    // against the trimmed input.
                    String[] answer = bean.getAnswers().get(i).getAnswerContent().split("\\^");  //多正确答案
                    boolean isRight = false;
                    for (int j = 0; j < answer.length; j++) {
                        if (cotent.equals(answer[j])) {
                            isRight = true;
                            break;
                        }
                    }
                    if (isRight) {
                        et.setTextColor(getIntColor(R.color.word_right));
                    } else {
                        isTrue = false;
                        // A wrong field is rewritten to show the input followed by the full raw
                        // answer string in brackets, including any '^' separators.
                        et.setText(cotent + "(正确：" + bean.getAnswers().get(i).getAnswerContent() + ")");
                        et.setTextColor(getIntColor(R.color.word_wrong));
                    }
                }
                // Two seconds later the handler gets 1 only if every field was right, or 0 if any
                // was wrong; hiding the button then stops a second grading.
                handler.sendEmptyMessageDelayed(isTrue ? 1 : 0, 2000);
                btnTiankong.setVisibility(View.GONE);  //隐藏按钮

                InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
                // toggleSoftInput flips the soft keyboard's state, so it hides the keyboard only
                // if it is showing at this point.
                imm.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);

                break;
        }
    }

    /**
     * Resolves a colour resource against the hosting activity, so the fragment must be attached
     * when this is called.
     */
    protected int getIntColor(int resid) {
        return ContextCompat.getColor(getActivity(), resid);
    }

    /**
     * Renders the choices of a kind-1 question and reveals the result once the learner picks one.
     */
    class SelectAdapter extends BaseQuickAdapter<WordQuestionsBean.AnswersBean, BaseViewHolder> {
        private static final int IMG = 0, TV = 1;

        /**
         * Layout position of the picked choice, or -1 before any pick; nothing resets it, so only
         * the first tap is graded.
         */
        private int selectIndex = -1;

        public SelectAdapter() {
            super(null);
            setMultiTypeDelegate(new MultiTypeDelegate<WordQuestionsBean.AnswersBean>() {
                @Override
                protected int getItemType(WordQuestionsBean.AnswersBean item) {
                    // Choices whose image is "-1" use the text layout; all others use the image
                    // layout.
                    return "-1".equals(item.getImg()) ? TV : IMG;
                }
            });
            getMultiTypeDelegate()
                    .registerItemType(IMG, R.layout.item_word_select_img)
                    .registerItemType(TV, R.layout.item_word_select_tv);
        }

        @Override
        protected void convert(BaseViewHolder helper, WordQuestionsBean.AnswersBean item) {
            CardView bg = helper.getView(R.id.item_select_bg);
            // After a pick, choices marked isRight "1" turn word_right, the picked wrong one turns
            // word_wrong and the rest stay white. For example, picking position 2 when position 0
            // is right colours 0 right, 2 wrong, and 1 and 3 white.
            if (selectIndex != -1) {   //有选项被选择
                if ("1".equals(item.getIsRight())) {   //正确选项显示绿色
                    bg.setCardBackgroundColor(getIntColor(R.color.word_right));
                } else {
                    if (helper.getLayoutPosition() == selectIndex) {  //错误选项显示红色
                        bg.setCardBackgroundColor(getIntColor(R.color.word_wrong));
                    } else {
                        bg.setCardBackgroundColor(getIntColor(R.color.white));
                    }
                }
            } else {
                bg.setCardBackgroundColor(getIntColor(R.color.white));
            }
            switch (helper.getItemViewType()) {
                case IMG:
                    ImageView img = helper.getView(R.id.img_word);
                    Glide.with(getActivity()).load(item.getImg()).into(img);
                    img.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Only the first tap counts: it records the position, rebinds every
                            // row so the colours above apply, and posts 1 or 0 to the handler
                            // after one second.
                            if (selectIndex == -1) {
                                selectIndex = helper.getLayoutPosition();
                                notifyDataSetChanged();
                                handler.sendEmptyMessageDelayed("1".equals(item.getIsRight()) ? 1 : 0, 1000);
                            }
                        }
                    });
                    break;
                case TV:
                    TextView tv = helper.getView(R.id.tv_word);
                    tv.setText(item.getAnswerContent());
                    tv.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Same first-tap rule as the image choices, applied to text choices.
                            if (selectIndex == -1) {
                                selectIndex = helper.getLayoutPosition();
                                notifyDataSetChanged();
                                handler.sendEmptyMessageDelayed("1".equals(item.getIsRight()) ? 1 : 0, 1000);
                            }
                        }
                    });
                    break;
            }
        }
    }

    /**
     * An empty path stops any current playback and returns. Otherwise only paths containing .mp3
     * or .wav, in all-lower or all-upper case, are played; anything else shows a toast.
     */
    private void play(String path) {
        if (TextUtils.isEmpty(path)) {
            ELPlayer.getInstance().stop();
            return;
        }
        if (path.indexOf(".mp3") > -1 || path.indexOf(".MP3") > -1 ||
                path.indexOf(".wav") > -1 || path.indexOf(".WAV") > -1) {
            // Stops a running clip before the new one starts.
            if (ELPlayer.getInstance().isPlaying()) {
                ELPlayer.getInstance().stop();
            }
            // Swaps the icon to the animation list and starts it; each listener callback except
            // onPlaying stops the animation.
            videoQuestion.setImageResource(R.drawable.animlist_play_voice);
            final AnimationDrawable animationDrawable = (AnimationDrawable) videoQuestion.getDrawable();
            animationDrawable.start();
            ELPlayer.getInstance().play(path, new ELPlayer.EPlayerListener() {
                @Override
                public void onError() {
                    animationDrawable.stop();
                }

                @Override
                public void onStop() {
                    animationDrawable.stop();
                }

                @Override
                public void onPlaying(MediaPlayer player) {
                }

                @Override
                public void onPause() {
                    animationDrawable.stop();
                }

                @Override
                public void onCompleted() {
                    animationDrawable.stop();
                }
            });
        } else {
            Toast.makeText(getActivity(), "音频不是有效音频，暂时无法播放，请稍后再试", Toast.LENGTH_SHORT).show();
        }
    }
}
