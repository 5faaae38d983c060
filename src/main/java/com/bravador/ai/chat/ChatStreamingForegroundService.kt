/*
 * Runs the chat streaming work as a foreground service and ties its lifecycle to the shared
 * streaming gate in ChatRuntime. onCreate takes a new epoch from the diagnostics generation
 * counter, promotes the service with a low-priority ongoing notification and then marks the gate
 * started. Each start command re-checks the gate and stops the service only when a stop was
 * requested and streaming is no longer active. Every diagnostic event carries the epoch, so that
 * events and the diagnostics session can be matched to one service instance.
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
import android.os.SystemClock
import androidx.core.app.NotificationCompat
import androidx.core.app.ServiceCompat
import com.bravador.ai.MainActivity
import com.bravador.ai.R
import com.bravador.ai.logging.AppLogLevel
import com.bravador.ai.logging.AppLogger

/** Foreground service that keeps chat streaming running. */
class ChatStreamingForegroundService : Service() {

  companion object {
    private const val NOTIFICATION_ID = 100340001
  }

  /**
   * Stays 0 until onCreate assigns the next generation value; onDestroy compares it with the
   * active diagnostics session.
   */
  private var serviceEpoch = 0L

  private fun createNotification(): Notification = NotificationCompat
    .Builder(this, "chat_streaming")
    .setSmallIcon(R.drawable.ic_launcher)
    .setContentTitle("Chatwell")
    .setContentText("正在生成...")
    .setContentIntent(
      PendingIntent.getActivity(
        this,
        0,
        Intent(this, MainActivity::class.java).apply {
          // The single-top and clear-top flags reuse a running MainActivity instead of stacking a
          // new copy, and new-task is needed because the launch comes from outside an activity.
          action = Intent.ACTION_VIEW
          flags =
            Intent.FLAG_ACTIVITY_SINGLE_TOP or
            Intent.FLAG_ACTIVITY_CLEAR_TOP or
            Intent.FLAG_ACTIVITY_NEW_TASK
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
   * Puts service_epoch first, ahead of the caller's fields, so no event has to pass it itself.
   */
  private fun recordEvent(
    action: ChatFgsDiagnosticRecorder.Action,
    vararg fields: Pair<String, Any?>,
  ) {
    ChatFgsDiagnostics.record(
      action,
      *buildList<Pair<String, Any?>> {
        add("service_epoch" to serviceEpoch)
        addAll(fields)
      }.toTypedArray(),
    )
  }

  private fun startForegroundSafely() {
    // The data-sync type is passed only on Q and later; older releases take no type argument and
    // get 0.
    val fgsType =
      if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
        ServiceInfo.FOREGROUND_SERVICE_TYPE_DATA_SYNC
      } else {
        0
      }

    try {
      recordEvent(ChatFgsDiagnosticRecorder.Action.PromoteBegin)
      // On O and later the channel must exist before a notification can be posted to it.
      if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
        getSystemService(NotificationManager::class.java)?.createNotificationChannel(
          NotificationChannel(
            "chat_streaming",
            "对话",
            NotificationManager.IMPORTANCE_LOW,
          ),
        )
      }
      val notification = createNotification()
      if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
        ServiceCompat.startForeground(this, NOTIFICATION_ID, notification, fgsType)
      } else {
        startForeground(NOTIFICATION_ID, notification)
      }
      recordEvent(ChatFgsDiagnosticRecorder.Action.PromoteReturned)
      // The diagnostics session starts only after the promotion returns, under this instance's
      // epoch.
      ChatFgsDiagnostics.start(applicationContext, serviceEpoch)
      AppLogger.debug("Chat") {
        "Foreground started sdk=${Build.VERSION.SDK_INT} type=$fgsType"
      }
    } catch (failure: RuntimeException) {
      recordEvent(ChatFgsDiagnosticRecorder.Action.PromoteFailed)
      AppLogger.log(
        AppLogLevel.WARNING,
        "Chat",
        failure,
      ) {
        "Foreground start failed sdk=${Build.VERSION.SDK_INT} type=$fgsType: ${failure.message}"
      }
      // Rethrown after logging so that onCreate can reset the gate and fail.
      throw failure
    }
  }

  /** A failure to leave the foreground is logged, not rethrown; the service stops either way. */
  private fun stopForegroundAndSelf() {
    // The inner catch records the failure event and passes the exception out; the outer catch
    // turns it into a value. The finally block calls stopSelf whether or not the stop succeeded.
    val stopFailure: RuntimeException? =
      try {
        recordEvent(ChatFgsDiagnosticRecorder.Action.StopForegroundBegin)
        try {
          ServiceCompat.stopForeground(this, ServiceCompat.STOP_FOREGROUND_REMOVE)
          recordEvent(ChatFgsDiagnosticRecorder.Action.StopForegroundReturned)
        } catch (failure: RuntimeException) {
          recordEvent(ChatFgsDiagnosticRecorder.Action.StopForegroundFailed)
          throw failure
        }
        null
      } catch (failure: RuntimeException) {
        failure
      } finally {
        stopSelf()
      }
    // Logged only after stopSelf has run, so a logging problem cannot keep the service alive.
    if (stopFailure != null) {
      recordStopForegroundFailure(stopFailure)
    }
  }

  private fun recordStopForegroundFailure(failure: RuntimeException) {
    AppLogger.log(AppLogLevel.WARNING, "Chat", failure) {
      "stopForeground failed: ${failure.message}"
    }
  }

  override fun onBind(intent: Intent?): IBinder? = null

  override fun onCreate() {
    // Takes the gate before super.onCreate so the same instance is used in both the success and
    // failure paths.
    val gate = ChatRuntime.streamingGate
    super.onCreate()
    serviceEpoch = ChatFgsDiagnostics.generation.incrementAndGet()
    // Wrapped so that a failing recorder cannot stop the service from being promoted.
    runCatching {
      ChatFgsDiagnostics.record(
        ChatFgsDiagnosticRecorder.Action.Create,
        "service_epoch" to serviceEpoch,
        "service_created_ms" to SystemClock.elapsedRealtime(),
      )
    }
    AppLogger.debug("Chat") { "Streaming service created" }
    // If promotion throws, the gate is marked stopped before rethrowing, so it does not show a
    // service that never reached the foreground.
    try {
      startForegroundSafely()
      gate.onServiceStarted()
    } catch (failure: RuntimeException) {
      gate.onServiceStopped()
      throw failure
    }
  }

  override fun onDestroy() {
    val epoch = serviceEpoch
    // The diagnostics lock keeps the epoch check and the stop together. Only a session that this
    // instance started is stopped, so a late destroy of an older instance leaves a newer session
    // running.
    synchronized(ChatFgsDiagnostics) {
      recordEvent(ChatFgsDiagnosticRecorder.Action.Destroy)
      if (ChatFgsDiagnostics.activeSession?.epoch == epoch) {
        runCatching { ChatFgsDiagnostics.stop() }
      }
    }
    AppLogger.warn("Chat") { "Streaming service destroyed" }
    super.onDestroy()
  }

  override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
    recordEvent(ChatFgsDiagnosticRecorder.Action.StartCommand, "start_id" to startId)
    AppLogger.debug("Chat") {
      "Start command flags=$flags startId=$startId hasIntent=${intent != null}"
    }
    val gate = ChatRuntime.streamingGate
    // Every start command marks the gate started before it checks for a pending stop.
    gate.onServiceStarted()
    synchronized(gate) {
      // Does nothing unless a stop is pending and streaming is idle. In that case it clears the
      // request and marks the gate stopped while holding the lock. The service is never sticky, so
      // the system does not restart it after killing it.
      if (!gate.stopRequested || gate.active) return START_NOT_STICKY
      gate.stopRequested = false
      gate.onServiceStopped()
    }
    AppLogger.debug("Chat") { "Stopping streaming service startId=$startId" }
    stopForegroundAndSelf()
    return START_NOT_STICKY
  }

  override fun onTimeout(startId: Int, fgsType: Int) {
    val streamSession = ChatForegroundRegistry.sessionCounter
    val gate = ChatRuntime.streamingGate
    recordEvent(
      ChatFgsDiagnosticRecorder.Action.TimeoutEnter,
      "start_id" to startId,
      "fgs_type" to fgsType,
    )
    try {
      stopForegroundAndSelf()
      AppLogger.warn("Chat") { "Streaming service stopped after timeout" }
    } finally {
      // In the finally block, so the stop decision is consumed and the timeout is logged even when
      // stopping throws.
      gate.consumeStopDecision()
      val version = streamSession.snapshot().version
      AppLogger.warn("Chat") {
        "Foreground service timed out startId=$startId type=$fgsType version=$version"
      }
    }
  }
}
