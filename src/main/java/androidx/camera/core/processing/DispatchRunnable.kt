/*
 * Runs one of eighteen fixed calls, or a fallback action, chosen by the integer id, so a single
 * Runnable type can stand for many different deferred calls. The target and two arguments are
 * stored untyped at construction and cast only inside run. Ids 0 to 16 forward the cast values to
 * a static method, id 17 writes a trace object to a cache file, and any other id stores a referrer
 * string in shared preferences and then finishes a broadcast. All fields are read-only, so calling
 * run again repeats the same action.
 */
package androidx.camera.core.processing

import android.content.BroadcastReceiver
import android.content.Context
import android.content.SharedPreferences
import android.media.AudioTrack
import android.os.Handler
import androidx.camera.core.ImageProcessor
import androidx.camera.core.processing.concurrent.DualSurfaceProcessor
import androidx.camera.video.internal.audio.AudioSource
import androidx.camera.video.internal.audio.AudioStream
import androidx.camera.video.internal.audio.BufferedAudioStream
import androidx.concurrent.futures.CallbackToFutureAdapter
import androidx.media3.common.Format
import androidx.media3.common.util.ListenerSet
import androidx.media3.common.util.Util
import androidx.media3.exoplayer.DecoderReuseEvaluation
import androidx.media3.exoplayer.audio.AudioRendererEventListener
import androidx.media3.exoplayer.audio.AudioTrackAudioOutput
import androidx.media3.exoplayer.drm.DrmSessionEventListener
import androidx.media3.exoplayer.drm.KeyRequestInfo
import androidx.room.QueryInterceptorDatabase
import androidx.work.WorkerParameters
import androidx.work.impl.Processor
import androidx.work.impl.StartStopToken
import androidx.work.impl.WorkLauncherImpl
import androidx.work.impl.WorkerWrapper
import com.google.common.util.concurrent.e1_2
import com.google.common.util.concurrent.u
import com.google.common.util.concurrent.u0
import com.tencent.cloud.qcloudasrsdk.onesentence.recorder.QCloudRecorder
import io.sentry.c6_2
import io.sentry.f6_2
import io.sentry.p3
import io.sentry.cache.a_2
import io.sentry.cache.f
import io.sentry.protocol.w_2
import java.util.List
import java.util.Map
import java.util.concurrent.Executor
import referrer.ReferrerStore
import org.matomo.sdk.extra.InstallReferrerReceiver
import timber.log.Timber

/**
 * Runnable that dispatches to one of several actions selected by [id].
 */
class DispatchRunnable(
    val target: Any?,
    val id: Int,
    val arg1: Any?,
    val arg2: Any?,
) : Runnable {
    /**
     * Nothing is checked before the casts, so a target or argument whose type does not match the
     * chosen id throws ClassCastException before the forwarded call starts.
     */
    override fun run() {
        when (id) {
            // Each case from 0 to 16 passes target, arg1 and arg2 in that order, cast to the types
            // that case expects.
            0 -> DefaultSurfaceProcessor.m(target as DefaultSurfaceProcessor, arg1 as Runnable, arg2 as Runnable)
            1 -> InternalImageProcessor.b(target as InternalImageProcessor, arg1 as ImageProcessor.Request, arg2 as CallbackToFutureAdapter.Completer<Any?>)
            2 -> SurfaceProcessorNode.a(target as SurfaceProcessorNode, arg1 as SurfaceEdge, (arg2 as Map.Entry<*, *>))
            3 -> DualSurfaceProcessor.a(target as DualSurfaceProcessor, arg1 as Runnable, arg2 as Runnable)
            4 -> AudioSource.b(
                target as AudioSource,
                arg1 as Executor,
                arg2 as AudioSource.AudioSourceCallback
            )

            5 -> BufferedAudioStream.e(target as BufferedAudioStream, arg1 as AudioStream.AudioStreamCallback, arg2 as Executor)
            6 -> Util.c(
                target as u0,
                arg1 as e1_2,
                arg2 as u
            )

            // arg2 is forwarded without a cast, so any value, including null, reaches the call.
            7 -> Util.a(target as e1_2, arg1 as Runnable, arg2)
            8 -> AudioRendererEventListener.EventDispatcher.i(
                target as AudioRendererEventListener.EventDispatcher,
                arg1 as Format, arg2 as DecoderReuseEvaluation
            )

            // Here the target is the AudioTrack itself rather than an instance of the class whose
            // method is called.
            9 -> AudioTrackAudioOutput.a(target as AudioTrack, arg1 as Handler, arg2 as ListenerSet<*>)
            10 -> DrmSessionEventListener.EventDispatcher.d(
                target as DrmSessionEventListener.EventDispatcher,
                arg1 as DrmSessionEventListener, arg2 as Exception
            )

            11 -> DrmSessionEventListener.EventDispatcher.f(
                target as DrmSessionEventListener.EventDispatcher,
                arg1 as DrmSessionEventListener, arg2 as KeyRequestInfo
            )

            // Cases 12 and 13 differ only in how the bind values arrive: as an array here and as a
            // list in case 13.
            12 -> QueryInterceptorDatabase.z(target as QueryInterceptorDatabase, arg1 as String, arg2 as Array<Any?>)
            13 -> QueryInterceptorDatabase.p(target as QueryInterceptorDatabase, arg1 as String, arg2 as List<*>)
            14 -> Processor.c(
                target as Processor, arg1 as u0, arg2 as WorkerWrapper
            )

            15 -> WorkLauncherImpl.a(target as WorkLauncherImpl, arg1 as StartStopToken, arg2 as WorkerParameters.RuntimeExtras)
            16 -> QCloudRecorder.b(target as QCloudRecorder, arg1 as String, arg2 as QCloudRecorder.Listener)
            17 -> {
                val cacheFactory = target as f
                // The nullable cast lets a missing trace pick the branch below instead of failing,
                // while the request on the next line must be non-null.
                val trace = arg1 as c6_2?
                val request = arg2 as p3
                // With arg1 null, a new trace is built from the request's snapshot fields,
                // "default" and null, and marked "auto" before being written.
                if (trace == null) {
                    val snapshot = request.s
                    val trace = c6_2(
                        snapshot.a as w_2,
                        snapshot.b as f6_2, "default", null,
                    )
                    trace.i = "auto"
                    // Both branches write to the same ".scope-cache" location and "trace.json"
                    // name under cacheFactory.a, so they differ only in which trace is stored.
                    a_2.d(cacheFactory.a, trace, ".scope-cache", "trace.json")
                } else {
                    a_2.d(cacheFactory.a, trace, ".scope-cache", "trace.json")
                }
            }

            else -> {
                // Every id outside 0 to 17, including negative ones, ends up here, so the target
                // must then be a Context.
                val context = target as Context
                val referrerPayload = arg1 as String
                val pendingResult = arg2 as BroadcastReceiver.PendingResult
                val tag = InstallReferrerReceiver.a
                // The store is built from the application context, not the receiver's context, so
                // it does not hold on to the short-lived receiver context.
                val applicationContext = context.applicationContext
                // Shared store, created lazily with double-checked locking.
                val store = ReferrerStore.instance ?: synchronized(ReferrerStore::class.java) {
                    ReferrerStore.instance ?: ReferrerStore(applicationContext).also { ReferrerStore.instance = it }
                }
                val preferences = store.preferences
                (preferences as SharedPreferences).edit().putString(
                    "referrer.extras", referrerPayload
                ).apply()

                Timber.a.tag(tag)
                Timber.a.log("Stored Google Play referrer extras: %s", referrerPayload)
                // finish is called last, so the broadcast stays open until the write has been
                // queued and the message logged.
                pendingResult.finish()
            }
        }
    }
}
