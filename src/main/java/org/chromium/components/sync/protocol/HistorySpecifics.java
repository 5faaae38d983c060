package org.chromium.components.sync.protocol;

/**
 * HistorySpecifics: visit time 1 (microseconds since 1601), originator cache guid 2, redirect entries 3, page
 * transition 6, browser type 11, referrer url 19.
 */
public final class HistorySpecifics extends SyncMessage<HistorySpecifics> {
    public static HistorySpecifics C() { return new HistorySpecifics(); }

    public HistorySpecifics j(long visitTimeMicros) { return set(1, visitTimeMicros); }

    public HistorySpecifics g(String originatorCacheGuid) { return set(2, originatorCacheGuid); }

    public HistorySpecifics e(RedirectEntry redirect) { return add(3, redirect); }

    public HistorySpecifics h(PageTransition transition) { return set(6, transition); }

    public HistorySpecifics f(SyncEnums.BrowserType browserType) { return set(11, browserType); }

    public HistorySpecifics i(String referrerUrl) { return set(19, referrerUrl); }

    public boolean B() { return has(1); }

    public long y() { return i64(1, 0L); }

    public boolean A() { return has(19); }

    public String x() { return str(19); }

    public int w() { return count(3); }

    public RedirectEntry v(int index) { return msgAt(3, index, RedirectEntry::new); }

    public boolean z() { return has(6); }

    public PageTransition u() { return msg(6, PageTransition::new); }
}
