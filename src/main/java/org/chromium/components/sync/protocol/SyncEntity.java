package org.chromium.components.sync.protocol;

import com.google.protobuf.GeneratedMessageLite$MethodToInvoke;

public final class SyncEntity extends com.google.protobuf.g0_2 {
    private static final SyncEntity DEFAULT_INSTANCE;
    public static final int NAME_FIELD_NUMBER = 4;
    public static final int CREATION_TIME_UNIX_EPOCH_MICROS_FIELD_NUMBER = 2;
    public static final int UPDATE_TIME_UNIX_EPOCH_MICROS_FIELD_NUMBER = 3;
    public static final int DATA_FIELD_NUMBER = 5;
    private static volatile com.google.protobuf.k1_2 PARSER;
    private long updateTimeUnixEpochMicros_;
    public static final int UUID_FIELD_NUMBER = 1;
    private int bitField0_;
    private String uuid_ = "";
    private long creationTimeUnixEpochMicros_;
    private String name_ = "";
    private com.google.protobuf.o0_2 data_;

    static {
        SyncEntity syncEntity = new SyncEntity();
        DEFAULT_INSTANCE = syncEntity;
        com.google.protobuf.g0_2.l(SyncEntity.class, syncEntity);
    }

    public SyncEntity() {
        com.google.protobuf.o0_2 emptyList = com.google.protobuf.n1_2.d;
        this.data_ = emptyList;
    }

    @Override
    public final Object d(GeneratedMessageLite$MethodToInvoke generatedMessageLite$MethodToInvoke, com.google.protobuf.g0_2 object) {
        switch (generatedMessageLite$MethodToInvoke) {
            case GET_DEFAULT_INSTANCE: {
                return DEFAULT_INSTANCE;
            }
            case NEW_BUILDER: {
                return new GenericMessageBuilder(DEFAULT_INSTANCE);
            }
            case BUILD_MESSAGE_INFO: {
                SyncEntity syncEntity = DEFAULT_INSTANCE;
                return new com.google.protobuf.o1_2(syncEntity, "", new Object[]{"bitField0_", "uuid_", "creationTimeUnixEpochMicros_", "updateTimeUnixEpochMicros_", "name_", "data_", UrlMessage.class});
            }
            case NEW_MUTABLE_INSTANCE: {
                return new SyncEntity();
            }
            case GET_MEMOIZED_IS_INITIALIZED: {
                return (byte) 1;
            }
            case SET_MEMOIZED_IS_INITIALIZED: {
                return null;
            }
            case GET_PARSER: {
                com.google.protobuf.k1_2 result;
                com.google.protobuf.k1_2 parser = PARSER;
                if (parser == null) {
                    Class cls = SyncEntity.class;
                    synchronized (cls) {
                        com.google.protobuf.k1_2 localParser = PARSER;
                        if (localParser == null) {
                            com.google.protobuf.f0_2 newParser = new com.google.protobuf.f0_2();
                            PARSER = newParser;
                            localParser = newParser;
                        }
                        result = localParser;
                    }
                } else {
                    result = parser;
                }
                return result;
            }
        }
        throw new UnsupportedOperationException();
    }
}
