package cn.drarovik.ccstudentsclient.common.base;

import android.text.TextUtils;

import cn.drarovik.ccstudentsclient.common.Constant;
import cn.drarovik.ccstudentsclient.common.utils.PreferenceUtils;

/**
 * Base of the app's screens: BaseAutoSizeActivity's contract plus the login check.
 */
public abstract class BaseActivity extends BaseAutoSizeActivity {

    /** Logged in means a user id is stored; then userId is refreshed from it. */
    public boolean isLogin() {
        String id = PreferenceUtils.getPrefString(this, Constant.USERID, "");
        if (TextUtils.isEmpty(id)) return false;
        userId = id;
        return true;
    }
}
