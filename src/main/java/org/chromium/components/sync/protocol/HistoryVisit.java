/*
 * Protobuf lite message for one history visit with five fields: an originator visit id, URL,
 * title, hidden flag and redirect type. Its static setters record each field's presence in
 * bitField0_ and store the value. dynamicMethod answers the runtime's requests for new instances,
 * builders, the field layout, the shared default instance and the parser.
 */
package org.chromium.components.sync.protocol;

import com.google.protobuf.GeneratedMessageLite.MethodToInvoke;

public final class HistoryVisit extends com.google.protobuf.GeneratedMessageLite {
    public static final int HIDDEN_FIELD_NUMBER = 4;
    public static final int ORIGINATOR_VISIT_ID_FIELD_NUMBER = 1;
    private static volatile com.google.protobuf.Parser PARSER = null;
    public static final int REDIRECT_TYPE_FIELD_NUMBER = 5;
    public static final int TITLE_FIELD_NUMBER = 3;
    public static final int URL_FIELD_NUMBER = 2;
    private static final HistoryVisit DEFAULT_INSTANCE = new HistoryVisit();
    /**
     * Presence bits, as the setters below write them: 1 for originatorVisitId_, 2 for url_, 4 for
     * title_ and 8 for hidden_. For example, setting the id and then the URL leaves 1 | 2 = 3.
     */
    private int bitField0_;
    private boolean hidden_;
    private long originatorVisitId_;
    private String url_ = "";
    private String title_ = "";
    /**
     * Starts at 1 rather than 0, so an instance whose redirect type is never set holds the enum
     * number 1.
     */
    private int redirectType_ = 1;

    static {
        com.google.protobuf.GeneratedMessageLite.registerDefaultInstance(HistoryVisit.class, DEFAULT_INSTANCE);
    }

    public static void clearHidden(HistoryVisit historyVisit) {
        historyVisit.bitField0_ |= 8;
        historyVisit.hidden_ = false;
    }

    public static void setOriginatorVisitId(HistoryVisit historyVisit, long value) {
        historyVisit.bitField0_ |= 1;
        historyVisit.originatorVisitId_ = value;
    }

    public static void setTitle(HistoryVisit historyVisit, String value) {
        // Throws NullPointerException if the message is null.
        historyVisit.getClass();
        historyVisit.bitField0_ |= 4;
        historyVisit.title_ = value;
    }

    public static void setUrl(HistoryVisit historyVisit, String value) {
        // Throws NullPointerException if the message is null.
        historyVisit.getClass();
        historyVisit.bitField0_ |= 2;
        historyVisit.url_ = value;
    }

    /**
     * createBuilder routes to the NEW_BUILDER case of dynamicMethod, which returns a
     * HistoryVisitBuilderImpl, so this cast holds.
     */
    public static HistoryVisitBuilderImpl newBuilder() {
        return (HistoryVisitBuilderImpl) DEFAULT_INSTANCE.createBuilder();
    }

    @Override
    protected final Object dynamicMethod(MethodToInvoke method, Object arg1, Object unusedArg) {
        switch (method) {
            case NEW_MUTABLE_INSTANCE:
                return new HistoryVisit();
            case NEW_BUILDER:
                return new HistoryVisitBuilderImpl(DEFAULT_INSTANCE);
            case BUILD_MESSAGE_INFO:
                // Field names are listed in field-number order, 1 through 5. The
                // PageTransitionRedirectType verifier follows redirectType_, so a parsed number
                // with no constant in that enum is not stored in that field.
                Object[] objects = {"bitField0_", "originatorVisitId_", "url_", "title_", "hidden_", "redirectType_", SyncEnums.PageTransitionRedirectType.internalGetVerifier()};
                HistoryVisit historyVisit = DEFAULT_INSTANCE;
                return newMessageInfo(historyVisit, "", objects);
            case GET_DEFAULT_INSTANCE:
                return DEFAULT_INSTANCE;
            case GET_PARSER:
                // Double-checked locking: the volatile read skips the lock once a parser exists,
                // and the recheck inside the lock stops two threads from each creating one.
                com.google.protobuf.Parser old = PARSER;
                if (old == null) {
                    synchronized (HistoryVisit.class) {
                        old = PARSER;
                        if (old == null) {
                            old = new com.google.protobuf.GeneratedMessageLite.DefaultInstanceBasedParser(DEFAULT_INSTANCE);
                            PARSER = old;
                        }
                    }
                }
                return old;
            case GET_MEMOIZED_IS_INITIALIZED:
                // Returns 1, meaning initialized, for every instance, so the set request below has
                // nothing to store.
                return (byte) 1;
            case SET_MEMOIZED_IS_INITIALIZED:
                return null;
            default:
                throw new UnsupportedOperationException();
        }
    }

    public final String getTitle() {
        return this.title_;
    }

    public final String getUrl() {
        return this.url_;
    }
}
