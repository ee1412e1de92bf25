/*
 * Shows a shareable card of the student's vocabulary statistics, then renders that card to a PNG
 * and opens a share panel. initView fills in the avatar, the name and a random English/Chinese
 * motto pair, then requests the share statistics and fills the counters and a QR code. A tap on
 * share asks for storage permissions and an auth check. It then either shares an image already
 * saved, or draws svPic into a bitmap and writes it on a worker thread, handing the path to
 * handler, which adds it to the gallery and calls share(). imagePath is the shared state: it is
 * empty until the first save, then reused by later taps and read by share().
 */
package cn.drarovik.ccstudentsclient.business.returnlesson;

import android.Manifest;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.support.constraint.ConstraintLayout;
import android.support.v4.widget.NestedScrollView;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import cn.drarovik.ccstudentsclient.R;
import cn.drarovik.ccstudentsclient.business.bean.OralShareBean;
import cn.drarovik.ccstudentsclient.common.APP;
import cn.drarovik.ccstudentsclient.common.Constant;
import cn.drarovik.ccstudentsclient.common.base.BaseAutoSizeActivity;
import cn.drarovik.ccstudentsclient.common.net.CommonsSubscriber;
import cn.drarovik.ccstudentsclient.common.net.RequestBody;
import cn.drarovik.ccstudentsclient.common.net.RequestUtil;
import cn.drarovik.ccstudentsclient.common.qrcode.QRCodeUtil;
import cn.drarovik.ccstudentsclient.common.utils.PreferenceUtils;
import cn.sharesdk.onekeyshare.OnekeyShare;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.tencent.qzone.QZone;
import cn.sharesdk.wechat.friends.Wechat;
import cn.sharesdk.wechat.moments.WechatMoments;

import com.bumptech.glide.Glide;
import com.ccenglish.cclog.CcLog;
import com.tbruyelle.rxpermissions2.RxPermissions;
import com.umeng.analytics.MobclickAgent;

import de.hdodenhof.circleimageview.CircleImageView;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.HashMap;
import java.util.Map;
import java.util.Random;

import me.jessyan.autosize.utils.AutoSizeUtils;

public class WorkShareActivity extends BaseAutoSizeActivity {


    /**
     * ButterKnife assigns these fields in WorkShareActivity_ViewBinding and sets them back to null
     * on unbind, so they are usable only between those two points.
     */
    @BindView(R.id.iv_back)
    ImageView ivBack;
    @BindView(R.id.tv_english)
    TextView tvEnglish;
    @BindView(R.id.tv_chinese)
    TextView tvChinese;
    @BindView(R.id.iv_user_head)
    CircleImageView ivUserHead;
    @BindView(R.id.tv_user_name)
    TextView tvUserName;
    @BindView(R.id.tv_time)
    TextView tvTime;
    @BindView(R.id.tv_days_num)
    TextView tvDaysNum;
    @BindView(R.id.tv_learns_num)
    TextView tvLearnsNum;
    @BindView(R.id.tv_recites_num)
    TextView tvRecitesNum;
    @BindView(R.id.tv_mechanism)
    TextView tvMechanism;
    @BindView(R.id.tv_slogan)
    TextView tvSlogan;
    @BindView(R.id.iv_qr)
    ImageView ivQr;
    @BindView(R.id.cl_pic)
    ConstraintLayout clPic;
    @BindView(R.id.sv_pic)
    NestedScrollView svPic;
    @BindView(R.id.tv_share)
    TextView tvShare;


    /**
     * englishList and chineseList are parallel: one index picks a sentence and its translation, so
     * both must keep the same order and at least the ten entries that initView's random index can
     * reach.
     */
    private String[] englishList = new String[]{
            "Attempt doesn't necessarily bring success, but giving up definitely leads to failure.",
            "In order to be irreplaceable, one must always be different. ",
            "Dare to try, means you have already taken the first step to success. ",
            "Learn to choose, to forsake, to endure loneliness, to resist temptation. ",
            "Even if the road is not flat also should make oneself of the sun. ",
            "Life is like flowers, because everyone blooms at different times. ",
            "Every man dies, not every man really lives.",
            "No matter what happens, you should be able to settle down.",
            "After doing my best, I chose to follow the lead.",
            "Today is an opportunity to get better.Don't waste it. "};
    private String[] chineseList = new String[]{
            "努力不一定成功，但放弃一定失败！",
            "要做到不可替代，就要与众不同。",
            "敢于尝试，就等于你已经向成功迈出了第一步。",
            "懂得选择，学会放弃，耐得住寂寞，经得起诱惑。",
            "就算路不坦荡 也要做自己的太阳。",
            "生命就像一朵朵花，每个人都在不同的时间绽放。",
            "每个人都会死去, 但不是每个人都曾经真正活过。",
            "无论遇到什么情况，也要能安顿好自己心情。",
            "尽力之后，我选择随缘。",
            "今天是一个让一切变得更好的机会，别浪费。"
    };

    @Override
    protected int getLayoutResID() {
        return R.layout.activity_work_share;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        // Moves the back button below the status bar and keeps light status-bar icons.
        mImmersionBar.titleBarMarginTop(ivBack)
                .statusBarDarkFont(false);
        // The default user icon is shown whenever loading the stored picture URL fails.
        Glide.with(this).load(PreferenceUtils.getPrefString(this, Constant.PICURL, ""))
                .error(R.drawable.user_icon_default).into(ivUserHead);
        tvUserName.setText(PreferenceUtils.getPrefString(this, Constant.USERNAME, ""));
        // nextInt(10) excludes 10, so for example a draw of 3 shows the fourth sentence of both
        // lists.
        int index = new Random().nextInt(10);//0~9随机数
        tvEnglish.setText(englishList[index]);
        tvChinese.setText(chineseList[index]);
        RequestBody body = new RequestBody(this);
        RequestUtil.getDefault().getmApi_1().oralVocabularyResultShare(body)
                .compose(RequestUtil.handleResult())
                .subscribe(new CommonsSubscriber<OralShareBean>() {
                    @Override
                    protected void onSuccess(OralShareBean share) {
                        tvTime.setText(share.getStatisticsDate());
                        // Concatenating with an empty string produces a String, so the
                        // CharSequence overload of setText is used rather than the one taking an
                        // int resource id.
                        tvDaysNum.setText("" + share.getDayNum());
                        tvLearnsNum.setText(share.getTotalVocabularyNum() + "");
                        tvRecitesNum.setText(share.getTodayVocabularyNum() + "");
                        tvMechanism.setText(share.getSchoolName());
                        tvSlogan.setText(share.getSchoolSlogan());
                        String schoolId = PreferenceUtils.getPrefString(WorkShareActivity.this,
                                Constant.SCHOOLID, "");
                        // The query parameters are appended straight to the share URL, e.g. userId
                        // 42 and schoolId "7" give <shareUrl>userId=42&schoolId=7, so that URL
                        // must already end where a parameter can begin.
                        String until = APP.getInstance().getShareQrCodeUrl() + "userId=" + userId + "&schoolId=" + schoolId;
                        // 72 dp is converted to pixels for this screen (216 px at a density of 3)
                        // before being handed to QRCodeUtil.
                        ivQr.setImageBitmap(QRCodeUtil.createQRCodeBitmap(until, AutoSizeUtils.dp2px(WorkShareActivity.this, 72)));
                    }
                });


    }

    /**
     * Both views reach this method through the debouncing listeners set up in the binding class.
     */
    @OnClick({R.id.iv_back, R.id.tv_share})
    void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.tv_share:
                // The boolean is true only when both storage permissions are granted; on a denial
                // nothing happens and the button stays enabled.
                new RxPermissions(WorkShareActivity.this).request(Manifest.permission.READ_EXTERNAL_STORAGE,
                        Manifest.permission.WRITE_EXTERNAL_STORAGE)
                        .subscribe(b -> {
                            if (b) {
                                // The share work is a callback handed to getAPPAuthValue with this
                                // code, so it runs only if that call invokes it.
                                APP.getInstance().getAPPAuthValue(this, "66001003000",
                                        () -> {
                                            // This blocks repeat taps while the image is rendered
                                            // and saved. Both branches re-enable the button after
                                            // share() has been called, or after a failed save.
                                            tvShare.setClickable(false);
                                            // Before the first save imagePath is "", so the first
                                            // tap renders and saves; once the file exists, later
                                            // taps share it without drawing again.
                                            if (new File(imagePath).exists()) {
                                                share();
                                                tvShare.setClickable(true);
                                            } else {
                                                // The bitmap is drawn here, on the main thread,
                                                // before the worker starts; the current millisecond
                                                // count gives each save a new file name.
                                                saveMyBitmap(System.currentTimeMillis()+"",createViewBitmap(svPic));
                                            }
                                        });
                            }
                        });

                break;
        }
    }


    /**
     * Written by the save thread and read by onClick and share(); it holds the last saved
     * picture's full path.
     */
    private String imagePath="";

    /**
     * 保存图片到本地
     *
     * @param bitName
     * @param mBitmap
     */
    public void saveMyBitmap(final String bitName, final Bitmap mBitmap) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                String rootPath = Environment.getExternalStorageDirectory().getPath();
                imagePath = rootPath + "/DCIM/Camera/" + bitName + ".png";
                File f = new File(imagePath);
                try {
                    // mkdirs creates DCIM/Camera if it is missing; createNewFile does nothing if
                    // the name already exists.
                    f.getParentFile().mkdirs();
                    f.createNewFile();
                    FileOutputStream fOut = new FileOutputStream(f);
                    mBitmap.compress(Bitmap.CompressFormat.PNG, 100, fOut);
                    fOut.flush();
                    fOut.close();
                    // The path goes through handler, once the file is complete, so that the
                    // gallery insert and share() run on the main thread.
                    Message msg = Message.obtain();
                    msg.obj = f.getPath();
                    handler.sendMessage(msg);
                } catch (IOException e) {
                    e.printStackTrace();
                    // Views may only be touched on the main thread, so the share button is
                    // re-enabled from there after a write error.
                    runOnUiThread(() -> tvShare.setClickable(true));
                }
            }
        }).start();
    }


    /**
     * Created while the activity is constructed on the main thread, so handleMessage runs on the
     * main looper.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            String text = (String) msg.obj;
            // The last path segment is the file name, e.g. ".../DCIM/Camera/1234.png" gives
            // "1234.png", which becomes the gallery title.
            String[] strs = text.split("/");
            String fileName = strs[strs.length - 1];
            // A failed media-store insert is only logged; the scan broadcast and share still
            // follow.
            try {
                MediaStore.Images.Media.insertImage(getApplicationContext()
                        .getContentResolver(), text, fileName, null);
            } catch (Exception e) {
                e.printStackTrace();
            }
            // Asks the media scanner to index the saved file so gallery apps list it.
            sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.parse("file://" + text)));
            // A screen left while the picture was being saved opens no share panel.
            if (isFinishing()) return;
            share();
            tvShare.setClickable(true);
        }
    };


    /**
     * Draws v at its current size, so it must already be laid out; createBitmap rejects a zero
     * width or height. At 1080×2400, ARGB_8888 uses 4 bytes per pixel, about 10.4 MB.
     */
    public Bitmap createViewBitmap(View v) {

        Bitmap bitmap = Bitmap.createBitmap(v.getWidth(), v.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        v.draw(canvas);
        return bitmap;
    }

    /**
     * Builds one OnekeyShare with the saved image and invite text, then shows a bottom popup in
     * which each platform button logs the choice, selects the platform and opens the share.
     */
    private void share() {
        OnekeyShare share = new OnekeyShare();
        share.disableSSOWhenAuthorize();
        String invite = "好嗨哦，" + PreferenceUtils.getPrefString(this, Constant.SCHOOLNAME, "") + "学校"
                + PreferenceUtils.getPrefString(this, Constant.USERNAME, "") + "同学的Lumo机器人任务成果邀您赏析";
        share.setTitle("Lumo机器人");
        share.setText(invite);
        share.setImagePath(imagePath);
        share.setComment(invite);
        // Reuses the pop_screen_shot layout, hiding three of its views so that only the platform
        // buttons and the dismiss button stay visible.
        View view = LayoutInflater.from(this).inflate(R.layout.pop_screen_shot, null);
        final PopupWindow pop = new PopupWindow(view,
                WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT, true);
        view.findViewById(R.id.img_screen_shot).setVisibility(View.GONE);
        view.findViewById(R.id.linearLayout11).setVisibility(View.GONE);
        view.findViewById(R.id.view_screen_hline).setVisibility(View.GONE);

        // Each platform listener records the same event with a different type label through
        // MobclickAgent and CcLog before sharing.
        view.findViewById(R.id.ll_qq).setOnClickListener(view1 -> {
            Map<String, String> value = new HashMap<>();
            value.put("type", "QQ");
            MobclickAgent.onEvent(WorkShareActivity.this, "66_1_2_1_2", value);
            CcLog.INSTANCE.postData(userId, "66_1_2_1_2", "QQ", "", "");
            share.setPlatform(QQ.NAME);
            share.show(WorkShareActivity.this);
            pop.dismiss();
        });

        view.findViewById(R.id.ll_qq_zone).setOnClickListener(view1 -> {
            Map<String, String> value = new HashMap<>();
            value.put("type", "QQ空间");
            MobclickAgent.onEvent(WorkShareActivity.this, "66_1_2_1_2", value);
            CcLog.INSTANCE.postData(userId, "66_1_2_1_2", "QQ空间", "", "");
            share.setPlatform(QZone.NAME);
            share.show(WorkShareActivity.this);
            pop.dismiss();
        });

        view.findViewById(R.id.ll_wechat).setOnClickListener(view1 -> {
            Map<String, String> value = new HashMap<>();
            value.put("type", "微信");
            MobclickAgent.onEvent(WorkShareActivity.this, "66_1_2_1_2", value);
            CcLog.INSTANCE.postData(userId, "66_1_2_1_2", "微信", "", "");
            share.setPlatform(Wechat.NAME);
            share.show(WorkShareActivity.this);
            pop.dismiss();
        });

        view.findViewById(R.id.ll_wechat_zone).setOnClickListener(view1 -> {
            Map<String, String> value = new HashMap<>();
            value.put("type", "朋友圈");
            MobclickAgent.onEvent(WorkShareActivity.this, "66_1_2_1_2", value);
            CcLog.INSTANCE.postData(userId, "66_1_2_1_2", "朋友圈", "", "");
            share.setPlatform(WechatMoments.NAME);
            // Only this branch replaces the title with the invite text; a new OnekeyShare is made
            // on each share() call, so the change never reaches a later share.
            share.setTitle(invite);
            share.show(WorkShareActivity.this);
            pop.dismiss();
        });

        view.findViewById(R.id.tv_dismiss).setOnClickListener(view1 -> {
            pop.dismiss();
        });

        pop.setOutsideTouchable(true);
        // A background drawable together with outside touchability lets a tap outside the popup
        // dismiss it.
        pop.setBackgroundDrawable(new BitmapDrawable());
        pop.setAnimationStyle(R.style.AnimBottom);
        // The screen is dimmed to 0.5 while the popup is open, and every dismissal path (platform,
        // cancel or an outside tap) restores it to 1.
        pop.setOnDismissListener(() -> {
            WorkShareActivity.this.backgroundAlpha(1f);
        });
        backgroundAlpha(0.5f);
        pop.showAtLocation(view, Gravity.BOTTOM, 0, 0);

    }

}
