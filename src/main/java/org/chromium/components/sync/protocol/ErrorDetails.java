package org.chromium.components.sync.protocol;

import com.google.protobuf.GeneratedMessageLite$MethodToInvoke;

public final class ErrorDetails extends com.google.protobuf.g0_2
{
    public static final int ACTION_FIELD_NUMBER = 4;
    public static final int ERROR_DATA_TYPE_IDS_FIELD_NUMBER = 5;
    public static final int ERROR_DESCRIPTION_FIELD_NUMBER = 2;
    public static final int ERROR_TYPE_FIELD_NUMBER = 1;
    private static volatile com.google.protobuf.k1_2 PARSER;
    private static final ErrorDetails DEFAULT_INSTANCE;
    private int action_;
    private int bitField0_;
    private String errorDescription_;
    private com.google.protobuf.l0_2 errorDataTypeIds_;
    private int errorType_;
    
    static {
        com.google.protobuf.g0_2.l(ErrorDetails.class, DEFAULT_INSTANCE = new ErrorDetails());
    }
    
    public ErrorDetails() {
        this.errorType_ = 100;
        this.errorDescription_ = "";
        this.action_ = 5;
        this.errorDataTypeIds_ = com.google.protobuf.h0.d;
    }
    
    @Override
    public final Object d(final GeneratedMessageLite$MethodToInvoke method, final com.google.protobuf.g0_2 message) {
        switch (method) {
            case SET_MEMOIZED_IS_INITIALIZED: {
                return null;
            }
            case GET_MEMOIZED_IS_INITIALIZED: {
                return (byte)1;
            }
            case GET_PARSER: {
                com.google.protobuf.k1_2 parser;
                if ((parser = ErrorDetails.PARSER) == null) {
                    synchronized (ErrorDetails.class) {
                        if ((parser = ErrorDetails.PARSER) == null) {
                            parser = new com.google.protobuf.f0_2();
                            ErrorDetails.PARSER = parser;
                        }
                    }
                }
                return parser;
            }
            case GET_DEFAULT_INSTANCE: {
                return ErrorDetails.DEFAULT_INSTANCE;
            }
            case BUILD_MESSAGE_INFO: {
                return new com.google.protobuf.o1_2(ErrorDetails.DEFAULT_INSTANCE, "", new Object[] { "bitField0_", "errorType_", SyncEnums$ErrorType.internalGetVerifier(), "errorDescription_", "action_", SyncEnums$Action.internalGetVerifier(), "errorDataTypeIds_" });
            }
            case NEW_BUILDER: {
                return new GenericMessageBuilder(ErrorDetails.DEFAULT_INSTANCE);
            }
            case NEW_MUTABLE_INSTANCE: {
                return new ErrorDetails();
            }
            default: {
                throw new UnsupportedOperationException();
            }
        }
    }
}
