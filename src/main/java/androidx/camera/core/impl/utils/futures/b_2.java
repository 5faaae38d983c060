/*
 * Resolver that links the future b to the adapter's completer, using Futures.f when a is 0 and
 * Futures.c for any other value.
 */
package androidx.camera.core.impl.utils.futures;

import androidx.concurrent.futures.CallbackToFutureAdapter;

import com.google.common.util.concurrent.u;
import com.google.common.util.concurrent.u0;

public final class b_2 implements CallbackToFutureAdapter.Resolver, u {
    public final int a;
    public final u0 b;

    public b_2(u0 future, int i) {
        this.a = i;
        this.b = future;
    }

    @Override
    public final Object attachCompleter(CallbackToFutureAdapter.Completer completer) {
        // Any nonzero mode, for example 1, takes Futures.c.
        if (this.a != 0) {
            return Futures.c(this.b, completer);
        }
        u0 future = this.b;
        return Futures.f(future, completer);
    }
}
