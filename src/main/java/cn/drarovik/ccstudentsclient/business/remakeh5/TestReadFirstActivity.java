/*
 * Walks a student through one unit of a picture book, sentence by sentence. Each page is fetched
 * by sequence number, its picture is scaled to the screen width and overlaid with one tappable box
 * per sentence, and the selected sentence's English text and translation are shown while its audio
 * plays. The left and right arrows step through sentences and, at a page's edge, fetch the
 * neighbouring page. pagePosition, sentencePosition and sentenceList hold the state the arrows
 * read. cannotClick blocks the arrows while a page request runs, and chooseZero tells the next
 * page load which end to start from.
 */
package cn.drarovik.ccstudentsclient.business.remakeh5;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.constraint.ConstraintLayout;
import android.support.constraint.Group;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import cn.drarovik.ccstudentsclient.R;
import cn.drarovik.ccstudentsclient.business.bean.PictureBookUnitBean;
import cn.drarovik.ccstudentsclient.business.bean.TheatreResourceBean;
import cn.drarovik.ccstudentsclient.business.widget.ELPlayer;
import cn.drarovik.ccstudentsclient.common.base.BaseAutoSizeActivity;
import cn.drarovik.ccstudentsclient.common.net.CommonsSubscriber;
import cn.drarovik.ccstudentsclient.common.net.RequestBody;
import cn.drarovik.ccstudentsclient.common.net.RequestUtil;
import cn.drarovik.ccstudentsclient.common.utils.IntentUtil;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.ImageViewTarget;

import java.util.ArrayList;

public class TestReadFirstActivity extends BaseAutoSizeActivity {
    @BindView(R.id.tv_sentence_en)
    TextView tvSentenceEn;
    @BindView(R.id.tv_sentence_ch)
    TextView tvSentenceCh;
    @BindView(R.id.group_bottom)
    Group groupBottom;
    @BindView(R.id.rl_pic_frame)
    RelativeLayout rlPicFrame;
    @BindView(R.id.iv_pic)
    ImageView ivPic;
    @BindView(R.id.iv_go)
    ImageView ivGo;
    @BindView(R.id.barProgress)
    ProgressBar barProgress;

    /**
     * Unit passed in the intent as "data"; its id is sent with every page request, so it must be
     * present.
     */
    private PictureBookUnitBean pictureBookUnitBean;
    /**
     * Number of pages in the unit as reported by the server; zero until the first page loads.
     */
    private int totalCount = 0;
    /**
     * Zero-based page index; the request's seqNo is this value plus one.
     */
    private int pagePosition = 0;
    private int sentencePosition = 0;
    private String bookId;
    /**
     * True when the next loaded page should open at its first sentence, false when it should open
     * at its last.
     */
    private boolean chooseZero = true;
    /**
     * Starts true, so the arrows do nothing until the first page request answers; every reply path
     * clears it.
     */
    private boolean cannotClick = true;
    /**
     * Sentence regions of the loaded page; index i matches the i-th overlay box in rlPicFrame.
     */
    private ArrayList<TheatreResourceBean.EbookImgResourceListBean> sentenceList = new ArrayList<>();

    @Override
    protected int getLayoutResID() {
        return R.layout.activity_test_read_first;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        pictureBookUnitBean = (PictureBookUnitBean) getIntent().getSerializableExtra("data");
        bookId = getIntent().getStringExtra("bookId");
        changePagePosition(0);
    }

    private void changePagePosition(int position) {
        // Old overlay boxes are removed at once, so the page shows none until the new picture
        // loads.
        rlPicFrame.removeAllViews();
        barProgress.setVisibility(View.VISIBLE);
        RequestBody body = new RequestBody(this);
        body.setEbookId(bookId);
        body.setEbookUnitId(pictureBookUnitBean.getEbookUnitId());
        // Page index 0 is sent as seqNo "1".
        body.setSeqNo(position + 1 + "");
        RequestUtil.getDefault().getmApi_1().getfollowreadingebookunitresource(body)
                .compose(RequestUtil.handleResult())
                .subscribe(new CommonsSubscriber<TheatreResourceBean>() {
                    @Override
                    protected void onSuccess(TheatreResourceBean data) {
                        barProgress.setVisibility(View.GONE);
                        if (data != null && data.getEbookImgResourceList() != null && data.getEbookImgResourceList().size() > 0) {
                            groupBottom.setVisibility(View.VISIBLE);
                            // pagePosition only moves when the page arrives with sentences. After
                            // a failure the old index stays, so the same arrow tap retries the
                            // same page.
                            pagePosition = position;
                            totalCount = data.getTotalcount();
                            cannotClick = false;
                            sentenceList.clear();
                            sentenceList.addAll(data.getEbookImgResourceList());
                            // The index is set here so it is in range for the new sentenceList
                            // before the bitmap arrives; setResource sets it again before
                            // highlighting.
                            sentencePosition = chooseZero ? 0 : sentenceList.size() - 1;
                            Glide.with(TestReadFirstActivity.this)
                                    .load(data.getEbookUnitImg().getLink())
                                    .asBitmap()
                                    .into(new ImageViewTarget<Bitmap>(ivPic) {
                                        @Override
                                        protected void setResource(Bitmap resource) {
                                            if (resource != null) {
                                                int imageWidth = ivPic.getWidth();
                                                // The picture keeps its aspect ratio at the view's
                                                // current width. A 1080 px wide view and an 800 x
                                                // 600 bitmap give a height of 1080 / 800 * 600 =
                                                // 810.
                                                int imageHeight = (int) (ivPic.getWidth() * 1.0 / resource.getWidth() * resource.getHeight());
                                                ConstraintLayout.LayoutParams params = (ConstraintLayout.LayoutParams) ivPic.getLayoutParams();
                                                params.width = imageWidth;
                                                params.height = imageHeight;
                                                ivPic.setLayoutParams(params);
                                                ivPic.setImageBitmap(resource);

                                                // Sentence boxes are given as fractions of the
                                                // picture. On the 1080 x 810 picture, a box at x
                                                // 0.5, y 0.1 with width 0.25 and height 0.2 gets
                                                // margins of 540 and 81 and a size of 270 x 162.
                                                for (int i = 0; i < sentenceList.size(); i++) {
                                                    TheatreResourceBean.EbookImgResourceListBean ebookImgResourceListBean = sentenceList.get(i);
                                                    View view = new View(TestReadFirstActivity.this);
                                                    RelativeLayout.LayoutParams viewParams = new RelativeLayout.LayoutParams((int) (imageWidth * ebookImgResourceListBean.getWidth()),
                                                            (int) (imageHeight * ebookImgResourceListBean.getHeight()));
                                                    viewParams.leftMargin = (int) (imageWidth * ebookImgResourceListBean.getX());
                                                    viewParams.topMargin = (int) (imageHeight * ebookImgResourceListBean.getY());
                                                    view.setLayoutParams(viewParams);
                                                    view.setBackgroundResource(R.drawable.selector_dot_frame);
                                                    // A final copy of i lets the click lambda select
                                                    // this box's sentence.
                                                    int finalI = i;
                                                    view.setOnClickListener(v -> {
                                                        sentencePosition = finalI;
                                                        changeSentencePosition();
                                                    });
                                                    rlPicFrame.addView(view);
                                                }
                                                if (chooseZero) {
                                                    sentencePosition = 0;
                                                } else {
                                                    sentencePosition = sentenceList.size() - 1;
                                                }
                                                // Highlighting and audio start only after all boxes
                                                // exist, because changeSentencePosition matches
                                                // sentence index to child index.
                                                changeSentencePosition();
                                            }
                                        }
                                    });
                        } else {
                            // An empty page still clears cannotClick so the arrows work again.
                            cannotClick = false;
                            showToast("获取资源失败");
                        }
                    }

                    @Override
                    public void onFail(String errCode, String errMsg) {
                        super.onFail(errCode, errMsg);
                        barProgress.setVisibility(View.GONE);
                        cannotClick = false;
                    }
                });
    }

    /**
     * Marks only the box at sentencePosition as selected, then shows and plays that sentence;
     * sentencePosition must be within sentenceList.
     */
    private void changeSentencePosition() {
        for (int i = 0; i < rlPicFrame.getChildCount(); i++) {
            View child = rlPicFrame.getChildAt(i);
            if (i == sentencePosition) {
                child.setSelected(true);
            } else {
                child.setSelected(false);
            }
        }
        String sentenceEnResult = sentenceList.get(sentencePosition).getEnglishText();
        String sentenceChResult = sentenceList.get(sentencePosition).getTranslate();
        // TextUtils.isEmpty is also true for null, so missing texts show as blank.
        sentenceEnResult = TextUtils.isEmpty(sentenceEnResult) ? "" : sentenceEnResult;
        sentenceChResult = TextUtils.isEmpty(sentenceChResult) ? "" : sentenceChResult;
        tvSentenceEn.setText(sentenceEnResult);
        tvSentenceCh.setText(sentenceChResult);
        playAudio(sentenceList.get(sentencePosition).getAudio());
    }

    @OnClick({R.id.action_bar_back, R.id.view_left, R.id.view_right, R.id.iv_go})
    void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_close:
                finish();
                break;
            case R.id.view_left:
                // The left arrow steps back one sentence. At the first sentence it loads the
                // previous page opening at its last sentence, and on page 0 at sentence 0 it only
                // shows a toast.
                if (!cannotClick) {
                    if (sentencePosition > 0) {
                        sentencePosition--;
                        changeSentencePosition();
                    } else if (pagePosition > 0) {
                        // cannotClick is set before the request so repeated taps cannot start
                        // several page loads.
                        cannotClick = true;
                        chooseZero = false;
                        changePagePosition(pagePosition - 1);
                    } else {
                        showToast("没有上一句了");
                    }
                }
                break;
            case R.id.view_right:
                if (!cannotClick) {
                    // The right arrow mirrors the left one: it moves to the next sentence or, at a
                    // page's last sentence, loads the next page from its first sentence while
                    // pagePosition < totalCount - 1. With 5 pages, index 4 is the last.
                    if (sentencePosition < sentenceList.size() - 1) {
                        sentencePosition++;
                        changeSentencePosition();
                    } else if (pagePosition < totalCount - 1) {
                        cannotClick = true;
                        chooseZero = true;
                        changePagePosition(pagePosition + 1);
                    } else {
                        showToast("没有下一句了");
                    }
                }
                break;
            case R.id.iv_go:
                Bundle bundle = new Bundle();
                bundle.putString("ebookId", bookId);
                bundle.putString("ebookUnitId", pictureBookUnitBean.getEbookUnitId());
                // The next screen always starts from sequence 1 of this unit, whichever page is
                // shown here.
                bundle.putString("seqNo", "1");
                IntentUtil.startActivity(TestReadFirstActivity.this, TestReadSecondActivity.class, bundle);
                break;
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Stops the audio when the screen leaves the foreground.
        ELPlayer.getInstance().stop2();
    }
}
