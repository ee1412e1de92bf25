/*
 * Gives the homework submission screen a click action that asks for camera and storage permissions
 * and hands the answers to CameraPermissionResultConsumer.
 */
package cn.drarovik.ccstudentsclient.business.homework

import android.Manifest
import io.reactivex.functions.Consumer

class CameraPermissionConsumer(internal val activity: SubmitHomeWorkActivity) : Consumer<Any> {

    override fun accept(t: Any) {
        // requestEach emits one result per permission, so the result consumer is called once for
        // camera and once for storage, not once overall.
        activity.rxPermissions.requestEach(Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE)
                .subscribe(CameraPermissionResultConsumer(this))
    }

}
