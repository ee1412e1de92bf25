package cn.drarovik.ccstudentsclient.business.component;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import cn.drarovik.ccstudentsclient.common.utils.BaseUtils;

/** Registered by MainActivity for screen-off: the time spent online so far is uploaded. */
public class OnLineTimeBroadcastReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        if (Intent.ACTION_SCREEN_OFF.equals(intent.getAction())) {
            BaseUtils.uploadUserOnlineTime(context);
        }
    }
}
