package org.chromium.components.sync.protocol;

/** EntitySpecifics: an entity's data, one field per data type (the field number names the type). */
public final class EntitySpecifics extends SyncMessage<EntitySpecifics> {
    public static final int BOOKMARK_FIELD_NUMBER = 32904;
    public static final int NIGORI_FIELD_NUMBER = 47745;
    public static final int SESSION_FIELD_NUMBER = 50119;
    public static final int HISTORY_DELETE_DIRECTIVE_FIELD_NUMBER = 150251;
    public static final int DEVICE_INFO_FIELD_NUMBER = 154522;
    public static final int HISTORY_FIELD_NUMBER = 307802;

    public static EntitySpecifics F() { return new EntitySpecifics(); }

    public EntitySpecifics e(BookmarkSpecifics bookmark) { return set(BOOKMARK_FIELD_NUMBER, bookmark); }

    public EntitySpecifics f(w3_2 deviceInfo) { return set(DEVICE_INFO_FIELD_NUMBER, deviceInfo); }

    public EntitySpecifics g(HistorySpecifics history) { return set(HISTORY_FIELD_NUMBER, history); }

    public EntitySpecifics h(HistoryDeleteDirectiveSpecifics historyDeleteDirective) { return set(HISTORY_DELETE_DIRECTIVE_FIELD_NUMBER, historyDeleteDirective); }

    public EntitySpecifics i(v7 nigori) { return set(NIGORI_FIELD_NUMBER, nigori); }

    public EntitySpecifics j(SessionSpecifics session) { return set(SESSION_FIELD_NUMBER, session); }

    public boolean z() { return has(BOOKMARK_FIELD_NUMBER); }

    public boolean A() { return has(DEVICE_INFO_FIELD_NUMBER); }

    public boolean B() { return has(HISTORY_FIELD_NUMBER); }

    public boolean C() { return has(HISTORY_DELETE_DIRECTIVE_FIELD_NUMBER); }

    public boolean D() { return has(NIGORI_FIELD_NUMBER); }

    public boolean E() { return has(SESSION_FIELD_NUMBER); }

    public BookmarkSpecifics getBookmark() { return msg(BOOKMARK_FIELD_NUMBER, BookmarkSpecifics::new); }

    public HistorySpecifics getHistory() { return msg(HISTORY_FIELD_NUMBER, HistorySpecifics::new); }

    public HistoryDeleteDirectiveSpecifics getHistoryDeleteDirective() { return msg(HISTORY_DELETE_DIRECTIVE_FIELD_NUMBER, HistoryDeleteDirectiveSpecifics::new); }

    public SessionSpecifics getSession() { return msg(SESSION_FIELD_NUMBER, SessionSpecifics::new); }

    public w3_2 v() { return msg(DEVICE_INFO_FIELD_NUMBER, w3_2::new); }
}
