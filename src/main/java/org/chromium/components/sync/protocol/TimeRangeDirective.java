package org.chromium.components.sync.protocol;

/** TimeRangeDirective: delete the visits from start_time_usec (1) to end_time_usec (2). */
public final class TimeRangeDirective extends SyncMessage<TimeRangeDirective> {
    public static TimeRangeDirective u() { return new TimeRangeDirective(); }

    public TimeRangeDirective f(long startTimeUsec) { return set(1, startTimeUsec); }

    public TimeRangeDirective e(long endTimeUsec) { return set(2, endTimeUsec); }

    public boolean t() { return has(1); }

    public long r() { return i64(1, 0L); }

    public boolean s() { return has(2); }

    public long q() { return i64(2, 0L); }
}
