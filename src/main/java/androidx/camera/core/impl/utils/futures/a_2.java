/*
 * Holds a long and two objects that serve two interfaces. As a Resolver, it passes them to
 * Futures.d as a future, a scheduled executor and the long, together with the completer. As a
 * ListenerSet event, it passes them to DefaultAnalyticsCollector.r as an event time, an object and
 * the long, with each listener. One instance suits only one of these roles, since the casts
 * differ.
 */
package androidx.camera.core.impl.utils.futures;

import androidx.concurrent.futures.CallbackToFutureAdapter;
import androidx.media3.common.util.ListenerSet;
import androidx.media3.exoplayer.analytics.AnalyticsListener;
import androidx.media3.exoplayer.analytics.DefaultAnalyticsCollector;

import com.google.common.util.concurrent.u0;

import java.util.concurrent.ScheduledExecutorService;

public final class a_2 implements CallbackToFutureAdapter.Resolver, ListenerSet.Event {
    public final Object b;
    public final Object c;
    public final long a;

    public a_2(long j, Object obj, Object obj2) {
        this.b = obj;
        this.c = obj2;
        this.a = j;
    }

    @Override
    public final Object attachCompleter(CallbackToFutureAdapter.Completer completer) {
        // CallbackToFutureAdapter uses the returned object only as a debug label for the future.
        return Futures.d((u0) this.b, (ScheduledExecutorService) this.c, this.a, completer);
    }

    @Override
    public final void invoke(Object obj) {
        // ListenerSet calls this once per listener, so the same three values reach every listener.
        DefaultAnalyticsCollector.r((AnalyticsListener.EventTime) this.b, this.c, this.a, (AnalyticsListener) obj);
    }
}
