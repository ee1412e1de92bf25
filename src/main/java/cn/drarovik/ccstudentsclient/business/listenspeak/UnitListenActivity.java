/*
 * Plays a picture-book unit's sentence audio page by page in a swipe pager and shows each
 * sentence's English text with an optional translation. The first page is fetched with
 * createViewPager true, which fills resourceList with that page plus empty placeholders up to the
 * reported total, creates the adapter and starts playback. Placeholders are recognised by seqNo 0
 * and are fetched on demand when their page is selected. pagePosition, sentencePosition,
 * showTranslate and resourceList are shared by the pager listener, the adapter and the audio
 * callbacks. Finishing the last sentence of the last page opens UnitReadActivity for the same
 * unit.
 */
package cn.drarovik.ccstudentsclient.business.listenspeak;

import android.graphics.Bitmap;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.constraint.ConstraintLayout;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.NestedScrollView;
import android.text.TextUtils;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import cn.drarovik.ccstudentsclient.R;
import cn.drarovik.ccstudentsclient.business.bean.PictureBookUnitBean;
import cn.drarovik.ccstudentsclient.business.bean.TheatreResourceBean;
import cn.drarovik.ccstudentsclient.business.widget.ELPlayer;
import cn.drarovik.ccstudentsclient.business.widget.NoScrollViewPager;
import cn.drarovik.ccstudentsclient.common.base.BaseActivity;
import cn.drarovik.ccstudentsclient.common.net.CommonsSubscriber;
import cn.drarovik.ccstudentsclient.common.net.RequestBody;
import cn.drarovik.ccstudentsclient.common.net.RequestUtil;
import cn.drarovik.ccstudentsclient.common.utils.IntentUtil;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.ImageViewTarget;

import java.util.ArrayList;

/**
 * Expects the launching intent to carry "data" (a PictureBookUnitBean), "bookId" and "bookName";
 * initView reads the first two, and the end of playback forwards all three.
 */
public class UnitListenActivity extends BaseActivity {

    @BindView(R.id.ll_progress)
    LinearLayout llProgress;
    @BindView(R.id.view_progress_left)
    View viewProgressLeft;
    @BindView(R.id.view_progress_right)
    View viewProgressRight;
    @BindView(R.id.iv_back)
    ImageView ivBack;
    @BindView(R.id.tv_unit_name)
    TextView tvUnitName;
    @BindView(R.id.tv_index)
    TextView tvIndex;
    @BindView(R.id.vp_resource)
    NoScrollViewPager vpResource;
    @BindView(R.id.bar_progress)
    ProgressBar barProgress;
    @BindView(R.id.iv_play)
    ImageView ivPlay;

    /**
     * Unit being played, read from the "data" extra; its ebook unit id goes into every request.
     */
    PictureBookUnitBean pictureBookUnitBean;
    String bookId;
    /**
     * Number of pages reported by the first response; stays 0 until that response arrives.
     */
    int totalCount = 0;
    /**
     * Index of the page shown and played; requests send it as seqNo pagePosition + 1.
     */
    int pagePosition = 0;
    /**
     * Index into the current page's sentence list; onPageSelected resets it to 0 and the audio
     * callbacks advance it.
     */
    int sentencePosition = 0;
    ResourceAdapter resourceAdapter;

    /**
     * One flag for all pages, so toggling the translation on one page carries over to the others.
     */
    private boolean showTranslate = false;
    /**
     * Guards the page-0 image report made from the play button.
     */
    private boolean uploadListenStatus = false;

    /**
     * One entry per page; the entries after the first start as empty beans and are replaced as
     * pages load.
     */
    ArrayList<TheatreResourceBean> resourceList = new ArrayList<>();

    /**
     * Back closes the screen. Play toggles between stopping and playing, using the button's
     * selected state as the playing flag.
     */
    @OnClick({R.id.iv_back, R.id.iv_play})
    void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_back: {
                finish();
            }
            break;
            case R.id.iv_play: {
                // Selected means playing: playPositionAudio sets it and onPause and stop clear it.
                // A placeholder page (seqNo 0) ignores the play press until its data has arrived.
                if (ivPlay.isSelected()) {
                    ELPlayer.getInstance().stop2();
                    ivPlay.setSelected(false);
                } else if (resourceList.get(pagePosition).getSeqNo() != 0) {
                    // The image of page 0 is reported at most once per screen, no matter
                    // how often play is pressed.
                    if(!uploadListenStatus) {
                        uploadListenStatus = true;
                        uploadUnitImgStatus(resourceList.get(0).getEbookUnitImg().getImgId());
                    }
                    // Resumes at the current sentencePosition rather than at the start of the
                    // page.
                    playPositionAudio();
                }
            }
            break;
            default:
                break;
        }
    }

    /**
     * Reports the shown image with the book and unit ids; the response body is ignored and
     * failures are left to CommonsSubscriber's default handling.
     */
    private void uploadUnitImgStatus(String imgId){
        RequestBody body = new RequestBody(this);
        body.setEbookId(bookId);
        body.setUnitId(pictureBookUnitBean.getEbookUnitId());
        body.setImgId(imgId);
        RequestUtil.getDefault().getmApi_1()
                .adduserlistenebooklog(body)
                .compose(RequestUtil.handleResult())
                .subscribe(new CommonsSubscriber<Object>() {
                    @Override
                    protected void onSuccess(Object s) {
                    }
                });
    }

    /**
     * Loads one page by 1-based seqNo (pagePosition 2 sends "3"). The field pagePosition is only
     * updated after a successful, non-empty response. With createViewPager false the page image is
     * reported here, but the first page's image is only reported from the play button.
     */
    private void changePagePosition(final int pagePosition, final boolean createViewPager) {
        // Stays visible until either callback hides it.
        barProgress.setVisibility(View.VISIBLE);
        RequestBody body = new RequestBody(this);
        body.setEbookId(bookId);
        body.setEbookUnitId(pictureBookUnitBean.getEbookUnitId());
        body.setSeqNo(String.valueOf(pagePosition + 1));
        RequestUtil.getDefault().getmApi_1().getfollowreadingebookunitresource(body)
                .compose(RequestUtil.handleResult())
                .subscribe(new CommonsSubscriber<TheatreResourceBean>() {
                    @Override
                    protected void onSuccess(TheatreResourceBean bean) {
                        barProgress.setVisibility(View.GONE);
                        // A null bean or an empty sentence list counts as a failure and closes the
                        // screen, as does a network failure.
                        if (bean != null && bean.getEbookImgResourceList() != null && bean.getEbookImgResourceList().size() > 0) {
                            UnitListenActivity.this.pagePosition = pagePosition;
                            if (createViewPager) {
                                // With totalcount 5 the list becomes the fetched page at index 0
                                // plus four placeholders at 1 to 4, so getCount is 5 before the
                                // other pages are fetched.
                                totalCount = bean.getTotalcount();
                                resourceList.add(bean);
                                for (int i = 1; i < totalCount; i++) {
                                    resourceList.add(new TheatreResourceBean());
                                }

                                //ViewPager相关
                                resourceAdapter = new ResourceAdapter();
                                vpResource.setAdapter(resourceAdapter);
                                // Asks ViewPager to keep up to totalCount pages on each side
                                // alive, so built pages are not destroyed while swiping.
                                vpResource.setOffscreenPageLimit(totalCount);

                                // The two progress views share the bar by weight: page index 0 of
                                // 5 gives left 1 and right 4.
                                LinearLayout.LayoutParams llp = (LinearLayout.LayoutParams) viewProgressLeft.getLayoutParams();
                                llp.weight = pagePosition + 1;
                                viewProgressLeft.setLayoutParams(llp);

                                llp = (LinearLayout.LayoutParams) viewProgressRight.getLayoutParams();
                                llp.weight = totalCount - (pagePosition + 1);
                                viewProgressRight.setLayoutParams(llp);

                                playPositionAudio();
                            } else {
                                uploadUnitImgStatus(bean.getEbookUnitImg().getImgId());
                                // Replaces the placeholder; notifyDataSetChanged then fills text
                                // and image into the view already created for this page.
                                resourceList.set(pagePosition, bean);
                                resourceAdapter.notifyDataSetChanged();
                                playPositionAudio();
                            }

                            // sentencePosition was reset to 0 in onPageSelected, so this shows
                            // e.g. "1/6" for a six-sentence page.
                            tvIndex.setText((sentencePosition + 1) + "/" + resourceList.get(pagePosition).getEbookImgResourceList().size());
                        } else {
                            showToast("获取资源失败");
                            finish();
                        }
                    }

                    // Any failed load, including a later page's, closes the screen.
                    @Override
                    public void onFail(String code, String message) {
                        super.onFail(code, message);
                        barProgress.setVisibility(View.GONE);
                        finish();
                    }
                });
    }

    /**
     * Builds one view per resourceList entry and caches it in mViews by position, so
     * notifyDataSetChanged can rebind the current page in place instead of rebuilding it.
     */
    class ResourceAdapter extends PagerAdapter {

        private SparseArray<View> mViews = new SparseArray<>();

        private ResourceAdapter() {
        }

        @Override
        public int getCount() {
            return resourceList.size();
        }

        @Override
        public boolean isViewFromObject(@NonNull View view, @NonNull Object o) {
            return view == o;
        }

        @Override
        public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
            container.removeView((View) object);
            mViews.remove(position);
        }

        /**
         * Returns the view's index within mViews, or POSITION_NONE if it is not cached.
         * POSITION_NONE makes ViewPager destroy and recreate that page on the next data change.
         */
        @Override
        public int getItemPosition(Object object) {
            int index = mViews != null ? mViews.indexOfValue((View) object) : -1;
            return (index == -1 ? POSITION_NONE : index);
        }

        /**
         * Rebinds the sentence text and translation state of the cached view at index
         * pagePosition. It loads the picture only if none has been laid out yet, then lets
         * ViewPager re-query item positions.
         */
        @Override
        public void notifyDataSetChanged() {

            int cnt = mViews.size();
            for (int i = 0; i < cnt; i++) {
                if (pagePosition != i) {
                    continue;
                }
                final View view = mViews.valueAt(i);
                if (view != null) {
                    final TheatreResourceBean theatreResourceBean = resourceList.get(i);
                    // Placeholder pages have no sentences or image yet, so they are left alone.
                    if (theatreResourceBean.getSeqNo() != 0) {
                        final NestedScrollView scrollView = view.findViewById(R.id.scrollView);
                        final ImageView ivPic = view.findViewById(R.id.iv_pic);
                        RelativeLayout rlPicFrame = view.findViewById(R.id.rl_pic_frame);

                        final ImageView ivTranslate1 = view.findViewById(R.id.iv_translate);
                        final TextView tvSentenceEn = view.findViewById(R.id.tv_sentence_en);
                        final TextView tvSentenceCh = view.findViewById(R.id.tv_sentence_ch);
                        if (showTranslate) {
                            ivTranslate1.setSelected(true);
                            tvSentenceCh.setVisibility(View.VISIBLE);
                        } else {
                            ivTranslate1.setSelected(false);
                            tvSentenceCh.setVisibility(View.GONE);
                        }
                        String enText = theatreResourceBean.getEbookImgResourceList().get(sentencePosition).getEnglishText();
                        String chText = theatreResourceBean.getEbookImgResourceList().get(sentencePosition).getTranslate();
                        // Null or empty texts are shown as "".
                        if (TextUtils.isEmpty(enText)) {
                            enText = "";
                        }
                        if (TextUtils.isEmpty(chText)) {
                            chText = "";
                        }

                        tvSentenceEn.setText(enText);
                        tvSentenceCh.setText(chText);

                        // A zero height means no bitmap has been laid out yet, which is the case
                        // for a page built as a placeholder. This loads the picture once instead
                        // of on every sentence change.
                        if (ivPic.getHeight() <= 0) {
                            final ArrayList<TheatreResourceBean.EbookImgResourceListBean> ebookImgResourceList = (ArrayList<TheatreResourceBean.EbookImgResourceListBean>) theatreResourceBean.getEbookImgResourceList();
                            Glide.with(UnitListenActivity.this).load(theatreResourceBean.getEbookUnitImg().getLink())
                                    .asBitmap()
                                    .into(new ImageViewTarget<Bitmap>(ivPic) {
                                        @Override
                                        protected void setResource(Bitmap bitmap) {
                                            if (bitmap != null) {
                                                int deviceWidth = ivPic.getWidth();
                                                // Keeps the bitmap's aspect ratio at the view's
                                                // width: an ImageView 1080 wide with a 720 x 960
                                                // bitmap gets height 1080 / 720 * 960 = 1440.
                                                int picDeviceHeight = (int) (1.0 * ivPic.getWidth() / bitmap.getWidth() * bitmap.getHeight());
                                                ConstraintLayout.LayoutParams clp = (ConstraintLayout.LayoutParams) ivPic.getLayoutParams();
                                                clp.width = deviceWidth;
                                                clp.height = picDeviceHeight;
                                                ivPic.setLayoutParams(clp);
                                                ivPic.setImageBitmap(bitmap);
                                                // Posted so the scroll runs after the new layout
                                                // params have been applied.
                                                scrollView.post(new Runnable() {
                                                    @Override
                                                    public void run() {
                                                        // Scrolls by half of the picture height minus the
                                                        // scroll view's bottom edge: 1440 and 1000 give 220.
                                                        scrollView.smoothScrollTo(0, (picDeviceHeight - scrollView.getBottom()) / 2);
                                                    }
                                                });
                                            }
                                        }
                                    });
                        }
                    }

                }
            }
            super.notifyDataSetChanged();
        }

        @NonNull
        @Override
        public Object instantiateItem(@NonNull ViewGroup container, final int position) {
            final View view = LayoutInflater.from(UnitListenActivity.this).inflate(R.layout.item_unit_listen, null);
            final NestedScrollView scrollView = view.findViewById(R.id.scrollView);
            final ImageView ivPic = view.findViewById(R.id.iv_pic);
            RelativeLayout rlPicFrame = view.findViewById(R.id.rl_pic_frame);

            TextView tvTranslateControl = view.findViewById(R.id.tv_translate_control);
            final ImageView ivTranslate1 = view.findViewById(R.id.iv_translate);
            final TextView tvSentenceEn = view.findViewById(R.id.tv_sentence_en);
            final TextView tvSentenceCh = view.findViewById(R.id.tv_sentence_ch);

            final TheatreResourceBean theatreResourceBean = resourceList.get(position);
            // Both translation controls flip the shared flag and rebind the current page through
            // notifyDataSetChanged.
            tvTranslateControl.setOnClickListener(view1 -> {
                showTranslate = !showTranslate;
                notifyDataSetChanged();
            });
            ivTranslate1.setOnClickListener(view1 -> {
                showTranslate = !showTranslate;
                notifyDataSetChanged();
            });
            if (showTranslate) {
                ivTranslate1.setSelected(true);
                tvSentenceCh.setVisibility(View.VISIBLE);
            } else {
                ivTranslate1.setSelected(false);
                tvSentenceCh.setVisibility(View.GONE);
            }

            if (theatreResourceBean.getSeqNo() != 0) {
                final ArrayList<TheatreResourceBean.EbookImgResourceListBean> ebookImgResourceList = (ArrayList<TheatreResourceBean.EbookImgResourceListBean>) theatreResourceBean.getEbookImgResourceList();
                String enText = "";
                String chText = "";
                // Out-of-range sentencePosition (e.g. a page built while another page's later
                // sentence was current) leaves both texts empty.
                if (sentencePosition < ebookImgResourceList.size()) {
                    enText = ebookImgResourceList.get(sentencePosition).getEnglishText();
                    chText = ebookImgResourceList.get(sentencePosition).getTranslate();
                }
                if (TextUtils.isEmpty(enText)) {
                    enText = "";
                }
                if (TextUtils.isEmpty(chText)) {
                    chText = "";
                }

                tvSentenceEn.setText(enText);
                tvSentenceCh.setText(chText);

                Glide.with(UnitListenActivity.this).load(theatreResourceBean.getEbookUnitImg().getLink())
                        .asBitmap()
                        .into(new ImageViewTarget<Bitmap>(ivPic) {
                            @Override
                            protected void setResource(Bitmap bitmap) {
                                if (bitmap != null) {
                                    int deviceWidth = ivPic.getWidth();
                                    int picDeviceHeight = (int) (1.0 * ivPic.getWidth() / bitmap.getWidth() * bitmap.getHeight());
                                    ConstraintLayout.LayoutParams clp = (ConstraintLayout.LayoutParams) ivPic.getLayoutParams();
                                    clp.width = deviceWidth;
                                    clp.height = picDeviceHeight;
                                    ivPic.setLayoutParams(clp);
                                    ivPic.setImageBitmap(bitmap);
                                    scrollView.post(new Runnable() {
                                        @Override
                                        public void run() {
                                            scrollView.smoothScrollTo(0, (picDeviceHeight - scrollView.getBottom()) / 2);
                                        }
                                    });
                                }
                            }
                        });
            }

            // The page must be added to the container and the same object returned, because
            // isViewFromObject compares the view with the returned object by identity.
            container.addView(view);
            // Cached under the position key so destroyItem can remove it and notifyDataSetChanged
            // can find it.
            mViews.put(position, view);
            return view;
        }
    }

    /**
     * Stops the previous clip, marks the play button as playing and starts the current sentence's
     * audio on a new thread. The thread reads pagePosition and sentencePosition when it runs.
     * Completion and error callbacks are moved to the UI thread before they touch views or state.
     */
    final void playPositionAudio() {
        ELPlayer.getInstance().stop2();
        ivPlay.setSelected(true);
        new Thread(() -> ELPlayer.getInstance().play(resourceList
                        .get(pagePosition)
                        .getEbookImgResourceList()
                        .get(sentencePosition)
                        .getAudio(),
                new ELPlayer.EPlayerListener() {
                    @Override
                    public void onPlaying(MediaPlayer mp) {

                    }

                    @Override
                    public void onPause() {

                    }

                    @Override
                    public void onStop() {

                    }

                    // Moves playback forward: next sentence on the same page, otherwise next page,
                    // otherwise hand over to UnitReadActivity. With three sentences, indexes 0 and
                    // 1 advance and replay, and index 2 moves the pager.
                    @Override
                    public void onCompleted() {
                        runOnUiThread(() -> {
                            if (sentencePosition < resourceList.get(pagePosition).getEbookImgResourceList().size() - 1) {
                                sentencePosition++;
                                tvIndex.setText((sentencePosition + 1) + "/" + resourceList.get(pagePosition).getEbookImgResourceList().size());
                                resourceAdapter.notifyDataSetChanged();
                                playPositionAudio();
                            } else if (pagePosition < totalCount - 1) {
                                // Changing the page triggers onPageSelected, which resets the
                                // sentence and either plays the loaded page or fetches it first.
                                vpResource.setCurrentItem(pagePosition + 1);
                            } else {
                                // Checked before use because the callback may arrive after the
                                // view was unbound.
                                if (ivPlay != null) {
                                    ivPlay.setSelected(false);
                                }
                                //播放结束跳转口语页面
                                Bundle b = new Bundle();
                                b.putSerializable("data", pictureBookUnitBean);
                                b.putSerializable("bookId", bookId);
                                b.putString("bookName", getIntent().getStringExtra("bookName"));
                                // The reading screen receives the same unit, book id and book name
                                // that this screen was opened with, and this screen closes.
                                IntentUtil.startActivity(UnitListenActivity.this, UnitReadActivity.class, b);
                                finish();
                            }
                        });
                    }

                    // A clip that fails to play advances exactly like a finished one, so one bad
                    // audio file does not stop the sequence.
                    @Override
                    public void onError() {
                        runOnUiThread(() -> {
                            if (sentencePosition < resourceList.get(pagePosition).getEbookImgResourceList().size() - 1) {
                                sentencePosition++;
                                tvIndex.setText((sentencePosition + 1) + "/" + resourceList.get(pagePosition).getEbookImgResourceList().size());
                                resourceAdapter.notifyDataSetChanged();
                                playPositionAudio();
                            } else if (pagePosition < totalCount - 1) {
                                vpResource.setCurrentItem(pagePosition + 1);
                            } else {
                                if (ivPlay != null) {
                                    ivPlay.setSelected(false);
                                }
                                //播放结束跳转口语页面
                                Bundle b = new Bundle();
                                b.putSerializable("data", pictureBookUnitBean);
                                b.putSerializable("bookId", bookId);
                                b.putString("bookName", getIntent().getStringExtra("bookName"));
                                IntentUtil.startActivity(UnitListenActivity.this, UnitReadActivity.class, b);
                                finish();
                            }
                        });
                    }
                })).start();
    }

    @Override
    protected void initView(Bundle bundle) {
        // Gives llProgress a top margin for the status bar and uses light status-bar text.
        mImmersionBar.titleBarMarginTop(llProgress)
                .statusBarDarkFont(false);

        pictureBookUnitBean = (PictureBookUnitBean) getIntent().getSerializableExtra("data");
        bookId = getIntent().getStringExtra("bookId");
        tvUnitName.setText(pictureBookUnitBean.getEbookUnitName());

        vpResource.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                // Each newly selected page starts from its first sentence and updates the progress
                // split like the first load does.
                pagePosition = position;
                sentencePosition = 0;

                LinearLayout.LayoutParams llp = (LinearLayout.LayoutParams) viewProgressLeft.getLayoutParams();
                llp.weight = pagePosition + 1;
                viewProgressLeft.setLayoutParams(llp);

                llp = (LinearLayout.LayoutParams) viewProgressRight.getLayoutParams();
                llp.weight = totalCount - (pagePosition + 1);
                viewProgressRight.setLayoutParams(llp);
                // A loaded page is rebound and played at once. A placeholder shows "-/-" and is
                // fetched, and playback starts when the fetch succeeds.
                if (resourceList.get(pagePosition).getSeqNo() != 0) {
                    resourceAdapter.notifyDataSetChanged();
                    tvIndex.setText((sentencePosition + 1) + "/" + resourceList.get(pagePosition).getEbookImgResourceList().size());
                    playPositionAudio();
                } else {
                    tvIndex.setText("-/-");
                    changePagePosition(pagePosition, false);
                }
            }

            @Override
            public void onPageScrolled(int i, float v, int i1) {
            }

            @Override
            public void onPageScrollStateChanged(int i) {
            }
        });

        // The first fetch builds the pager; pages after it are fetched when selected.
        changePagePosition(0, true);
    }


    @Override
    protected int getLayoutResID() {
        return R.layout.activity_unit_listen;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops audio so it does not continue after the screen is gone.
        ELPlayer.getInstance().stop2();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Stops audio and clears the playing state. Pressing play afterwards resumes at the same
        // sentence.
        ELPlayer.getInstance().stop2();
        ivPlay.setSelected(false);
    }
}
