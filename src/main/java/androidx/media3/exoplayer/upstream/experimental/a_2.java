package androidx.media3.exoplayer.upstream.experimental;

import androidx.media3.common.util.Clock;

import io.sentry.instrumentation.file.d_2;

import java.util.Deque;

/** Acts either as a sample eviction check bound to a clock or as a skip call on a file stream. */
public final class a_2 implements SlidingWeightedAverageBandwidthStatistic.SampleEvictionFunction,
        io.sentry.instrumentation.file.a_2 {
    public final long a;
    public final Object b;

    /**
     * Stores the value with the clock; this instance must then be used only for sample eviction,
     * since call() would fail casting the clock to d_2.
     */
    public a_2(long value, Clock clock) {
        this.a = value;
        this.b = clock;
    }

    /**
     * Stores the stream with the byte count; use only for call(), since shouldEvictSample would
     * fail casting the stream to Clock.
     */
    public a_2(d_2 stream, long byteCount) {
        this.b = stream;
        this.a = byteCount;
    }

    @Override
    public Object call() {
        try {
            return ((d_2) this.b).a.skip(this.a);
        } catch (Throwable thrown) {
            // Any checked exception thrown by skip propagates unchanged and unwrapped, even though
            // call() declares none.
            throw sneakyThrow(thrown);
        }
    }

    @Override
    public final boolean shouldEvictSample(Deque deque) {
        return SlidingWeightedAverageBandwidthStatistic.a(this.a, (Clock) this.b, deque);
    }

    // Rethrows a checked exception without declaring it.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
