package org.chromium.components.sync.protocol;

import com.google.protobuf.GeneratedMessageLite$MethodToInvoke;

public final class EntriesResponse extends com.google.protobuf.g0_2 {
    public static final int ENTRYRESPONSE_FIELD_NUMBER = 1;
    private static final EntriesResponse DEFAULT_INSTANCE;
    private static volatile com.google.protobuf.k1_2 PARSER;
    private byte memoizedIsInitialized = 2;
    private com.google.protobuf.o0_2 entryResponse_ = com.google.protobuf.n1_2.d;

    static {
        EntriesResponse entriesResponse = new EntriesResponse();
        DEFAULT_INSTANCE = entriesResponse;
        com.google.protobuf.g0_2.l(EntriesResponse.class, entriesResponse);
    }

    public static EntriesResponse defaultInstance() {
        return DEFAULT_INSTANCE;
    }

    @Override
    public final Object d(GeneratedMessageLite$MethodToInvoke methodToInvoke, com.google.protobuf.g0_2 argument) {
        switch (methodToInvoke) {
            case NEW_MUTABLE_INSTANCE:
                return new EntriesResponse();
            case NEW_BUILDER:
                return new GenericMessageBuilder(DEFAULT_INSTANCE);
            case BUILD_MESSAGE_INFO:
                return new com.google.protobuf.o1_2(DEFAULT_INSTANCE, "", new Object[]{"entryResponse_", CommitEntryResponse.class});
            case GET_DEFAULT_INSTANCE:
                return DEFAULT_INSTANCE;
            case GET_PARSER:
                com.google.protobuf.k1_2 parser = PARSER;
                if (parser != null) {
                    return parser;
                }
                synchronized (EntriesResponse.class) {
                    parser = PARSER;
                    if (parser == null) {
                        parser = new com.google.protobuf.f0_2();
                        PARSER = parser;
                    }
                }
                return parser;
            case GET_MEMOIZED_IS_INITIALIZED:
                return Byte.valueOf(this.memoizedIsInitialized);
            case SET_MEMOIZED_IS_INITIALIZED:
                this.memoizedIsInitialized = (byte) (argument == null ? 0 : 1);
                return null;
            default:
                throw new UnsupportedOperationException();
        }
    }

    public final com.google.protobuf.o0_2 getEntryResponseList() {
        return this.entryResponse_;
    }
}
