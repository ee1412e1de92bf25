/*
 * Collects feedback and posts it through addUserOpinion: a title, one of four kinds, the text and
 * an optional screenshot. initView decodes the screenshot path passed by startAction into pictures
 * and shows that list in a grid. onViewClicked routes the back button, the kind picker and submit.
 * commit checks the kind and content, encodes every bitmap to a string and disables the submit
 * button while the request runs. It re-enables the button only on failure, and success closes the
 * screen.
 */
package cn.drarovik.ccstudentsclient.business.personalcenter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.drarovik.ccstudentsclient.R;
import cn.drarovik.ccstudentsclient.business.widget.MGridView;
import cn.drarovik.ccstudentsclient.common.base.BaseActivity;
import cn.drarovik.ccstudentsclient.common.net.CommonsSubscriber;
import cn.drarovik.ccstudentsclient.common.net.RequestBody;
import cn.drarovik.ccstudentsclient.common.net.RequestUtil;
import cn.drarovik.ccstudentsclient.common.utils.BitmapStringUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * Feedback: a title, a kind, the text and (from a screenshot) the picture, sent as addUserOpinion.
 */
public class FeedBackActivity extends BaseActivity {
    private static final String[] TYPES = {"功能建议", "内容错误", "程序问题", "其他"};
    ImageView imageBack;
    TextView textTopTitle;
    EditText editTitle;
    TextView textTypeName;
    EditText editContent;
    MGridView gridViewImgs;
    TextView btnSummit;
    RelativeLayout rLayoutType;
    private final List<Bitmap> pictures = new ArrayList<>();
    /**
     * -1 means no kind has been chosen yet; commit refuses to send until the picker sets it to a
     * value from 0 to 3.
     */
    private int type = -1;

    public static void startAction(Context context, String shotPath) {
        context.startActivity(new Intent(context, FeedBackActivity.class).putExtra("shotPath", shotPath));
    }

    @Override
    protected int getLayoutResID() {
        return R.layout.activity_feed_back;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        textTopTitle.setText("意见反馈");
        String shotPath = getIntent().getStringExtra("shotPath");
        // An empty or missing path skips decoding. decodeFile returns null for a file it cannot
        // read, and then the grid stays empty.
        Bitmap shot = TextUtils.isEmpty(shotPath) ? null : BitmapFactory.decodeFile(shotPath);
        if (shot != null) pictures.add(shot);
        // The adapter gets resource id 0 because getView builds each ImageView itself instead of
        // inflating a layout.
        gridViewImgs.setAdapter(new ArrayAdapter<Bitmap>(this, 0, pictures) {
            @Override
            public View getView(int position, View convertView, android.view.ViewGroup parent) {
                ImageView view = new ImageView(FeedBackActivity.this);
                view.setAdjustViewBounds(true);
                view.setImageBitmap(getItem(position));
                return view;
            }
        });
    }

    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.imgv_base_title_back_id:
                finish();
                break;
            case R.id.rlayout_feed_back_type:
                new AlertDialog.Builder(this).setItems(TYPES, (d, which) -> {
                    // which is the zero-based position in TYPES; for example, 内容错误 gives 1.
                    type = which;
                    textTypeName.setText(TYPES[which]);
                }).show();
                break;
            case R.id.btn_feed_back_commit:
                commit();
                break;
        }
    }

    private void commit() {
        // The content is trimmed, so text made only of spaces counts as empty.
        String content = editContent.getText().toString().trim();
        if (type < 0 || TextUtils.isEmpty(content)) {
            showToast("请选择反馈类型并填写反馈内容");
            return;
        }
        RequestBody body = new RequestBody(this);
        body.setName(editTitle.getText().toString().trim());
        // The server gets the kind one-based: picker index 1 is sent as "2".
        body.setType(String.valueOf(type + 1));
        body.setContent(content);
        List<String> imgs = new ArrayList<>();
        for (Bitmap picture : pictures) imgs.add(BitmapStringUtils.bitmaptoString(picture));
        body.setImgs(imgs);
        // The button is disabled before the request so repeated taps cannot send it twice. onFail
        // re-enables it, and success finishes the activity.
        btnSummit.setEnabled(false);
        RequestUtil.getDefault().getmApi_1().addUserOpinion(body).compose(RequestUtil.handleResult())
                .subscribe(new CommonsSubscriber<String>() {
                    @Override
                    protected void onSuccess(String s) {
                        showToast("反馈已提交，谢谢！");
                        finish();
                    }

                    @Override
                    public void onFail(String code, String msg) {
                        super.onFail(code, msg);
                        btnSummit.setEnabled(true);
                    }
                });
    }
}
