package com.bravador.ai.homev2.layout

import com.bravador.ai.home.webbrowser.HomeBrowserScrollSample
import com.bravador.ai.webview.WebViewBatchProcessor
import com.tencent.cloud.qcloudasrsdk.onesentence.QCloudOneSentenceRecognizer
import com.tencent.cloud.qcloudasrsdk.onesentence.network.QCloudServiceTimeClient
import io.sentry.SentryLevel
import io.sentry.SentryOptions
import java.io.File
import java.util.concurrent.ThreadPoolExecutor
import java.util.logging.Level

/** Runnable whose work is chosen by [kind] and run against [target]. */
class BrowserScrollTask(val target: Any, val kind: Int) : Runnable {
    /**
     * Each kind casts target to a different type. A mismatched pair throws ClassCastException.
     */
    override fun run() {
        when (kind) {
            0 -> with(target as BrowserScrollGesture) {
                if (!settling) return
                settleFrames += 1
                // Ended is dispatched only after 4 animation frames in a row with no scroll.
                // LegacyScrollDriver.applyScroll sets settleFrames back to 0 while it keeps
                // scrolling.
                if (settleFrames >= 4) {
                    settling = false
                    dispatchPhase(HomeBrowserScrollSample.Phase.Ended, ChatViewportFunction(1))
                } else {
                    view.postOnAnimation(this@BrowserScrollTask)
                }
            }
            1 -> with(target as LegacyScrollDriver) {
                val scroller = scroller
                // The fling stops as soon as canScroll reports false, even mid-animation.
                if (!canScroll.invoke()) {
                    cancelFling()
                } else if (scroller.computeScrollOffset()) {
                    applyScroll(scroller.currY.toLong())
                    page.postOnAnimation(this@BrowserScrollTask)
                } else {
                    // The scroller finished by itself. Only the flag is cleared, and no cancel is
                    // sent to the gesture tracker.
                    animating = false
                }
            }
            2 -> with(target as SentryOptions) {
                val cacheDirPath = cacheDirPath
                // With no cache dir, nothing is moved and only a message is logged.
                if (cacheDirPath == null) {
                    logger.e(SentryLevel.INFO,
                        "Cache dir is not set, not moving the previous session.")
                } else {
                    val currentSession = File(cacheDirPath, "session.json")
                    val previousSession = File(cacheDirPath, "previous_session.json")
                    val cache = envelopeDiskCache
                    if (cache is io.sentry.cache.c_2) {
                        cache.c(currentSession, previousSession)
                        cache.e.countDown()
                    }
                }
            }
            3 -> with(target as io.sentry.logger.d_2) {
                // Loops while c still holds 100 or more entries. A smaller remainder is handled
                // under the lock below.
                do { c() } while (c.size >= 100)
                this@with.f.acquire().use {
                    if (c.isEmpty()) this@with.g = false else e(true, false)
                }
            }
            4 -> with(target as WebViewBatchProcessor) {
                // Flushes again while 1000 or more retries remain. Any smaller remainder is left
                // to the flush scheduled under queueLock.
                do { flushBatch() } while (pendingRetryQueue.size >= 1000)
                queueLock.acquire().use {
                    if (!pendingRetryQueue.isEmpty()) scheduleFlush(false)
                }
            }
            5 -> while (true) {
                // The batch is taken while holding the target's lock. A null batch ends the loop.
                val batch = synchronized(target as m5.d_2) {
                    (target as m5.d_2).c()
                } ?: return
                val logHint = batch.c!!
                val decoder = target as m5.d_2
                val logEnabled = m5.d_2.i.isLoggable(Level.FINE)
                // -1 is never read, because elapsed time is only computed when logging is on.
                var start = -1L
                if (logEnabled) {
                    start = System.nanoTime()
                    q5.l.l(batch, logHint, "starting")
                }
                try {
                    m5.d_2.a(decoder, batch)
                } catch (e: Throwable) {
                    try {
                        (decoder.a.a as ThreadPoolExecutor).execute(this@BrowserScrollTask)
                        throw e
                    } finally {
                        if (logEnabled) {
                            q5.l.l(batch, logHint,
                                "failed a run in " + q5.l.x(System.nanoTime() - start))
                        }
                    }
                }
                if (logEnabled) {
                    q5.l.l(batch, logHint,
                        "finished run in " + q5.l.x(System.nanoTime() - start))
                }
            }
            6 -> (target as o3.b_2).a.callback.didStartRecord()
            7 -> (target as QCloudOneSentenceRecognizer).callback.didStopRecord()
            else -> (target as QCloudServiceTimeClient).SyncrequestServiceTime()
        }
    }
}
