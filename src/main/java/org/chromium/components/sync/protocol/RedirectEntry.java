package org.chromium.components.sync.protocol;

/** RedirectEntry: originator visit id 1, url 2, title 3, hidden 4. */
public final class RedirectEntry extends SyncMessage<RedirectEntry> {
    public static RedirectEntry t() { return new RedirectEntry(); }

    public RedirectEntry f(long originatorVisitId) { return set(1, originatorVisitId); }

    public RedirectEntry h(String url) { return set(2, url); }

    public RedirectEntry g(String title) { return set(3, title); }

    /** Clears hidden (4). */
    public RedirectEntry e() { return clear(4); }

    public String s() { return str(2); }

    public String r() { return str(3); }
}
