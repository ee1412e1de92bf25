/*
 * Runs the storage-permission check in front of LoginActivity.login(). It logs in at once when
 * both permissions are held. Otherwise it shows the rationale or asks the system directly, and it
 * sends the system's answer to login, the denial message or the never-ask-again handler.
 */
package cn.drarovik.ccstudentsclient.business.login

import android.support.v4.app.ActivityCompat
import permissions.dispatcher.PermissionUtils

internal val PERMISSION_LOGIN = arrayOf("android.permission.READ_EXTERNAL_STORAGE", "android.permission.WRITE_EXTERNAL_STORAGE")
/**
 * Links the system request to the matching branch in onRequestPermissionsResult.
 */
internal const val REQUEST_LOGIN = 0

fun LoginActivity.loginWithPermissionCheck() {
    if (PermissionUtils.hasSelfPermissions(this, *PERMISSION_LOGIN)) {
        login()
    } else if (PermissionUtils.shouldShowRequestPermissionRationale(this, *PERMISSION_LOGIN)) {
        showRationaleForRecord(LoginActivityLoginPermissionRequest(this))
    } else {
        ActivityCompat.requestPermissions(this, PERMISSION_LOGIN, REQUEST_LOGIN)
    }
}

/**
 * This is an extension, not an override of the Activity callback, so it runs only when something
 * calls it with the results.
 */
fun LoginActivity.onRequestPermissionsResult(requestCode: Int, grantResults: IntArray) {
    when (requestCode) {
        REQUEST_LOGIN -> {
            if (PermissionUtils.verifyPermissions(*grantResults)) {
                login()
            } else {
                // If the system will no longer show a rationale after a denial, the user chose
                // never to be asked again.
                if (!PermissionUtils.shouldShowRequestPermissionRationale(this, *PERMISSION_LOGIN)) {
                    onRecordNeverAskAgain()
                } else {
                    showRecordDenied()
                }
            }
        }
    }
}
