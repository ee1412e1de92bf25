/*
 * Lets a student attach up to nine homework photos and a comment, upload the photos and submit the
 * result. picList backs a four-column grid, and while it holds fewer than nine photos it ends with
 * one empty placeholder entry that opens a camera/gallery popup; checkPicList restores that shape
 * after every change. On upload the placeholder is dropped, a token is fetched, and each photo
 * that has no network key yet is queued on a five-thread pool. result() records the returned keys
 * on the UI thread and calls submitPaper once every entry has a key; submitPaper sends the keys in
 * grid order and then opens WriteWorkResultActivity. After any failure the placeholder comes back
 * and keys already obtained are kept, so a retry uploads only the remaining photos.
 */
package cn.drarovik.ccstudentsclient.business.returnlesson;

import android.Manifest;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import cn.drarovik.ccstudentsclient.KtUtilKt;
import cn.drarovik.ccstudentsclient.R;
import cn.drarovik.ccstudentsclient.business.bean.HomeworkBean;
import cn.drarovik.ccstudentsclient.business.bean.ImgVO;
import cn.drarovik.ccstudentsclient.business.bean.WriteWorkUploadImgBean;
import cn.drarovik.ccstudentsclient.business.zx.QiNiuBean;
import cn.drarovik.ccstudentsclient.common.APP;
import cn.drarovik.ccstudentsclient.common.base.BaseAutoSizeActivity;
import cn.drarovik.ccstudentsclient.common.net.CommonsSubscriber;
import cn.drarovik.ccstudentsclient.common.net.NewCommonsSubscriber;
import cn.drarovik.ccstudentsclient.common.net.RequestBody;
import cn.drarovik.ccstudentsclient.common.net.RequestUtil;
import cn.drarovik.ccstudentsclient.common.utils.IntentUtil;
import cn.drarovik.ccstudentsclient.common.utils.QiniuRunable;
import cn.drarovik.ccstudentsclient.common.widget.CommonPhontoViewActivity;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.drarovik.commonutil.commonutils.photo.PhotoUtil;
import com.qiniu.android.storage.UploadManager;
import com.tbruyelle.rxpermissions2.RxPermissions;

import java.util.ArrayList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;
import org.json.JSONObject;

/**
 * Description：笔头作业上传页
 **/
public class WriteWorkUploadActivity extends BaseAutoSizeActivity implements QiniuRunable.UploadCallBack {
    @BindView(R.id.rv_pic)
    RecyclerView rvPic;
    @BindView(R.id.tv_pic_length)
    TextView tvPicLength;
    @BindView(R.id.tv_content_length)
    TextView tvContentLength;
    @BindView(R.id.et_content)
    EditText etContent;
    @BindView(2131363754)
    View viewTitle;
    @BindView(R.id.pb_progress)
    ProgressBar barProgress;

    /**
     * Entries with a local path are photos, and an entry with an empty path is the add
     * placeholder. Outside an upload, at most one placeholder exists and it is always last.
     */
    private ArrayList<WriteWorkUploadImgBean> picList = new ArrayList<>();
    private RxPermissions rxPermissions;
    /**
     * Index of the entry whose add tile was tapped, or -1 before any tap. onActivityResult writes
     * the chosen photo into this entry.
     */
    private int selectPosition = -1;
    /**
     * Camera file name kept between takePhoto and takePhotoResult. It is saved in
     * onSaveInstanceState so that it survives recreation.
     */
    private String filename = "";
    private BaseQuickAdapter<WriteWorkUploadImgBean, BaseViewHolder> adapter;
    /**
     * At most five uploads run at once. The failure paths replace the pool, because a pool that
     * has been shut down accepts no new tasks.
     */
    private ExecutorService executorService = Executors.newFixedThreadPool(5);
    private HomeworkBean homeworkBean;
    private PhotoUtil photoUtil;
    private UploadManager uploadManager;
    private PopupWindow choosePickPopupWindow;

    @Override
    protected int getLayoutResID() {
        return R.layout.activity_write_work_upload;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        mImmersionBar.titleBarMarginTop(viewTitle)
                .statusBarDarkFont(false);
        homeworkBean = (HomeworkBean) getIntent().getSerializableExtra("homework");
        // The camera app can run while this activity is destroyed, so the file name is restored
        // here for the result that comes back.
        if (savedInstanceState != null) {
            filename = savedInstanceState.getString("filename", "");
        }
        rxPermissions = new RxPermissions(this);
        uploadManager = new UploadManager(APP.qiniuConfig().dns(null).build());
        photoUtil = new PhotoUtil(this);
        etContent.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Shows the current length against 140 after each edit.
                tvContentLength.setText(s.length() + "/140");
            }
        });
        adapter = new BaseQuickAdapter<WriteWorkUploadImgBean, BaseViewHolder>(R.layout.item_write_work_upload, picList) {
            @Override
            protected void convert(BaseViewHolder holder, WriteWorkUploadImgBean item) {
                // This position is captured for the listeners below. checkPicList calls
                // notifyDataSetChanged after every change, so each row is rebound and its captured
                // index refreshed.
                int position = holder.getAdapterPosition();
                // Holders are reused for both photo rows and placeholder rows, so every view is
                // hidden first and then only the views for this row's kind are shown.
                holder.getView(R.id.iv_img).setVisibility(View.GONE);
                holder.getView(R.id.iv_img_delete).setVisibility(View.GONE);
                holder.getView(R.id.view_add).setVisibility(View.GONE);
                holder.getView(R.id.iv_add).setVisibility(View.GONE);
                holder.getView(R.id.view_add).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        selectPosition = position;
                        addPhoto();
                    }
                });
                holder.getView(R.id.iv_add).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        selectPosition = position;
                        addPhoto();
                    }
                });
                holder.getView(R.id.iv_img_delete).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Removes the photo, and checkPicList then recomputes the label and the
                        // trailing placeholder.
                        picList.remove(position);
                        checkPicList();
                    }
                });
                // An empty local path marks the placeholder, which shows only the add views.
                if (TextUtils.isEmpty(item.getLocalUrl())) {
                    holder.getView(R.id.view_add).setVisibility(View.VISIBLE);
                    holder.getView(R.id.iv_add).setVisibility(View.VISIBLE);
                } else {
                    holder.getView(R.id.iv_img).setVisibility(View.VISIBLE);
                    holder.getView(R.id.iv_img_delete).setVisibility(View.VISIBLE);
                    String path = item.getLocalUrl();
                    Glide.with(WriteWorkUploadActivity.this).load(path).into((ImageView) holder.getView(R.id.iv_img));
                    holder.getView(R.id.iv_img).setOnClickListener(view -> {
                        ArrayList<String> urls = new ArrayList<>();
                        for (WriteWorkUploadImgBean vo : picList) {
                            if (!TextUtils.isEmpty(vo.getLocalUrl())) {
                                urls.add(vo.getLocalUrl());
                            }
                        }
                        // urls holds only photos, and the placeholder is last, so a photo's
                        // adapter position equals its index in urls. Example: in [a, b,
                        // placeholder], tapping b at position 1 opens the viewer on urls[1].
                        CommonPhontoViewActivity.Companion.startActionWithManyPic(WriteWorkUploadActivity.this, urls, holder.getAdapterPosition());
                    });
                }

            }
        };
        rvPic.setLayoutManager(new GridLayoutManager(this, 4));
        rvPic.setAdapter(adapter);
        // Turns the initially empty list into [placeholder], so the grid starts with one add tile
        // and the label reads 0/9.
        checkPicList();
    }

    private void addPhoto() {
        // askPreDialogC runs this block; the permission request and popup happen only inside it.
        KtUtilKt.askPreDialogC(this, () -> {
            rxPermissions
                    .request(Manifest.permission.CAMERA, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE)
                    .subscribe(granted -> {
                        // The RxPermissions request emits true only when all three permissions are
                        // granted, so a single refusal leaves the popup closed.
                        if (granted) {
                            showPopForIcon(tvPicLength);
                            // Paired with backgroundAlpha(1f) in the popup's dismiss listener,
                            // which runs however the popup closes.
                            backgroundAlpha(0.5f);
                        }
                    });
            return null;
        });

    }

    /**
     * 选取照片的弹窗
     */
    public void showPopForIcon(View view) {
        View contentView = LayoutInflater.from(this).inflate(
                R.layout.item_select_head_popup_window, null);
        Button btn_take_photo = (Button) contentView
                .findViewById(R.id.item_select_head_popup_take_photo);
        Button btn_pick_photo = (Button) contentView
                .findViewById(R.id.item_select_head_popup_btn_pick_photo);
        Button btn_cancel = (Button) contentView
                .findViewById(R.id.item_select_head_popup_btn_cancel);
        btn_take_photo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A timestamp name gives each capture its own file. The name is stored in the
                // field because onActivityResult must pass the same name to takePhotoResult.
                filename = System.currentTimeMillis() + ".jpg";
                photoUtil.takePhoto(filename);
                choosePickPopupWindow.dismiss();
            }
        });
        btn_pick_photo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                photoUtil.pickPhoto();
                choosePickPopupWindow.dismiss();
            }
        });
        btn_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                choosePickPopupWindow.dismiss();
            }
        });
        // The final true makes the popup focusable, so it takes touches and the back key while it
        // is shown.
        choosePickPopupWindow = new PopupWindow(contentView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        choosePickPopupWindow.setOutsideTouchable(true);
        // A background drawable together with outside-touchable lets a tap outside the popup
        // dismiss it.
        choosePickPopupWindow.setBackgroundDrawable(new BitmapDrawable());
        choosePickPopupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                backgroundAlpha(1f);
            }
        });
        choosePickPopupWindow.showAtLocation(view, Gravity.BOTTOM, 0, 0);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putString("filename", filename);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops queued uploads and interrupts running ones when the page goes away.
        executorService.shutdownNow();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled camera or gallery leaves the list unchanged.
        if (resultCode != RESULT_OK) {
            return;
        }
        // After the page is recreated the tapped index is lost, so the trailing placeholder is used.
        if (selectPosition < 0 || selectPosition >= picList.size()) {
            // Example: with [a, placeholder] and selectPosition -1, the index becomes 1 and the
            // new photo fills the placeholder.
            selectPosition = picList.size() - 1;
        }
        if (requestCode == PhotoUtil.Companion.getREQUEST_TAKE_PHOTO()) {
            //照片拍完后的回调
            String tempPath = photoUtil.takePhotoResult(filename);
            picList.get(selectPosition).setLocalUrl(tempPath);
            // Example: [a, X] becomes [a, b] once the photo fills X; checkPicList then sets the
            // label to 2/9 and appends a new placeholder, giving [a, b, placeholder].
            checkPicList();
        } else if (requestCode == PhotoUtil.Companion.getREQUEST_PICK_PHOTO()) {
            //照片选完后的回调
            if (data == null) return;
            String tempPath = new PhotoUtil(this).getAbsoluteImagePath(this, data.getData());
            picList.get(selectPosition).setLocalUrl(tempPath);
            checkPicList();
        }
    }

    /**
     * 刷新图片列表
     */
    private void checkPicList() {

        //如果最后添加占位和删除操作会出现两个占位图片的问题，需要在刷新的时候进行最后一个操作的判断
        if (picList.size() > 0) {
            if (TextUtils.isEmpty(picList.get(picList.size() - 1).getLocalUrl())) {
                // The trailing placeholder is dropped first and re-added below only if there is
                // room. This keeps exactly one placeholder, at the end.
                picList.remove(picList.size() - 1);
            }
        }
        // The label is set before the placeholder is appended, so it counts photos only.
        tvPicLength.setText("作业照片（" + picList.size() + "/9）");
        // At nine photos no placeholder is added, so no add tile appears.
        if (picList.size() < 9) {
            picList.add(new WriteWorkUploadImgBean());
        }
        adapter.notifyDataSetChanged();
    }

    @OnClick({R.id.tv_cancel, R.id.tv_upload})
    void onClick(View view) {
        // A visible progress bar means an upload or submit is in flight. Both buttons are ignored
        // until a success or failure path hides it.
        if (barProgress.getVisibility() == View.VISIBLE) {

            return;
        }
        switch (view.getId()) {
            case R.id.tv_cancel:   //取消
                finish();
                break;
            case R.id.tv_upload: //上传
                if (checkUpload()) {
                    hideSoftInputView();
                    barProgress.setVisibility(View.VISIBLE);
                    // Dropping the placeholder leaves only photos in picList. This matters because
                    // result() submits only when every entry holds a key, and the empty
                    // placeholder never gets one.
                    if (picList.size() > 0) {
                        if (TextUtils.isEmpty(picList.get(picList.size() - 1).getLocalUrl())) {
                            picList.remove(picList.size() - 1);
                        }
                    }
                    // A fresh token is requested on every upload attempt.
                    RequestUtil.getDefault().getmApi_1()
                            .getQiniuToken(new RequestBody())
                            .compose(RequestUtil.handleResult())
                            .subscribe(new CommonsSubscriber<QiNiuBean>() {
                                @Override
                                protected void onSuccess(QiNiuBean qiNiuBean) {
                                    // isAllOld stays true when every photo already has a key from
                                    // an earlier attempt. The list then goes straight to
                                    // submitPaper with no new uploads.
                                    boolean isAllOld = true;
                                    for (WriteWorkUploadImgBean imgVO : picList) {
                                        if (TextUtils.isEmpty(imgVO.getNetKey()) && !TextUtils.isEmpty(imgVO.getLocalUrl())) {
                                            isAllOld = false;
                                            // Each photo still without a key becomes one task. Its
                                            // callbacks come back through result() and progress()
                                            // on this activity.
                                            executorService.execute(new QiniuRunable(uploadManager,
                                                    imgVO.getLocalUrl(), qiNiuBean.getToken(), WriteWorkUploadActivity.this, 1));
                                        }
                                    }
                                    if (isAllOld) {
                                        submitPaper();

                                    }

                                }

                                @Override
                                public void onFail(String code, String message) {
                                    super.onFail(code, message);
                                    barProgress.setVisibility(View.GONE);
                                    showToast("上传出错请重试");
                                    // Restores the placeholder removed above so the user can edit
                                    // the list and retry.
                                    checkPicList();
                                }
                            });
                }
                break;
        }
    }

    private boolean checkUpload() {
        // The count includes the trailing placeholder, so a size of 1 means no photo was chosen.
        if (picList.size() <= 1) {
            showToast("请至少选择1张图片");
            return false;
        }
        return true;
    }

    @Override
    public void result(@Nullable Boolean isOk, @Nullable JSONObject res, @NotNull String fileName, int locateId) {
        // 并发的话，回调可能会在多线程里，需要自己处理线程切换，下面切换到主线程执行
        runOnUiThread(() -> {
            try {
                // A null isOk is treated the same as a failed upload.
                if (isOk != null && isOk) {
                    String key = "";
                    if (res != null) {
                        // A reply without "key" throws JSONException, which the catch below
                        // handles like a failed upload.
                        key = res.getString("key");
                    }
                    for (WriteWorkUploadImgBean u : picList) {
                        // A photo gets its key only if fileName equals its local path. Duplicate
                        // paths mark the first entry still without a key.
                        if (fileName.equals(u.getLocalUrl()) && TextUtils.isEmpty(u.getNetKey())) {
                            u.setNetKey(key);
                            break;
                        }
                    }
                } else {
                    showToast("上传失败");
                    barProgress.setVisibility(View.GONE);
                    // One failure interrupts the uploads still queued or running, and the
                    // placeholder returns for a retry (on a new pool).
                    executorService.shutdownNow();
                    // A pool that has been shut down rejects new tasks, so a new pool is created
                    // for the next attempt.
                    executorService = Executors.newFixedThreadPool(5);
                    checkPicList();
                    return;
                }
                // Counts the entries that already have keys. Only the callback that completes the
                // set reaches submitPaper. Example: with three photos, the first two successes
                // count 1 and 2 and return; the third counts 3 and submits.
                int index = 0;
                for (WriteWorkUploadImgBean info : picList) {
                    if (!TextUtils.isEmpty(info.getNetKey())) {
                        index++;
                    }
                }
                if (index < picList.size()) {
                    return;
                }
                submitPaper();
            } catch (Exception e) {
                e.printStackTrace();
                showToast("上传失败");
                barProgress.setVisibility(View.GONE);
                executorService.shutdownNow();
                executorService = Executors.newFixedThreadPool(5);
                checkPicList();
            }
        });
    }

    /**
     * Sends the comment and the uploaded image keys for this homework's class task. On success it
     * opens the result page with the same homework.
     */
    private void submitPaper() {
        RequestBody save = new RequestBody(this);
        save.setBackWorkTaskId(homeworkBean.getClassTaskId());
        save.setUserId(userId);
        save.setComment(etContent.getText().toString());
        ArrayList<ImgVO> arr = new ArrayList<ImgVO>();
        for (int i = 0; i < picList.size(); i++) {
            // Each ImgVO pairs a key with its list index, so the saved order matches the grid
            // order.
            arr.add(new ImgVO(picList.get(i).getNetKey(), i));
        }
        save.setImgs(arr);
        RequestUtil.getDefault().getmApi_1()
                .savePaperResult(save)
                .compose(RequestUtil.handleResult())
                .subscribe(new NewCommonsSubscriber<Object>() {
                    @Override
                    protected void onSuccess(Object object) {
                        barProgress.setVisibility(View.GONE);
                        Bundle bundle = new Bundle();
                        bundle.putSerializable("homework", homeworkBean);
                        IntentUtil.startActivity(WriteWorkUploadActivity.this, WriteWorkResultActivity.class, bundle);
                        // Finishing here keeps the upload page out of the back stack behind the
                        // result page.
                        finish();
                    }

                    @Override
                    public void onFail(String code, String message) {
                        super.onFail(code, message);
                        barProgress.setVisibility(View.GONE);
                        // The keys from this attempt stay on their entries. Pressing upload again
                        // therefore takes the isAllOld path and only resubmits.
                        checkPicList();
                    }
                });

    }

    @Override
    public void progress(@Nullable String key, @NotNull String percent, double progress, int locateId) {

    }

    @Override
    public boolean isCancle() {
        // Reports false on every call.
        return false;
    }
}
