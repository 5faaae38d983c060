package org.chromium.components.sync.protocol;

/**
 * SessionTab: tab id 1, window id 2, visual index 3, current navigation index 4, pinned 5, navigations 7,
 * favicon url 11, browser type 14, last active time 15 (Unix millis).
 */
public final class SessionTab extends SyncMessage<SessionTab> {
    public static SessionTab F() { return new SessionTab(); }

    public SessionTab j(int tabId) { return set(1, tabId); }

    public SessionTab k(int windowId) { return set(2, windowId); }

    public SessionTab g(int currentNavigationIndex) { return set(4, currentNavigationIndex); }

    /** Clears pinned (5). */
    public SessionTab l() { return clear(5); }

    public SessionTab e(TabNavigation navigation) { return add(7, navigation); }

    public SessionTab h(String faviconUrl) { return set(11, faviconUrl); }

    public SessionTab f(SyncEnums.BrowserType browserType) { return set(14, browserType); }

    public SessionTab i(long lastActiveMillis) { return set(15, lastActiveMillis); }

    public int B() { return i32(1, -1); }

    public int C() { return i32(3, -1); }

    public int v() { return i32(4, -1); }

    public int A() { return count(7); }

    public TabNavigation z(int index) { return msgAt(7, index, TabNavigation::new); }

    public boolean D() { return has(11); }

    public String x() { return str(11); }

    public boolean E() { return has(15); }

    public long y() { return i64(15, 0L); }
}
