/*
 * A lite protobuf message that carries a list of SyncEntityData records, a cache GUID, lists of
 * extension commit states and data type contexts, a binding state and a padding string. The
 * constructor gives every list and string field a non-null empty start. The static helpers
 * addEntries and setCacheGuid change an existing instance in place. dynamicMethod answers the
 * protobuf runtime's requests for instances, builders, the field layout and a shared parser, and
 * newBuilder starts from the registered default instance.
 */
package org.chromium.components.sync.protocol;

import com.google.protobuf.GeneratedMessageLite.MethodToInvoke;

public final class SyncEntriesMessage extends com.google.protobuf.GeneratedMessageLite {

    private static final SyncEntriesMessage DEFAULT_INSTANCE =
            new SyncEntriesMessage();
    public static final int ENTRIES_FIELD_NUMBER = 1;
    public static final int CACHE_GUID_FIELD_NUMBER = 2;
    public static final int EXTENSIONS_ACTIVITY_FIELD_NUMBER = 3;
    public static final int CONFIG_PARAMS_FIELD_NUMBER = 4;
    public static final int CLIENT_CONTEXTS_FIELD_NUMBER = 5;
    public static final int PADDING_FIELD_NUMBER = 6;
    private static volatile com.google.protobuf.Parser PARSER;
    private int bitField0_;
    private String cacheGuid_;
    private com.google.protobuf.Internal.ProtobufList entries_;
    private com.google.protobuf.Internal.ProtobufList extensionsActivity_;
    private BindingState configParams_;
    private com.google.protobuf.Internal.ProtobufList clientContexts_;
    private String padding_;

    static {
        com.google.protobuf.GeneratedMessageLite.registerDefaultInstance(SyncEntriesMessage.class, DEFAULT_INSTANCE);
    }

    public SyncEntriesMessage() {
        // Each list starts as the runtime's empty list, so reads never see null. Any code that
        // adds to a list must first copy it, as addEntries does.
        com.google.protobuf.Internal.ProtobufList emptyProtobufList =
                ((n1_2) com.google.protobuf.GeneratedMessageLite.emptyProtobufList());
        this.entries_ = emptyProtobufList;
        this.cacheGuid_ = "";
        com.google.protobuf.Internal.ProtobufList emptyLongCommitState =
                ((n1_2) com.google.protobuf.GeneratedMessageLite.emptyProtobufList());
        // extensionsActivity_ and clientContexts_ start out sharing one empty list instance. Any
        // code adding to either field must first swap in its own copy.
        this.extensionsActivity_ = emptyLongCommitState;
        this.clientContexts_ = emptyLongCommitState;
        this.padding_ = "";
    }

    public static void addEntries(
            SyncEntriesMessage syncData, SyncEntityData syncEntityData) {
        // Calling getClass() on a null message throws NullPointerException before anything is
        // changed.
        syncData.getClass();
        // Copy the list first if it is still the shared immutable one.
        if (!syncData.entries_.isModifiable()) {
            // The field is replaced by a copy only once. Later calls find a modifiable list and
            // append directly, so adding three entries makes a single copy.
            syncData.entries_ = com.google.protobuf.GeneratedMessageLite.mutableCopy(syncData.entries_);
        }
        syncData.entries_.add(syncEntityData);
    }

    public static void setCacheGuid(
            SyncEntriesMessage syncData, String str) {
        syncData.getClass();
        // A null str is rejected here, before bitField0_ or cacheGuid_ change, so a failed call
        // leaves the message as it was.
        str.getClass();
        // Bit 0 records that the GUID was set. A bitField0_ of 0 becomes 1, and an existing 1
        // stays 1, so setting it twice only replaces the string.
        syncData.bitField0_ |= 1;
        syncData.cacheGuid_ = str;
    }

    public static ReuseLookupRequestBuilder newBuilder() {
        // createBuilder goes through dynamicMethod's NEW_BUILDER case, which wraps
        // DEFAULT_INSTANCE.
        return (ReuseLookupRequestBuilder)
                DEFAULT_INSTANCE.createBuilder();
    }

    @Override
    protected final Object dynamicMethod(MethodToInvoke methodToInvoke, Object message, Object unusedArg) {
        switch (methodToInvoke) {
            case NEW_MUTABLE_INSTANCE:
                return new SyncEntriesMessage();
            case NEW_BUILDER:
                return new ReuseLookupRequestBuilder(DEFAULT_INSTANCE);
            case BUILD_MESSAGE_INFO:
                // The field names appear in field-number order, 1 through 6. Each repeated field
                // is followed by its element class, because the runtime pairs these entries with
                // the message's field layout.
                Object[] objArr = new Object[] {"bitField0_", "entries_",
                    org.chromium.components.sync.protocol.SyncEntityData.class,
                    "cacheGuid_", "extensionsActivity_",
                    org.chromium.components.sync.protocol
                            .ExtensionCommitState.class,
                    "configParams_", "clientContexts_",
                    org.chromium.components.sync.protocol.DataTypeContext.class,
                    "padding_"};
                String str =
                        "";
                return newMessageInfo(DEFAULT_INSTANCE, str, objArr);
            case GET_DEFAULT_INSTANCE:
                return DEFAULT_INSTANCE;
            case GET_PARSER:
                // Lazily create the parser with double-checked locking.
                com.google.protobuf.Parser parser = PARSER;
                if (parser == null) {
                    synchronized (SyncEntriesMessage.class) {
                        parser = PARSER;
                        if (parser == null) {
                            parser = new com.google.protobuf.GeneratedMessageLite.DefaultInstanceBasedParser(DEFAULT_INSTANCE);
                            PARSER = parser;
                        }
                    }
                }
                return parser;
            case GET_MEMOIZED_IS_INITIALIZED:
                return (byte) 1;
            case SET_MEMOIZED_IS_INITIALIZED:
                return null;
            default:
                throw new UnsupportedOperationException();
        }
    }
}
