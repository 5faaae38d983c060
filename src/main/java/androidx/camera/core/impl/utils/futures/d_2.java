/*
 * Runnable with two modes, chosen by its constructor. The Recorder constructor sets a to 1, and
 * run then calls Recorder.k with the recorder, surface request, timebase and flag. The completer
 * constructor sets a to 0, and run calls Futures.h with the completer, value, flag and future.
 * Fields c, d and e hold different types in each mode.
 */
package androidx.camera.core.impl.utils.futures;

import androidx.camera.core.SurfaceRequest;
import androidx.camera.core.impl.Timebase;
import androidx.camera.video.Recorder;
import androidx.concurrent.futures.CallbackToFutureAdapter;

import com.google.common.util.concurrent.u0;

public final class d_2 implements Runnable {
    public final int a;
    public final Object c;
    public final Object d;
    public final Object e;
    public final boolean b;

    public d_2(Recorder recorder, SurfaceRequest surfaceRequest, Timebase timebase, boolean flag) {
        this.a = 1;
        this.c = recorder;
        this.d = surfaceRequest;
        this.e = timebase;
        this.b = flag;
    }

    /**
     * Here e holds the future and d the value, matching the argument order run uses for Futures.h.
     */
    public d_2(CallbackToFutureAdapter.Completer completer, Object value, boolean flag, u0 future) {
        this.a = 0;
        this.c = completer;
        this.d = value;
        this.b = flag;
        this.e = future;
    }

    @Override
    public final void run() {
        // The constructors set only 0 or 1, so the nonzero branch is always the Recorder mode.
        if (this.a != 0) {
            Recorder.k((Recorder) this.c, (SurfaceRequest) this.d, (Timebase) this.e, this.b);
            return;
        }
        CallbackToFutureAdapter.Completer completer = (CallbackToFutureAdapter.Completer) this.c;
        u0 future = (u0) this.e;
        Futures.h(completer, this.d, this.b, future);
    }
}
