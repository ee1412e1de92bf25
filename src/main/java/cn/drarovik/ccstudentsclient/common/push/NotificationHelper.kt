/*
 * Builds and posts status-bar notifications through the system NotificationManager. On Android O
 * and later, each builder method first creates a channel with the given id and then binds the
 * builder to it; older versions use the builder without a channel. Both post with notification id
 * 1, so each one replaces whatever either method showed before. Two helpers check whether the user
 * allows notifications and open this app's settings screen so they can be switched on.
 */
package cn.drarovik.ccstudentsclient.common.push

import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.graphics.BitmapFactory
import android.net.Uri
import android.os.Build
import android.provider.Settings
import android.support.v4.app.NotificationCompat
import android.support.v4.app.NotificationManagerCompat
import android.widget.RemoteViews

import cn.drarovik.ccstudentsclient.R

object NotificationHelper{
    /**
     * 创建一个默认样式的通知栏通知
     * context 上下文
     *notificationBean 通知栏样式表
     *pendingIntent 通知栏点击事件
     */
    fun createSimpleNotification(context: Context, notificationBean: NotificationBean, pendingIntent: PendingIntent, channelId: String) {
        val notificationManager = context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
        val notificationBuilder : NotificationCompat.Builder
        // From API 26, a notification whose channel doesn't exist is not shown, so the channel
        // must be created before notify. Creating an id that already exists is allowed. The system
        // keeps the user-visible settings already stored for it, so disabling vibration only takes
        // effect the first time.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            val channel = NotificationChannel(channelId,"云消息", NotificationManager.IMPORTANCE_DEFAULT)
            channel.enableVibration(false)
            notificationManager.createNotificationChannel(channel)
            notificationBuilder = NotificationCompat.Builder(context, channelId)
        } else {
            notificationBuilder =NotificationCompat.Builder(context)
        }
        // with mutates the builder in place; the chain's return value is dropped, but the builder
        // keeps every setting for build() below.
        with(notificationBuilder){
            setSmallIcon(notificationBean.smallIcon)
            .setContentTitle(notificationBean.title)
            .setContentText(notificationBean.content)
            .setWhen(System.currentTimeMillis())
            .setLargeIcon(BitmapFactory.decodeResource(context.resources,
                R.mipmap.ic_launcher))
            .setContentIntent(pendingIntent)
            .setAutoCancel(true)
        }
        // Because the id is fixed at 1, a new notification replaces the current one instead of
        // stacking.
        notificationManager.notify(1,notificationBuilder.build())
    }

    /**
     *创建一个自定义的通知栏通知
     * context 上下文
     *notificationBean 通知栏样式表
     *pendingIntent 通知栏点击事件
    channelId：渠道id Android8.0需要
     *remoteViews 自定义通知
     */
    fun createCustomViewNotification(context: Context, notificationBean: NotificationBean, pendingIntent: PendingIntent, channelId: String, remoteViews: RemoteViews){
        val notificationManager = context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
        val notificationBuilder : NotificationCompat.Builder
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // This channel is created with default importance; if both methods share one channelId,
            // whichever runs first fixes the importance.
            val channel = NotificationChannel(channelId,"云消息", NotificationManager.IMPORTANCE_DEFAULT)
            channel.enableVibration(false)
            notificationManager.createNotificationChannel(channel)
            notificationBuilder = NotificationCompat.Builder(context, channelId)
        } else {
            notificationBuilder = NotificationCompat.Builder(context)
        }
        with(notificationBuilder){
            setSmallIcon(notificationBean.smallIcon)
                    .setContentTitle(notificationBean.title)
                    .setContentText(notificationBean.content)
            setContentIntent(pendingIntent)
            setAutoCancel(true)
            // setContent makes remoteViews the notification's layout; title and text are still set
            // on the builder as well.
            setContent(remoteViews)
        }
        // Shares id 1 with createSimpleNotification, so a custom notification and a simple one
        // replace each other.
        notificationManager.notify(1,notificationBuilder.build())
    }
    /**
    判断有没有打开通知权限
     */
    fun checkNotificationIsOpen(context: Context): Boolean {
        val notificationCompat =  NotificationManagerCompat.from(context)
        // Returns false when the user has switched off notifications for this app.
        return notificationCompat.areNotificationsEnabled()
    }

    /**
    打开当前应用的设置页
     */
    fun openCurrentAppSettingActivity(context: Context) {
        val intent = Intent()
        // API 22 and later open the app details page; older versions open the notification
        // listener settings list.
        if (Build.VERSION.SDK_INT >= 22){
            intent.setAction( Settings.ACTION_APPLICATION_DETAILS_SETTINGS)
        }else{
            intent.setAction(Settings.ACTION_NOTIFICATION_LISTENER_SETTINGS)
        }
        // The package: URI with this app's package name selects which app the settings page shows.
        intent.setData(Uri.fromParts("package",context.applicationContext.packageName,null))
        // No FLAG_ACTIVITY_NEW_TASK is added, so the caller must pass an Activity context.
        context.startActivity(intent)
    }
}
