package org.chromium.components.sync.protocol;

/** RedirectEntry: originator visit id 1, url 2, title 3, hidden 4. */
public final class r6_2 extends SyncMessage<r6_2> {
    public static r6_2 t() { return new r6_2(); }

    public r6_2 f(long originatorVisitId) { return set(1, originatorVisitId); }

    public r6_2 h(String url) { return set(2, url); }

    public r6_2 g(String title) { return set(3, title); }

    /** Clears hidden (4). */
    public r6_2 e() { return clear(4); }

    public String s() { return str(2); }

    public String r() { return str(3); }
}
