package org.chromium.components.sync.protocol;

import java.util.List;

/** SessionWindow: window id 1, selected tab index 2, browser type 3, tab ids 4. */
public final class SessionWindow extends SyncMessage<SessionWindow> {
    public static SessionWindow t() { return new SessionWindow(); }

    /** Clears window_id (1). */
    public SessionWindow h() { return clear(1); }

    public SessionWindow g(int selectedTabIndex) { return set(2, selectedTabIndex); }

    public SessionWindow f(SyncEnums.BrowserType browserType) { return set(3, browserType); }

    public SessionWindow e(Iterable<? extends Integer> tabs) {
        for (Integer tab : tabs) add(4, tab);
        return a();
    }

    public int r() { return i32(2, -1); }

    public List<Integer> getTabList() { return ints(4); }
}
