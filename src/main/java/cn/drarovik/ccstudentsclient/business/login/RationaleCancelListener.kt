/*
 * Dialog button listener that keeps a pending permission request and cancels it when pressed,
 * ending the request without showing the system prompt.
 */
package cn.drarovik.ccstudentsclient.business.login

import android.content.DialogInterface

import permissions.dispatcher.PermissionRequest

internal class RationaleCancelListener : DialogInterface.OnClickListener {

    private val request: PermissionRequest

    constructor(request: PermissionRequest) {
        this.request = request
    }


    /**
     * Cancels the pending permission request.
     */
    override fun onClick(di: DialogInterface, i: Int) {
        request.cancel()
    }
}
