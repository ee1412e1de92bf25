package cn.drarovik.ccstudentsclient.business.homework

import android.Manifest
import android.content.DialogInterface
import android.view.Gravity
import android.view.KeyEvent
import android.view.View
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import cn.drarovik.ccstudentsclient.R
import cn.drarovik.ccstudentsclient.business.zx.ImageRequestBean
import cn.drarovik.ccstudentsclient.business.zx.QiNiuBean
import cn.drarovik.ccstudentsclient.common.net.CommonsSubscriber
import cn.drarovik.ccstudentsclient.common.net.RequestBody
import cn.drarovik.ccstudentsclient.common.net.RequestUtil
import com.bumptech.glide.Glide
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.drarovik.commonutil.commonutils.photo.PhotoUtil
import com.tbruyelle.rxpermissions2.Permission
import io.reactivex.functions.Consumer

/** The task photos; each row deletes its own photo, and the add footer returns below nine. */
class PhotoAdapter(private val activity: SubmitHomeWorkActivity, layoutResId: Int, data: MutableList<ImageRequestBean>) :
        BaseQuickAdapter<ImageRequestBean, BaseViewHolder>(layoutResId, data) {
    override fun convert(helper: BaseViewHolder, item: ImageRequestBean) {
        Glide.with(activity).load(item.resource).error(R.drawable.play_morentu).into(helper.getView<ImageView>(R.id.image_view))
        helper.getView<View>(R.id.img_delete).setOnClickListener {
            if (activity.photoList.size == 9) addFooterView(activity.addPhotoView)
            activity.photoList.remove(item)
            activity.findViewById<TextView>(R.id.tv_photo).text = "任务照片（${activity.photoList.size}/9）"
            notifyDataSetChanged()
        }
    }
}

/** Camera and storage answers from CameraPermissionConsumer: once both are granted the take/pick popup opens. */
class CameraPermissionResultConsumer(private val permissionConsumer: CameraPermissionConsumer) : Consumer<Permission> {
    private val granted = HashSet<String>()
    override fun accept(permission: Permission) {
        val activity = permissionConsumer.activity
        if (!permission.granted) {
            activity.showToast("请允许使用相机和存储")
            return
        }
        granted.add(permission.name)
        if (granted.containsAll(listOf(Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE))) {
            granted.clear()
            activity.backgroundAlpha(0.5f)
            activity.choosePickPopupWindow.showAtLocation(activity.window.decorView, Gravity.BOTTOM, 0, 0)
        }
    }
}

/** Takes a photo under a new name; onActivityResult reads it back by photoMark. */
class TakePhotoClickListener(private val activity: SubmitHomeWorkActivity) : View.OnClickListener {
    override fun onClick(v: View?) {
        activity.choosePickPopupWindow.dismiss()
        activity.photoMark = "photo_" + System.currentTimeMillis()
        PhotoUtil(activity).takePhoto(activity.photoMark)
    }
}

/** Picks photos from the gallery, no more than the nine the task holds. */
class PickPhotoClickListener(private val activity: SubmitHomeWorkActivity) : View.OnClickListener {
    override fun onClick(v: View?) {
        activity.choosePickPopupWindow.dismiss()
        PhotoUtil(activity).pickPhoto(9 - activity.photoList.size)
    }
}

/** Records the task video once camera, microphone and storage are allowed. */
class AddVideoClickListener(private val activity: SubmitHomeWorkActivity) : View.OnClickListener {
    override fun onClick(v: View?) {
        activity.rxPermissions.request(Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO, Manifest.permission.WRITE_EXTERNAL_STORAGE)
                .subscribe(VideoRecordPermissionConsumer(activity))
    }
}

/** Submit: refuses an empty task, else shows the progress dialog and uploads with a fresh Qiniu token. */
class SubmitClickConsumer(private val activity: SubmitHomeWorkActivity) : Consumer<Any> {
    override fun accept(t: Any) {
        if (activity.findViewById<EditText>(R.id.tv_content).text.toString().isEmpty() && activity.photoList.isEmpty()
                && activity.voiceList.isEmpty() && activity.videoList.isEmpty()) {
            activity.showToast("请填写作业内容")
            return
        }
        activity.progressDialog.show()
        RequestUtil.getDefault().getmApi_1().getQiniuToken(RequestBody(activity))
                .compose(RequestUtil.handleResult())
                .subscribe(object : CommonsSubscriber<QiNiuBean>() {
                    override fun onSuccess(bean: QiNiuBean?) {
                        activity.uploadInfo(bean?.token ?: "")
                    }

                    override fun onFail(errorCode: String?, message: String?) {
                        super.onFail(errorCode, message)
                        activity.progressDialog.dismiss()
                    }
                })
    }
}

/** Keeps the submit progress dialog up: back does not close it. */
object ProgressKeyListener : DialogInterface.OnKeyListener {
    override fun onKey(dialog: DialogInterface?, keyCode: Int, event: KeyEvent?): Boolean = keyCode == KeyEvent.KEYCODE_BACK
}

/** The permissions asked on opening; each feature asks again when used, so nothing more is needed here. */
object PermissionResultConsumer : Consumer<Boolean> {
    override fun accept(granted: Boolean) {}
}
