/*
 * Shows one vocabulary entry passed in as a serialized bean: the word, its phonetic symbol, its
 * translation, an optional video button and a wrapping set of related items that each play their
 * own audio. initView fills the views from the bean and plays the word's audio right away.
 * onViewClicked handles playback, opening the video, and adding the word to or removing it from
 * the new-words book. The add/remove request runs on the IO scheduler. Once the server reports
 * success, it hides the button and posts a RefreshWordDataEvent carrying the caller's type for
 * EventBus subscribers.
 */
package cn.drarovik.ccstudentsclient.business.knowledgepoint;

import android.app.Dialog;
import android.graphics.Rect;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.drarovik.ccstudentsclient.R;
import cn.drarovik.ccstudentsclient.business.bean.VideoListBean;
import cn.drarovik.ccstudentsclient.business.bean.VocabularyListBean2;
import cn.drarovik.ccstudentsclient.business.ccplay.MediaPlayActivity;
import cn.drarovik.ccstudentsclient.business.eventbean.RefreshWordDataEvent;
import cn.drarovik.ccstudentsclient.common.Constant;
import cn.drarovik.ccstudentsclient.common.base.BaseActivity;
import cn.drarovik.ccstudentsclient.common.net.CommonsSubscriber;
import cn.drarovik.ccstudentsclient.common.net.RequestBody;
import cn.drarovik.ccstudentsclient.common.net.RequestUtil;
import cn.drarovik.ccstudentsclient.common.net.Response;
import cn.drarovik.ccstudentsclient.common.utils.CommonDialog;
import cn.drarovik.ccstudentsclient.common.utils.DipUtil;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.google.android.flexbox.FlexboxLayoutManager;

import org.greenrobot.eventbus.EventBus;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class WordDetailActivity extends BaseActivity {
    @BindView(R.id.image_back)
    ImageView imageBack;
    @BindView(R.id.text_top_title)
    TextView textTopTitle;
    @BindView(R.id.text_add_word)
    TextView textAddWord;
    @BindView(R.id.tv_word)
    TextView tvWord;
    @BindView(R.id.tv_phonetic)
    TextView tvPhonetic;
    @BindView(R.id.recycle_word_part)
    RecyclerView recycleWordPart;
    @BindView(R.id.tv_translate)
    TextView tvTranslate;
    @BindView(R.id.img_play)
    ImageView imgPlay;
    @BindView(R.id.img_pic)
    ImageView imgPic;
    /**
     * Extra keys: WORD_KEY holds a Serializable VocabularyListBean2, and WORD_TYPE holds an int
     * that is only echoed back in the refresh event.
     */
    public static final String WORD_KEY = "word_key";
    public static final String WORD_TYPE = "word_type";
    private String vocabularyId;
    private VocabularyListBean2 vocabularyInfo;
    private BaseQuickAdapter<VideoListBean, BaseViewHolder> wordPartAdapter;

    @Override
    protected int getLayoutResID() {
        return R.layout.activity_word_detail;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ButterKnife.bind(this);
    }

    private boolean isAdd = false;
    /**
     * Starts at -1, but Bundle.getInt returns 0 when WORD_TYPE is absent, so a caller that sends
     * extras without that key ends up with 0, not -1.
     */
    private int typeFrom = -1;

    @Override
    protected void initView(Bundle savedInstanceState) {
        textTopTitle.setText("  英语词汇本");
        Bundle b = getIntent().getExtras();
        // With no extras every view keeps its layout defaults and vocabularyInfo stays null, which
        // the click handlers check for.
        if (null == b) {
            return;
        }
        vocabularyInfo = (VocabularyListBean2) b.getSerializable(WORD_KEY);
        typeFrom = b.getInt(WORD_TYPE);

        if (vocabularyInfo != null) {
            vocabularyId = vocabularyInfo.getVocabularyId();
            // Exist "1" is treated as a word not yet in the book, so the button offers to add it;
            // any other value, null included, offers removal. onViewClicked repeats the same test
            // to pick the request type.
            if ("1".equals(vocabularyInfo.getExist())) {
                textAddWord.setText("添加生词本");
            } else {
                textAddWord.setText("移出生词本");
            }
            textAddWord.setVisibility(View.VISIBLE);
            tvWord.setText(vocabularyInfo.getName() + "");
            tvWord.setGravity(Gravity.CENTER_HORIZONTAL);
            // A null or empty symbol or analysis is turned into an empty string, so the view is
            // cleared instead of keeping its layout text.
            String symbol = vocabularyInfo.getSymbol();
            if (TextUtils.isEmpty(symbol)) {
                symbol = "";
            }
            tvPhonetic.setText(symbol);
            String analysis = vocabularyInfo.getAnalysis();
            if (TextUtils.isEmpty(analysis)) {
                analysis = "";
            }
            tvTranslate.setText(analysis + "");
            // The play icon is shown only when a video id exists, matching the check the img_play
            // click repeats.
            if (!TextUtils.isEmpty(vocabularyInfo.getVideoId())) {
                imgPlay.setVisibility(View.VISIBLE);
            } else {
                imgPlay.setVisibility(View.GONE);
            }
            // The related-items list is built only when the bean has items; otherwise the view is
            // hidden and wordPartAdapter stays null.
            if (vocabularyInfo.getVideoList() != null && vocabularyInfo.getVideoList().size() > 0) {
                recycleWordPart.setVisibility(View.VISIBLE);
                wordPartAdapter = new BaseQuickAdapter<VideoListBean, BaseViewHolder>(R.layout.item_word_part) {
                    @Override
                    protected void convert(BaseViewHolder helper, final VideoListBean item) {
                        helper.setText(R.id.tv_part_word, item.getName());
                        helper.setOnClickListener(R.id.tv_part_word, new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // Each chip plays its own item's audio; an item without audio only
                                // gets a toast saying there is none.
                                if (item != null && !TextUtils.isEmpty(item.getAudio())) {
                                    playAudio(item.getAudio());
                                }else{
                                    showToast("暂无音频可播放");
                                }
                            }
                        });
                    }
                };
                // Every chip gets a 4 dp margin on all four sides, so two neighbours end up 8 dp
                // apart; the dp value is converted to pixels on each call.
                recycleWordPart.addItemDecoration(new RecyclerView.ItemDecoration() {
                    @Override
                    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                        int space = DipUtil.dip2px(WordDetailActivity.this, 4.0F);
                        outRect.set(space, space, space, space);
                    }
                });

                // FlexboxLayoutManager lays the chips out in rows that wrap, rather than in one
                // line.
                FlexboxLayoutManager manager = new FlexboxLayoutManager(this);
                recycleWordPart.setLayoutManager(manager);
                recycleWordPart.setAdapter(wordPartAdapter);
                wordPartAdapter.setNewData(vocabularyInfo.getVideoList());
            } else {
                recycleWordPart.setVisibility(View.GONE);
            }
            // Opening the screen plays the word's audio at once; without audio, a toast says there
            // is none for this word.
            if (!TextUtils.isEmpty(vocabularyInfo.getAudio())) {
                playAudio(vocabularyInfo.getAudio());
            }else{
                showToast("暂无单词对应音频可播放");
            }
        }
    }

    /**
     * One handler serves six views and dispatches by view id; img_pic has no action.
     */
    @OnClick({R.id.image_back, R.id.img_play, R.id.text_add_word, R.id.tv_word, R.id.tv_phonetic, R.id.img_pic})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.image_back:
                finish();
                break;
            case R.id.img_play:
                if (vocabularyInfo != null && !TextUtils.isEmpty(vocabularyInfo.getVideoId())) {
                    // Opens the video player with the video id and the word's name; the last two
                    // arguments are passed empty.
                    MediaPlayActivity.actionStart(WordDetailActivity.this, vocabularyInfo.getVideoId(), vocabularyInfo.getName() + "", "", "");
                } else {
                    showToast("暂无视频可播放");
                }
                break;
            case R.id.text_add_word:
                if (vocabularyInfo != null) {
                    // Adding needs no confirmation and sends type 0. Removal first asks in a
                    // dialog and sends type 1 only when the user confirms. Either way the dialog
                    // is dismissed afterwards.
                    if ("1".equals(vocabularyInfo.getExist())) {
                        addVocabularyNotebook(vocabularyId, 0);
                    } else {
                        CommonDialog dialog = new CommonDialog(WordDetailActivity.this, R.style.dialog,
                                " 是否要移出生词？ ",
                                new CommonDialog.OnCloseListener() {
                                    @Override
                                    public void onClick(Dialog dialog, boolean confirm) {
                                        if (confirm) {
                                            addVocabularyNotebook(vocabularyId, 1);
                                        }
                                        dialog.dismiss();
                                    }
                                });
                        // The dialog can also be dismissed with back or by tapping outside, which
                        // sends nothing and leaves the word in the book.
                        dialog.setNegativeButtonTextColor("#F59323");
                        dialog.setCancelable(true);
                        dialog.setCanceledOnTouchOutside(true);
                        dialog.setVisibilityTitle(View.GONE);
                        dialog.show();
                    }
                }
                break;
            case R.id.tv_word:
            // Replays the same audio that initView plays on open.
            case R.id.tv_phonetic://单词或者音标点击都可以播放
                if (vocabularyInfo != null && !TextUtils.isEmpty(vocabularyInfo.getAudio())) {
                    playAudio(vocabularyInfo.getAudio());
                } else {
                    showToast("暂无音频可播放");
                }
                break;
            case R.id.img_pic:
                break;
        }
    }

    /**
     * 添加或者修改单词在数据本的状态
     */
    private void addVocabularyNotebook(String vocabularyId, int type) {
        // type is sent as its decimal string; onViewClicked passes 0 to add and 1 to remove, and
        // the same value decides the outcome below.
        RequestBody body = new RequestBody(this);
        body.setVocabularyId(vocabularyId);
        body.setType(type + "");
        RequestUtil.getDefault().getmApi_1()
                .addVocabularyNotebook(body)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new CommonsSubscriber<Response>() {
                    @Override
                    protected void onSuccess(Response response) {
                        // Only a return code equal to Constant.HTTP_SUCCESS counts as done;
                        // anything else shows the server's message and leaves the button as it is.
                        if (response.getReturnNo().equals(Constant.HTTP_SUCCESS)) {
                            // The button is disabled and hidden so the same change cannot be sent
                            // twice from this screen; after a removal the screen also closes.
                            textAddWord.setEnabled(false);
                            textAddWord.setVisibility(View.GONE);
                            if (type == 0) {
                                showToast("成功添加生词本");
                            } else {
                                showToast("成功移出生词本");
                                finish();
                            }
                            // Posted after either change, carrying typeFrom unchanged from the
                            // extras.
                            RefreshWordDataEvent data = new RefreshWordDataEvent();
                            data.setType(typeFrom);
                            EventBus.getDefault().post(data);
                        } else {

                            showToast(response.getReturnInfo() + "");
                        }
                    }
                });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }
}
