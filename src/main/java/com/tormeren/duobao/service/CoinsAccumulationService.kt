/*
 * Keeps an ongoing foreground notification that shows the current coin count, but only when the
 * user preference for the permanent notification is on. onCreate creates the channel, the custom
 * RemoteViews and the builder, starts the foreground and subscribes to
 * CoinsAccumulationManager.internalCoins. Each emitted value rewrites the text view and reposts
 * the notification under the same id. onStartCommand promotes the service again with the stored
 * builder, and onDestroy removes the observer that onCreate registered.
 */
package com.tormeren.duobao.service

import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.app.Service
import android.content.Intent
import android.os.Build
import android.os.IBinder
import android.widget.RemoteViews

import androidx.core.app.NotificationCompat
import androidx.lifecycle.Observer

import app.coins.AccumulationState
import app.coins.CoinsAccumulationData
import app.prefs.UserInfoPrefs

import com.tormeren.duobao.app.AnalyticsHelper
import com.tormeren.duobao.utils.CoinsAccumulationManager
import com.gewi.zcdzt.R

import java.util.concurrent.TimeUnit

/**
 * 用户常住通知栏
 * 通知栏常驻期间，如果分红额发生变动，通知栏刷新展示数值
 */
class CoinsAccumulationService : Service() {

    /**
     * startForeground and every later notify use this same id, so updates replace the one
     * notification instead of adding new ones.
     */
    private val notificationId = 7778
    private lateinit var notificationManager: NotificationManager
    /**
     * Stays null unless onCreate ran with the preference on; while it is null, the observer and
     * onStartCommand skip their work.
     */
    private var notificationBuilder: NotificationCompat.Builder? = null

    /**
     * The builder holds this view; the observer changes it in place, and the change appears only
     * after the next build and notify.
     */
    private lateinit var contentView: RemoteViews

    init {
        // 访问状态对象，触发其初始化
        AccumulationState.IdleState
    }

    /**
     * Runs for each value of internalCoins. The preference is read again here, so turning it off
     * stops refreshes without removing the observer.
     */
    private val coinsObserver = Observer<CoinsAccumulationData> {
        contentView.setTextViewText(R.id.tv_accumulation, it.currentCoins.toString())
        notificationBuilder?.let { builder ->
            if (UserInfoPrefs.isShowPermanentNotification(this)) {
                notificationManager.notify(notificationId, builder.build())
            }
        }
    }

    override fun onCreate() {
        super.onCreate()
        val installTime = packageManager.getPackageInfo(packageName, 0).firstInstallTime
        val installTimeFormat =
            TimeUnit.DAYS.convert(
                System.currentTimeMillis() - installTime,
                TimeUnit.MILLISECONDS
            )
        // Everything below, including the foreground start and the coin subscription, happens only
        // if the preference is on when the service is created.
        val showPermanentNotification = UserInfoPrefs.isShowPermanentNotification(this)
        if (showPermanentNotification) {
            AnalyticsHelper.trackEvent(
                this,
                "ts_page_show",
                "常驻通知栏的展示"
            )

            notificationManager =
                getSystemService(NOTIFICATION_SERVICE) as NotificationManager
            val pendingIntent: PendingIntent
            val mChannelId = packageName + ".channel.coinsAccumulation"
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                // Android 8.0版本
                // 判断通知渠道是否存在，不存在则创建通知渠道对象
                if (notificationManager.getNotificationChannel(
                        mChannelId
                    ) == null
                ) {
                    val notificationChannel = NotificationChannel(
                        mChannelId,
                        "分红通知",
                        NotificationManager.IMPORTANCE_DEFAULT
                    )
                    notificationChannel.enableVibration(false)
                    notificationChannel.vibrationPattern = longArrayOf()
                    notificationChannel.setSound(null, null)
                    notificationManager.createNotificationChannel(notificationChannel)
                }
            }
            contentView = RemoteViews(packageName, R.layout.widget_notifaction_ad)
            // This may be null when the package has no launch activity; the extra marks the launch
            // as coming from this notification.
            val nowIntent = packageManager.getLaunchIntentForPackage(packageName)
            nowIntent?.apply {
                putExtra("_extra_form_notify_", "常驻通知栏的打开")
            }
            // Request code 0 with FLAG_UPDATE_CURRENT reuses one PendingIntent and replaces its
            // extras on each creation.
            pendingIntent =
                PendingIntent.getActivity(
                    this,
                    0,
                    nowIntent,
                    PendingIntent.FLAG_UPDATE_CURRENT
                )
            val builder = NotificationCompat.Builder(this, mChannelId).apply {
                setOngoing(true)
            }

            // setOnlyAlertOnce stops the frequent count updates from alerting again after the
            // first post.
            notificationBuilder = builder
                .setCustomContentView(contentView)
                .setSmallIcon(R.drawable.icon_notification_coins_accumulation_logo)
                .setContentTitle("爱步多")
                .setAutoCancel(false)
                .setContentIntent(pendingIntent)
                .setOnlyAlertOnce(true)

            startForeground(notificationId, builder.build())

            // observeForever has no lifecycle owner, so the observer stays active until the
            // removeObserver call in onDestroy.
            CoinsAccumulationManager.internalCoins.observeForever(coinsObserver)
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // If the preference was off in onCreate, no observer was added, and removing an
        // unregistered observer from LiveData does nothing.
        CoinsAccumulationManager.internalCoins.removeObserver(coinsObserver)
    }

    /**
     * On each start request, promotes the service again with the builder from onCreate, if the
     * preference is on and that builder exists.
     */
    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        val showPermanentNotification = UserInfoPrefs.isShowPermanentNotification(this)
        if (showPermanentNotification) {
            notificationBuilder?.let {
                startForeground(notificationId, it.build())
            }
        }
        return super.onStartCommand(intent, flags, startId)
    }

    override fun onBind(intent: Intent?): IBinder? = null
}
