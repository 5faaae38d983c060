/*
 * A lite protobuf message with nine optional sub-message fields, numbered 1 to 9, each held in its
 * own field and tracked through bitField0_. The protobuf runtime creates, builds, describes and
 * parses it only through dynamicMethod. All instances share one registered default instance and
 * one lazily created parser.
 */
package org.chromium.components.sync.protocol;

import com.google.protobuf.GeneratedMessageLite.MethodToInvoke;

public final class SyncExperimentsMessage extends com.google.protobuf.GeneratedMessageLite {

    /**
     * This is built before the static block runs, so the instance registered there is never null.
     */
    private static final SyncExperimentsMessage DEFAULT_INSTANCE =
            new SyncExperimentsMessage();
    public static final int KEYSTORE_ENCRYPTION_FIELD_NUMBER = 1;
    public static final int HISTORY_DELETE_DIRECTIVES_FIELD_NUMBER = 2;
    public static final int AUTOFILL_CULLING_FIELD_NUMBER = 3;
    public static final int FAVICON_SYNC_FIELD_NUMBER = 4;
    public static final int PRE_COMMIT_UPDATE_AVOIDANCE_FIELD_NUMBER = 5;
    public static final int GCM_CHANNEL_FIELD_NUMBER = 6;
    public static final int OBSOLETE_ENHANCED_BOOKMARKS_FIELD_NUMBER = 7;
    public static final int GCM_INVALIDATIONS_FIELD_NUMBER = 8;
    public static final int OBSOLETE_WALLET_SYNC_FIELD_NUMBER = 9;
    private static volatile com.google.protobuf.Parser PARSER;
    private int bitField0_;
    /**
     * No constructor sets these sub-message fields, so each one stays null until it is assigned.
     */
    private BooleanEnabledMessage keystoreEncryption_;
    private HistoryDeleteDirectivesState historyDeleteDirectives_;
    private AutofillCulling autofillCulling_;
    private FaviconSyncSettings faviconSync_;
    private EnabledSetting preCommitUpdateAvoidance_;
    private GcmChannel gcmChannel_;
    private ObsoleteEnhancedBookmarks obsoleteEnhancedBookmarks_;
    private EnabledState gcmInvalidations_;
    private EnabledSpecifics obsoleteWalletSync_;

    static {
        com.google.protobuf.GeneratedMessageLite.registerDefaultInstance(SyncExperimentsMessage.class, DEFAULT_INSTANCE);
    }

    public SyncExperimentsMessage() {
    }

    @Override
    protected final Object dynamicMethod(MethodToInvoke methodToInvoke, Object message, Object unusedArg) {
        switch (methodToInvoke) {
            case NEW_MUTABLE_INSTANCE:
                return new SyncExperimentsMessage();
            case NEW_BUILDER:
                return new PasswordReuseEventBuilder(DEFAULT_INSTANCE);
            case BUILD_MESSAGE_INFO:
                // Nine names follow bitField0_ in the same order as the field-number constants,
                // from keystoreEncryption_ at 1 to obsoleteWalletSync_ at 9. Unlike the repeated
                // fields in SyncEntriesMessage, they have no element class entries.
                Object[] objArr = new Object[] {"bitField0_",
                    "keystoreEncryption_", "historyDeleteDirectives_",
                    "autofillCulling_", "faviconSync_",
                    "preCommitUpdateAvoidance_", "gcmChannel_",
                    "obsoleteEnhancedBookmarks_", "gcmInvalidations_",
                    "obsoleteWalletSync_"};
                String str =
                        "";
                return newMessageInfo(DEFAULT_INSTANCE, str, objArr);
            case GET_DEFAULT_INSTANCE:
                return DEFAULT_INSTANCE;
            case GET_PARSER:
                // Lazily create the parser with double-checked locking.
                com.google.protobuf.Parser parser = PARSER;
                // Only the first caller to find PARSER null while holding the lock creates the
                // parser. A second thread that was blocked on the lock re-reads PARSER and reuses
                // that parser.
                if (parser == null) {
                    synchronized (SyncExperimentsMessage.class) {
                        parser = PARSER;
                        if (parser == null) {
                            parser = new com.google.protobuf.GeneratedMessageLite.DefaultInstanceBasedParser(DEFAULT_INSTANCE);
                            PARSER = parser;
                        }
                    }
                }
                return parser;
            // The message always reports itself as initialized, and the matching set request
            // stores nothing.
            case GET_MEMOIZED_IS_INITIALIZED:
                return (byte) 1;
            case SET_MEMOIZED_IS_INITIALIZED:
                return null;
            default:
                throw new UnsupportedOperationException();
        }
    }
}
