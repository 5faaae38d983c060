/*
 * Defines a protobuf-lite message with twenty-five fields: sixteen strings, one repeated list, and
 * int, long and boolean scalars. The static block builds and registers one default instance, and
 * dynamicMethod answers the runtime's requests from it: fresh mutable copies, a builder wrapper,
 * the field layout used for parsing and writing, and one lazily created parser shared by all
 * threads. The constructor only fills defaults, so every new message starts out equal to the
 * default instance.
 */
package org.chromium.components.sync.protocol;

import com.google.protobuf.GeneratedMessageLite.MethodToInvoke;

public final class SearchEngineSpecifics extends com.google.protobuf.GeneratedMessageLite {
    /**
     * Wire field numbers run from 1 to 28, with 13, 14 and 16 absent; a number must not be reused
     * for another field, because parsed data is routed by it.
     */
    public static final int ALTERNATE_URLS_FIELD_NUMBER = 19;
    public static final int AUTOGENERATE_KEYWORD_FIELD_NUMBER = 12;
    private static final SearchEngineSpecifics DEFAULT_INSTANCE;
    public static final int DATE_CREATED_FIELD_NUMBER = 7;
    public static final int DEPRECATED_SHOW_IN_DEFAULT_LIST_FIELD_NUMBER = 9;
    public static final int FAVICON_URL_FIELD_NUMBER = 3;
    public static final int IMAGE_URL_FIELD_NUMBER = 21;
    public static final int IMAGE_URL_POST_PARAMS_FIELD_NUMBER = 25;
    public static final int INPUT_ENCODINGS_FIELD_NUMBER = 8;
    public static final int INSTANT_URL_FIELD_NUMBER = 15;
    public static final int INSTANT_URL_POST_PARAMS_FIELD_NUMBER = 24;
    public static final int IS_ACTIVE_FIELD_NUMBER = 27;
    public static final int KEYWORD_FIELD_NUMBER = 2;
    public static final int LAST_MODIFIED_FIELD_NUMBER = 17;
    public static final int NEW_TAB_URL_FIELD_NUMBER = 26;
    public static final int ORIGINATING_URL_FIELD_NUMBER = 6;
    private static volatile com.google.protobuf.Parser PARSER;
    public static final int PREPOPULATE_ID_FIELD_NUMBER = 11;
    public static final int SAFE_FOR_AUTOREPLACE_FIELD_NUMBER = 5;
    public static final int SEARCH_TERMS_REPLACEMENT_KEY_FIELD_NUMBER = 20;
    public static final int SEARCH_URL_POST_PARAMS_FIELD_NUMBER = 22;
    public static final int SHORT_NAME_FIELD_NUMBER = 1;
    public static final int STARTER_PACK_ID_FIELD_NUMBER = 28;
    public static final int SUGGESTIONS_URL_FIELD_NUMBER = 10;
    public static final int SUGGESTIONS_URL_POST_PARAMS_FIELD_NUMBER = 23;
    public static final int SYNC_GUID_FIELD_NUMBER = 18;
    public static final int URL_FIELD_NUMBER = 4;
    /**
     * Listed first in the message-info array, where the runtime uses it to record which optional
     * fields have been set.
     */
    private int bitField0_;
    private boolean autogenerateKeyword_;
    private long dateCreated_;
    private boolean deprecatedShowInDefaultList_;
    /**
     * Stored as the raw enum number; the ActiveStatus verifier placed right after it in the
     * message-info array decides which parsed numbers are accepted into it.
     */
    private int isActive_;
    private long lastModified_;
    private int prepopulateId_;
    private boolean safeForAutoreplace_;
    private int starterPackId_;
    /**
     * Holds field 19, the only repeated field in this message.
     */
    private com.google.protobuf.Internal.ProtobufList alternateUrls_;
    private String faviconUrl_;
    private String imageUrlPostParams_;
    private String imageUrl_;
    private String inputEncodings_;
    private String instantUrlPostParams_;
    private String instantUrl_;
    private String keyword_;
    private String newTabUrl_;
    private String originatingUrl_;
    private String searchTermsReplacementKey_;
    private String searchUrlPostParams_;
    private String shortName_;
    private String suggestionsUrlPostParams_;
    private String suggestionsUrl_;
    private String syncGuid_;
    private String url_;

    static {
        // The default must be stored before dynamicMethod runs, because the builder, message-info,
        // default-instance and parser cases all read DEFAULT_INSTANCE.
        SearchEngineSpecifics defaultInstance = new SearchEngineSpecifics();
        DEFAULT_INSTANCE = defaultInstance;
        // Registering by class lets the runtime find this default from the class object alone.
        com.google.protobuf.GeneratedMessageLite.registerDefaultInstance(SearchEngineSpecifics.class, defaultInstance);
    }

    public SearchEngineSpecifics() {
        // All sixteen string fields share one empty literal, and the list gets the library's
        // shared empty list, so a fresh message never holds null in them; numeric and boolean
        // fields keep Java's 0 and false.
        String emptyProtobufField = "";
        this.shortName_ = emptyProtobufField;
        this.keyword_ = emptyProtobufField;
        this.faviconUrl_ = emptyProtobufField;
        this.url_ = emptyProtobufField;
        this.originatingUrl_ = emptyProtobufField;
        this.inputEncodings_ = emptyProtobufField;
        this.suggestionsUrl_ = emptyProtobufField;
        this.instantUrl_ = emptyProtobufField;
        this.syncGuid_ = emptyProtobufField;
        this.alternateUrls_ = com.google.protobuf.GeneratedMessageLite.emptyProtobufList();
        this.searchTermsReplacementKey_ = emptyProtobufField;
        this.imageUrl_ = emptyProtobufField;
        this.searchUrlPostParams_ = emptyProtobufField;
        this.suggestionsUrlPostParams_ = emptyProtobufField;
        this.instantUrlPostParams_ = emptyProtobufField;
        this.imageUrlPostParams_ = emptyProtobufField;
        this.newTabUrl_ = emptyProtobufField;
    }

    @Override
    protected final Object dynamicMethod(MethodToInvoke method, Object message, Object unusedArg) {
        switch (method) {
            case NEW_MUTABLE_INSTANCE:
                // Each call yields a new message in default state, which the runtime then fills
                // from parsed data or copies into.
                return new SearchEngineSpecifics();
            case NEW_BUILDER:
                // The wrapper is seeded with the default instance, so a new builder starts with
                // every field at its default.
                return new ProtoBuilderWrapper(DEFAULT_INSTANCE);
            case BUILD_MESSAGE_INFO:
                // Field names are resolved by the runtime through reflection.
                Object[] objects = new Object[]{"bitField0_", "shortName_", "keyword_", "faviconUrl_", "url_", "safeForAutoreplace_", "originatingUrl_", "dateCreated_", "inputEncodings_", "deprecatedShowInDefaultList_", "suggestionsUrl_", "prepopulateId_", "autogenerateKeyword_", "instantUrl_", "lastModified_", "syncGuid_", "alternateUrls_", "searchTermsReplacementKey_", "imageUrl_", "searchUrlPostParams_", "suggestionsUrlPostParams_", "instantUrlPostParams_", "imageUrlPostParams_", "newTabUrl_", "isActive_", SearchEngineSpecifics$ActiveStatus.internalGetVerifier(), "starterPackId_"};
                // Entries follow ascending field number (shortName_ is 1, starterPackId_ is 28),
                // with the verifier placed directly after isActive_; moving or dropping one entry
                // would shift every later field onto the wrong slot.
                return newMessageInfo(DEFAULT_INSTANCE, "", objects);
            case GET_DEFAULT_INSTANCE:
                return DEFAULT_INSTANCE;
            case GET_PARSER:
                // Reading the volatile field once into a local and re-reading it under the class
                // lock means only one parser is created even when several threads ask at once, and
                // later calls skip the lock.
                com.google.protobuf.Parser parser = PARSER;
                if (parser == null) {
                    synchronized (SearchEngineSpecifics.class) {
                        parser = PARSER;
                        if (parser == null) {
                            parser = new com.google.protobuf.GeneratedMessageLite.DefaultInstanceBasedParser(DEFAULT_INSTANCE);
                            PARSER = parser;
                        }
                    }
                }
                return parser;
            case GET_MEMOIZED_IS_INITIALIZED:
                // The message always reports itself initialized; the SET case returns null and
                // records nothing, so this answer never changes.
                return (byte) 1;
            case SET_MEMOIZED_IS_INITIALIZED:
                return null;
            default:
                // Any request kind not handled above fails at once instead of returning null.
                throw new UnsupportedOperationException();
        }
    }
}
