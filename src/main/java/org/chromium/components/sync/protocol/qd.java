package org.chromium.components.sync.protocol;

/** UrlDirective: delete the visits of url (1) up to end_time_usec (2). */
public final class qd extends SyncMessage<qd> {
    public static qd t() { return new qd(); }

    public qd f(String url) { return set(1, url); }

    public qd e(long endTimeUsec) { return set(2, endTimeUsec); }

    public String r() { return str(1); }

    public boolean s() { return has(2); }

    public long q() { return i64(2, 0L); }
}
