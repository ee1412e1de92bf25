/*
 * Shows one page of a follow-reading unit as a picture with a tappable frame over each sentence,
 * and steps through the sentences with their text and audio. changePagePosition fetches the page
 * at seqNo plus an offset, scales the picture and builds one frame view per sentence. It then
 * calls changeSentencePosition, which updates the arrows, counter, highlight and text and starts
 * audio. While the play button is selected, playPositionAudio plays the sentence and on completion
 * advances to the next sentence or page, which calls changeSentencePosition again, so playback
 * chains across pages up to the last sentence. Page loads share pagePosition, sentenceList,
 * chooseZero and cannotClick with the click handlers.
 */
package cn.drarovik.ccstudentsclient.business.remakeh5;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import cn.drarovik.ccstudentsclient.R;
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

public class TestReadSecondActivity extends BaseAutoSizeActivity {

  @BindView(R.id.tv_position)
  TextView tvPosition;
  @BindView(R.id.iv_last)
  ImageView ivLast;
  @BindView(R.id.iv_next)
  ImageView ivNext;
  @BindView(R.id.iv_play)
  ImageView ivPlay;
  @BindView(R.id.iv_pic)
  ImageView ivPic;
  @BindView(R.id.rl_pic)
  RelativeLayout rlPic;
  @BindView(R.id.rl_pic_frame)
  RelativeLayout rlPicFrame;
  @BindView(R.id.tv_sentence_en)
  TextView tvSentenceEn;
  @BindView(R.id.tv_sentence_ch)
  TextView tvSentenceCh;
  @BindView(R.id.bar_progress)
  ProgressBar barProgress;

  /**
   * Taken from the launching intent and passed on to TestReadThirdActivity; seqNo must parse as an
   * integer because every page request adds an offset to it.
   */
  private String ebookId;
  private String ebookUnitId;
  private String seqNo;

  int totalCount = 0;// 总页数
  /**
   * Offset from the page opened with seqNo, so 0 is that page; it is compared with totalCount - 1
   * to detect the last page.
   */
  int pagePosition = 0;// 页数序号
  /**
   * Index into sentenceList and also into rlPicFrame's children, which are built in the same
   * order.
   */
  int sentencePosition = 0;
  /**
   * Set false only when stepping back a page, so that the loaded page opens on its last sentence.
   */
  boolean chooseZero = true;//是否要第一条
  /**
   * Starts true, so the arrows do nothing until the first page request succeeds or fails; only the
   * arrow cases of onClick check it.
   */
  boolean cannotClick = true;//正在加载数据，不能点击
  ArrayList<TheatreResourceBean.EbookImgResourceListBean> sentenceList = new ArrayList<>();

  @Override
  protected int getLayoutResID() {
    return R.layout.activity_test_read_second;
  }

  @Override
  protected void initView(Bundle savedInstanceState) {

    ebookId = getIntent().getStringExtra("ebookId");
    ebookUnitId = getIntent().getStringExtra("ebookUnitId");
    seqNo = getIntent().getStringExtra("seqNo");

    // Offset 0 loads the page named by the seqNo extra.
    changePagePosition(0);
  }

  @Override
  protected void onPause() {
    super.onPause();
    // Leaving the screen ends play mode and stops the player, so the play button is idle on
    // return.
    ivPlay.setSelected(false);
    ELPlayer.getInstance().stop2();
  }

  private void playPositionAudio() {
    ELPlayer.getInstance().stop2();
    ivPlay.setSelected(true);
    // The player is started on a new thread, which reads sentencePosition when it runs; callbacks
    // that touch views or positions are posted back to the UI thread.
    new Thread(() -> ELPlayer.getInstance().play(sentenceList.get(sentencePosition).getAudio(),
        new ELPlayer.EPlayerListener() {
          @Override
          public void onPlaying(MediaPlayer mediaPlayer) {

          }

          @Override
          public void onPause() {

          }

          @Override
          public void onStop() {

          }

          @Override
          public void onError() {
            runOnUiThread(() -> {
              if (ivPlay != null) {
                ivPlay.setSelected(false);
              }
            });
          }

          @Override
          public void onCompleted() {
            runOnUiThread(() -> {
              // On completion: the next sentence on this page, else the first sentence of the next
              // page, else play mode ends.
              if (sentencePosition < sentenceList.size() - 1) {
                sentencePosition += 1;
                changeSentencePosition();
              } else {
                if (pagePosition < totalCount - 1) {//下一页
                  cannotClick = true;
                  chooseZero = true;
                  changePagePosition(pagePosition + 1);
                } else {//结束
                  if (ivPlay != null) {
                    ivPlay.setSelected(false);
                  }
                }
              }
            });
          }
        })).start();
  }

  final void changePagePosition(int netPosition) {//改变页面
    rlPicFrame.removeAllViews();
    barProgress.setVisibility(View.VISIBLE);
    RequestBody requestBody = new RequestBody(this);
    requestBody.setEbookId(ebookId);
    requestBody.setEbookUnitId(ebookUnitId);
    // Example: seqNo "3" and netPosition 1 request "4"; a null or non-numeric seqNo throws here.
    requestBody.setSeqNo((Integer.valueOf(seqNo) + netPosition) + "");
    RequestUtil.getDefault().getmApi_1().getfollowreadingebookunitresource(requestBody)
        .compose(RequestUtil.handleResult()).subscribe(new CommonsSubscriber<TheatreResourceBean>() {
      @Override
      protected void onSuccess(TheatreResourceBean bean) {
        barProgress.setVisibility(View.GONE);
        if (bean != null && bean.getEbookImgResourceList() != null
            && bean.getEbookImgResourceList().size() > 0) {
          // Positions change only on a non-empty result; on failure or an empty list the previous
          // page's pagePosition and sentenceList stay, though its frames were already removed.
          pagePosition = netPosition;
          totalCount = bean.getTotalcount();
          cannotClick = false;
          sentenceList.clear();
          sentenceList.addAll(bean.getEbookImgResourceList());
          sentencePosition = chooseZero ? 0 : sentenceList.size() - 1;
          Glide.with(TestReadSecondActivity.this).load(bean.getEbookUnitImg().getLink()).asBitmap()
              .into(new ImageViewTarget<Bitmap>(ivPic) {
                @Override
                protected void setResource(Bitmap resource) {
                  if (resource == null) return;
                  int mypicWidth = rlPic.getWidth();
                  // Height keeps the bitmap's aspect ratio at rlPic's current width, e.g. a width
                  // of 1000 and a 500x750 bitmap give 1500.
                  int mypicHeight = (int) (1.0 * rlPic.getWidth() / resource.getWidth()
                      * resource.getHeight());
                  LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) rlPic.getLayoutParams();
                  layoutParams.width = mypicWidth;
                  layoutParams.height = mypicHeight;
                  rlPic.setLayoutParams(layoutParams);
                  ivPic.setImageBitmap(resource);
                  for (int i = 0; i < sentenceList.size(); i++) {
                    TheatreResourceBean.EbookImgResourceListBean containerBean = sentenceList.get(i);
                    View view = new View(TestReadSecondActivity.this);
                    // Sentence boxes are fractions of the picture: x 0.1 and width 0.3 at
                    // mypicWidth 1000 give leftMargin 100 and width 300.
                    RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams((int) (1.0 * mypicWidth * containerBean.getWidth()),
                        (int) (1.0 * mypicHeight * containerBean.getHeight()));
                    params.leftMargin = (int) (1.0 * mypicWidth * containerBean.getX());
                    params.topMargin = (int) (1.0 * mypicHeight * containerBean.getY());
                    view.setLayoutParams(params);
                    view.setBackgroundResource(R.drawable.selector_dot_frame);
                    // Copied into an effectively final local so the lambda can capture this loop
                    // index.
                    int j = i;
                    view.setOnClickListener(view1 -> {
                      sentencePosition = j;
                      changeSentencePosition();
                    });
                    rlPicFrame.addView(view);
                  }
                  // Set again once the frames exist, since changeSentencePosition highlights the
                  // child at this index.
                  if (chooseZero) {
                    sentencePosition = 0;
                  } else {
                    sentencePosition = sentenceList.size() - 1;
                  }
                  changeSentencePosition();
                }
              });
        } else {
          // Re-enables the arrows even though no new page was shown.
          cannotClick = false;
          showToast("获取资源失败");
        }
      }

      @Override
      public void onFail(String errorCode, String message) {
        super.onFail(errorCode, message);
        barProgress.setVisibility(View.GONE);
        cannotClick = false;
      }
    });
  }


  /**
   * Precondition: sentenceList is non-empty and sentencePosition is within it, or the get calls
   * throw.
   */
  final void changeSentencePosition() {
    // Here selected marks an arrow as usable; each is cleared only at the very first sentence of
    // page 0 or the last sentence of the last page.
    ivLast.setSelected(true);
    ivNext.setSelected(true);
    if (sentencePosition == 0) {
      if (pagePosition == 0) {
        ivLast.setSelected(false);
      }
    }
    if (sentencePosition == sentenceList.size() - 1) {
      if (pagePosition == totalCount - 1) {
        ivNext.setSelected(false);
      }
    }
    // Example: sentencePosition 11 of 20 shows "12/20", with the span colouring the two characters
    // of "12".
    SpannableString ss = new SpannableString((this.sentencePosition + 1) + "/" + sentenceList.size());
    ss.setSpan(new ForegroundColorSpan(Color.parseColor("#F57A23")), 0, ("" + (sentencePosition + 1)).length(),
        Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
    tvPosition.setText(ss);
    for (int i = 0; i < rlPicFrame.getChildCount(); i++) {
      View view = rlPicFrame.getChildAt(i);
      if (i == sentencePosition) {
        view.setSelected(true);
      } else {
        view.setSelected(false);
      }
    }
    String sentenceEn = sentenceList.get(sentencePosition).getEnglishText();
    String sentenceCh = sentenceList.get(sentencePosition).getTranslate();

    sentenceEn = TextUtils.isEmpty(sentenceEn) ? "" : sentenceEn;
    sentenceCh = TextUtils.isEmpty(sentenceCh) ? "" : sentenceCh;

    tvSentenceEn.setText(sentenceEn);
    tvSentenceCh.setText(sentenceCh);
    // Outside play mode the sentence's audio goes to playAudio; in play mode playPositionAudio
    // continues the chain to the following sentence.
    if (!ivPlay.isSelected()) {
      playAudio(sentenceList.get(sentencePosition).getAudio());
    } else {
      playPositionAudio();
    }
  }

  @OnClick({R.id.iv_close, R.id.iv_last, R.id.iv_next,
      R.id.iv_play, R.id.iv_record})
  void onClick(View view) {
    switch (view.getId()) {
      case R.id.iv_close:
        finish();
        break;
      case R.id.iv_last:
        if (cannotClick) return;
        if (sentencePosition > 0) {
          sentencePosition -= 1;
          changeSentencePosition();
        } else {
          if (pagePosition > 0) {
            cannotClick = true;
            // With chooseZero false the previous page opens on its last sentence, so stepping back
            // stays continuous.
            chooseZero = false;
            changePagePosition(pagePosition - 1);
          }
        }
        break;
      case R.id.iv_next:
        if (cannotClick) return;
        if (sentencePosition < sentenceList.size() - 1) {
          sentencePosition += 1;
          changeSentencePosition();
        } else {
          if (pagePosition < totalCount - 1) {
            cannotClick = true;
            chooseZero = true;
            changePagePosition(pagePosition + 1);
          }
        }
        break;
      case R.id.iv_play:
        if (!ivPlay.isSelected()) {
          ivPlay.setSelected(true);
          // Starting play mode moves to the next sentence rather than replaying the current one;
          // at the last sentence of the last page it switches straight back off.
          if (sentencePosition < sentenceList.size() - 1) {
            sentencePosition += 1;
            changeSentencePosition();
          } else {
            if (pagePosition < totalCount - 1) {
              cannotClick = true;
              chooseZero = true;
              changePagePosition(pagePosition + 1);
            } else {
              ivPlay.setSelected(false);
            }
          }
        } else {
          ELPlayer.getInstance().stop2();
          ivPlay.setSelected(false);
        }
        break;
      case R.id.iv_record:
        // Passes on the same three extras this activity was opened with.
        Bundle bundle = new Bundle();
        bundle.putString("ebookId", ebookId);
        bundle.putString("ebookUnitId", ebookUnitId);
        bundle.putString("seqNo", seqNo);
        IntentUtil.startActivity(this, TestReadThirdActivity.class, bundle);
        break;
      default:
        break;
    }
  }
}
