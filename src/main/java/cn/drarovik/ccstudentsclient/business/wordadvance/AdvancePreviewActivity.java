/*
 * Shows a preview of the words in one level before training starts. startAction packs eight string
 * extras into the Intent, and initView reads them back. initView then draws the level number as
 * one image per digit, sets up the list adapter and calls initData, which fetches the word list
 * and adds a header with the new-word count. The begin button passes the ids and mode extras on to
 * NewAdvanceTrainActivity. The activity stays registered on EventBus from initView to onDestroy,
 * so a ClosePreViewWord event posted by AdvanceSuccessActivity can close it.
 */
package cn.drarovik.ccstudentsclient.business.wordadvance;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import cn.drarovik.ccstudentsclient.R;
import cn.drarovik.ccstudentsclient.business.eventbean.ClosePreViewWord;
import cn.drarovik.ccstudentsclient.business.newadvance.AdvanceWordListBean;
import cn.drarovik.ccstudentsclient.business.newadvance.WordResource;
import cn.drarovik.ccstudentsclient.common.base.BaseActivity;
import cn.drarovik.ccstudentsclient.common.net.NewCommonsSubscriber;
import cn.drarovik.ccstudentsclient.common.net.RequestUtil;

import com.ccenglish.cclog.CcLog;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.umeng.analytics.MobclickAgent;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class AdvancePreviewActivity extends BaseActivity{

    @BindView(R.id.recycle_pre_advance)
    RecyclerView recyclePreAdvance;
    @BindView(R.id.ll_level_num)
    LinearLayout llLevelNum;
    private BaseQuickAdapter<WordResource, BaseViewHolder> adapter;
    /**
     * Kept so initData can read the seqNo extra later; the other extras are read again from
     * getIntent() where they are used.
     */
    private Intent intent;
    private String wordBookId;
    private String bigLevelId;
    private String smallLevelId;

    /**
     * 进入预览页面
     */
    public static void startAction(Context context,String wordBookId,String bigLevelId,String seqNo,String smallLevelId,String indexNum,String modeType,String trainWay,String questionNum){
        // Each parameter is stored under a key equal to its name, and initView, initData and
        // onViewClicked read it back by that same key.
        Intent intent = new Intent(context, AdvancePreviewActivity.class);
        intent.putExtra("wordBookId",wordBookId);
        intent.putExtra("bigLevelId",bigLevelId);
        intent.putExtra("seqNo",seqNo);
        intent.putExtra("smallLevelId", smallLevelId);
        intent.putExtra("indexNum",indexNum);
        intent.putExtra("modeType",modeType);
        intent.putExtra("trainWay",trainWay);
        intent.putExtra("questionNum",questionNum);
        context.startActivity(intent);
    }

    @Override
    protected int getLayoutResID() {
        return R.layout.activity_advance_preview;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);//添加全屏类型
        // Registration has to be in place before the success screen posts ClosePreViewWord;
        // onDestroy undoes it.
        EventBus.getDefault().register(this);
        // The same event key goes both to MobclickAgent and to CcLog, along with the user id.
        MobclickAgent.onEvent(this,"66_1_3_5_2");
        CcLog.INSTANCE.postData(userId,"66_1_3_5_2","-1","","");

        intent = getIntent();
        wordBookId = intent.getStringExtra("wordBookId");
        bigLevelId = intent.getStringExtra("bigLevelId");
        smallLevelId = intent.getStringExtra("smallLevelId");

        //关卡序号数字图形化
        final String indexNum = intent.getStringExtra("indexNum");
        // Each character of indexNum must be a decimal digit, or Integer.parseInt throws
        // NumberFormatException; a null extra fails on length(). For "12", two images are added, 1
        // then 2, left to right.
        for (int i = 0; i < indexNum.length(); i++) {
            ImageView imageView = new ImageView(this);
            imageView.setImageBitmap(NumberImageUtils.getNumber(this, 2, Integer.parseInt("" + indexNum.charAt(i))));
            llLevelNum.addView(imageView);
        }

        adapter = new BaseQuickAdapter<WordResource, BaseViewHolder>(R.layout.item_word_advance_pre) {
            @Override
            protected void convert(BaseViewHolder helper, WordResource item) {
                // Layout positions count the header view added in initData. So the first word row
                // is at position 1 and gets the yellow background, the next one white, and so on.
                if (helper.getLayoutPosition() % 2 == 0) {
                    helper.setBackgroundRes(R.id.item_word, R.drawable.conner_white_5);
                }
                else {
                    helper.setBackgroundRes(R.id.item_word, R.drawable.conner_yellow_5);
                }
                if (item != null){
                    helper.setText(R.id.tv_word, item.getName());
                }
                if (item.getSymbol() != null){
                    helper.setVisible(R.id.tv_yinbiao,true);
                    helper.setText(R.id.tv_yinbiao,Html.fromHtml(item.getSymbol()));
                }else {
                    helper.setVisible(R.id.tv_yinbiao,false);
                }
                // Rows with target type 22 show the analysis text and turn the phonetic line into
                // a single-line marquee. setSelected(true) is what starts the marquee scrolling.
                if (item.getTargetType() == 22){
                    helper.setText(R.id.tv_fanyi,item.getAnalysis()); //文/例句释义
                    //控制长文本在一行滚动显示
                    TextView tv_yinbiao = helper.getView(R.id.tv_yinbiao);
                    tv_yinbiao.setEllipsize(TextUtils.TruncateAt.MARQUEE);
                    tv_yinbiao.setSingleLine(true);
                    tv_yinbiao.setSelected(true);
                    tv_yinbiao.setFocusable(true);
                    tv_yinbiao.setFocusableInTouchMode(true);
                }else {
                    // Rows are recycled, so every setting from the type 22 branch is reset here.
                    // Without this, a reused row would keep the single-line marquee.
                    helper.setText(R.id.tv_fanyi,"");
                    TextView tv_yinbiao = helper.getView(R.id.tv_yinbiao);
                    tv_yinbiao.setSingleLine(false);
                    tv_yinbiao.setEllipsize(null);
                    tv_yinbiao.setSelected(false);
                    tv_yinbiao.setFocusable(false);
                    tv_yinbiao.setFocusableInTouchMode(false);
                }

                helper.getView(R.id.item_word).setOnClickListener(
                        new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                if (!netWorkAble())  return;
                                if (item.getTargetType() == 23) return;
                            }
                        }
                );
            }
        };

        recyclePreAdvance.setLayoutManager(new LinearLayoutManager(this));
        recyclePreAdvance.setAdapter(adapter);

        //请求网络加载数据
        initData();
    }

    /**
     * Sends the book, big-level, seqNo, small-level, user and mode values to wordConfirm. On
     * success it puts the count header, an empty footer and the word list into the adapter.
     */
    private void initData() {
        RequestUtil.getDefault().getmApi_3().wordConfirm(wordBookId,bigLevelId,intent.getStringExtra("seqNo"),smallLevelId,userId,getIntent().getStringExtra("modeType"))
                .compose(RequestUtil.newHandleResult())
                .subscribe(new NewCommonsSubscriber<AdvanceWordListBean>() {
                    @Override
                    protected void onSuccess(AdvanceWordListBean data) {
                        ForegroundColorSpan colorSpan = new ForegroundColorSpan(Color.RED);
                        String str = "新词学习"+data.getNewWordCount()+"个";
                        SpannableString spannableString = new SpannableString(str);
                        // The prefix "新词学习" is four characters long, so the red span runs from
                        // index 4 up to, but not including, the trailing "个". For a count of 12
                        // the string is "新词学习12个" with length 7, and characters 4 to 5, "12", turn
                        // red.
                        spannableString.setSpan(colorSpan, 4, str.length()-1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                        //头布局的显示
                        View headerView = LayoutInflater.from(AdvancePreviewActivity.this).inflate(R.layout.head_word_list,null);
                        TextView tv_xincixuexi = headerView.findViewById(R.id.tv_xincixuexi);
                        tv_xincixuexi.setText(spannableString);
                        // The header and footer are added on every successful response; initData
                        // is called only once, from initView.
                        adapter.addHeaderView(headerView);
                        adapter.addFooterView(LayoutInflater.from(AdvancePreviewActivity.this).inflate(R.layout.empty_footer_view,null));

                        adapter.setNewData(data.getWordResourceList());

                    }
                });
    }

    /**
     * ThreadMode.MAIN runs finish() on the main thread, whatever thread posted the event.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void getFinishEvent(ClosePreViewWord event) {
        finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @OnClick({R.id.img_close, R.id.img_begin})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.img_close:
                finish();
                break;
            case R.id.img_begin:
                // When netWorkAble() returns false the click is ignored. Otherwise the training
                // screen gets the ids plus modeType, trainWay and questionNum taken straight from
                // this activity's Intent.
                if (!netWorkAble()) {
                    return;
                }

                NewAdvanceTrainActivity.Companion.startAction(this,wordBookId,bigLevelId,smallLevelId,getIntent().getStringExtra("modeType"),getIntent().getStringExtra("trainWay"),getIntent().getStringExtra("questionNum"));
                break;
        }
    }
}
