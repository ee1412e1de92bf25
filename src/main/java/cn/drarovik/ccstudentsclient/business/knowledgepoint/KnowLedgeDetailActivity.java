/*
 * Shows one knowledge point that arrives in the Intent as a serialized KnowLedgeBean: its name, a
 * main video preview, a horizontal list of example videos, and a button that adds the point to the
 * user's saved points or removes it. initView reads the extras and sets up every view once, and
 * taps on the preview or on a list item open MediaPlayActivity with the video. The button's label
 * and action depend on isHaveAdd. With "0" a tap calls saveKnowledgepoint. Any other value opens a
 * confirmation dialog that leads to delKnowledgepoint, which on success closes the screen and
 * posts REFRESHTAG on EventBus so the list screen reloads.
 */
package cn.drarovik.ccstudentsclient.business.knowledgepoint;

import android.app.Dialog;
import android.graphics.Rect;
import android.os.Bundle;
import android.support.constraint.ConstraintLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import cn.drarovik.ccstudentsclient.R;
import cn.drarovik.ccstudentsclient.business.bean.KnowLedgeBean;
import cn.drarovik.ccstudentsclient.business.ccplay.MediaPlayActivity;
import cn.drarovik.ccstudentsclient.common.Constant;
import cn.drarovik.ccstudentsclient.common.base.BaseActivity;
import cn.drarovik.ccstudentsclient.common.net.CommonsSubscriber;
import cn.drarovik.ccstudentsclient.common.net.RequestBody;
import cn.drarovik.ccstudentsclient.common.net.RequestUtil;
import cn.drarovik.ccstudentsclient.common.net.Response;
import cn.drarovik.ccstudentsclient.common.utils.CommonDialog;
import cn.drarovik.ccstudentsclient.common.utils.DipUtil;
import cn.drarovik.ccstudentsclient.common.utils.PreferenceUtils;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import org.greenrobot.eventbus.EventBus;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * 知识点详情
 */
public class KnowLedgeDetailActivity extends BaseActivity {
    @BindView(R.id.text_top_title)
    TextView textTopTitle;
    @BindView(R.id.text_point_title)
    TextView textPointTitle;
    @BindView(R.id.text_right_btn)
    TextView textRightBtn;
    @BindView(R.id.image_video)
    ImageView imageVideo;
    @BindView(R.id.imageView27)
    ImageView imageVideoPlay;
    @BindView(R.id.recycle_video)
    RecyclerView recyclerVideo;//经典例题
    @BindView(R.id.recycle_img)
    RecyclerView recycle_img;
    @BindView(R.id.video_big_img)
    ConstraintLayout videoBigImg;
    @BindView(R.id.ll_layout_power)
    LinearLayout lLayoutPower;

    private String exam_info;
    private KnowLedgeBean knowLedgeBean;
    private BaseQuickAdapter<KnowLedgeBean.ClassVideoListBean, BaseViewHolder>  videoChildAdapter;
    @BindView(R.id.textExample)
    TextView textExample;
    @BindView(R.id.tv_tupian)
    TextView tv_tupian;

    @Override
    protected int getLayoutResID() {
        return R.layout.activity_know_ledge_detail;
    }



    /**
     * Copied from the bean in initView. It stays null if the bean is missing or has no value, and
     * onViewClicked treats null the same as "0".
     */
    private String isHaveAdd;//是否已经收藏,0未收藏
    /**
     * Compared as isHaveAdd.equals(isNoHad), so the null case has to be checked separately before
     * this comparison.
     */
    private String isNoHad="0";

    @Override
    protected void initView(Bundle savedInstanceState) {
        // Fixed starting state: the image list and its label, and the power layout, are always
        // hidden on this screen, while the save/remove button is always shown.
        recycle_img.setVisibility(View.GONE);
        tv_tupian.setVisibility(View.GONE);
        textTopTitle.setText("知识点");
        textRightBtn.setVisibility(View.VISIBLE);
        lLayoutPower.setVisibility(View.GONE);
        exam_info = getIntent().getStringExtra("exam_info");
        knowLedgeBean = (KnowLedgeBean) getIntent().getSerializableExtra("knowLedgeBean");
        // With a null bean the video area is set to GONE, then getIsHaveAdd throws a
        // NullPointerException. The catch logs it and leaves isHaveAdd null and the button label
        // as it is in the layout. A null value from getIsHaveAdd ends the same way at the equals
        // call.
        try {
            if (knowLedgeBean != null && !TextUtils.isEmpty(knowLedgeBean.getVideo())) {
                videoBigImg.setVisibility(View.VISIBLE);
            } else {
                videoBigImg.setVisibility(View.GONE);
            }
            isHaveAdd=knowLedgeBean.getIsHaveAdd();
            if (isHaveAdd.equals(isNoHad)){
                textRightBtn.setText("收藏");
            }else {
                textRightBtn.setText("移出");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        //视频
        videoChildAdapter = new BaseQuickAdapter<KnowLedgeBean.ClassVideoListBean, BaseViewHolder>(R.layout.include_play_img_small) {
            @Override
            protected void convert(BaseViewHolder helper, final KnowLedgeBean.ClassVideoListBean item) {
                helper.setOnClickListener(R.id.image_video, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (!TextUtils.isEmpty(item.getVideo())) {
                            MediaPlayActivity.actionStartWithKnowledge(KnowLedgeDetailActivity.this, item.getVideo(),"", "", "");
                        }
                    }
                });
            }
        };
        // The example list is set up only when there is at least one example video. Otherwise the
        // list and its header are both hidden, so the screen never shows a count of zero.
        if (knowLedgeBean != null && knowLedgeBean.getClassVideoList() != null && knowLedgeBean.getClassVideoList().size() > 0) {
            LinearLayoutManager mLayoutManager = new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false);
            recyclerVideo.setLayoutManager(mLayoutManager);
            recyclerVideo.addItemDecoration(new RecyclerView.ItemDecoration() {
                @Override
                public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                    // 2 dp on every side of each item, so neighbouring items end up 4 dp apart. At
                    // a density of 3.0, for example, space is 6 px.
                    int space = DipUtil.dip2px(KnowLedgeDetailActivity.this, 2);
                    outRect.set(space, space, space, space);
                }
            });
            recyclerVideo.setAdapter(videoChildAdapter);
            videoChildAdapter.setNewData(knowLedgeBean.getClassVideoList());
            recyclerVideo.setVisibility(View.VISIBLE);
            // The header shows the number of examples: three items give "经典例题:共3个".
            textExample.setText("经典例题:共"+knowLedgeBean.getClassVideoList().size()+"个");
        } else {
            textExample.setVisibility(View.GONE);
            recyclerVideo.setVisibility(View.GONE);
        }
        // The title is replaced only by a non-empty name. Otherwise the layout's default text
        // stays.
        if (knowLedgeBean != null && !TextUtils.isEmpty(knowLedgeBean.getKpName())) {
            textPointTitle.setText(knowLedgeBean.getKpName());
        }
    }

    /**
     * imageView27 (the play icon) and image_video share one case, so tapping either opens the main
     * video, and only when the bean has a non-empty URL.
     */
    @OnClick({R.id.iv_back,R.id.imageView27, R.id.image_video, R.id.text_right_btn})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.imageView27:
            case R.id.image_video:
                if (knowLedgeBean != null && !TextUtils.isEmpty(knowLedgeBean.getVideo())) {
                    MediaPlayActivity.actionStartWithKnowledge(KnowLedgeDetailActivity.this, knowLedgeBean.getVideo(),knowLedgeBean.getKpName(), "", "");
                }
                break;
            case R.id.text_right_btn:
                //收藏知识点
                if (knowLedgeBean != null && !TextUtils.isEmpty(knowLedgeBean.getKnowledgepointId())) {
                    // Null counts as not saved, so a point with no saved state can still be added.
                    // Any other value means saved and leads to the remove dialog.
                    if (isHaveAdd == null || isHaveAdd.equals(isNoHad)){
                        saveKnowledgepoint(knowLedgeBean.getKnowledgepointId());
                    }else {
                        //移除知识点
                        CommonDialog dialog = new CommonDialog(this, R.style.dialog, " 是否要移出知识点？ ", new CommonDialog.OnCloseListener() {
                            @Override
                            public void onClick(Dialog dialog, boolean confirm) {
                                // The dialog closes on either choice, and only the confirm path
                                // sends the delete request.
                                if (confirm) {
                                    delKnowledgepoint(knowLedgeBean.getKnowledgepointId());
                                }
                                dialog.dismiss();
                            }
                        });
                        dialog.setNegativeButtonTextColor("#F59323");
                        // Back and outside touches can also dismiss the dialog. The delete is sent
                        // only from the confirm branch above.
                        dialog.setCancelable(true);
                        dialog.setCanceledOnTouchOutside(true);
                        dialog.setVisibilityTitle(View.GONE);
                        dialog.show();
                    }

                } else {
                    // Reached when the bean or its id is missing, so no request is sent.
                    showToast("收藏失败，请稍后再试");
                }
                break;
        }
    }

    /**
     * Sends the point id and the stored user id, which is an empty string if none is stored. The
     * request runs on the io scheduler and its result is handled on the main thread, so the button
     * and the toast can be touched there. On "0000" the button is disabled and hidden, which stops
     * a second save from this screen. isHaveAdd is not updated.
     */
    private void saveKnowledgepoint(String knowledgepointId) {

        RequestBody requestBody = new RequestBody(this);
        requestBody.setKnowledgepointId(knowledgepointId);
        requestBody.setStuTeaId(PreferenceUtils.getPrefString(this, Constant.USERID, ""));

        RequestUtil.getDefault().getmApi_2().saveKnowledgepoint(requestBody)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new CommonsSubscriber<Response>() {

                    @Override
                    protected void onSuccess(Response data) {
                        if (data.getReturnNo().equals(RESPONSESUCCESS)) {//成功
                            textRightBtn.setEnabled(false);
                            textRightBtn.setVisibility(View.GONE);
                            //收藏成功后使按钮不可点击
                            showToast("收藏成功");
                        } else {
                            showToast(data.getReturnInfo()+"");
                        }
                    }
                });
    }

    /**
     * Return code that means success, for both the save response and the delete response.
     */
    private static final String RESPONSESUCCESS = "0000";
    /**
     * Posted on EventBus after a delete. KnowLedgeListActivity compares each incoming string with
     * this value and reloads its list when they match.
     */
    public static final String REFRESHTAG = "refresh_del_know_id";

    private void delKnowledgepoint(String knowledgepointId) {
        RequestBody requestBody = new RequestBody(this);
        // The delete API takes an array of ids, and this screen sends one id per request.
        requestBody.setKnowledgepointIds(new String[]{knowledgepointId});
        requestBody.setStuTeaId(PreferenceUtils.getPrefString(this, Constant.USERID, ""));

        RequestUtil.getDefault().getmApi_2().delKnowledgepoint(requestBody)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new CommonsSubscriber<Response>() {

                    @Override
                    protected void onSuccess(Response data) {
                        if (data.getReturnNo().equals(RESPONSESUCCESS)) {//成功
                            textRightBtn.setEnabled(false);
                            textRightBtn.setVisibility(View.GONE);
                            //移除成功后使按钮不可点击
                            showToast("移出成功");
                            // finish only schedules the close, so the post below still runs. The
                            // subscribed list screen underneath then fetches its data again.
                            finish();
                            //发送消息刷新页面
                            EventBus.getDefault().post(REFRESHTAG);
                        } else {
                            showToast(data.getReturnInfo()+"");
                        }
                    }
                });
    }
}
