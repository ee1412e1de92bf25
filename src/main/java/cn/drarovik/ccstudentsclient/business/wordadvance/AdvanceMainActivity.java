/*
 * Challenge home screen: on every onResume it fetches the user's challenge index, then fills the
 * word book title, star count and level progress ring and remembers the word book id. Click
 * handling routes to the level path, rules video, word search, word book, review, ranking and an
 * invitation share popup. The level path and word book buttons stay inert until a fetch has
 * supplied a word book id, and the start, search and review buttons also require netWorkAble().
 * The share popup builds a link from the host URL, class, word book and user and offers QQ, QQ
 * Zone, WeChat and Moments.
 */
package cn.drarovik.ccstudentsclient.business.wordadvance;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.support.constraint.ConstraintLayout;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import cn.drarovik.ccstudentsclient.R;
import cn.drarovik.ccstudentsclient.business.bean.AdvanceMainBean;
import cn.drarovik.ccstudentsclient.business.knowledgepoint.SearchWordActivity;
import cn.drarovik.ccstudentsclient.business.knowledgepoint.WordForMeActivity;
import cn.drarovik.ccstudentsclient.business.newadvance.AdvanceHomeBean;
import cn.drarovik.ccstudentsclient.business.newadvance.NewAdvancePathActivity;
import cn.drarovik.ccstudentsclient.business.newadvance.WordBookActivity;
import cn.drarovik.ccstudentsclient.business.widget.AdvanceProgressCricle;
import cn.drarovik.ccstudentsclient.common.APP;
import cn.drarovik.ccstudentsclient.common.base.BaseActivity;
import cn.drarovik.ccstudentsclient.common.net.NewCommonsSubscriber;
import cn.drarovik.ccstudentsclient.common.net.RequestUtil;
import cn.drarovik.ccstudentsclient.common.utils.IntentUtil;
import cn.sharesdk.onekeyshare.OnekeyShare;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.tencent.qzone.QZone;
import cn.sharesdk.wechat.friends.Wechat;
import cn.sharesdk.wechat.moments.WechatMoments;

import com.ccenglish.cclog.CcLog;
import com.umeng.analytics.MobclickAgent;

import java.util.List;

/**
 * 闯关 主页
 */
public class AdvanceMainActivity extends BaseActivity {


    @BindView(R.id.img_top_bg)
    ImageView imgTopBg;

    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.tv_star_num)
    TextView tvStarNum;
    @BindView(R.id.barProgress)
    ProgressBar barProgress;
    @BindView(R.id.cl)
    ConstraintLayout cl;

    @BindView(R.id.img_begin)
    AdvanceProgressCricle imgBegin;

    private List<AdvanceMainBean> advanceMainBeen;
    private AdvanceMainBean bean;
    /**
     * Word book id from the last successful fetch; empty until then, which keeps img_begin and
     * img_ci from navigating.
     */
    private String curBooId = "";

    @Override
    protected int getLayoutResID() {
        return R.layout.activity_advance_main;
    }


    @Override
    protected void initView(Bundle savedInstanceState) {
        // Light status bar text on a fixed blue status bar colour.
        mImmersionBar.statusBarDarkFont(false).statusBarColor("#36ADE9").init();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The progress bar is shown on each resume and hidden on either success or failure, so it
        // never stays up after a response.
        barProgress.setVisibility(View.VISIBLE);
        RequestUtil.getDefault().getmApi_3().customsPassIndex(userId).compose(RequestUtil.newHandleResult()).subscribe(new NewCommonsSubscriber<AdvanceHomeBean>() {
            @SuppressLint("SetTextI18n")
            @Override
            protected void onSuccess(AdvanceHomeBean bean) {
                tvTitle.setText(bean.getWordBookName());
                tvStarNum.setText(bean.getStar() + "");
                // A schedule count of 0 is replaced with 10, e.g. count 0 and schedule 3 call
                // setLevelInfo(10, 3); a count of 7 passes through unchanged.
                imgBegin.setLevelInfo(bean.getScheduleCount() == 0 ? 10 : bean.getScheduleCount(), bean.getSchedule());
                curBooId = bean.getWordBookId();
                barProgress.setVisibility(View.GONE);
            }

            @Override
            public void onFail(String code, String message) {
                super.onFail(code, message);
                barProgress.setVisibility(View.GONE);
            }
        });
    }


    @OnClick({R.id.img_begin, R.id.iv_rule, R.id.img_search, R.id.img_ci, R.id.img_review_word, R.id.img_rank, R.id.img_back, R.id.iv_invite})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.img_begin:

                // Leaves the handler without navigating when netWorkAble() is false; the same
                // guard protects img_search and img_review_word.
                if (!netWorkAble()) {
                    return;
                }

                // Waits for a loaded word book id; before the first successful fetch the tap does
                // nothing.
                if (!curBooId.isEmpty()) {
                    NewAdvancePathActivity.startAction(this, curBooId);
                }


                break;
            case R.id.iv_rule:
                startActivity(new Intent(AdvanceMainActivity.this, AdvanceVideoIntroduceActivity.class));
                break;
            case R.id.img_search:
                if (!netWorkAble()) {
                    return;
                }
                startActivity(new Intent(AdvanceMainActivity.this, SearchWordActivity.class));


                break;
            case R.id.img_ci:
                // Needs a loaded word book id but, unlike img_begin, no network check.
                if (!curBooId.isEmpty()) {
                    WordBookActivity.Companion.startActioin(this, curBooId);
                }
                break;
            case R.id.img_review_word:
                if (!netWorkAble()) {
                    return;
                }
                IntentUtil.startActivity(this, WordForMeActivity.class);
                break;
            case R.id.img_rank:

                startActivity(new Intent(this, AdvanceRankActivity.class));

                break;
            case R.id.img_back:
                finish();
                break;
            case R.id.iv_invite:
                showShare();
                break;
        }
    }

    /**
     * 分享弹窗
     * 设置分享
     */
    private void showShare() {
        // Reuses the screenshot share layout with its screenshot image and header rows hidden.
        View view = LayoutInflater.from(this).inflate(R.layout.pop_screen_shot, null);
        final PopupWindow mPopWindow = new PopupWindow(view,
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        view.findViewById(R.id.img_screen_shot).setVisibility(View.GONE);
        view.findViewById(R.id.linearLayout11).setVisibility(View.GONE);
        view.findViewById(R.id.view_screen_hline).setVisibility(View.GONE);

        // Uses a path-style link with class, word book and user as path segments after the host
        // URL; an empty curBooId leaves that segment empty.
        String shareUrl = APP.getInstance().getHostUrl() + "/dist/index.html#/invitation/" + APP.getInstance().getClassId() + "/" + curBooId + "/" + userId;

        final OnekeyShare shareTool = new OnekeyShare();
        shareTool.disableSSOWhenAuthorize();
        shareTool.setTitle("Civa机器人");
        shareTool.setTitleUrl(shareUrl);
        shareTool.setText("我都在Civa机器人的单词闯关里所向披靡了，你还在等什么？");
        shareTool.setImageUrl("https://mmbiz.qlogo.cn/mmbiz_png/lcw01qvChaR66ml0eW4hyYVJXsWQNic7U1S8csrcZj36Y4R5Miao2nmFLTE31cKyfpbYUaAFlyXiaiaWe8q0gVOaGA/0?wx_fmt=png");
        shareTool.setUrl(shareUrl);

        // Only the QQ and WeChat buttons log analytics, to both MobclickAgent and CcLog, before
        // sharing.
        view.findViewById(R.id.ll_qq).setOnClickListener(v -> {
            MobclickAgent.onEvent(this, "66_1_3_4_11");
            //闯关分享qq
            CcLog.INSTANCE.postData(userId, "66_1_3_4_11", "-1", "", "");

            shareTool.setPlatform(QQ.NAME);
            shareTool.show(this);
            mPopWindow.dismiss();
        });
        view.findViewById(R.id.ll_qq_zone).setOnClickListener(v -> {
            //分享QQ空间
            shareTool.setPlatform(QZone.NAME);
            shareTool.show(this);
            mPopWindow.dismiss();
        });
        view.findViewById(R.id.ll_wechat).setOnClickListener(v -> {
            MobclickAgent.onEvent(this, "66_1_3_4_10");
            //闯关分享微信
            CcLog.INSTANCE.postData(userId, "66_1_3_4_10", "-1", "", "");

            //分享微信
            shareTool.setPlatform(Wechat.NAME);
            shareTool.show(this);
            mPopWindow.dismiss();
        });
        view.findViewById(R.id.ll_wechat_zone).setOnClickListener(v -> {
            //分享朋友圈
            shareTool.setPlatform(WechatMoments.NAME);
            shareTool.show(this);
            mPopWindow.dismiss();
        });
        view.findViewById(R.id.tv_dismiss).setOnClickListener(v -> {
            mPopWindow.dismiss();
        });
        // The background drawable lets touches outside the popup dismiss it.
        mPopWindow.setOutsideTouchable(true);
        mPopWindow.setBackgroundDrawable(new BitmapDrawable());
        mPopWindow.setAnimationStyle(R.style.AnimBottom);
        // Every dismissal restores full alpha, undoing the 0.5 dim applied just before
        // showAtLocation.
        mPopWindow.setOnDismissListener(() -> {
            backgroundAlpha(1f);
        });

        backgroundAlpha(0.5f);
        mPopWindow.showAtLocation(view, Gravity.BOTTOM, 0, 0);
    }


}
