package org.chromium.components.sync.protocol;

/**
 * TabNavigation: virtual url 2, title 4, page transition 6, unique id 8, timestamp 9 (Unix millis), global id 15
 * (microseconds since 1601), favicon url 16.
 */
public final class cd extends SyncMessage<cd> {
    public static cd z() { return new cd(); }

    public cd j(String virtualUrl) { return set(2, virtualUrl); }

    public cd h(String title) { return set(4, title); }

    public cd f(SyncEnums.PageTransition transition) { return set(6, transition); }

    public cd i(int uniqueId) { return set(8, uniqueId); }

    public cd g(long timestampMillis) { return set(9, timestampMillis); }

    public cd e(long globalId) { return set(15, globalId); }

    public String w() { return str(2); }

    public String getTitle() { return str(4); }

    public boolean y() { return has(9); }

    public long u() { return i64(9, 0L); }

    public boolean x() { return has(16); }

    public String t() { return str(16); }
}
