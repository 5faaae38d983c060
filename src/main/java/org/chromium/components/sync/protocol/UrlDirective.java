package org.chromium.components.sync.protocol;

/** UrlDirective: delete the visits of url (1) up to end_time_usec (2). */
public final class UrlDirective extends SyncMessage<UrlDirective> {
    public static UrlDirective t() { return new UrlDirective(); }

    public UrlDirective f(String url) { return set(1, url); }

    public UrlDirective e(long endTimeUsec) { return set(2, endTimeUsec); }

    public String r() { return str(1); }

    public boolean s() { return has(2); }

    public long q() { return i64(2, 0L); }
}
