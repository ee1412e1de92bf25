/*
 * Shows a word book's level path as a vertical list of big stages drawn bottom-up, each holding
 * its own bottom-up list of small levels. On every resume it fetches the stage holding the user's
 * current position and derives the current small level (smallIndex) and the avatar level
 * (showHeadIndex). It then draws the star and word totals as digit images and builds a new outer
 * adapter. Earlier stages arrive in batches of up to three through up-fetch, moving beforeEdge
 * down, and later stages arrive one at a time through load-more, moving afterEdge up. The inner
 * PathAdapter picks a layout from each level's sequence number, marks levels as current, passed or
 * locked, and opens a preview for reachable levels.
 */
package cn.drarovik.ccstudentsclient.business.newadvance;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;

import butterknife.BindView;
import butterknife.OnClick;

import cn.drarovik.ccstudentsclient.R;
import cn.drarovik.ccstudentsclient.business.bean.PointRequest;
import cn.drarovik.ccstudentsclient.business.wordadvance.AdvancePreviewActivity;
import cn.drarovik.ccstudentsclient.business.wordadvance.CommonDialogAdvance;
import cn.drarovik.ccstudentsclient.business.wordadvance.NumberImageUtils;
import cn.drarovik.ccstudentsclient.common.Constant;
import cn.drarovik.ccstudentsclient.common.base.BaseActivity;
import cn.drarovik.ccstudentsclient.common.net.CommonsSubscriber;
import cn.drarovik.ccstudentsclient.common.net.NewCommonsSubscriber;
import cn.drarovik.ccstudentsclient.common.net.RequestUtil;
import cn.drarovik.ccstudentsclient.common.utils.PreferenceUtils;

import com.bumptech.glide.Glide;
import com.bumptech.glide.util.Util;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.chad.library.adapter.base.util.MultiTypeDelegate;

import java.util.ArrayList;
import java.util.List;

public class NewAdvancePathActivity extends BaseActivity implements BaseQuickAdapter.RequestLoadMoreListener, BaseQuickAdapter.UpFetchListener {

    @BindView(R.id.recycle_path)
    RecyclerView recyclePath;
    @BindView(R.id.ll_star)
    LinearLayout llStar;
    @BindView(R.id.ll_danci)
    LinearLayout llDanci;
    private String userID;
    private String gameId, wordBookId;
    LinearLayoutManager smallLayoutManager;
    /**
     * bigCount is the total number of stages reported by the server; beforeEdge and afterEdge are
     * the lowest and highest stage seqNo loaded into bigStagesList so far.
     */
    private int bigCount, afterEdge, beforeEdge;
    private AdvancePathBean advancePathBean;
    /**
     * bigIndex is the seqNo of the stage fetched on resume; smallIndex is the seqNo of the current
     * small level; showHeadIndex is the small level seqNo that draws the avatar.
     */
    private int bigIndex, smallIndex, showHeadIndex;
    /**
     * Avatar image source read once in initView and loaded with Glide by PathAdapter.
     */
    private String headStr;
    private BaseQuickAdapter<AdvancePathBean, BaseViewHolder> bigAdapter;
    /**
     * Backing list shared with bigAdapter, ordered by stage seqNo, with earlier stages inserted at
     * index 0; the reversed layout draws index 0 at the bottom.
     */
    private List<AdvancePathBean> bigStagesList;

    /**
     * The word book id travels under the "wordBookId" extra, which initView reads back.
     */
    public static void startAction(Context context, String wordBookId) {
        Intent intent = new Intent(context, NewAdvancePathActivity.class);
        intent.putExtra("wordBookId", wordBookId);
        context.startActivity(intent);
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        wordBookId = getIntent().getStringExtra("wordBookId");
        headStr = PreferenceUtils.getPrefString(this, Constant.PICURL, "");
        bigStagesList =new ArrayList<>();
    }

    @Override
    protected void onResume() {
        // The path is refetched and the adapter rebuilt each time the screen returns to the front,
        // so stars and the current level reflect the server state.
        super.onResume();
        getData();
    }

    private void getData() {
        RequestUtil.getDefault().getmApi_3().selectCheckpointList(userId, wordBookId)
                .compose(RequestUtil.<AdvancePathBean>newHandleResult())
                .subscribe(new NewCommonsSubscriber<AdvancePathBean>() {
                    @Override
                    protected void onSuccess(AdvancePathBean advancePathBean) {
                        try {
                            for (SmallLevel no : advancePathBean.getSmallLevelList()) {
                                if (!no.getUserMessage().getHeadKey().isEmpty() && smallIndex % 10 != 7) {

                                    int i = smallIndex % 10;

                                }
                            }
                            // The stage count bounds load-more in onLoadMoreRequested and
                            // getNextData.
                            bigCount = advancePathBean.getBigCount();
                            // Both edges start at the fetched stage; only getPreData moves
                            // beforeEdge and only onLoadMoreRequested moves afterEdge.
                            beforeEdge = advancePathBean.getSeqNo();
                            afterEdge = advancePathBean.getSeqNo();
                            // When every small level counts as done, the last one is current;
                            // otherwise the level at index overSmallLevelCount is current, which
                            // is the first one not done. Example: 10 levels with 4 done gives
                            // index 4, the fifth level's seqNo.
                            if (advancePathBean.getOverSmallLevelCount() == advancePathBean.getSmallLevelList().size()) {
                                smallIndex = advancePathBean.getSmallLevelList().get(advancePathBean.getSmallLevelList().size() - 1).getSmallLevelSeqNo();
                            } else {
                                smallIndex = advancePathBean.getSmallLevelList().get(advancePathBean.getOverSmallLevelCount()).getSmallLevelSeqNo();
                            }
                            // The avatar stays on the current level when its ones digit is 7 or 0
                            // and otherwise sits one level further on. Example: smallIndex 23
                            // gives showHeadIndex 24, while 27 gives 27.
                            if (smallIndex % 10 == 7 || smallIndex % 10 == 0) {
                                showHeadIndex = smallIndex;
                            } else {
                                showHeadIndex = smallIndex + 1;
                            }
                            bigIndex = advancePathBean.getSeqNo();
                            NewAdvancePathActivity.this.advancePathBean = advancePathBean;
                            // Clearing first keeps repeated resumes from stacking duplicate
                            // stages; earlier stages are fetched again by initRecycle.
                            bigStagesList.clear();
                            bigStagesList.add(advancePathBean);
                            initTopInfo();
                            initRecycle();
                            bigAdapter.notifyDataSetChanged();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });
    }

    /**
     * Appends the stage with this seqNo. Reaching bigCount turns load-more off; otherwise
     * loadMoreComplete lets the adapter request the next stage.
     */
    private void getNextData(final int seqNo) {
        RequestUtil.getDefault().getmApi_3().ChangeCheckpointList(userId, wordBookId, seqNo)
                .compose(RequestUtil.<AdvancePathBean>newHandleResult())
                .subscribe(new NewCommonsSubscriber<AdvancePathBean>() {
                    @Override
                    protected void onSuccess(AdvancePathBean advancePathBean) {
                        bigStagesList.add(advancePathBean);
                        if (seqNo >= bigCount) {
                            bigAdapter.setEnableLoadMore(false);
                        } else {
                            bigAdapter.loadMoreComplete();
                        }
                        bigAdapter.notifyDataSetChanged();
                    }
                });
    }

    /**
     * Requests up to three stages just below beforeEdge in one call. Each index is inserted at
     * position 0, so the array is ascending. Example: beforeEdge 5 sends ["2","3","4"], and 2
     * becomes the new beforeEdge. With beforeEdge 3 it sends ["1","2"], and isEnd is true.
     */
    private void getPreData(final GetPredataListener listener) {
        // Stage 1 is already loaded, so no request is made and the listener is never called.
        if (beforeEdge <= 1) { //到顶了
            return;
        }
        final int temPreBigIndex = beforeEdge - 3;
        // True when this batch reaches stage 1, so up-fetch is switched off once the batch
        // arrives.
        final boolean isEnd = temPreBigIndex <= 1;
        ArrayList<String> strings = new ArrayList<>();
        int temPreINdex = 0;
        if ((beforeEdge - 1) > 0) {
            temPreINdex = beforeEdge - 1;
            strings.add(0, "" + temPreINdex);
        }
        if ((beforeEdge - 2) > 0) {
            temPreINdex = beforeEdge - 2;
            strings.add(0, "" + temPreINdex);
        }
        if ((beforeEdge - 3) > 0) {
            temPreINdex = beforeEdge - 3;
            strings.add(0, "" + temPreINdex);
        }
        // Lowest index actually requested, captured for the subscriber so beforeEdge can be moved
        // to it.
        final int finalTempPreINdex = temPreINdex;
        String[] numbers = new String[strings.size()];
        strings.toArray(numbers);
        PointRequest pointRequest = new PointRequest(numbers, userId, wordBookId);
        RequestUtil.getDefault().getmApi_3().ChangeCheckpointListMore(pointRequest)
                .compose(RequestUtil.<List<AdvancePathBean>>newHandleResult())
                .subscribe(new CommonsSubscriber<List<AdvancePathBean>>() {
                    @Override
                    protected void onSuccess(List<AdvancePathBean> advancePathBeans) {
                        if (isEnd) {
                            bigAdapter.setUpFetchEnable(false);
                        } else {
                            bigAdapter.setUpFetching(false);
                        }
                        // beforeEdge moves only on success, so a failed request leaves it
                        // unchanged.
                        beforeEdge = finalTempPreINdex;
                        listener.getdata(advancePathBeans);
                    }
                });
    }

    /**
     * Builds a fresh outer adapter on each successful getData, replacing the listeners and footer
     * of the previous one.
     */
    private void initRecycle() {
        bigAdapter = new BaseQuickAdapter<AdvancePathBean, BaseViewHolder>(R.layout.item_big_level) {
            @Override
            protected void convert(final BaseViewHolder helper, final AdvancePathBean bigItem) {
                // Each stage row gets a new inner adapter with a reversed vertical layout, so its
                // lowest small level is drawn at the bottom.
                PathAdapter smallAdapter = new PathAdapter();
                RecyclerView recycleSmallLevel = helper.getView(R.id.recycle_small_level);
                recycleSmallLevel.setLayoutManager(new LinearLayoutManager(NewAdvancePathActivity.this, LinearLayoutManager.VERTICAL, true));
                recycleSmallLevel.setAdapter(smallAdapter);
                smallAdapter.setNewData(bigItem.getSmallLevelList());
                if ("1".equals(bigItem.getUnlocked())) {  //已解锁
                    helper.setVisible(R.id.cl_lock_view, false);

                } else {  //还未解锁
                    helper.setVisible(R.id.cl_lock_view, true);
                    // A null listener still makes the overlay clickable, so it swallows taps meant
                    // for the levels beneath; only img_lock reacts.
                    helper.getView(R.id.cl_lock_view).setOnClickListener(null);
                    helper.getView(R.id.img_lock).setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Counts three stars per small level for every stage loaded before
                            // this one in bigStagesList, then asks for two thirds of that, rounded
                            // up. Example: two earlier stages of 10 levels give 60 stars, so 40
                            // are needed.
                            int allStarCount = 0;
                            for (int i = 0; i < helper.getLayoutPosition(); i++) {
                                allStarCount += bigStagesList.get(i).getSmallLevelList().size() * 3;
                            }
                            double needed = allStarCount;
                            needed = needed / 3 * 2;
                            int sHealStarCount = (int) Math.ceil(needed);
                            ForegroundColorSpan colorSpan = new ForegroundColorSpan(Color.RED);
                            String message = "解锁需要" + sHealStarCount + "颗星星";
                            SpannableString text = new SpannableString(message);
                            // The span skips the four-character prefix and the three-character
                            // suffix, so only the number is drawn in red.
                            text.setSpan(colorSpan, 4, message.length() - 3, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                            new CommonDialogAdvance(NewAdvancePathActivity.this, "提示", text).show();
                        }
                    });
                }

            }
        };
        bigAdapter.setUpFetchListener(this);
        // Load-more is tied to recyclePath, so scrolling toward the end of the data calls
        // onLoadMoreRequested.
        bigAdapter.setOnLoadMoreListener(this, recyclePath);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, true);
        recyclePath.setLayoutManager(linearLayoutManager);
        recyclePath.setAdapter(bigAdapter);
        View empty_view = LayoutInflater.from(this).inflate(R.layout.empty_footer_view_2, null);
        // The footer follows the last stage; in the reversed layout that places it at the top.
        bigAdapter.addFooterView(empty_view);
        // Stage 1 has nothing below it, so the data is set at once; otherwise the adapter gets its
        // data only after the earlier stages arrive.
        if (bigIndex == 1) {
            bigAdapter.setNewData(bigStagesList);
        } else {
            getPreData(list -> {
                bigStagesList.addAll(0, list);
                bigAdapter.setNewData(bigStagesList);
                // The fetched stage moved from index 0 to list.size(), so scrolling there keeps it
                // in view.
                recyclePath.scrollToPosition(list.size());
                // Up-fetch is enabled only while stages below beforeEdge remain, triggering when
                // item 0 is bound.
                if (beforeEdge > 1) {
                    bigAdapter.setUpFetchEnable(true);
                    bigAdapter.setStartUpFetchPosition(0);
                }
            });
        }
    }

    @Override
    public void onUpFetch() {
        // After a 500 ms delay, the next batch of earlier stages is prepended.
        recyclePath.postDelayed(() -> getPreData(list -> {
            bigStagesList.addAll(0, list);
            bigAdapter.notifyDataSetChanged();
        }), 500);
    }

    @Override
    public void onLoadMoreRequested() {
        // afterEdge is raised before the request, so each call asks for the next stage. Example:
        // bigCount 5 and afterEdge 4 request stage 5, after which getNextData turns load-more off.
        recyclePath.postDelayed(() -> {
            if (afterEdge >= bigCount) {
                bigAdapter.setEnableLoadMore(false);
                return;
            }
            afterEdge++;
            getNextData(afterEdge);
        }, 500);
    }

    /**
     * Rebuilds two rows of digit images: own stars, divider, level stars in llStar, and studied
     * words, divider, total words in llDanci. Each character goes through Integer.parseInt, so the
     * strings must hold only digits. Example: "125" becomes three images, for 1, 2 and 5.
     */
    private void initTopInfo() {
        // Clearing first stops digits from piling up, since this runs on every getData.
        llDanci.removeAllViews();
        llStar.removeAllViews();
        String starCountStringM = advancePathBean.getMyStarCount();
        for (int i = 0; i < starCountStringM.length(); i++) {
            ImageView imageView = new ImageView(this);
            imageView.setImageBitmap(NumberImageUtils.getNumber(this, 2, Integer.parseInt("" + starCountStringM.charAt(i))));
            llStar.addView(imageView);
        }
        ImageView imageView = new ImageView(this);
        imageView.setImageResource(R.drawable.number_top_fenge);
        llStar.addView(imageView);
        String starcount = advancePathBean.getLevelStarCount();
        for (int i = 0; i < starcount.length(); i++) {
            ImageView imageView1 = new ImageView(this);
            imageView1.setImageBitmap(NumberImageUtils.getNumber(this, 2, Integer.parseInt("" + starcount.charAt(i))));
            llStar.addView(imageView1);
        }
        String studyWordCount = advancePathBean.getStudyWordCount();
        for (int i = 0; i < studyWordCount.length(); i++) {
            ImageView imageView1 = new ImageView(this);
            imageView1.setImageBitmap(NumberImageUtils.getNumber(this, 2, Integer.parseInt("" + studyWordCount.charAt(i))));
            llDanci.addView(imageView1);
        }
        ImageView fenge = new ImageView(this);
        fenge.setImageResource(R.drawable.number_top_fenge);
        llDanci.addView(fenge);
        String wordCount = advancePathBean.getWordCount();
        for (int i = 0; i < wordCount.length(); i++) {
            ImageView imageView1 = new ImageView(this);
            imageView1.setImageBitmap(NumberImageUtils.getNumber(this, 2, Integer.parseInt("" + wordCount.charAt(i))));
            llDanci.addView(imageView1);
        }
    }

    @OnClick(R.id.img_back)
    public void onViewClicked() {
        finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    protected int getLayoutResID() {
        return R.layout.activity_advance_path;
    }

    /**
     * Inner adapter for one stage's small levels; it reads the activity's smallIndex,
     * showHeadIndex and headStr when binding.
     */
    class PathAdapter extends BaseQuickAdapter<SmallLevel, BaseViewHolder> {

        public PathAdapter() {
            // No initial data; the layout comes from the multi-type delegate rather than a single
            // layout id.
            super(null);
            setMultiTypeDelegate(new MultiTypeDelegate<SmallLevel>() {
                @Override
                protected int getItemType(SmallLevel entity) {
                    // Layout type is the ones digit of the seqNo. Example: 23 uses item_level_3,
                    // and 30 gives 0 and uses item_level_10.
                    return entity.getSmallLevelSeqNo() % 10;
                }
            });
            getMultiTypeDelegate().registerItemType(1, R.layout.item_level_1)
                    .registerItemType(2, R.layout.item_level_2)
                    .registerItemType(3, R.layout.item_level_3)
                    .registerItemType(4, R.layout.item_level_4)
                    .registerItemType(5, R.layout.item_level_5)
                    .registerItemType(6, R.layout.item_level_6)
                    .registerItemType(7, R.layout.item_level_7)
                    .registerItemType(8, R.layout.item_level_8)
                    .registerItemType(9, R.layout.item_level_9)
                    .registerItemType(0, R.layout.item_level_10);
        }

        @Override
        protected void convert(final BaseViewHolder helper, final SmallLevel item) {
            int smallLevelSeqNo = item.getSmallLevelSeqNo();
            // 头像逻辑,在小关之后显示在（当前开始）
            if (smallLevelSeqNo == showHeadIndex) { //显示head
                // At ones digit 7 or 0 the code chooses img_head_now when the avatar level is the
                // current level and img_head otherwise; other positions use only img_head.
                if (showHeadIndex % 10 == 7 || showHeadIndex % 10 == 0) {
                    if (showHeadIndex == smallIndex) { //2.如果是（当前关卡）
                        helper.setVisible(R.id.img_head, false);
                        helper.setVisible(R.id.img_head_now, true);
                        // Glide is started only on the main thread; otherwise the image is left
                        // unset.
                        if (Util.isOnMainThread()) {
                            Glide.with(getApplicationContext())
                                    .load(headStr)
                                    .placeholder(R.drawable.cive_x)
                                    .into((ImageView) helper.getView(R.id.img_head_now));
                        }
                    } else {  //2.非 （当前关卡）
                        helper.setVisible(R.id.img_head, true);
                        helper.setVisible(R.id.img_head_now, false);
                        if (Util.isOnMainThread()) {
                            Glide.with(getApplicationContext())
                                    .load(headStr)
                                    .placeholder(R.drawable.cive_x)
                                    .into((ImageView) helper.getView(R.id.img_head));
                        }
                    }
                } else {
                    helper.setVisible(R.id.img_head, true);
                    if (Util.isOnMainThread()) {
                        Glide.with(getApplicationContext())
                                .load(headStr)
                                .placeholder(R.drawable.cive_x)
                                .into((ImageView) helper.getView(R.id.img_head));
                    }
                }
            } else {  //不显示head
                // Holders are reused, so a previously shown avatar must be hidden. Each view is
                // touched only if this layout has it.
                View view1 = helper.getView(R.id.img_head_now);
                View view2 = helper.getView(R.id.img_head);
                if (view2 != null) {
                    helper.setVisible(R.id.img_head, false);
                }
                if (view1 != null) {
                    helper.setVisible(R.id.img_head_now, false);
                }
            }
            int smallLevelStar = item.getSmallLevelStar(); //关卡星星
            ImageView may_buy = helper.getView(R.id.img_level_num);
            LinearLayout ll_num = helper.getView(R.id.ll_level_num);
            // There are three states: the current level (animated marker, digit kind 0,
            // highlighted stars), a passed unlocked level (kind 3, plain stars) and a locked level
            // (kind 1, stars hidden).
            if (smallLevelSeqNo == smallIndex) { //当前（显示大关几第几小关）
                may_buy.setImageResource(R.drawable.animlist_advance_index);
                // The animation list has to be started explicitly, or only its first frame shows.
                AnimationDrawable drawable = (AnimationDrawable) may_buy.getDrawable();
                drawable.start();
                getLlNum(smallLevelSeqNo, ll_num, 0);
                helper.setVisible(R.id.img_star_num, true);
                helper.setImageResource(R.id.img_star_num, getStarImage(true, smallLevelStar));
            } else {
                if (item.getUnlocked().equals("1")) { //未锁且不是当前（该关已过）
                    may_buy.setImageResource(R.drawable.unlock);
                    getLlNum(smallLevelSeqNo, ll_num, 3);
                    helper.setVisible(R.id.img_star_num, true);
                    helper.setImageResource(R.id.img_star_num, getStarImage(false, smallLevelStar));
                } else { //被锁了且不是当前（下一关）
                    may_buy.setImageResource(R.drawable.lock);
                    getLlNum(smallLevelSeqNo, ll_num, 1);
                    helper.setVisible(R.id.img_star_num, false);
                }
            }
            helper.getView(R.id.unit).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    int position = helper.getLayoutPosition();
                    // Levels past the current one only show a dialog. Others open the preview, but
                    // nothing happens while netWorkAble() is false.
                    if (item.getSmallLevelSeqNo() > smallIndex) {
                        new CommonDialogAdvance(NewAdvancePathActivity.this, "提示", "前面关卡还未完成").show();
                    } else {
                        if (!netWorkAble()) return;
                        AdvancePreviewActivity.startAction(NewAdvancePathActivity.this,
                                wordBookId, item.getBigLevelId(),
                                item.getBigLevelIdSeqNo() + "",
                                item.getSmallLevelId(),
                                item.getSmallLevelSeqNo() + "",
                                item.getMode(),
                                item.getTrainWay(),
                                item.getQuestionNum());
                        // The shared flag records whether the tapped level is the last item of
                        // this stage's list, using the position at tap time.
                        if (position == getData().size() - 1) {
                            Constant.isLastLevel = true;
                        } else {
                            Constant.isLastLevel = false;
                        }
                    }
                }
            });
        }

        /**
         * Shows the seqNo as one digit image per character, each with 5 px side margins. Example:
         * 23 gives images for 2 and 3.
         */
        private void getLlNum(int smallLevelSeqNo, LinearLayout ll_num, int kind) {
            ll_num.removeAllViews();
            String num = smallLevelSeqNo + "";
            for (int i = 0; i < num.length(); i++) {
                ImageView imageView = new ImageView(NewAdvancePathActivity.this);
                imageView.setImageBitmap(NumberImageUtils.getNumber(NewAdvancePathActivity.this, kind, Integer.parseInt(num.charAt(i) + "")));
                ViewGroup.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                ((LinearLayout.LayoutParams) params).leftMargin = 5;
                ((LinearLayout.LayoutParams) params).rightMargin = 5;
                ll_num.addView(imageView, params);
            }
        }

        /**
         * Maps a star count of 0 to 3 to its image; any other value falls back to the zero-star
         * image.
         */
        int getStarImage(boolean isCurrent, int kind) {
            switch (kind) {
                case 0:
                    return isCurrent ? R.drawable.star_0_currentstate : R.drawable.star_0;
                case 1:
                    return isCurrent ? R.drawable.star_1_currentstate : R.drawable.star_1;
                case 2:
                    return isCurrent ? R.drawable.star_2_currentstate : R.drawable.star_2;
                case 3:
                    return isCurrent ? R.drawable.star_3_currentstate : R.drawable.star_3;
                default:
                    return isCurrent ? R.drawable.star_0_currentstate : R.drawable.star_0;
            }
        }


    }

    /**
     * Hands the stages fetched by getPreData to the caller, which decides where to insert them and
     * how to refresh the adapter.
     */
    interface GetPredataListener {
        void getdata(List<AdvancePathBean> list);
    }

}
