/*
 * Holds one history visit as a protobuf-lite message: a visit time, originator ids, a redirect
 * chain of HistoryVisit entries, navigation details, and lists of categories and related searches.
 * Static setters write straight into the instance they are given and set that field's bit in
 * bitField0_; the matching has* methods test the same bit, so presence is tracked apart from the
 * value. Repeated fields start as a shared immutable empty list and are copied on the first
 * append. Parsing, building and schema lookup go through dynamicMethod, all based on the one
 * default instance made when the class loads.
 */
package org.chromium.components.sync.protocol;

import com.google.protobuf.GeneratedMessageLite.MethodToInvoke;

public final class HistoryVisit2 extends com.google.protobuf.GeneratedMessageLite {
    /**
     * Strings start empty and repeated fields start as the shared empty list, so a fresh message
     * reads empty values rather than null. The message-typed pageTransition_ is left null, and
     * getPageTransition covers that case.
     */
    public HistoryVisit2() {
        originatorCacheGuid_ = "";
        redirectEntries_ = com.google.protobuf.ProtobufArrayList.EMPTY_LIST;
        pageLanguage_ = "";
        faviconUrl_ = "";
        referrerUrl_ = "";
        categories_ = com.google.protobuf.ProtobufArrayList.EMPTY_LIST;
        relatedSearches_ = com.google.protobuf.ProtobufArrayList.EMPTY_LIST;
        appId_ = "";
    }

    /**
     * Holds one presence bit per optional field: setters OR in a mask and has* methods AND with
     * the same mask. For example, after only setVisitTimeWindowsEpochMicros the word is 0x1.
     * hasVisitTimeWindowsEpochMicros is then true, while hasReferrerUrl computes 0x1 & 0x00100000
     * = 0 and is false.
     */
    private int bitField0_;

    public static final int VISIT_TIME_WINDOWS_EPOCH_MICROS_FIELD_NUMBER = 1;
    private long visitTimeWindowsEpochMicros_;

    public static final int ORIGINATOR_CACHE_GUID_FIELD_NUMBER = 2;
    private String originatorCacheGuid_;

    public static final int REDIRECT_ENTRIES_FIELD_NUMBER = 3;
    private com.google.protobuf.Internal.ProtobufList redirectEntries_;

    public static final int PAGE_TRANSITION_FIELD_NUMBER = 4;
    private PageTransition pageTransition_;

    public static final int ORIGINATOR_REFERRING_VISIT_ID_FIELD_NUMBER = 5;
    private long originatorReferringVisitId_;

    public static final int ORIGINATOR_OPENER_VISIT_ID_FIELD_NUMBER = 6;
    private long originatorOpenerVisitId_;

    public static final int VISIT_DURATION_MICROS_FIELD_NUMBER = 7;
    private long visitDurationMicros_;

    public static final int BROWSER_TYPE_FIELD_NUMBER = 8;
    private int browserType_;

    public static final int WINDOW_ID_FIELD_NUMBER = 9;
    private int windowId_;

    public static final int TAB_ID_FIELD_NUMBER = 10;
    private int tabId_;

    public static final int TASK_ID_FIELD_NUMBER = 11;
    private long taskId_;

    public static final int ROOT_TASK_ID_FIELD_NUMBER = 12;
    private long rootTaskId_;

    public static final int PARENT_TASK_ID_FIELD_NUMBER = 13;
    private long parentTaskId_;

    public static final int HTTP_RESPONSE_CODE_FIELD_NUMBER = 14;
    private int httpResponseCode_;

    public static final int PAGE_LANGUAGE_FIELD_NUMBER = 15;
    private String pageLanguage_;

    public static final int PASSWORD_STATE_FIELD_NUMBER = 16;
    private int passwordState_;

    public static final int FAVICON_URL_FIELD_NUMBER = 17;
    private String faviconUrl_;

    public static final int REFERRER_URL_FIELD_NUMBER = 18;
    private String referrerUrl_;

    public static final int REDIRECT_CHAIN_START_INCOMPLETE_FIELD_NUMBER = 19;
    private boolean redirectChainStartIncomplete_;

    public static final int REDIRECT_CHAIN_END_INCOMPLETE_FIELD_NUMBER = 20;
    private boolean redirectChainEndIncomplete_;

    public static final int REDIRECT_CHAIN_MIDDLE_TRIMMED_FIELD_NUMBER = 21;
    private boolean redirectChainMiddleTrimmed_;

    public static final int ORIGINATOR_CLUSTER_ID_FIELD_NUMBER = 22;
    private long originatorClusterId_;

    public static final int HAS_URL_KEYED_IMAGE_FIELD_NUMBER = 23;
    private boolean hasUrlKeyedImage_;

    public static final int CATEGORIES_FIELD_NUMBER = 24;
    private com.google.protobuf.Internal.ProtobufList categories_;

    public static final int RELATED_SEARCHES_FIELD_NUMBER = 25;
    private com.google.protobuf.Internal.ProtobufList relatedSearches_;

    public static final int APP_ID_FIELD_NUMBER = 26;
    private String appId_;

    private static final HistoryVisit2 DEFAULT_INSTANCE;
    static {
        HistoryVisit2 defaultInstance = new HistoryVisit2();
        DEFAULT_INSTANCE = defaultInstance;
        // Registers the default with the runtime once, during class initialisation, so lookups by
        // class find this instance.
        com.google.protobuf.GeneratedMessageLite.registerDefaultInstance(HistoryVisit2.class, defaultInstance);
    }

    /**
     * Returns the shared default itself, not a copy. The static setters below write into whatever
     * instance they receive, so passing this one would change the values every caller of
     * defaultInstance sees.
     */
    public static HistoryVisit2 defaultInstance() {
        return DEFAULT_INSTANCE;
    }

    /**
     * createBuilder on the default instance is answered through the NEW_BUILDER case below. The
     * cast holds because that case returns a SessionSpecificsBuilder.
     */
    public static SessionSpecificsBuilder newBuilder() {
        return (SessionSpecificsBuilder) DEFAULT_INSTANCE.createBuilder();
    }

    public static void addRedirectEntries(HistoryVisit2 message, HistoryVisit value) {
        com.google.protobuf.Internal.ProtobufList list = message.redirectEntries_;
        // Copy the list before the first write while it is still immutable.
        if (!((com.google.protobuf.AbstractProtobufList) list).isMutable) {
            message.redirectEntries_ = com.google.protobuf.GeneratedMessageLite.mutableCopy(list);
        }
        // Appends at the end, so the new entry's index equals the previous
        // getRedirectEntriesCount(). After the copy above, this always adds to the message's own
        // list.
        message.redirectEntries_.add(value);
    }

    public static void setBrowserType(HistoryVisit2 message, SyncEnums.BrowserType value) {
        message.browserType_ = value.getNumber();
        // Stores the enum's wire number rather than the enum object. The BrowserType verifier in
        // the message info checks the numbers found in this field.
        message.bitField0_ |= 0x00000400;
    }

    public static void setOriginatorCacheGuid(HistoryVisit2 message, String value) {
        // getClass() throws NullPointerException on null before the presence bit is set, so a null
        // argument leaves the message unchanged.
        value.getClass();
        message.bitField0_ |= 0x00000002;
        message.originatorCacheGuid_ = value;
    }

    public static void setPageTransition(HistoryVisit2 message, PageTransition value) {
        message.pageTransition_ = value;
        // Bit 0x20 is the one hasPageTransition tests. The value itself is stored exactly as
        // passed.
        message.bitField0_ |= 0x00000020;
    }

    public static void setReferrerUrl(HistoryVisit2 message, String value) {
        message.bitField0_ |= 0x00100000;
        message.referrerUrl_ = value;
    }

    public static void setVisitTimeWindowsEpochMicros(HistoryVisit2 message, long value) {
        // The bit is set even for a value of 0, so hasVisitTimeWindowsEpochMicros can tell an
        // explicit zero time from an unset one.
        message.bitField0_ |= 0x00000001;
        message.visitTimeWindowsEpochMicros_ = value;
    }

    private static volatile com.google.protobuf.Parser PARSER;

    public final boolean hasReferrerUrl() {
        return (this.bitField0_ & 0x00100000) != 0;
    }

    public final boolean hasVisitTimeWindowsEpochMicros() {
        return (this.bitField0_ & 0x00000001) != 0;
    }

    public final boolean hasPageTransition() {
        return (this.bitField0_ & 0x00000020) != 0;
    }

    // Answers the message runtime's requests for instances, builders, schema and parser.
    @Override
    protected final Object dynamicMethod(MethodToInvoke method, Object arg0, Object unusedArg) {
        switch (method) {
            case NEW_MUTABLE_INSTANCE: {
                return new HistoryVisit2();
            }
            case NEW_BUILDER: {
                return new org.chromium.components.sync.protocol.SessionSpecificsBuilder(DEFAULT_INSTANCE);
            }
            case BUILD_MESSAGE_INFO: {
                // Lists field names in declaration order. Each repeated message field is followed
                // by its element class, and each enum field by its verifier. The runtime binds
                // these to the schema by position, so entries must keep this order and pairing.
                Object[] objects = new Object[] {
                        "bitField0_",
                        "visitTimeWindowsEpochMicros_",
                        "originatorCacheGuid_",
                        "redirectEntries_",
                        org.chromium.components.sync.protocol.HistoryVisit.class,
                        "pageTransition_",
                        "originatorReferringVisitId_",
                        "originatorOpenerVisitId_",
                        "visitDurationMicros_",
                        "browserType_",
                        org.chromium.components.sync.protocol.SyncEnums.BrowserType.internalGetVerifier(),
                        "windowId_",
                        "tabId_",
                        "taskId_",
                        "rootTaskId_",
                        "parentTaskId_",
                        "httpResponseCode_",
                        "pageLanguage_",
                        "passwordState_",
                        org.chromium.components.sync.protocol.SyncEnums.PasswordState.internalGetVerifier(),
                        "faviconUrl_",
                        "referrerUrl_",
                        "redirectChainStartIncomplete_",
                        "redirectChainEndIncomplete_",
                        "redirectChainMiddleTrimmed_",
                        "originatorClusterId_",
                        "hasUrlKeyedImage_",
                        "categories_",
                        org.chromium.components.sync.protocol.IdWeight.class,
                        "relatedSearches_",
                        "appId_",
                };
                String info = "";
                return newMessageInfo(DEFAULT_INSTANCE, info, objects);
            }
            case GET_DEFAULT_INSTANCE: {
                return DEFAULT_INSTANCE;
            }
            case GET_PARSER: {
                com.google.protobuf.Parser parser = PARSER;
                if (parser == null) {
                    // Uses the same double-checked pattern: lock on the class only while no parser
                    // exists, then re-read so at most one parser is stored in the volatile field.
                    synchronized (HistoryVisit2.class) {
                        parser = PARSER;
                        if (parser == null) {
                            parser = new com.google.protobuf.GeneratedMessageLite.DefaultInstanceBasedParser(DEFAULT_INSTANCE);
                            PARSER = parser;
                        }
                    }
                }
                return parser;
            }
            case GET_MEMOIZED_IS_INITIALIZED: {
                // Every instance reports itself as initialized. The set request below is accepted
                // and ignored.
                return (byte) 1;
            }
            case SET_MEMOIZED_IS_INITIALIZED: {
                return null;
            }
        }
        // Any MethodToInvoke value without a case above ends here.
        throw new UnsupportedOperationException();
    }

    public final PageTransition getPageTransition() {
        // Never returns null: an unset transition reads as PageTransition's default instance. Use
        // hasPageTransition to tell the two apart.
        return pageTransition_ == null ? PageTransition.defaultInstance() : pageTransition_;
    }

    public final HistoryVisit getRedirectEntries(int index) {
        // Valid indexes run from 0 to getRedirectEntriesCount() - 1. List.get throws
        // IndexOutOfBoundsException outside that range, for example at any index on a fresh
        // message.
        return (HistoryVisit) redirectEntries_.get(index);
    }

    public final int getRedirectEntriesCount() {
        return redirectEntries_.size();
    }

    public final String getReferrerUrl() {
        // Returns the constructor's empty string when the field is unset. Check hasReferrerUrl to
        // tell that from an empty value that was set.
        return referrerUrl_;
    }

    public final long getVisitTimeWindowsEpochMicros() {
        // Reads 0 when unset. Pair it with hasVisitTimeWindowsEpochMicros to tell a real zero from
        // a missing time.
        return visitTimeWindowsEpochMicros_;
    }
}
