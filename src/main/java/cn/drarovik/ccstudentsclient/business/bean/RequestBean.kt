package cn.drarovik.ccstudentsclient.business.bean

import android.content.Context
import cn.drarovik.ccstudentsclient.common.Constant
import cn.drarovik.ccstudentsclient.common.net.RequestBodyEncrypt
import cn.drarovik.ccstudentsclient.common.utils.PreferenceUtils

/**
 * Body of the account calls (login, codes, password, logout, online time). Used as
 * `x.setContent(x)`: its own JSON travels encrypted in content, the plain fields beside it.
 */
class RequestBean(context: Context?) : RequestBodyEncrypt() {
    var userId: String? = null; var token: String? = null; var mobile: String? = null; var name: String? = null
    var password: String? = null; var type: String? = null; var verificationCode: String? = null
    var verifySendType: String? = null; var onlineTime: String? = null

    init {
        if (context != null) {
            userId = PreferenceUtils.getPrefString(context, Constant.USERID, "")
            token = PreferenceUtils.getPrefString(context, Constant.TOKEN, "")
        }
    }
}
