package com.bravador.ai.chat

import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.os.Build
import androidx.core.app.NotificationCompat
import com.bravador.ai.MainActivity
import com.bravador.ai.R
import com.bravador.ai.logging.AppLogger

/** Posts the "reply finished" notification; tapping it opens the app. */
object ChatCompletionNotifier {
    const val CHANNEL_ID = "chat_completion"

    fun showCompletionNotification(context: Context, payload: ChatCompletionNotificationPayload) {
        val manager = context.getSystemService(NotificationManager::class.java) ?: return
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            manager.createNotificationChannel(NotificationChannel(CHANNEL_ID, "回复完成", NotificationManager.IMPORTANCE_DEFAULT))
        }
        val open = PendingIntent.getActivity(
            context,
            payload.messageId.hashCode(),
            Intent(context, MainActivity::class.java).apply {
                action = Intent.ACTION_VIEW
                flags = Intent.FLAG_ACTIVITY_SINGLE_TOP or Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_NEW_TASK
            },
            PendingIntent.FLAG_IMMUTABLE or PendingIntent.FLAG_UPDATE_CURRENT,
        )
        val notification = NotificationCompat.Builder(context, CHANNEL_ID)
            .setSmallIcon(R.drawable.ic_launcher)
            .setContentTitle(payload.title ?: "新对话")
            .setContentText(payload.body)
            .setStyle(NotificationCompat.BigTextStyle().bigText(payload.body))
            .setAutoCancel(true)
            .setContentIntent(open)
            .build()
        // Without the notification permission (API 33+) nothing is shown.
        runCatching { manager.notify(payload.messageId.hashCode(), notification) }
            .onFailure { AppLogger.warn("Chat") { "completion notification failed: ${it.message}" } }
    }
}
