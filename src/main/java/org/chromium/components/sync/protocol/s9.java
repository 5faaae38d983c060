package org.chromium.components.sync.protocol;

import com.google.protobuf.GeneratedMessageLite$MethodToInvoke;

public final class s9 extends com.google.protobuf.g0_2 {
    public static final int ENABLED_FIELD_NUMBER = 1;
    private static volatile com.google.protobuf.k1_2 PARSER;
    private static final s9 DEFAULT_INSTANCE;
    private int bitField0_;
    private boolean enabled_;

    static {
        s9 defaultInstance = new s9();
        DEFAULT_INSTANCE = defaultInstance;
        com.google.protobuf.g0_2.l(s9.class, defaultInstance);
    }

    @Override
    public final Object d(GeneratedMessageLite$MethodToInvoke method, com.google.protobuf.g0_2 message) {
        switch (method) {
            case NEW_MUTABLE_INSTANCE:
                return new s9();
            case NEW_BUILDER:
                return new l7(DEFAULT_INSTANCE);
            case BUILD_MESSAGE_INFO:
                // Field names are resolved by the runtime through reflection.
                Object objects = new Object[]{"bitField0_", "enabled_"};
                return new com.google.protobuf.o1_2(DEFAULT_INSTANCE, "", (Object[]) objects);
            case GET_DEFAULT_INSTANCE:
                return DEFAULT_INSTANCE;
            case GET_PARSER:
                com.google.protobuf.k1_2 parser = PARSER;
                if (parser == null) {
                    synchronized (s9.class) {
                        parser = PARSER;
                        if (parser == null) {
                            parser = new com.google.protobuf.f0_2();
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
