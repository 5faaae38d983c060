package org.chromium.components.sync.protocol;

/** SessionSpecifics: a device's open tabs, as its header (2) or one tab (3, with tab_node_id 4), under session_tag 1. */
public final class SessionSpecifics extends SyncMessage<SessionSpecifics> {
    public static SessionSpecifics z() { return new SessionSpecifics(); }

    public SessionSpecifics f(String sessionTag) { return set(1, sessionTag); }

    public SessionSpecifics e(SessionHeader header) { return set(2, header); }

    public SessionSpecifics g(SessionTab tab) { return set(3, tab); }

    public SessionSpecifics h(int tabNodeId) { return set(4, tabNodeId); }

    public String t() { return str(1); }

    public boolean w() { return has(2); }

    public SessionHeader s() { return msg(2, SessionHeader::new); }

    public boolean x() { return has(3); }

    public SessionTab getTab() { return msg(3, SessionTab::new); }

    public boolean y() { return has(4); }

    public int v() { return i32(4, -1); }
}
