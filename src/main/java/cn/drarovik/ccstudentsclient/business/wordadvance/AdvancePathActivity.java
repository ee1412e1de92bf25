/*
 * Shows a word-game stage map: it reads the current game from the launching intent, works out the
 * current stage and where to draw the player's avatar, then requests that game's stage info. On
 * success, initTopInfo draws the star and word totals as rows of digit images, and initRecycle
 * builds an outer reversed list of big stages, each holding an inner reversed PathAdapter of small
 * stages. A RefreshPathView event, received through EventBus, reloads the game list, takes its
 * first game and repeats the same parsing and request. The fields smallIndex, showHeadIndex,
 * bigIndex and bean are written by that parsing and read later by both adapters while they bind
 * rows and handle clicks. The activity registers with EventBus in initView and unregisters in
 * onDestroy.
 */
package cn.drarovik.ccstudentsclient.business.wordadvance;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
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
import cn.drarovik.ccstudentsclient.business.bean.AdvanceMainBean;
import cn.drarovik.ccstudentsclient.business.bean.StagesInfo;
import cn.drarovik.ccstudentsclient.business.eventbean.RefreshPathView;
import cn.drarovik.ccstudentsclient.common.Constant;
import cn.drarovik.ccstudentsclient.common.base.BaseActivity;
import cn.drarovik.ccstudentsclient.common.net.CommonsSubscriber;
import cn.drarovik.ccstudentsclient.common.net.RequestBody;
import cn.drarovik.ccstudentsclient.common.net.RequestUtil;
import cn.drarovik.ccstudentsclient.common.utils.PreferenceUtils;

import com.bumptech.glide.Glide;
import com.bumptech.glide.util.Util;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.chad.library.adapter.base.util.MultiTypeDelegate;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class AdvancePathActivity extends BaseActivity {


    /**
     * Layout views bound by ButterKnife: the outer stage list, plus the rows of digit images for
     * star and word counts.
     */
    @BindView(R.id.recycle_path)
    RecyclerView recyclePath;
    @BindView(R.id.ll_star)
    LinearLayout llStar;
    @BindView(R.id.ll_danci)
    LinearLayout llDanci;

    /**
     * The current game, set from the intent and replaced by a refresh; click handlers read its
     * latestStage again when a stage is tapped.
     */
    private AdvanceMainBean bean;
    private String userID;
    private AdvancePathActivity context;
    /**
     * Number of the latest stage, with 0 mapped to 1; the stage with this number is drawn as the
     * current one.
     */
    private int smallIndex;
    /**
     * Number of the small stage that gets the avatar; it equals smallIndex or smallIndex + 1 (see
     * initView).
     */
    private int showHeadIndex;
    private List<StagesInfo.BigStagesListBean> bigStagesList;
    private BaseQuickAdapter<StagesInfo.BigStagesListBean, BaseViewHolder> bigAdapter;
    /**
     * Zero-based position of the current big stage, used to scroll both the outer list and the
     * matching inner list.
     */
    private int bigIndex;
    private String headStr;
    private String gameId;

    /**
     * The bean travels as a Serializable extra under the key "bean", which initView reads back.
     */
    public static void startAction(Context context, AdvanceMainBean bean) {
        Intent intent = new Intent(context, AdvancePathActivity.class);
        intent.putExtra("bean", bean);
        context.startActivity(intent);
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        // Registration happens before the missing-bean check; a finished activity still reaches
        // onDestroy, which unregisters it.
        EventBus.getDefault().register(this);
        headStr = PreferenceUtils.getPrefString(this, Constant.PICURL, "");
        userID = PreferenceUtils.getPrefString(this, Constant.USERID, "");
        bean = (AdvanceMainBean) getIntent().getSerializableExtra("bean");
        context = this;
        // Without a bean, the activity shows an error toast and closes before sending any request.
        if (bean == null) {
            showToast("参数有误，请重试");
            finish();
            return;
        }
        try {
            if (bean.getLatestStage() != null && !TextUtils.isEmpty(bean.getLatestStage())) {
                // A latest stage of "0" is treated as stage 1, so a new player starts with stage 1
                // as current.
                smallIndex = Integer.parseInt(bean.getLatestStage()) == 0 ? 1 : Integer.parseInt(bean.getLatestStage());

                // The avatar moves one stage ahead unless the latest stage ends in 7 or 0, which
                // the adapter treats as unit stages: latest 23 gives showHeadIndex 24, while
                // latest 27 or 30 keeps it at 27 or 30.
                if (smallIndex % 10 != 7 && smallIndex % 10 != 0) {
                    showHeadIndex = smallIndex + 1;
                } else {
                    showHeadIndex = smallIndex;
                }
            }
            // A bigType of "1" gives bigIndex 0. If any parse throws, the catch skips the
            // remaining assignments, so gameId keeps its earlier value (null on the first call)
            // and getData still runs with it.
            bigIndex = Integer.parseInt(bean.getBigType()) - 1;
            gameId = bean.getGameId();
        } catch (Exception e) {
            e.printStackTrace();
        }
        getData(gameId);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void refreshPathView(RefreshPathView refreshPathView) {
        RequestBody requestBody = new RequestBody();
        requestBody.setAppId("77");
        requestBody.setStuTeaId(userID);
        RequestUtil.getDefault().getmApi_2().findGames(requestBody)
                .compose(RequestUtil.handleResult())
                .subscribe(new CommonsSubscriber<List<AdvanceMainBean>>() {
                    @Override
                    protected void onSuccess(List<AdvanceMainBean> b) {
                        bean = b.get(0);
                        try {
                            if (bean.getLatestStage() != null && !TextUtils.isEmpty(bean.getLatestStage())) {
                                smallIndex = Integer.parseInt(bean.getLatestStage()) == 0 ? 1 : Integer.parseInt(bean.getLatestStage());

                                if (smallIndex % 10 != 7 && smallIndex % 10 != 0) {
                                    showHeadIndex = smallIndex + 1;
                                } else {
                                    showHeadIndex = smallIndex;
                                }
                            }
                            bigIndex = Integer.parseInt(bean.getBigType()) - 1;
                            gameId = bean.getGameId();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        getData(gameId);
                    }
                });
    }

    /**
     * Asks for the stage info of one game for this user; each success rebuilds both the header
     * counts and the whole stage list.
     */
    private void getData(String id) {
        RequestBody requestBody = new RequestBody();
        requestBody.setStuTeaId(userID);
        requestBody.setGameId(id);
        RequestUtil.getDefault().getmApi_2().findStagesInfo(requestBody)
                .compose(RequestUtil.handleResult())
                .subscribe(new CommonsSubscriber<StagesInfo>() {
                    @Override
                    protected void onSuccess(StagesInfo s) {
                        // findStagesInfo 获取当前游戏详情
                        initTopInfo(s);
                        initRecycle(s);
                    }
                });
    }

    /**
     * Both rows are emptied first, so repeated loads replace the digits instead of appending to
     * them.
     */
    private void initTopInfo(StagesInfo s) {
        llDanci.removeAllViews();
        llStar.removeAllViews();

        String recevedReward = s.getRecevedReward();
        // Each character of the count strings becomes one digit image of style 2; for example,
        // received "12" and sum "45" produce the images 1 2 / 4 5. A non-digit character makes
        // parseInt throw.
        for (int i = 0; i < recevedReward.length(); i++) {
            ImageView im = new ImageView(this);
            im.setImageBitmap(NumberImageUtils.getNumber(this, 2, Integer.parseInt("" + recevedReward.charAt(i))));
            llStar.addView(im);
        }
        ImageView im1 = new ImageView(this);
        im1.setImageResource(R.drawable.number_top_fenge);
        llStar.addView(im1);

        String sumReward = s.getSumReward();
        for (int i = 0; i < sumReward.length(); i++) {
            ImageView im = new ImageView(this);
            im.setImageBitmap(NumberImageUtils.getNumber(this, 2, Integer.parseInt("" + sumReward.charAt(i))));
            llStar.addView(im);
        }

        String finshedVocabularyCount = s.getFinshedVocabularyCount();
        for (int i = 0; i < finshedVocabularyCount.length(); i++) {
            ImageView im = new ImageView(this);
            im.setImageBitmap(NumberImageUtils.getNumber(this, 2, Integer.parseInt("" + finshedVocabularyCount.charAt(i))));
            llDanci.addView(im);
        }
        ImageView im2 = new ImageView(this);
        im2.setImageResource(R.drawable.number_top_fenge);
        llDanci.addView(im2);

        String sumVocabularyCount = s.getSumVocabularyCount();
        for (int i = 0; i < sumVocabularyCount.length(); i++) {
            ImageView im = new ImageView(this);
            im.setImageBitmap(NumberImageUtils.getNumber(this, 2, Integer.parseInt("" + sumVocabularyCount.charAt(i))));
            llDanci.addView(im);
        }
    }

    /**
     * A new outer adapter is built on every load and replaces the previous one.
     */
    private void initRecycle(StagesInfo s) {
        bigStagesList = s.getBigStagesList();
        bigAdapter = new BaseQuickAdapter<StagesInfo.BigStagesListBean, BaseViewHolder>(R.layout.item_big_level) {
            @Override
            protected void convert(BaseViewHolder helper, StagesInfo.BigStagesListBean item) {
                PathAdapter pathAdapter = new PathAdapter();
                RecyclerView recycleSmall = helper.getView(R.id.recycle_small_level);
                // Each inner list also uses a reversed vertical layout, so the lowest stage number
                // of a big stage sits at the bottom.
                recycleSmall.setLayoutManager(new LinearLayoutManager(AdvancePathActivity.this, LinearLayoutManager.VERTICAL, true));
                recycleSmall.setAdapter(pathAdapter);
                pathAdapter.setNewData(item.getSmallStagesList());
                // Only the row of the current big stage scrolls its inner list, to the position
                // from getBigTypeSort.
                if (helper.getLayoutPosition() == bigIndex) {
                    recycleSmall.smoothScrollToPosition(bean.getBigTypeSort());
                }
                // A big stage whose isOpenBox is "1" hides the lock overlay; any other value shows
                // it and makes its lock icon open a dialog.
                if ("1".equals(item.getIsOpenBox())) {//1已解锁  0 未解锁

                    helper.setVisible(R.id.cl_lock_view, false);
                } else {
                    helper.setVisible(R.id.cl_lock_view, true);
                    helper.getView(R.id.cl_lock_view).setOnClickListener(null);
                    helper.getView(R.id.img_lock).setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Counts three possible stars for every small stage in all big stages
                            // below this row, then requires two thirds of them. Since the sum is a
                            // multiple of 3, the result is exact: 10 + 8 earlier stages give size
                            // 54, so 36 stars are needed.
                            int size = 0;
                            for (int i = 0; i < helper.getLayoutPosition(); i++) {
                                size += bigStagesList.get(i).getSmallStagesList().size() * 3;

                            }

                            int haveStar = (int) Math.ceil(size * 1.0 / 3 * 2);
                            ForegroundColorSpan span = new ForegroundColorSpan(Color.RED);
                            String str = "解锁需要" + haveStar + "颗星星";
                            SpannableString string = new SpannableString(str);
                            // The prefix "解锁需要" is 4 characters and the suffix "颗星星" is 3, so the
                            // span from 4 to length − 3 colours only the number red.
                            string.setSpan(span, 4, str.length() - 3, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

                            new CommonDialogAdvance(AdvancePathActivity.this, "提示", string).show();
                        }
                    });
                }
            }
        };
        // The reversed layout puts the first big stage at the bottom, so the map climbs upward;
        // the footer, added after the data, is drawn at the top.
        recyclePath.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, true));
        recyclePath.setAdapter(bigAdapter);
        bigAdapter.setNewData(bigStagesList);
        bigAdapter.addFooterView(LayoutInflater.from(this).inflate(R.layout.empty_footer_view_2, null));
        // The outer adapter has no header, so bigIndex is also the adapter position of the current
        // big stage.
        recyclePath.smoothScrollToPosition(bigIndex);

    }

    @OnClick(R.id.img_back)
    public void onViewClicked() {
        finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Override
    protected int getLayoutResID() {
        return R.layout.activity_advance_path;
    }


    /**
     * Binds the small stages of one big stage, choosing a layout from the last digit of each stage
     * number: stage 23 uses item_level_3 and stage 30 (digit 0) uses item_level_10.
     */
    class PathAdapter extends BaseQuickAdapter<StagesInfo.BigStagesListBean.SmallStagesListBean, BaseViewHolder> {

        public PathAdapter() {
            // No layout id is passed here; every row layout comes from the multi-type delegate
            // registered below.
            super(null);

            setMultiTypeDelegate(new MultiTypeDelegate<StagesInfo.BigStagesListBean.SmallStagesListBean>() {
                @Override
                protected int getItemType(StagesInfo.BigStagesListBean.SmallStagesListBean dataBean) {
                    return dataBean.getIndexNum() % 10;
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
        protected void convert(BaseViewHolder helper, StagesInfo.BigStagesListBean.SmallStagesListBean item) {
            int indexNum = item.getIndexNum();
            //设置小人的位置
            if (indexNum == showHeadIndex) {
                if (showHeadIndex % 10 == 7 || showHeadIndex % 10 == 0) {//当前进度为unit关卡时，头像直接在当前关卡
                    if (showHeadIndex == smallIndex) {
                        helper.setVisible(R.id.img_head, false);
                        helper.setVisible(R.id.img_head_now, true);
                        // Glide loads the avatar only when convert runs on the main thread, with a
                        // placeholder while the image loads.
                        if (Util.isOnMainThread()) {
                            Glide.with(getApplicationContext()).load(headStr)
                                    .placeholder(R.drawable.cive_x)
                                    .into((ImageView) helper.getView(R.id.img_head_now));
                        }
                    } else {
                        helper.setVisible(R.id.img_head, true);
                        helper.setVisible(R.id.img_head_now, false);
                        if (Util.isOnMainThread()) {
                            Glide.with(getApplicationContext()).load(headStr)
                                    .placeholder(R.drawable.cive_x)
                                    .into((ImageView) helper.getView(R.id.img_head));
                        }
                    }
                } else {
                    helper.setVisible(R.id.img_head, true);
                    if (Util.isOnMainThread()) {
                        Glide.with(getApplicationContext()).load(headStr)
                                .placeholder(R.drawable.cive_x)
                                .into((ImageView) helper.getView(R.id.img_head));
                    }
                }
            } else {
                // Other stages hide both avatar views; the null checks let a layout lack either of
                // them.
                View viewById = helper.getView(R.id.img_head_now);
                if (helper.getView(R.id.img_head) != null) {
                    helper.setVisible(R.id.img_head, false);
                }
                if (viewById != null) {
                    helper.setVisible(R.id.img_head_now, false);
                }
            }

            int reward = item.getReward();
            ImageView imgLevelNum = helper.getView(R.id.img_level_num);
            LinearLayout llLevelNum = helper.getView(R.id.ll_level_num);
            // A stage is drawn in one of three states: the current stage (animated marker, digit
            // style 0, highlighted star image), a passed stage with a reward above 0 (unlock
            // image, style 3) or a later stage (lock image, style 1, no stars).
            if (indexNum == smallIndex) {//当前关卡
                imgLevelNum.setImageResource(R.drawable.animlist_advance_index);
                // The cast requires animlist_advance_index to be an animation-list drawable.
                AnimationDrawable animationDrawable = (AnimationDrawable) imgLevelNum.getDrawable();
                animationDrawable.start();
                getLlNum(indexNum, llLevelNum, 0);
                helper.setVisible(R.id.img_star_num, true);
                helper.setImageResource(R.id.img_star_num, getStarImage(true, reward));
            } else {
                if (reward > 0) {//有星星，以过关卡
                    imgLevelNum.setImageResource(R.drawable.unlock);
                    getLlNum(indexNum, llLevelNum, 3);

                    helper.setVisible(R.id.img_star_num, true);
                    helper.setImageResource(R.id.img_star_num, getStarImage(false, reward));
                } else {//后面的关卡
                    imgLevelNum.setImageResource(R.drawable.lock);
                    getLlNum(indexNum, llLevelNum, 1);
                    helper.setVisible(R.id.img_star_num, false);
                }
            }

            // A tap is allowed up to smallIndex + before, where before is 1 only if the current
            // stage already has stars. For smallIndex 23, reward 2 allows stages up to 24 and
            // reward 0 allows only up to 23. With latestStage empty or "0", before stays 0.
            helper.getView(R.id.unit).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    int position = helper.getLayoutPosition();
                    //判断当前关卡是否可进入
                    int before = 0;
                    if (!TextUtils.isEmpty(bean.getLatestStage()) && Integer.parseInt(bean.getLatestStage()) != 0) {
                        for (StagesInfo.BigStagesListBean b : bigStagesList) {//遍历所有关卡，看是否有关卡被被点亮
                            List<StagesInfo.BigStagesListBean.SmallStagesListBean> smallStagesList = b.getSmallStagesList();
                            for (StagesInfo.BigStagesListBean.SmallStagesListBean l : smallStagesList) {
                                if (l.getIndexNum() == smallIndex) {
                                    if (l.getReward() > 0) {
                                        before = 1;//有星星，被点亮
                                    } else {
                                        before = 0;
                                    }
                                    // break leaves only the inner loop; the outer loop goes on
                                    // scanning later big stages and may set before again.
                                    break;
                                }
                            }
                        }
                    }

                    if (item.getIndexNum() > smallIndex + before) {//必须从上一个关卡进入；解锁关作为第一关
                        new CommonDialogAdvance(AdvancePathActivity.this, "提示", "前面关卡还未完成").show();
                    } else {
                        // netWorkAble comes from BaseActivity; a false result ends the click
                        // without any further step.
                        if (!netWorkAble()) {
                            return;
                        }
                        // Sets the static Constant.isLastLevel flag when the tapped stage is at
                        // the last position of this big stage's inner list.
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
         * Draws each decimal digit of index as an image of style a, with 5 px margins on both
         * sides; for example, 23 gives the images 2 and 3. Clearing first lets recycled rows be
         * reused.
         */
        private void getLlNum(int index, LinearLayout linearLayout, int a) {
            linearLayout.removeAllViews();
            for (int j = 0; j < ("" + index).length(); j++) {
                ImageView im = new ImageView(context);
                im.setImageBitmap(NumberImageUtils.getNumber(context, a, Integer.parseInt("" + ("" + index).charAt(j))));
                LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.
                        LayoutParams.WRAP_CONTENT);
                layoutParams.leftMargin = 5;
                layoutParams.rightMargin = 5;
                linearLayout.addView(im, layoutParams);
            }
        }

        /**
         * @param fan true表示当前关卡
         */
        int getStarImage(boolean fan, int num) {
            int starNum = 0;
            switch (num) {
                case 1:
                    starNum = fan ? R.drawable.star_1_currentstate : R.drawable.star_1;
                    break;
                case 2:
                    starNum = fan ? R.drawable.star_2_currentstate : R.drawable.star_2;
                    break;
                case 3:
                    starNum = fan ? R.drawable.star_3_currentstate : R.drawable.star_3;
                    break;
                case 0:
                    starNum = fan ? R.drawable.star_0_currentstate : R.drawable.star_0;
                    break;
                default:
                    starNum = fan ? R.drawable.star_0_currentstate : R.drawable.star_0;
                    break;
            }
            return starNum;
        }
    }


}
