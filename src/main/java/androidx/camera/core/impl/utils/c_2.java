/*
 * Runnable that stores a mode number and two arguments and, when run, switches on the mode to cast
 * both arguments and pass them to one matching action. Most modes call a static helper in a
 * camera, media, Room, WebKit, window or WorkManager class. A few act inline: they show a Toast,
 * set a value, pass on a timeout or run a locked ANR setup step. The caller must pair each mode
 * with arguments of the exact types that case casts to, or run throws ClassCastException. Any
 * throwable from a branch leaves run unchanged, including checked ones.
 */
package androidx.camera.core.impl.utils;

import android.content.Context;
import android.graphics.SurfaceTexture;
import android.graphics.Typeface;
import android.media.metrics.NetworkEvent;
import android.media.metrics.PlaybackErrorEvent;
import android.media.metrics.PlaybackMetrics;
import android.media.metrics.PlaybackStateEvent;
import android.media.metrics.TrackChangeEvent;
import android.widget.Toast;

import androidx.camera.core.SessionConfig;
import androidx.camera.core.SurfaceOutput;
import androidx.camera.core.SurfaceRequest;
import androidx.camera.core.featuregroup.impl.ResolvedFeatureGroup;
import androidx.camera.core.processing.concurrent.DualSurfaceProcessor;
import androidx.camera.lifecycle.LifecycleCamera;
import androidx.camera.video.internal.BufferProvider;
import androidx.camera.video.internal.audio.AudioSource;
import androidx.concurrent.futures.CallbackToFutureAdapter;
import androidx.core.content.res.ResourcesCompat;
import androidx.lifecycle.LiveData;
import androidx.media3.common.SimpleBasePlayer;
import androidx.media3.common.audio.AudioManagerCompat;
import androidx.media3.common.util.ConditionVariable;
import androidx.media3.exoplayer.analytics.MediaMetricsListener;
import androidx.media3.exoplayer.video.spherical.SphericalGLSurfaceView;
import androidx.room.MultiInstanceInvalidationClient;
import androidx.room.MultiInstanceInvalidationClient$callback$1;
import androidx.room.TransactionExecutor;
import androidx.webkit.WebViewCompat;
import androidx.webkit.WebViewStartUpResult;
import androidx.window.layout.WindowLayoutInfo;
import androidx.window.layout.adapter.sidecar.SidecarWindowBackend;
import androidx.work.impl.StartStopToken;
import androidx.work.impl.background.greedy.TimeLimiter;
import androidx.work.impl.constraints.trackers.ConstraintTracker;

import com.google.common.collect.ImmutableCollection;
import com.google.common.util.concurrent.a0_2;
import com.google.common.util.concurrent.u0;

import io.sentry.android.core.ActivityLifecycleIntegration;
import io.sentry.android.core.AnrIntegration;
import io.sentry.android.core.SentryAndroidOptions;
import io.sentry.d1_2;
import io.sentry.h1_2;
import io.sentry.s3;

import java.util.List;
import java.util.concurrent.CountDownLatch;

public final class c_2 implements Runnable {
    /**
     * Selects the case in run; 0 to 28 are named cases and any other number reaches the default
     * branch.
     */
    public final int a;
    /**
     * First argument; its type depends entirely on a.
     */
    public final Object b;
    /**
     * Second argument; its type also depends on a.
     */
    public final Object c;

    public c_2(int i, Object obj, Object obj2) {
        this.a = i;
        this.b = obj;
        this.c = obj2;
    }

    /**
     * Fixes the mode at 28 and stores only the two h1_2 values; the integration parameter itself
     * is not kept.
     */
    public c_2(ActivityLifecycleIntegration integration, h1_2 first, h1_2 second) {
        this.a = 28;
        this.b = first;
        this.c = second;
    }

    @Override
    public final void run() {
        // The try covers every case because the default branch closes an AutoCloseable, whose
        // close may throw a checked Exception that run cannot declare.
        try {
            switch (this.a) {
                // In each case the argument order matches the helper's parameters: b is always
                // passed first and c second.
                case 0:
                    MappingRedirectableLiveData.a((MappingRedirectableLiveData) this.b, (LiveData) this.c);
                    return;
                case 1:
                    Threads.a((Runnable) this.b, (CountDownLatch) this.c);
                    return;
                case 2:
                    DualSurfaceProcessor.g((DualSurfaceProcessor) this.b, (SurfaceRequest) this.c);
                    return;
                case 3:
                    DualSurfaceProcessor.f((DualSurfaceProcessor) this.b, (SurfaceOutput) this.c);
                    return;
                case 4:
                    LifecycleCamera.a((ResolvedFeatureGroup) this.b, (SessionConfig) this.c);
                    return;
                case 5:
                    AudioSource.d((AudioSource) this.b, (BufferProvider) this.c);
                    return;
                case 6:
                    AudioSource.c((AudioSource.AudioSourceCallback) this.b, (Throwable) this.c);
                    return;
                case 7:
                    AudioSource.f((AudioSource) this.b, (CallbackToFutureAdapter.Completer) this.c);
                    return;
                case 8:
                    AudioSource.i((AudioSource) this.b, (AudioSource.AudioSourceCallback) this.c);
                    return;
                case 9:
                    ResourcesCompat.FontCallback.a((ResourcesCompat.FontCallback) this.b, (Typeface) this.c);
                    return;
                case 10:
                    SimpleBasePlayer.g0((SimpleBasePlayer) this.b, (u0) this.c);
                    return;
                case 11:
                    AudioManagerCompat.a((Context) this.b, (ConditionVariable) this.c);
                    return;
                case 12:
                    MediaMetricsListener.d((MediaMetricsListener) this.b, (TrackChangeEvent) this.c);
                    return;
                case 13:
                    MediaMetricsListener.c((MediaMetricsListener) this.b, (NetworkEvent) this.c);
                    return;
                case 14:
                    MediaMetricsListener.a((MediaMetricsListener) this.b, (PlaybackErrorEvent) this.c);
                    return;
                case 15:
                    MediaMetricsListener.b((MediaMetricsListener) this.b, (PlaybackMetrics) this.c);
                    return;
                case 16:
                    MediaMetricsListener.e((MediaMetricsListener) this.b, (PlaybackStateEvent) this.c);
                    return;
                case 17:
                    SphericalGLSurfaceView.b((SphericalGLSurfaceView) this.b, (SurfaceTexture) this.c);
                    return;
                case 18:
                    MultiInstanceInvalidationClient$callback$1.a((MultiInstanceInvalidationClient) this.b, (String[]) this.c);
                    return;
                case 19:
                    TransactionExecutor.a((Runnable) this.b, (TransactionExecutor) this.c);
                    return;
                case 20:
                    WebViewCompat.d((WebViewCompat.WebViewStartUpCallback) this.b, (WebViewStartUpResult) this.c);
                    return;
                case 21:
                    SidecarWindowBackend.WindowLayoutChangeCallbackWrapper.a((SidecarWindowBackend.WindowLayoutChangeCallbackWrapper) this.b, (WindowLayoutInfo) this.c);
                    return;
                case 22:
                    TimeLimiter.a((TimeLimiter) this.b, (StartStopToken) this.c);
                    return;
                case 23:
                    ConstraintTracker.a((List) this.b, (ConstraintTracker) this.c);
                    return;
                // Calls p on the first argument with the second cast to ImmutableCollection.
                case 24:
                    ((a0_2) this.b).p((ImmutableCollection) this.c);
                    return;
                case 25:
                    // The duration argument 0 equals Toast.LENGTH_SHORT, so the message shows
                    // briefly.
                    Toast.makeText((Context) this.b, (String) this.c, 0).show();
                    return;
                // Wraps the message string in a new logcat a_2 object and passes it to setValue on
                // the source's g field; each run produces a fresh object even for a repeated
                // message.
                case 26: {
                    info.hannes.timber.b_2 source = (info.hannes.timber.b_2) this.b;
                    String message = (String) this.c;
                    source.g.setValue(new info.hannes.logcat.a_2(message));
                    return;
                }
                // Reads getShutdownTimeoutMillis from the options returned by the holder's h() and
                // passes that number of milliseconds to b on the second argument.
                case 27: {
                    s3 holder = (s3) this.b;
                    ((d1_2) this.c).b(holder.h().getShutdownTimeoutMillis());
                    return;
                }
                case 28:
                    ActivityLifecycleIntegration.m((h1_2) this.b, (h1_2) this.c);
                    return;
                // Reached by mode 29 and by any other unhandled number. The lock from c.acquire()
                // is released by try-with-resources even if h throws, and b is tested while the
                // lock is held, so the test and the call to h are not split by another holder of
                // the same lock.
                default: {
                    AnrIntegration anrIntegration = (AnrIntegration) this.b;
                    SentryAndroidOptions options = (SentryAndroidOptions) this.c;
                    try (AutoCloseable closeable = anrIntegration.c.acquire()) {
                        if (!anrIntegration.b) {
                            anrIntegration.h(options);
                        }
                    }
                    return;
                }
            }
        } catch (Throwable throwable) {
            // The helper is declared to return RuntimeException only so this line can use throw;
            // it never returns, because it throws the original throwable itself.
            throw rethrowUnchecked(throwable);
        }
    }

    // Rethrows a checked throwable without declaring it.
    private static <T extends Throwable> RuntimeException rethrowUnchecked(Throwable thrown) throws T {
        // The cast to T is erased at run time, so it never fails and the original throwable,
        // checked or not, propagates as is.
        throw (T) thrown;
    }
}
