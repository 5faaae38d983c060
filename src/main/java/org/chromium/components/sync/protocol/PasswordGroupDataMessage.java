package org.chromium.components.sync.protocol;

import com.google.protobuf.GeneratedMessageLite$MethodToInvoke;
import com.google.protobuf.f0_2;
import com.google.protobuf.g0_2;
import com.google.protobuf.k1_2;
import com.google.protobuf.o1_2;

public final class PasswordGroupDataMessage extends g0_2 {
    private static final PasswordGroupDataMessage DEFAULT_INSTANCE;
    private static volatile k1_2 PARSER;
    public static final int PASSWORD_GROUP_DATA_FIELD_NUMBER = 2;
    private int bitField0_;
    private PasswordSpecifics passwordGroupData_;

    static {
        PasswordGroupDataMessage defaultInstance = new PasswordGroupDataMessage();
        DEFAULT_INSTANCE = defaultInstance;
        l(PasswordGroupDataMessage.class, defaultInstance);
    }

    @Override
    public final Object d(GeneratedMessageLite$MethodToInvoke method, g0_2 argument) {
        switch (method) {
            case NEW_MUTABLE_INSTANCE:
                return new PasswordGroupDataMessage();
            case NEW_BUILDER:
                return new EmailAddressBuilder(PasswordGroupDataMessage.DEFAULT_INSTANCE);
            case BUILD_MESSAGE_INFO:
                Object[] arr = new Object[]{"bitField0_", "passwordGroupData_"};
                return new o1_2(PasswordGroupDataMessage.DEFAULT_INSTANCE, "", arr);
            case GET_DEFAULT_INSTANCE:
                return PasswordGroupDataMessage.DEFAULT_INSTANCE;
            case GET_PARSER:
                k1_2 parser = PasswordGroupDataMessage.PARSER;
                if (parser == null) {
                    synchronized (PasswordGroupDataMessage.class) {
                        parser = PasswordGroupDataMessage.PARSER;
                        if (parser == null) {
                            parser = new f0_2();
                            PasswordGroupDataMessage.PARSER = parser;
                        }
                    }
                }
                return parser;
            case GET_MEMOIZED_IS_INITIALIZED: {
                return (byte) 1;
            }
            case SET_MEMOIZED_IS_INITIALIZED: {
                return null;
            }
            default:
                throw new UnsupportedOperationException();
        }
    }
}
