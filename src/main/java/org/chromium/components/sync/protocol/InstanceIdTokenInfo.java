package org.chromium.components.sync.protocol;

import com.google.protobuf.GeneratedMessageLite$MethodToInvoke;

public final class InstanceIdTokenInfo extends com.google.protobuf.g0_2 {
    private static final InstanceIdTokenInfo DEFAULT_INSTANCE;
    public static final int INSTANCE_ID_TOKEN_FIELD_NUMBER = 1;
    public static final int INTERESTED_DATA_TYPE_IDS_FIELD_NUMBER = 2;
    private static volatile com.google.protobuf.k1_2 PARSER;
    private int bitField0_;
    private String instanceIdToken_ = "";
    private com.google.protobuf.l0_2 interestedDataTypeIds_ = com.google.protobuf.h0.d;

    static {
        InstanceIdTokenInfo instanceIdTokenInfo = new InstanceIdTokenInfo();
        DEFAULT_INSTANCE = instanceIdTokenInfo;
        com.google.protobuf.g0_2.l(InstanceIdTokenInfo.class, instanceIdTokenInfo);
    }

    @Override
    public final Object d(GeneratedMessageLite$MethodToInvoke invoke, com.google.protobuf.g0_2 message) {
        switch (invoke) {
            case NEW_MUTABLE_INSTANCE:
                return new InstanceIdTokenInfo();
            case NEW_BUILDER:
                return new PasswordReuseEventBuilder(DEFAULT_INSTANCE);
            case BUILD_MESSAGE_INFO:
                return new com.google.protobuf.o1_2(DEFAULT_INSTANCE, "", new Object[]{"bitField0_", "instanceIdToken_", "interestedDataTypeIds_"});
            case GET_DEFAULT_INSTANCE:
                return DEFAULT_INSTANCE;
            case GET_PARSER:
                com.google.protobuf.k1_2 parser = PARSER;
                if (parser == null) {
                    synchronized (InstanceIdTokenInfo.class) {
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
