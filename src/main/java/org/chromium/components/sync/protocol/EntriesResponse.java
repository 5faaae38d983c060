/*
 * A protobuf lite message holding one repeated field of CommitEntryResponse entries. The library
 * works with it through dynamicMethod, asking for new instances, a builder, the field layout, the
 * shared default instance, a parser created on first use, and the cached initialization flag. The
 * static block creates and registers the default instance when the class loads, before any of
 * these requests can need it.
 */
package org.chromium.components.sync.protocol;

import com.google.protobuf.GeneratedMessageLite.MethodToInvoke;

public final class EntriesResponse extends com.google.protobuf.GeneratedMessageLite {
    public static final int ENTRYRESPONSE_FIELD_NUMBER = 1;
    private static final EntriesResponse DEFAULT_INSTANCE;
    private static volatile com.google.protobuf.Parser PARSER;
    /**
     * Starts at 2, a value the SET_MEMOIZED_IS_INITIALIZED branch never writes, so a read can tell
     * the untouched state from the 0 or 1 stored there.
     */
    private byte memoizedIsInitialized = 2;
    /**
     * Starts as the library's shared empty list, so getEntryResponseList returns a non-null list
     * on a freshly made message.
     */
    private com.google.protobuf.Internal.ProtobufList entryResponse_ = com.google.protobuf.GeneratedMessageLite.emptyProtobufList();

    static {
        EntriesResponse entriesResponse = new EntriesResponse();
        DEFAULT_INSTANCE = entriesResponse;
        com.google.protobuf.GeneratedMessageLite.registerDefaultInstance(EntriesResponse.class, entriesResponse);
    }

    public static EntriesResponse defaultInstance() {
        return DEFAULT_INSTANCE;
    }

    @Override
    protected final Object dynamicMethod(MethodToInvoke methodToInvoke, Object argument, Object unusedArg) {
        switch (methodToInvoke) {
            case NEW_MUTABLE_INSTANCE:
                return new EntriesResponse();
            case NEW_BUILDER:
                return new ProtoBuilderWrapper(DEFAULT_INSTANCE);
            case BUILD_MESSAGE_INFO:
                // Pairs the list field with its element class, CommitEntryResponse, so parsing
                // knows which message type to build for each entry.
                return newMessageInfo(DEFAULT_INSTANCE, "", new Object[]{"entryResponse_", CommitEntryResponse.class});
            case GET_DEFAULT_INSTANCE:
                return DEFAULT_INSTANCE;
            case GET_PARSER:
                // Double-checked creation. A lock-free read of the volatile field serves the
                // common case. The recheck under the class lock ensures that only one parser is
                // stored, even when threads race here.
                com.google.protobuf.Parser parser = PARSER;
                if (parser != null) {
                    return parser;
                }
                synchronized (EntriesResponse.class) {
                    parser = PARSER;
                    if (parser == null) {
                        parser = new com.google.protobuf.GeneratedMessageLite.DefaultInstanceBasedParser(DEFAULT_INSTANCE);
                        PARSER = parser;
                    }
                }
                return parser;
            case GET_MEMOIZED_IS_INITIALIZED:
                return Byte.valueOf(this.memoizedIsInitialized);
            case SET_MEMOIZED_IS_INITIALIZED:
                // A null argument records 0, and any other object records 1.
                this.memoizedIsInitialized = (byte) (argument == null ? 0 : 1);
                return null;
            default:
                throw new UnsupportedOperationException();
        }
    }

    public final com.google.protobuf.Internal.ProtobufList getEntryResponseList() {
        return this.entryResponse_;
    }
}
