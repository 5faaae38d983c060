package org.chromium.components.sync.protocol;

/**
 * HistorySpecifics: visit time 1 (microseconds since 1601), originator cache guid 2, redirect entries 3, page
 * transition 6, browser type 11, referrer url 19.
 */
public final class s6_2 extends SyncMessage<s6_2> {
    public static s6_2 C() { return new s6_2(); }

    public s6_2 j(long visitTimeMicros) { return set(1, visitTimeMicros); }

    public s6_2 g(String originatorCacheGuid) { return set(2, originatorCacheGuid); }

    public s6_2 e(r6_2 redirect) { return add(3, redirect); }

    public s6_2 h(p6_2 transition) { return set(6, transition); }

    public s6_2 f(SyncEnums.BrowserType browserType) { return set(11, browserType); }

    public s6_2 i(String referrerUrl) { return set(19, referrerUrl); }

    public boolean B() { return has(1); }

    public long y() { return i64(1, 0L); }

    public boolean A() { return has(19); }

    public String x() { return str(19); }

    public int w() { return count(3); }

    public r6_2 v(int index) { return msgAt(3, index, r6_2::new); }

    public boolean z() { return has(6); }

    public p6_2 u() { return msg(6, p6_2::new); }
}
