/*
 * Holds LoginActivity weakly, so a pending rationale prompt does not keep a closed activity alive.
 * proceed asks for the storage permissions and cancel shows the denial message; both do nothing
 * once the activity is gone.
 */
package cn.drarovik.ccstudentsclient.business.login

import android.support.v4.app.ActivityCompat
import permissions.dispatcher.PermissionRequest
import java.lang.ref.WeakReference

internal class LoginActivityLoginPermissionRequest(target: LoginActivity) : PermissionRequest {
    private val weakTarget: WeakReference<LoginActivity> = WeakReference(target)

    override fun proceed() {
        val target = weakTarget.get() ?: return
        ActivityCompat.requestPermissions(target, PERMISSION_LOGIN, REQUEST_LOGIN)
    }

    override fun cancel() {
        val target = weakTarget.get() ?: return
        target.showRecordDenied()
    }
}
