/*
 * Keeps read-aloud playback in the foreground and reports its state to the shared TTS playback
 * gate. The companion's start routine creates the channel, posts the notification and returns
 * false on failure instead of throwing. onCreate and onStartCommand both go through
 * ensureForegroundStarted and stop the service when promotion has not succeeded. A start command
 * stops the service when the gate has a pending stop and playback is idle.
 */
package com.bravador.ai.chat

import android.app.Notification
import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.app.Service
import android.content.Intent
import android.content.pm.ServiceInfo
import android.os.Build
import android.os.IBinder
import androidx.core.app.NotificationCompat
import androidx.core.app.ServiceCompat
import com.bravador.ai.MainActivity
import com.bravador.ai.R
import com.bravador.ai.logging.AppLogLevel
import com.bravador.ai.logging.AppLogger

/** Foreground service for automatic read-aloud playback. */
class ChatTtsPlaybackForegroundService : Service() {

  companion object {
    private const val NOTIFICATION_ID = 100340002

    /**
     * Returns false instead of throwing, so callers decide how to handle a failed promotion.
     */
    fun startForegroundForPlayback(service: ChatTtsPlaybackForegroundService): Boolean {
      val fgsType =
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
          // The media-playback type is passed only on Q and later; below Q the value is 0 and the
          // call without a type is used.
          ServiceInfo.FOREGROUND_SERVICE_TYPE_MEDIA_PLAYBACK
        } else {
          0
        }
      return try {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
          service.getSystemService(NotificationManager::class.java)?.createNotificationChannel(
            NotificationChannel(
              "chat_tts_playback",
              "自动朗读",
              NotificationManager.IMPORTANCE_LOW,
            ),
          )
        }
        val notification = service.createNotification()
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
          ServiceCompat.startForeground(service, NOTIFICATION_ID, notification, fgsType)
        } else {
          service.startForeground(NOTIFICATION_ID, notification)
        }
        AppLogger.debug("VoiceTTS") { "Playback foreground started type=$fgsType" }
        true
      } catch (failure: RuntimeException) {
        AppLogger.warn("VoiceTTS") {
          "Playback foreground start failed type=$fgsType: ${failure.message}"
        }
        false
      }
    }
  }

  private fun createNotification(): Notification = NotificationCompat
    .Builder(this, "chat_tts_playback")
    .setSmallIcon(R.drawable.ic_launcher)
    .setContentTitle("Chatwell")
    .setContentText("正在朗读")
    .setContentIntent(
      PendingIntent.getActivity(
        this,
        0,
        Intent(this, MainActivity::class.java).apply {
          action = Intent.ACTION_VIEW
          flags =
            Intent.FLAG_ACTIVITY_SINGLE_TOP or
            Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_NEW_TASK
        },
        PendingIntent.FLAG_IMMUTABLE or PendingIntent.FLAG_UPDATE_CURRENT,
      ),
    )
    .setOngoing(true)
    .setSilent(true)
    .setShowWhen(false)
    .setOnlyAlertOnce(true)
    .setCategory(NotificationCompat.CATEGORY_SERVICE)
    .setPriority(NotificationCompat.PRIORITY_LOW)
    .build()

  /**
   * Holds the result of the last promotion attempt. A failed attempt stores false and the next
   * call tries again. After one success, later calls skip the promotion.
   */
  private val startLatch = kotlin.jvm.internal.Ref.BooleanRef()
  /**
   * Makes sure this path tells the gate it has started only once per instance.
   */
  private var foregroundStarted = false

  /** Retries the foreground start until it has succeeded once, then reuses that result. */
  private fun ensureForegroundStarted(): Boolean {
    val gate = ChatRuntime.ttsPlaybackGate
    val started =
      if (startLatch.element) {
        true
      } else {
        startForegroundForPlayback(this).also { startLatch.element = it }
      }
    // A failed promotion marks the gate stopped so it does not report a playback service that is
    // not in the foreground.
    if (!started) {
      gate.onServiceStopped()
      return false
    }
    if (!foregroundStarted) {
      foregroundStarted = true
      gate.onServiceStarted()
    }
    return true
  }

  private fun stopForegroundSafely() {
    try {
      ServiceCompat.stopForeground(this, ServiceCompat.STOP_FOREGROUND_REMOVE)
    } catch (failure: RuntimeException) {
      AppLogger.log(
        AppLogLevel.WARNING,
        "VoiceTTS",
        failure,
      ) {
        "stopForeground failed: ${failure.message}"
      }
    } finally {
      // stopSelf runs even when leaving the foreground throws; that failure is only logged.
      stopSelf()
    }
  }

  override fun onBind(intent: Intent?): IBinder? = null

  override fun onCreate() {
    super.onCreate()
    // Without a foreground start the service stops at once.
    if (!ensureForegroundStarted()) stopSelf()
  }

  override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
    if (!ensureForegroundStarted()) {
      stopSelf()
      return START_NOT_STICKY
    }
    val gate = ChatRuntime.ttsPlaybackGate
    // Called on every command, on top of the single call made in ensureForegroundStarted.
    gate.onServiceStarted()
    synchronized(gate) {
      // Stops only when a stop was requested and playback is not active. It clears the request and
      // marks the gate stopped under the gate lock before stopping.
      if (!gate.stopRequested || gate.active) return START_NOT_STICKY
      gate.stopRequested = false
      gate.onServiceStopped()
    }
    AppLogger.debug("VoiceTTS") { "Stopping playback service startId=$startId" }
    stopForegroundSafely()
    return START_NOT_STICKY
  }

  override fun onTimeout(startId: Int, fgsType: Int) {
    // The pending stop decision is consumed before the service stops.
    ChatRuntime.ttsPlaybackGate.consumeStopDecision()
    AppLogger.warn("VoiceTTS") {
      "Playback service timed out startId=$startId type=$fgsType"
    }
    stopForegroundSafely()
  }
}
