package org.chromium.components.sync.protocol;

import com.google.protobuf.GeneratedMessageLite$MethodToInvoke;

public final class VersionNumberMessage extends com.google.protobuf.g0_2 {
    private static final VersionNumberMessage DEFAULT_INSTANCE;
    private static volatile com.google.protobuf.k1_2 PARSER;
    public static final int VERSION_NUMBER_FIELD_NUMBER = 1;
    private int bitField0_;
    private String versionNumber_;

    static {
        VersionNumberMessage defaultInstance = new VersionNumberMessage();
        DEFAULT_INSTANCE = defaultInstance;
        com.google.protobuf.g0_2.l(VersionNumberMessage.class, defaultInstance);
    }

    public VersionNumberMessage() {
        this.versionNumber_ = "";
    }

    @Override
    public final Object d(GeneratedMessageLite$MethodToInvoke method, com.google.protobuf.g0_2 message) {
        switch (method) {
            case NEW_MUTABLE_INSTANCE:
                return new VersionNumberMessage();
            case NEW_BUILDER:
                return new MessageBuilder(DEFAULT_INSTANCE);
            case BUILD_MESSAGE_INFO:
                return new com.google.protobuf.o1_2(DEFAULT_INSTANCE, "", new Object[]{"bitField0_", "versionNumber_"});
            case GET_DEFAULT_INSTANCE:
                return DEFAULT_INSTANCE;
            case GET_PARSER:
                com.google.protobuf.k1_2 parser = PARSER;
                if (parser != null) {
                    return parser;
                }
                synchronized (VersionNumberMessage.class) {
                    parser = PARSER;
                    if (parser == null) {
                        parser = new com.google.protobuf.f0_2();
                        PARSER = parser;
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
