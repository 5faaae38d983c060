/*
 * Collects diagnostics for the chat streaming foreground service and adds them to Sentry events
 * reporting that the service did not stop in time. record stores timestamped actions in the
 * recorder, and attachFgsTimeoutDiagnostics reads that recorder's snapshot contexts. start
 * installs a 30-second fixed-delay sampler for an epoch equal to generation, replacing any earlier
 * session, and stop disposes the session's probe and cancels its task. activeSession is the state
 * that start and stop share, and each public entry point wraps its work in runCatching.
 */
package com.bravador.ai.chat

import android.content.Context
import android.os.Handler
import android.os.Looper
import android.os.PowerManager
import android.os.SystemClock
import java.util.concurrent.ScheduledFuture
import java.util.concurrent.ScheduledThreadPoolExecutor
import java.util.concurrent.TimeUnit
import java.util.concurrent.atomic.AtomicLong
import kotlin.jvm.internal.Ref

/**
 * 聊天前台服务诊断：
 * - 按 epoch 安装 30 秒一次的采样任务，同一 epoch 只安装一次；
 * - 前台服务超时未停止的 Sentry 事件上补充诊断上下文。
 * 全路径 runCatching，诊断出错不影响前台服务。
 */
internal object ChatFgsDiagnostics {
    /**
     * Holds the recorded actions; record writes to it and attachFgsTimeoutDiagnostics reads its
     * snapshot contexts.
     */
    private val recorder = FgsDiagnosticsStore()
    /**
     * Current epoch; start installs sampling only for an epoch equal to this value, so it must be
     * set before start is called.
     */
    val generation = AtomicLong(0L)
    private val tokenCounter = AtomicLong(0L)
    /**
     * Created lazily by ensureScheduler and kept for later sessions.
     */
    private var scheduler: ScheduledThreadPoolExecutor? = null
    /**
     * Session of the running sampler, or null when there is none; start replaces it and stop
     * clears it.
     */
    var activeSession: SamplingRecord? = null

    /**
     * 仅对 ChatStreamingForegroundService 的 ForegroundServiceDidNotStopInTimeException 附加诊断上下文与标签；
     * 出错时原样返回事件。
     */
    fun attachFgsTimeoutDiagnostics(event: io.sentry.SentryEvent, hint: io.sentry.Hint): io.sentry.SentryEvent {
        // Deferred so that the snapshot is built only for events that pass the checks below.
        val buildContexts: () -> Map<String, Map<String, Any?>> = { recorder.snapshotContexts() }
        return runCatching {
            // A null exception list counts as no match; both the type suffix and the service name
            // in the message must match.
            val isFgsTimeout = (event.exceptions ?: emptyList()).any { exception ->
                exception.type?.endsWith("ForegroundServiceDidNotStopInTimeException") == true &&
                    exception.value?.contains("com.bravador.ai.chat.ChatStreamingForegroundService") == true
            }
            // runCatching is inline, so this return leaves the whole function with the event
            // unchanged.
            if (!isFgsTimeout) return event
            // Events with a Cached or Backfillable SDK hint are left as they are, so the current
            // snapshot is not added to an event captured earlier.
            if (io.sentry.util.HintUtils.getSentrySdkHint(hint) is io.sentry.hints.Cached ||
                io.sentry.util.HintUtils.getSentrySdkHint(hint) is io.sentry.hints.Backfillable
            ) {
                return event
            }
            val contexts = buildContexts()
            // With nothing recorded, the event gets neither contexts nor the tag.
            if (contexts.isEmpty()) return event
            for ((key, value) in contexts) {
                // Existing contexts with the same key are replaced.
                event.contexts.put(key, value)
            }
            event.setTag("chat_fgs_diag", "1")
            event
        }.getOrDefault(event)
    }

    fun record(action: ChatFgsDiagnosticRecorder.Action, vararg fields: Pair<String, Any?>) {
        // Both clocks are stored because elapsedRealtime keeps counting during deep sleep and
        // uptimeMillis does not, so the gap between them across two records shows time spent
        // asleep.
        runCatching { recorder.record(action, SystemClock.elapsedRealtime(), SystemClock.uptimeMillis(), *fields) }
    }

    fun stop() {
        // With no session there is nothing to stop.
        val old = activeSession ?: return
        // Cleared before cleanup, so a following start treats the old epoch as gone.
        activeSession = null
        val probe = old.probe
        // Under the probe's lock, the probe is marked disposed and unscheduled before its fallback
        // runs with its rescheduler; a failure in the fallback is swallowed, so the task below is
        // still cancelled.
        synchronized(probe.lock) {
            probe.disposed = true
            probe.scheduled = false
            runCatching { probe.fallback.invoke(probe.rescheduler) }
        }
        // Passing false lets a sample that is already running finish; the scheduler's
        // remove-on-cancel policy drops the queued run.
        old.task.cancel(false)
    }

    @Synchronized
    fun start(context: Context, epoch: Long) {
        runCatching {
            // Stale epochs are ignored: with generation at 3, start(context, 2) installs nothing.
            if (epoch != generation.get()) return@runCatching
            val currentSession = activeSession
            // A second start for the running epoch does nothing, so each epoch gets a single
            // sampler.
            if (currentSession?.epoch == epoch) return@runCatching
            // Any session of an older epoch is torn down before the new one is scheduled.
            stop()
            // The sampler keeps the application context rather than the calling component.
            val appContext = context.applicationContext
            val powerManager = appContext.getSystemService(Context.POWER_SERVICE) as PowerManager
            val mainLooper = Looper.getMainLooper()
            val mainHandler = Handler(mainLooper)
            val promotedProbe = { SystemClock.uptimeMillis() }
            // The main thread answers a probe posted to it: the post time is recorded as
            // main_probe_ms and the answer as main_ack_ms with the delay between them.
            val trigger = TimedTrigger(
                HandlerCallbackAction(0, mainHandler),
                HandlerCallbackAction(1, mainHandler),
                promotedProbe,
                ChatIconDrawer(this, epoch),
                mainAckSampleRecorder(epoch),
            )
            // 采样起点：elapsedRealtime 与 uptimeMillis。
            val kickoffElapsedMs = Ref.LongRef().apply { element = SystemClock.elapsedRealtime() }
            val kickoffUptimeMs = Ref.LongRef().apply { element = SystemClock.uptimeMillis() }
            // Fixed delay means the first sample runs 30 s after start and each later one 30 s
            // after the previous one ends, so a slow sample pushes the next one back instead of
            // overlapping it.
            val task = ensureScheduler().scheduleWithFixedDelay(
                ChatFgsDiagnosticSampler(epoch, kickoffElapsedMs, kickoffUptimeMs, powerManager, trigger),
                30_000L,
                30_000L,
                TimeUnit.MILLISECONDS,
            )
            // Stored only after scheduling succeeds; if a step after stop throws, runCatching
            // swallows it and no session remains.
            activeSession = SamplingRecord(epoch, task, trigger)
        }
    }

    private fun ensureScheduler(): ScheduledThreadPoolExecutor {
        // A single worker thread serves every session and is created on first use.
        return scheduler ?: ScheduledThreadPoolExecutor(
            1,
            ChatFgsThreadFactory(),
        ).apply {
            // Cancelled sample tasks leave the queue at once instead of waiting out their delay.
            removeOnCancelPolicy = true
            scheduler = this
        }
    }
}

/** One running sampling session: its epoch, the scheduled sample task and the main-thread probe. */
internal class SamplingRecord(val epoch: Long, val task: ScheduledFuture<*>, val probe: TimedTrigger)
