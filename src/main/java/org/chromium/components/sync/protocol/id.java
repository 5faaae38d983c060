package org.chromium.components.sync.protocol;

/** TimeRangeDirective: delete the visits from start_time_usec (1) to end_time_usec (2). */
public final class id extends SyncMessage<id> {
    public static id u() { return new id(); }

    public id f(long startTimeUsec) { return set(1, startTimeUsec); }

    public id e(long endTimeUsec) { return set(2, endTimeUsec); }

    public boolean t() { return has(1); }

    public long r() { return i64(1, 0L); }

    public boolean s() { return has(2); }

    public long q() { return i64(2, 0L); }
}
