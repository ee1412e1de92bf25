/*
 * Runs when a thread it is registered for throws an uncaught exception. It reports the user's
 * online time through BaseUtils, schedules MainActivity to start again through an AlarmManager
 * PendingIntent, and then kills its own process. The upload and the alarm must come first because
 * nothing after the kill runs.
 */
package cn.drarovik.ccstudentsclient.business.component;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;

import cn.drarovik.ccstudentsclient.business.main.MainActivity;
import cn.drarovik.ccstudentsclient.common.utils.BaseUtils;

/**
 * CrashHandler是自定义的未捕获异常处理类
 * 其实现了UncaughtExceptionHandler接口，所有未捕获的异常都会进入到该类: uncaughtException方法里进行处理，流程以下：
 * 1、上传用户在线时长
 * 2、使用PendingIntent来使应用重启
 * 3、结束应用退出
 */
public  class CrashHandler implements Thread.UncaughtExceptionHandler{
    /**
     * Context supplied by the creator; every system call below goes through its
     * getApplicationContext().
     */
    private Context mContext;
    public CrashHandler(Context mContext){
        this.mContext = mContext;
    }
    @Override
    public void uncaughtException(Thread thread, Throwable e) {
        BaseUtils.uploadUserOnlineTime(mContext);
        Intent intent = new Intent(mContext.getApplicationContext(), MainActivity.class);
        // NEW_TASK is required because the activity is started from outside any existing activity
        // task when the alarm fires.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        PendingIntent restartIntent = PendingIntent.getActivity(mContext.getApplicationContext(), 0,
                intent, 0);
        AlarmManager mgr = (AlarmManager) mContext.getApplicationContext().getSystemService(Context.ALARM_SERVICE);
        mgr.set(AlarmManager.RTC, System.currentTimeMillis() + 2000,
                restartIntent); // 2秒钟后重启应用
// 结束进程之前可以把你程序的注销或者退出代码放在这段代码之前
        android.os.Process.killProcess(android.os.Process.myPid());
        System.exit(1);
    }
}
