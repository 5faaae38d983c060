package org.chromium.components.sync.protocol;

/** EntitySpecifics: an entity's data, one field per data type (the field number names the type). */
public final class h4_2 extends SyncMessage<h4_2> {
    public static final int BOOKMARK_FIELD_NUMBER = 32904;
    public static final int NIGORI_FIELD_NUMBER = 47745;
    public static final int SESSION_FIELD_NUMBER = 50119;
    public static final int HISTORY_DELETE_DIRECTIVE_FIELD_NUMBER = 150251;
    public static final int DEVICE_INFO_FIELD_NUMBER = 154522;
    public static final int HISTORY_FIELD_NUMBER = 307802;

    public static h4_2 F() { return new h4_2(); }

    public h4_2 e(BookmarkSpecifics bookmark) { return set(BOOKMARK_FIELD_NUMBER, bookmark); }

    public h4_2 f(w3_2 deviceInfo) { return set(DEVICE_INFO_FIELD_NUMBER, deviceInfo); }

    public h4_2 g(s6_2 history) { return set(HISTORY_FIELD_NUMBER, history); }

    public h4_2 h(i6_2 historyDeleteDirective) { return set(HISTORY_DELETE_DIRECTIVE_FIELD_NUMBER, historyDeleteDirective); }

    public h4_2 i(v7 nigori) { return set(NIGORI_FIELD_NUMBER, nigori); }

    public h4_2 j(SessionSpecifics session) { return set(SESSION_FIELD_NUMBER, session); }

    public boolean z() { return has(BOOKMARK_FIELD_NUMBER); }

    public boolean A() { return has(DEVICE_INFO_FIELD_NUMBER); }

    public boolean B() { return has(HISTORY_FIELD_NUMBER); }

    public boolean C() { return has(HISTORY_DELETE_DIRECTIVE_FIELD_NUMBER); }

    public boolean D() { return has(NIGORI_FIELD_NUMBER); }

    public boolean E() { return has(SESSION_FIELD_NUMBER); }

    public BookmarkSpecifics getBookmark() { return msg(BOOKMARK_FIELD_NUMBER, BookmarkSpecifics::new); }

    public s6_2 getHistory() { return msg(HISTORY_FIELD_NUMBER, s6_2::new); }

    public i6_2 getHistoryDeleteDirective() { return msg(HISTORY_DELETE_DIRECTIVE_FIELD_NUMBER, i6_2::new); }

    public SessionSpecifics getSession() { return msg(SESSION_FIELD_NUMBER, SessionSpecifics::new); }

    public w3_2 v() { return msg(DEVICE_INFO_FIELD_NUMBER, w3_2::new); }
}
