/*
 * Defines a protobuf-lite message for one tab navigation entry: URLs, title, transition and
 * redirect enums, flags, timestamps, ids, a repeated list of redirect messages and a packed list
 * of ancestor task ids. Static setters write a field in place and set its bit in the presence
 * word, and the has methods test those same bits. createBuilder obtains a NavigationBuilder
 * through the dispatch method's NEW_BUILDER case, which is seeded with the shared default
 * instance. The parser is created lazily from that same instance.
 */
package org.chromium.components.sync.protocol;

import com.google.protobuf.GeneratedMessageLite.MethodToInvoke;
import com.google.protobuf.Internal.EnumVerifier;

public final class TabNavigationEntry extends com.google.protobuf.GeneratedMessageLite {
    /**
     * Wire tags for each field. Existing serialized entries depend on these numbers staying fixed.
     */
    public static final int ANCESTOR_TASK_ID_FIELD_NUMBER = 28;
    public static final int BLOCKED_STATE_FIELD_NUMBER = 18;
    public static final int CORRECT_REFERRER_POLICY_FIELD_NUMBER = 25;
    private static final TabNavigationEntry DEFAULT_INSTANCE;
    public static final int FAVICON_URL_FIELD_NUMBER = 17;
    public static final int GLOBAL_ID_FIELD_NUMBER = 15;
    public static final int HTTP_STATUS_CODE_FIELD_NUMBER = 20;
    public static final int IS_RESTORED_FIELD_NUMBER = 22;
    public static final int LAST_NAVIGATION_REDIRECT_URL_FIELD_NUMBER = 24;
    public static final int NAVIGATION_CHAIN_END_FIELD_NUMBER = 14;
    public static final int NAVIGATION_CHAIN_START_FIELD_NUMBER = 13;
    public static final int NAVIGATION_FORWARD_BACK_FIELD_NUMBER = 10;
    public static final int NAVIGATION_FROM_ADDRESS_BAR_FIELD_NUMBER = 11;
    public static final int NAVIGATION_HOME_PAGE_FIELD_NUMBER = 12;
    public static final int NAVIGATION_REDIRECT_FIELD_NUMBER = 23;
    public static final int OBSOLETE_REFERRER_POLICY_FIELD_NUMBER = 21;
    public static final int PAGE_LANGUAGE_FIELD_NUMBER = 30;
    public static final int PAGE_TRANSITION_FIELD_NUMBER = 6;
    private static volatile com.google.protobuf.Parser PARSER = null;
    public static final int PASSWORD_STATE_FIELD_NUMBER = 26;
    public static final int REDIRECT_TYPE_FIELD_NUMBER = 7;
    public static final int REFERRER_FIELD_NUMBER = 3;
    public static final int REPLACED_NAVIGATION_FIELD_NUMBER = 29;
    public static final int SEARCH_TERMS_FIELD_NUMBER = 16;
    public static final int TASK_ID_FIELD_NUMBER = 27;
    public static final int TIMESTAMP_MSEC_FIELD_NUMBER = 9;
    public static final int TITLE_FIELD_NUMBER = 4;
    public static final int UNIQUE_ID_FIELD_NUMBER = 8;
    public static final int VIRTUAL_URL_FIELD_NUMBER = 2;
    /**
     * Presence word. The setters shown use bit 1 for virtual URL, 4 for title, 8 for page
     * transition, 32 for unique id, 64 for timestamp and 4096 for global id. hasNavigationChainEnd
     * reads bit 2048.
     */
    private int bitField0_;
    private long globalId_;
    private int httpStatusCode_;
    private boolean isRestored_;
    private boolean navigationChainEnd_;
    private boolean navigationChainStart_;
    private boolean navigationForwardBack_;
    private boolean navigationFromAddressBar_;
    private boolean navigationHomePage_;
    private int obsoleteReferrerPolicy_;
    private int pageTransition_;
    private int passwordState_;
    private FirstPageVisit replacedNavigation_;
    private long taskId_;
    private long timestampMsec_;
    private int uniqueId_;
    private String virtualUrl_ = "";
    private String referrer_ = "";
    private String title_ = "";
    /**
     * Defaults to enum number 1 rather than 0, so an unset field reads as 1. The same holds for
     * the referrer policy and blocked state below.
     */
    private int redirectType_ = 1;
    private String faviconUrl_ = "";
    private int correctReferrerPolicy_ = 1;
    private String searchTerms_ = "";
    private int blockedState_ = 1;
    /**
     * Repeated redirect messages, starting as the library's shared empty list.
     */
    private com.google.protobuf.Internal.ProtobufList navigationRedirect_ = com.google.protobuf.GeneratedMessageLite.emptyProtobufList();
    private String lastNavigationRedirectUrl_ = "";
    /**
     * Primitive long list for ancestor task ids, avoiding boxing each element.
     */
    private com.google.protobuf.Internal.LongList ancestorTaskId_ = com.google.protobuf.GeneratedMessageLite.emptyLongList();
    private String pageLanguage_ = "";

    static {
        TabNavigationEntry tabNavigationEntry = new TabNavigationEntry();
        DEFAULT_INSTANCE = tabNavigationEntry;
        com.google.protobuf.GeneratedMessageLite.registerDefaultInstance(TabNavigationEntry.class, tabNavigationEntry);
    }

    /**
     * Sets bit 4096 and stores the id. Because the bit is set, hasGlobalId-style checks would
     * report it present even when the id is 0. The instance is changed in place, so it must not be
     * the shared default instance.
     */
    public static void setGlobalId(TabNavigationEntry tabNavigationEntry, long globalId) {
        tabNavigationEntry.bitField0_ |= 4096;
        tabNavigationEntry.globalId_ = globalId;
    }

    public static void setPageTransition(TabNavigationEntry tabNavigationEntry, SyncEnums.PageTransition transition) {
        // getClass() serves only as a null check and throws NullPointerException for a null entry;
        // a null transition fails on getNumber().
        tabNavigationEntry.getClass();
        // Stores the enum's wire number, not the enum object, which is how the schema reads the
        // field.
        tabNavigationEntry.pageTransition_ = transition.getNumber();
        tabNavigationEntry.bitField0_ |= 8;
    }

    /**
     * Example: setTimestampMsec(e, 0) sets bit 64, so hasTimestampMsec(e) becomes true while
     * getTimestampMsec(e) still returns 0. The bit, not the value, records presence.
     */
    public static void setTimestampMsec(TabNavigationEntry tabNavigationEntry, long timestampMsec) {
        tabNavigationEntry.bitField0_ |= 64;
        tabNavigationEntry.timestampMsec_ = timestampMsec;
    }

    public static void setTitle(TabNavigationEntry tabNavigationEntry, String title) {
        tabNavigationEntry.getClass();
        // Rejects a null title with NullPointerException before any state changes, so the presence
        // bit is never set for a null value.
        title.getClass();
        tabNavigationEntry.bitField0_ |= 4;
        tabNavigationEntry.title_ = title;
    }

    /**
     * Sets bit 32 and stores the id without any range check; negative values are stored as given.
     */
    public static void setUniqueId(TabNavigationEntry tabNavigationEntry, int uniqueId) {
        tabNavigationEntry.bitField0_ |= 32;
        tabNavigationEntry.uniqueId_ = uniqueId;
    }

    public static void setVirtualUrl(TabNavigationEntry tabNavigationEntry, String virtualUrl) {
        // Both null checks run before the write, so a failed call leaves the entry untouched.
        tabNavigationEntry.getClass();
        virtualUrl.getClass();
        tabNavigationEntry.bitField0_ |= 1;
        tabNavigationEntry.virtualUrl_ = virtualUrl;
    }

    /**
     * The cast holds because NEW_BUILDER in dynamicMethod returns a NavigationBuilder seeded with
     * the default instance.
     */
    public static NavigationBuilder createBuilder() {
        return (NavigationBuilder) DEFAULT_INSTANCE.createBuilder();
    }

    @Override
    protected final Object dynamicMethod(MethodToInvoke method, Object message, Object unusedArg) {
        switch (method) {
            case NEW_MUTABLE_INSTANCE:
                return new TabNavigationEntry();
            case NEW_BUILDER:
                return new NavigationBuilder(DEFAULT_INSTANCE);
            case BUILD_MESSAGE_INFO:
                // Verifiers are fetched first and placed after their enum fields in the array.
                // Each must sit right after the field it checks, because the runtime pairs them by
                // position.
                EnumVerifier internalGetVerifier = SyncEnums.PageTransition.internalGetVerifier();
                EnumVerifier internalGetVerifier2 = SyncEnums.PageTransitionRedirectType.internalGetVerifier();
                EnumVerifier internalGetVerifier3 = TabNavigation$BlockedState.internalGetVerifier();
                EnumVerifier internalGetVerifier4 = SyncEnums.PasswordState.internalGetVerifier();
                // Entries follow the schema's field order. navigationRedirect_ is followed by
                // UrlSpecifics.class as its element type, and fields without a verifier or class
                // take one slot.
                return newMessageInfo(DEFAULT_INSTANCE, "",
                        new Object[]{"bitField0_", "virtualUrl_", "referrer_", "title_", "pageTransition_", internalGetVerifier, "redirectType_", internalGetVerifier2, "uniqueId_", "timestampMsec_", "navigationForwardBack_", "navigationFromAddressBar_", "navigationHomePage_", "navigationChainStart_", "navigationChainEnd_", "globalId_", "searchTerms_", "faviconUrl_", "blockedState_", internalGetVerifier3, "httpStatusCode_", "obsoleteReferrerPolicy_", "isRestored_", "navigationRedirect_", UrlSpecifics.class, "lastNavigationRedirectUrl_", "correctReferrerPolicy_", "passwordState_", internalGetVerifier4, "taskId_", "ancestorTaskId_", "replacedNavigation_", "pageLanguage_"});
            case GET_DEFAULT_INSTANCE:
                return DEFAULT_INSTANCE;
            case GET_PARSER:
                // Lazy, thread-safe creation. Reading the volatile field into a local keeps the
                // fast path to one read, and the locked recheck stops duplicate creation.
                com.google.protobuf.Parser parser = PARSER;
                if (parser == null) {
                    synchronized (TabNavigationEntry.class) {
                        parser = PARSER;
                        if (parser == null) {
                            parser = new com.google.protobuf.GeneratedMessageLite.DefaultInstanceBasedParser(DEFAULT_INSTANCE);
                            PARSER = parser;
                        }
                    }
                }
                return parser;
            case GET_MEMOIZED_IS_INITIALIZED:
                // Always reports the entry as initialized.
                return (byte) 1;
            case SET_MEMOIZED_IS_INITIALIZED:
                return null;
            default:
                throw new UnsupportedOperationException();
        }
    }

    /**
     * Returns "" when the favicon URL was never set, since the field starts empty.
     */
    public final String getFaviconUrl() {
        return this.faviconUrl_;
    }

    /**
     * Returns 0 when unset, so callers needing to tell unset from 0 must check hasTimestampMsec.
     */
    public final long getTimestampMsec() {
        return this.timestampMsec_;
    }

    public final String getTitle() {
        return this.title_;
    }

    public final String getVirtualUrl() {
        return this.virtualUrl_;
    }

    /**
     * Tests bit 2048 of the presence word, so it reports whether the flag was set or parsed, not
     * its boolean value.
     */
    public final boolean hasNavigationChainEnd() {
        return (this.bitField0_ & 2048) != 0;
    }

    /**
     * Tests bit 64, the same bit setTimestampMsec sets.
     */
    public final boolean hasTimestampMsec() {
        return (this.bitField0_ & 64) != 0;
    }
}
