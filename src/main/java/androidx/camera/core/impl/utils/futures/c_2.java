/*
 * Resolver that stores a future, a scheduled executor, a value, a flag and a long, and on attach
 * passes all five, with the completer, to Futures.a.
 */
package androidx.camera.core.impl.utils.futures;

import androidx.concurrent.futures.CallbackToFutureAdapter;

import com.google.common.util.concurrent.u0;

import java.util.concurrent.ScheduledExecutorService;

public final class c_2 implements CallbackToFutureAdapter.Resolver {
    public final u0 a;
    public final ScheduledExecutorService b;
    public final Object c;
    public final boolean d;
    public final long e;

    /**
     * The arguments arrive in a different order from the fields: the long comes first and the
     * future last, while fields a to e hold future, executor, value, flag and long.
     */
    public c_2(long timeoutMillis, ScheduledExecutorService executor, Object value, boolean flag, u0 future) {
        this.a = future;
        this.b = executor;
        this.c = value;
        this.d = flag;
        this.e = timeoutMillis;
    }

    @Override
    public final Object attachCompleter(CallbackToFutureAdapter.Completer completer) {
        return Futures.a(this.a, this.b, this.c, this.d, this.e, completer);
    }
}
