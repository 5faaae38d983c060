package org.chromium.components.sync.protocol;

import com.google.protobuf.GeneratedMessageLite$MethodToInvoke;

public final class ValueVerificationRecord extends com.google.protobuf.g0_2 {
    private static final ValueVerificationRecord DEFAULT_INSTANCE = new ValueVerificationRecord();
    public static final int OBSERVATIONS_FIELD_NUMBER = 2;
    private static volatile com.google.protobuf.k1_2 PARSER = null;
    public static final int STATUS_FIELD_NUMBER = 1;
    public static final int VALUE_HASH_FIELD_NUMBER = 3;
    private int bitField0_;
    private int status_;
    private int valueHash_;
    private com.google.protobuf.o0_2 observations_ = com.google.protobuf.n1_2.d;

    static {
        com.google.protobuf.g0_2.l(ValueVerificationRecord.class, DEFAULT_INSTANCE);
    }

    @Override  // com.google.protobuf.g0_2
    public final Object d(GeneratedMessageLite$MethodToInvoke methodToInvoke, com.google.protobuf.g0_2 message) {
        switch(methodToInvoke) {
            case NEW_MUTABLE_INSTANCE: {
                return new ValueVerificationRecord();
            }
            case NEW_BUILDER: {
                return new GenericMessageBuilder(ValueVerificationRecord.DEFAULT_INSTANCE);
            }
            case BUILD_MESSAGE_INFO: {
                return new com.google.protobuf.o1_2(ValueVerificationRecord.DEFAULT_INSTANCE, "", new Object[]{"bitField0_", "status_", ContactInfoSpecifics$VerificationStatus.internalGetVerifier(), "observations_", TypeFormHash.class, "valueHash_"});
            }
            case GET_DEFAULT_INSTANCE: {
                return ValueVerificationRecord.DEFAULT_INSTANCE;
            }
            case GET_PARSER: {
                com.google.protobuf.k1_2 parser = ValueVerificationRecord.PARSER;
                if(parser == null) {
                    synchronized(ValueVerificationRecord.class) {
                        parser = ValueVerificationRecord.PARSER;
                        if(parser == null) {
                            parser = new com.google.protobuf.f0_2();
                            ValueVerificationRecord.PARSER = parser;
                        }
                        return parser;
                    }
                }
                return parser;
            }
            case GET_MEMOIZED_IS_INITIALIZED: {
                return (byte) 1;
            }
            case SET_MEMOIZED_IS_INITIALIZED: {
                return null;
            }
            default: {
                throw new UnsupportedOperationException();
            }
        }
    }
}
