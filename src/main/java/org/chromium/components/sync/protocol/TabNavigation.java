package org.chromium.components.sync.protocol;

/**
 * TabNavigation: virtual url 2, title 4, page transition 6, unique id 8, timestamp 9 (Unix millis), global id 15
 * (microseconds since 1601), favicon url 16.
 */
public final class TabNavigation extends SyncMessage<TabNavigation> {
    public static TabNavigation z() { return new TabNavigation(); }

    public TabNavigation j(String virtualUrl) { return set(2, virtualUrl); }

    public TabNavigation h(String title) { return set(4, title); }

    public TabNavigation f(SyncEnums.PageTransition transition) { return set(6, transition); }

    public TabNavigation i(int uniqueId) { return set(8, uniqueId); }

    public TabNavigation g(long timestampMillis) { return set(9, timestampMillis); }

    public TabNavigation e(long globalId) { return set(15, globalId); }

    public String w() { return str(2); }

    public String getTitle() { return str(4); }

    public boolean y() { return has(9); }

    public long u() { return i64(9, 0L); }

    public boolean x() { return has(16); }

    public String t() { return str(16); }
}
