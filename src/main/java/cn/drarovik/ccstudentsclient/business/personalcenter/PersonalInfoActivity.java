/*
 * Shows and edits the user's profile: name, sex, birthday and avatar are read from preferences
 * into the views, and each edit is sent to the server through RequestUtil. Preferences and views
 * are updated only when the reply's return number equals Constant.HTTP_SUCCESS. Avatar changes run
 * as a chain of activity results: the camera (after a permission check) or the gallery returns an
 * image, cropPhoto sends it to a crop activity, and the cropped bitmap from that result is encoded
 * and uploaded. photoFile is state shared between launching the camera and handling its result, so
 * it must be set before REQUEST_TAKE_PHOTO comes back. Sex is chosen in a bottom popup, and
 * birthday in a DatePickerDialog built once in initView.
 */
package cn.drarovik.ccstudentsclient.business.personalcenter;

import android.Manifest;
import android.app.DatePickerDialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v4.content.FileProvider;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.OnClick;

import cn.drarovik.ccstudentsclient.KtUtilKt;
import cn.drarovik.ccstudentsclient.R;
import cn.drarovik.ccstudentsclient.common.Constant;
import cn.drarovik.ccstudentsclient.common.base.BaseActivity;
import cn.drarovik.ccstudentsclient.common.net.CommonsSubscriber;
import cn.drarovik.ccstudentsclient.common.net.RequestBody;
import cn.drarovik.ccstudentsclient.common.net.RequestUtil;
import cn.drarovik.ccstudentsclient.common.net.Response;
import cn.drarovik.ccstudentsclient.common.utils.BaseUtils;
import cn.drarovik.ccstudentsclient.common.utils.BitmapStringUtils;
import cn.drarovik.ccstudentsclient.common.utils.PreferenceUtils;

import com.bumptech.glide.Glide;

import de.hdodenhof.circleimageview.CircleImageView;

import java.io.File;
import java.util.Calendar;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class PersonalInfoActivity extends BaseActivity implements DatePickerDialog.OnDateSetListener, View.OnClickListener {
    /**
     * Request codes 1 to 3 are matched in onActivityResult to tell camera, gallery and crop
     * results apart.
     */
    private static final int REQUEST_TAKE_PHOTO = 1;// 拍照
    private static final int REQUEST_PICK_PHOTO = 2;// 选取图片
    private static final int REQUEST_CROP_PHOTO = 3;// 请求截图
    /**
     * Request code for the camera permission request, matched in onRequestPermissionsResult.
     */
    private static final int CAMERA = 0xCA;
    private static final int WRITE = 203;
    /**
     * Both camera paths use this one name, so each new capture into a given directory overwrites
     * the previous file.
     */
    private static final String PHOTO_FILE_NAME = "head_icon.jpg";
    @BindView(R.id.img_top_back)
    ImageView imageBack;
    @BindView(R.id.txtv_top_title)
    TextView textTopTitle;
    @BindView(R.id.circleimgv_info_user_icon)
    CircleImageView imageUserIcon;
    @BindView(R.id.rlayout_user_icon)
    RelativeLayout rLayoutUserIcon;//选择用户图像
    @BindView(R.id.txtv_user_name)
    TextView textUserName;
    @BindView(R.id.txtv_user_sex)
    TextView textUserSex;
    @BindView(R.id.rlayout_user_sex)
    RelativeLayout rLayoutUserSex;
    @BindView(R.id.txtv_user_birthday)
    TextView textUserBirthday;
    @BindView(R.id.rlayout_user_birthday)
    RelativeLayout rLayoutUserBirthday;
    private PopupWindow choosePickPopupWindow;//选择照片的popupWindow
    private PopupWindow changeSexPopupWindow;//选择性别的popupWindow

    private Calendar calendar;
    /**
     * Built once in getDateData from the stored or current date, then reused on each birthday row
     * tap rather than rebuilt.
     */
    DatePickerDialog datePickerDialog;
    private String userBirthday;
    /**
     * Initial picker date; in the Calendar branch the month comes from Calendar.MONTH and is
     * 0-based, the form DatePickerDialog takes.
     */
    private int year, month, day;
    private Bitmap headBitmap;
    /**
     * File the camera writes to. It is set by takePhoto or onRequestPermissionsResult and read
     * back when REQUEST_TAKE_PHOTO returns.
     */
    private File photoFile;

    @Override
    protected int getLayoutResID() {
        return R.layout.activity_personal_info;
    }

    /**
     * Fills the views from stored preferences, and Glide shows user_icon_default if loading the
     * stored picture URL fails. getDateData runs last because it reads the birthday back from
     * textUserBirthday.
     */
    @Override
    protected void initView(Bundle savedInstanceState) {
        textTopTitle.setText("个人资料");
        String sexStr = PreferenceUtils.getPrefString(this, Constant.USER_SEX, "");
        String birthdayStr = PreferenceUtils.getPrefString(this, Constant.USER_BIRTHDAY, "");
        String imageUrl = PreferenceUtils.getPrefString(this, Constant.PICURL, "");
        String usernameStr = PreferenceUtils.getPrefString(this, Constant.USERNAME, "");
        String sex = TextUtils.isEmpty(sexStr) ? "" : sexStr;
        String birthday = TextUtils.isEmpty(birthdayStr) ? "" : birthdayStr;
        String name = TextUtils.isEmpty(usernameStr) ? "" : usernameStr;
        textUserName.setText(name);
        textUserSex.setText(sex);
        textUserBirthday.setText(birthday);
        // The application context keeps this image request from being tied to this activity's
        // lifecycle.
        Glide.with(this.getApplicationContext()).load(imageUrl).error(R.drawable.user_icon_default).into(imageUserIcon);
        getDateData();

    }

    /**
     * Handles the back button and the three editable rows. Each popup dims the window with
     * backgroundAlpha(0.5f), and its dismiss listener restores 1f.
     */
    @OnClick({R.id.img_top_back, R.id.rlayout_user_icon, R.id.rlayout_user_sex, R.id.rlayout_user_birthday})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.img_top_back:
                finish();
                break;
            case R.id.rlayout_user_icon://选择用户图像
                showPopForIcon(view);
                backgroundAlpha(0.5f);
                break;
            case R.id.rlayout_user_sex:
                showSexPopupWindow(view);
                backgroundAlpha(0.5f);
                break;
            case R.id.rlayout_user_birthday:
                datePickerDialog.show();
                break;
            default:
                break;
        }
    }

    /**
     * Receives clicks from the icon popup's pick and cancel buttons, which showPopForIcon
     * registers with this activity.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.item_select_head_popup_btn_pick_photo:
                pickPhoto(v);
                break;
            case R.id.item_select_head_popup_take_photo:
                jumpDealPhoto(v);
                break;
            case R.id.item_select_head_popup_btn_cancel:
                choosePickPopupWindow.dismiss();
                break;
        }
    }

    /**
     * Seeds the date picker from the displayed birthday, or from today when it is empty.
     * BaseUtils.getYearMonthDay must return at least three ints in year, month, day order. The max
     * date stops a birthday later than now from being picked.
     */
    private void getDateData() {
        userBirthday = textUserBirthday.getText().toString();
        if (TextUtils.isEmpty(userBirthday)) {
            //默认日期
            calendar = Calendar.getInstance();
            year = calendar.get(Calendar.YEAR);
            month = calendar.get(Calendar.MONTH);
            day = calendar.get(Calendar.DAY_OF_MONTH);
        } else {
            int[] dates = BaseUtils.getYearMonthDay(userBirthday);
            year = dates[0];
            month = dates[1];
            day = dates[2];
        }
        datePickerDialog = new DatePickerDialog(this, this, year, month, day);
        datePickerDialog.getDatePicker().setMaxDate(System.currentTimeMillis());
    }

    /**
     * DatePicker months are 0-based, so one is added for the stored text: picking 7 May 1998 gives
     * month 4 and the string "1998-5-7", with no zero padding. The label changes at once, while
     * preferences change only after updateBirthday's request succeeds.
     */
    @Override
    public void onDateSet(DatePicker view, int year, int month, int dayOfMonth) {
        String selectDate = year + "-" + (month + 1) + "-" + dayOfMonth;
        textUserBirthday.setText(selectDate);
        updateBirthday(selectDate);
    }

    //拍照获取图片
    public void takePhoto(View v) {
        Intent takePhotoIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        if (hasSdCard()) {
            if (Build.VERSION.SDK_INT > 23) {
                photoFile = new File(getExternalFilesDir(Environment.DIRECTORY_PICTURES), PHOTO_FILE_NAME);
                Uri takePhotoUri = FileProvider.getUriForFile(this, "cn.drarovik.ccstudentsclient.FileProvider", photoFile);
                takePhotoIntent.putExtra(MediaStore.EXTRA_OUTPUT, takePhotoUri);
                takePhotoIntent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
                startActivityForResult(takePhotoIntent, REQUEST_TAKE_PHOTO);
            } else {
                photoFile = new File(getExternalFilesDir(Environment.DIRECTORY_PICTURES), PHOTO_FILE_NAME);
                takePhotoIntent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(photoFile));
                startActivityForResult(takePhotoIntent, REQUEST_TAKE_PHOTO);
            }
        }
    }

    //选择图片
    public void pickPhoto(View v) {
        // Opens a gallery picker for any image type; the chosen URI returns under
        // REQUEST_PICK_PHOTO and goes on to cropPhoto.
        Intent pickIntent = new Intent(Intent.ACTION_PICK);
        pickIntent.setType("image/*");
        startActivityForResult(pickIntent, REQUEST_PICK_PHOTO);
    }


    //裁剪图片
    public void cropPhoto(Uri data) {
        // Asks an activity handling the crop action for a square 1:1, 250 by 250 crop. The
        // return-data extra makes it put the bitmap in the result's "data" extra, which
        // onActivityResult reads under REQUEST_CROP_PHOTO. Read and write grants let the crop
        // activity open content URIs. If no activity takes the action, the start throws and a
        // toast is shown instead.
        try {
            Intent cropPhotoIntent = new Intent("com.android.camera.action.CROP");
            cropPhotoIntent.setDataAndType(data, "image/*");
            cropPhotoIntent.putExtra("crop", "true");
            cropPhotoIntent.putExtra("aspectX", 1);
            cropPhotoIntent.putExtra("aspectY", 1);
            cropPhotoIntent.putExtra("outputX", 250);
            cropPhotoIntent.putExtra("outputY", 250);
            cropPhotoIntent.putExtra("outputFormat", "JPEG");
            cropPhotoIntent.putExtra("noFaceDetection", true);
            cropPhotoIntent.putExtra("return-data", true);
            cropPhotoIntent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
            cropPhotoIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            startActivityForResult(cropPhotoIntent, REQUEST_CROP_PHOTO);
        } catch (Exception e) {
            Log.e("error", e.toString());
            showToast("无法裁剪图片");
        }
    }

    //判断SD卡是否存在
    private boolean hasSdCard() {
        // True only when the state is MEDIA_MOUNTED, so a read-only mount counts as absent.
        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * Shows the avatar source popup at the bottom of the window. It is focusable and
     * outside-touchable, and the empty BitmapDrawable background lets outside taps dismiss it;
     * every way of dismissing restores the window alpha.
     */
    public void showPopForIcon(View view) {
        View convertView = LayoutInflater.from(this).inflate(R.layout.item_select_head_popup_window, null);
        Button button1 = convertView.findViewById(R.id.item_select_head_popup_take_photo);
        Button button2 = convertView.findViewById(R.id.item_select_head_popup_btn_pick_photo);
        Button button3 = convertView.findViewById(R.id.item_select_head_popup_btn_cancel);
        button1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                jumpDealPhoto(view);
            }
        });
        button2.setOnClickListener(this);
        button3.setOnClickListener(this);
        // A new popup replaces the field on each call, so onActivityResult can dismiss only the
        // latest one.
        choosePickPopupWindow = new PopupWindow(convertView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        choosePickPopupWindow.setOutsideTouchable(true);
        choosePickPopupWindow.setBackgroundDrawable(new BitmapDrawable());
        /**设置弹窗关闭监听*/
        choosePickPopupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                backgroundAlpha(1f);
            }
        });
        choosePickPopupWindow.showAtLocation(view, Gravity.BOTTOM, 0, 0);
    }
    // 拍摄照片跳转处理
    private void jumpDealPhoto(View v) {
        // Runs the camera flow inside KtUtilKt.askPreDialogC2. On API 23+, a missing CAMERA
        // permission triggers a request and returns, and onRequestPermissionsResult then starts
        // the camera itself if the permission is granted. The lambda returns null on every path,
        // since its callback type expects a return value.
        KtUtilKt.askPreDialogC2(PersonalInfoActivity.this,()->{
            if (Build.VERSION.SDK_INT >= 23) {
                String[] permissions = {Manifest.permission.CAMERA};
                //验证是否许可权限
                for (String str : permissions) {
                    if (ContextCompat.checkSelfPermission(PersonalInfoActivity.this, str) != PackageManager.PERMISSION_GRANTED) {
                        //申请权限
                        ActivityCompat.requestPermissions(PersonalInfoActivity.this, permissions, CAMERA);
                        return null;
                    }
                }
                takePhoto(v);
            } else {
                takePhoto(v);
            }
            return null;
        });
    }

    /**
     * Reuses the avatar popup layout, relabelling the first two buttons as the two sex values and
     * sending the chosen one to updateSex before dismissing. The touch interceptor catches outside
     * taps as ACTION_OUTSIDE and dismisses the popup, and the dismiss listener restores the window
     * alpha.
     */
    private void showSexPopupWindow(View v) {
        View convertView = LayoutInflater.from(this).inflate(R.layout.item_select_head_popup_window, null);
        Button button1 = convertView.findViewById(R.id.item_select_head_popup_take_photo);
        Button button2 = convertView.findViewById(R.id.item_select_head_popup_btn_pick_photo);
        Button button3 = convertView.findViewById(R.id.item_select_head_popup_btn_cancel);
        button1.setText("男");
        button2.setText("女");
        button1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The label is not changed here; updateSex sets it only after the server accepts.
                updateSex("男");
                if (changeSexPopupWindow != null && changeSexPopupWindow.isShowing()) {
                    changeSexPopupWindow.dismiss();
                }
            }
        });
        button2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                updateSex("女");
                if (changeSexPopupWindow != null && changeSexPopupWindow.isShowing()) {
                    changeSexPopupWindow.dismiss();
                }
            }
        });
        button3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (changeSexPopupWindow != null && changeSexPopupWindow.isShowing()) {
                    changeSexPopupWindow.dismiss();
                }
            }
        });

        changeSexPopupWindow = new PopupWindow(convertView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        changeSexPopupWindow.setTouchable(true);
        changeSexPopupWindow.setAnimationStyle(R.style.AnimBottom);
        //点击外部隐藏
        changeSexPopupWindow.setTouchInterceptor(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_OUTSIDE) {
                    changeSexPopupWindow.dismiss();
                    return true;
                }
                return false;
            }
        });


        /**设置弹窗关闭监听*/
        changeSexPopupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                backgroundAlpha(1f);
            }
        });
        changeSexPopupWindow.showAtLocation(v, Gravity.BOTTOM, 0, 0);


    }

    /**
     * Continues the avatar chain: camera and gallery results go to cropPhoto, and the crop result
     * is uploaded. The icon popup is dismissed first so it is gone whatever the outcome, and any
     * result other than RESULT_OK stops the chain.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (choosePickPopupWindow != null && choosePickPopupWindow.isShowing()) {
            choosePickPopupWindow.dismiss();
        }
        if (resultCode == RESULT_OK) {
            switch (requestCode) {

                case REQUEST_TAKE_PHOTO: {
                    try {
                        if (hasSdCard()) {
                            Uri fileUri = null;
                            // Rebuilds the same kind of URI that takePhoto handed to the camera,
                            // from photoFile, which must still be set. Only the older path checks
                            // that the file exists before cropping.
                            if (Build.VERSION.SDK_INT > 23) {
                                fileUri = FileProvider.getUriForFile(PersonalInfoActivity.this, "cn.drarovik.ccstudentsclient.FileProvider", photoFile);
                            } else {
                                if (photoFile.exists()) {
                                    fileUri = Uri.fromFile(photoFile);
                                } else {
                                    showToast("文件不存在！");
                                    return;
                                }
                            }
                            cropPhoto(fileUri);//裁剪图片
                        } else {
                            showToast("未找到存储卡，无法存储照片！");
                        }
                    } catch (Exception e) {
                        Log.e("error", e.toString());
                    }
                }
                break;

                case REQUEST_PICK_PHOTO: {
                    // A gallery result with no Intent ends the chain without cropping.
                    if (data == null) return;
                    Uri imageUri = data.getData();
                    cropPhoto(imageUri);//裁剪图片
                }
                break;
                case REQUEST_CROP_PHOTO:  //剪切图片返回
                {
                    if (choosePickPopupWindow != null && choosePickPopupWindow.isShowing()) {
                        choosePickPopupWindow.dismiss();
                    }
                    // The bitmap arrives in the "data" extra because cropPhoto set return-data.
                    Bitmap headBitmap = data.getParcelableExtra("data");
                    uploadHeadImg(headBitmap);
                }
                break;
                default:
                    break;
            }
        }
    }

    /**
     * Encodes the cropped bitmap with BitmapStringUtils and posts it. The call runs on an IO
     * thread and the reply on the main thread, so views can be touched. On success the returned
     * content is stored as the new PICURL and Glide loads it from preferences; otherwise the
     * server's return info is shown, and a null message shows as "null" through string
     * concatenation.
     */
    private void uploadHeadImg(Bitmap headBitmap) {
        RequestBody requestBody = new RequestBody(PersonalInfoActivity.this);
        requestBody.setHeadImg(BitmapStringUtils.bitmaptoString(headBitmap));
        RequestUtil.getDefault().getmApi_1()
                .uploadHeadImg(requestBody)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new CommonsSubscriber<Response<String>>() {
                    @Override
                    protected void onSuccess(Response<String> stringResponse) {
                        if (!Constant.HTTP_SUCCESS.equals(stringResponse.getReturnNo())) {
                            showToast(stringResponse.getReturnInfo() + "");
                            return;
                        }
                        PreferenceUtils.setPrefString(PersonalInfoActivity.this, Constant.PICURL, stringResponse.getContent());
                        Glide.with(PersonalInfoActivity.this.getApplication()).load(PreferenceUtils.getPrefString(PersonalInfoActivity.this, Constant.PICURL,"")).into(imageUserIcon);
                    }
                });
    }

    /**
     * Preferences and the label change only when the return number matches HTTP_SUCCESS, so a
     * rejected change leaves both as they were.
     */
    private void updateSex(String str) {
        RequestBody requestBody = new RequestBody(PersonalInfoActivity.this);
        requestBody.setSex(str);
        RequestUtil.getDefault().getmApi_1()
                .editUserSex(requestBody)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new CommonsSubscriber<Response>() {
                    @Override
                    protected void onSuccess(Response response) {
                        if (Constant.HTTP_SUCCESS.equals(response.getReturnNo())) {
                            PreferenceUtils.setPrefString(PersonalInfoActivity.this, Constant.USER_SEX, str);
                            textUserSex.setText(str + "");
                            showToast("修改成功");
                        } else {
                            showToast(response.getReturnInfo() + "");
                        }
                    }
                });
    }

    /**
     * Follows updateSex for the string built in onDateSet. The label was already set there, so on
     * failure it shows the new date while USER_BIRTHDAY keeps the old one.
     */
    private void updateBirthday(String str) {
        RequestBody requestBody = new RequestBody(PersonalInfoActivity.this);
        requestBody.setBirthday(str);
        RequestUtil.getDefault().getmApi_1()
                .editBirthday(requestBody)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new CommonsSubscriber<Response>() {
                    @Override
                    protected void onSuccess(Response response) {
                        if (Constant.HTTP_SUCCESS.equals(response.getReturnNo())) {
                            PreferenceUtils.setPrefString(PersonalInfoActivity.this, Constant.USER_BIRTHDAY, str);
                            textUserBirthday.setText(str + "");
                            showToast("修改成功");
                        } else {
                            showToast(response.getReturnInfo() + "");
                        }
                    }
                });
    }

    /**
     * Only the CAMERA request is handled here, and only the first result is checked because one
     * permission was asked for. On a grant the camera is launched directly, writing
     * PHOTO_FILE_NAME into the external storage root rather than the app's Pictures directory,
     * with the same API 24 URI split as takePhoto. photoFile is updated so the REQUEST_TAKE_PHOTO
     * result reads that same file. Other request codes go to the superclass.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        switch (requestCode) {
            case CAMERA:
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {

                    Intent takePhotoIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                    if (hasSdCard()) {
                        File file = new File(Environment.getExternalStorageDirectory(), PHOTO_FILE_NAME); //将要保存图片的路径
                        // 拍照返回时从此文件读取照片
                        photoFile = file;
                        if (Build.VERSION.SDK_INT > 23) {
                            Uri takePhotoUri = FileProvider.getUriForFile(this, "cn.drarovik.ccstudentsclient.FileProvider", file);
                            takePhotoIntent.putExtra(MediaStore.EXTRA_OUTPUT, takePhotoUri);
                            takePhotoIntent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);

                        } else {
                            takePhotoIntent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(file));
                        }
                        startActivityForResult(takePhotoIntent, REQUEST_TAKE_PHOTO);
                    }
                } else {
                    // A denial, or an empty result array from an interrupted request, only shows a
                    // toast.
                    Toast.makeText(this, "照相机权限被关闭，请开启照相机权限", Toast.LENGTH_SHORT).show();
                }
                break;
            default:
                super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }

    }
}
