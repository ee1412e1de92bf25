/*
 * Dialog button listener that keeps a pending permission request and calls proceed on it when
 * pressed, letting the system permission prompt go ahead.
 */
package cn.drarovik.ccstudentsclient.business.login

import android.content.DialogInterface

import permissions.dispatcher.PermissionRequest

internal class RationaleProceedListener : DialogInterface.OnClickListener {

    private val request: PermissionRequest

    constructor(request: PermissionRequest) {
        this.request = request
    }

    override fun onClick(di: DialogInterface, i: Int) {
        request.proceed()
    }
}
