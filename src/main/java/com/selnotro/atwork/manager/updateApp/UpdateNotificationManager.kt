/*
 * Shows a custom progress notification for the update download, with a stop button.
 * createNotification builds the RemoteViews, registers a receiver for the stop action and posts
 * notification 2510. notificationLoading moves its progress bar, and clearNotification removes it
 * and unregisters the receiver. A non-null notification manager is the "download running" state
 * that isDownloadApp reports. The stop broadcast reaches NotificationReceiver, which breaks the
 * transfer keyed by UpdateAppManager's uuid.
 */
package com.selnotro.atwork.manager.updateApp

import android.app.Notification
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.os.Build
import android.widget.RemoteViews

import androidx.core.app.NotificationCompat

import com.bluewhale.windtalk.R
import com.selnotro.atwork.api.sdk.upload.MediaCenterNetManager
import com.selnotro.atwork.infrastructure.utils.LogUtil

import kotlinx.coroutines.Dispatchers

object UpdateNotificationManager {

    private var mNotificationManager: NotificationManager? = null
    private var mReceiver: NotificationReceiver? = null
    /**
     * Context the receiver was registered on, kept so that clearNotification unregisters from the
     * same one.
     */
    private var context: Context? = null
    private var remoteViews: RemoteViews? = null
    private var notification: Notification? = null

    private fun registerRefreshReceiver(context: Context) {
        this.context = context
        val intentFilter = IntentFilter()
        intentFilter.addAction("ACTION_STOP_APP_UPDATE")
        mReceiver = NotificationReceiver()
        this.context?.registerReceiver(mReceiver, intentFilter)
    }

    private fun getContentBigView(pkgName: String): RemoteViews {
        return RemoteViews(pkgName, R.layout.view_update_notify)
    }

    fun createNotification(mContext: Context, pkgName: String, max: Int) {
        remoteViews = getContentBigView(pkgName)
        remoteViews?.setProgressBar(R.id.progressBar, max, 0, false)
        remoteViews?.setTextViewText(R.id.tv_loading, mContext.getString(R.string.downloading))
        // A new receiver is registered on every call, bound to the context passed in here, until
        // clearNotification unregisters it.
        registerRefreshReceiver(mContext)
        val intent = Intent().also {
            it.action = "ACTION_STOP_APP_UPDATE"
        }
        val flag = PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE
        // Request code 2500 with FLAG_UPDATE_CURRENT reuses one PendingIntent across downloads,
        // and FLAG_IMMUTABLE marks it unmodifiable.
        val pendingIntent = PendingIntent.getBroadcast(mContext, 2500, intent, flag)
        remoteViews?.setOnClickPendingIntent(R.id.iv_stop_update, pendingIntent)
        val notificationManager = mContext.getSystemService(Context.NOTIFICATION_SERVICE)
        mNotificationManager = notificationManager as NotificationManager
        val builder = NotificationCompat.Builder(mContext, pkgName)
                .setAutoCancel(true)
                .setContent(remoteViews)
                .setSmallIcon(R.mipmap.icon_logo)
                .setOnlyAlertOnce(true)
                .setDefaults(Notification.FLAG_ONLY_ALERT_ONCE)
        // Notification channels exist only from Android O on, so the channel id is set only there.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            builder.setChannelId("workplus_other")
        }
        notification = builder.build()
        // Assigning flags replaces the ones the builder set with FLAG_NO_CLEAR alone, so clearing
        // all notifications leaves this one in place.
        notification?.flags = Notification.FLAG_NO_CLEAR
        mNotificationManager?.notify(2510, notification)
    }

    fun notificationLoading(mContext: Context, max: Int, progress: Int) {
        // Updates the shared RemoteViews and reposts it under id 2510, so the existing
        // notification changes in place; before createNotification it does nothing.
        remoteViews?.setProgressBar(R.id.progressBar, max, progress, false)
        mNotificationManager?.notify(2510, notification)
    }

    fun clearNotification() {
        mNotificationManager?.cancel(2510)
        // Nulling the manager ends the running state that isDownloadApp reports.
        mNotificationManager = null
        mReceiver?.let { context?.unregisterReceiver(it) }
        mReceiver = null
        context = null
    }

    fun isDownloadApp() = mNotificationManager != null

    class NotificationReceiver : BroadcastReceiver() {

        override fun onReceive(context: Context?, intent: Intent?) {
            // The action is compared ignoring case. The uuid is read when the broadcast arrives,
            // so the cancel targets the download started last.
            if ("ACTION_STOP_APP_UPDATE".equals(intent?.action, true)) {
                LogUtil.e("[新版本下载] 收到广播 uuid-> ${UpdateAppManager.getMUuid()}")
                Dispatchers.Main
                MediaCenterNetManager.brokenDownloadingOrUploading(UpdateAppManager.getMUuid())
            }
        }
    }
}
