package org.chromium.components.sync.protocol;

import com.google.protobuf.GeneratedMessageLite$MethodToInvoke;
import com.google.protobuf.f0_2;
import com.google.protobuf.g0_2;
import com.google.protobuf.k1_2;
import com.google.protobuf.o1_2;

public final class BooleanEnabledMessage extends g0_2 {
    private static final BooleanEnabledMessage DEFAULT_INSTANCE;
    public static final int ENABLED_FIELD_NUMBER = 1;
    private static volatile k1_2 PARSER;
    private int bitField0_;
    private boolean enabled_;

    @Override // com.google.protobuf.g0_2
    public final Object d(GeneratedMessageLite$MethodToInvoke method, g0_2 arg) {
        switch (method) {
            case NEW_MUTABLE_INSTANCE:
                return new BooleanEnabledMessage();
            case NEW_BUILDER:
                return new PasswordReuseEventBuilder(DEFAULT_INSTANCE);
            case BUILD_MESSAGE_INFO:
                return new o1_2(DEFAULT_INSTANCE, "", new Object[]{"bitField0_", "enabled_"});
            case GET_DEFAULT_INSTANCE:
                return DEFAULT_INSTANCE;
            case GET_PARSER: {
                k1_2 current = PARSER;
                if (current == null) {
                    k1_2 parser;
                    synchronized (BooleanEnabledMessage.class) {
                        parser = PARSER;
                        if (parser == null) {
                            parser = new f0_2();
                            PARSER = parser;
                        }
                    }
                    return parser;
                }
                return current;
            }
            case GET_MEMOIZED_IS_INITIALIZED:
                return (byte) 1;
            case SET_MEMOIZED_IS_INITIALIZED:
                return null;
            default:
                throw new UnsupportedOperationException();
        }
    }

    static {
        BooleanEnabledMessage booleanEnabledMessage = new BooleanEnabledMessage();
        DEFAULT_INSTANCE = booleanEnabledMessage;
        g0_2.l(BooleanEnabledMessage.class, booleanEnabledMessage);
    }
}
