package org.chromium.components.sync.protocol;

import com.google.protobuf.GeneratedMessageLite$MethodToInvoke;

public final class DataTypeError extends com.google.protobuf.g0_2 {
    private static final DataTypeError DEFAULT_INSTANCE = new DataTypeError();
    private int datatypeErrorCase_;
    private Object datatypeError_;
    public static final int OUTGOING_PASSWORD_SHARING_INVITATION_ERROR_FIELD_NUMBER = 2;
    private static volatile com.google.protobuf.k1_2 PARSER = null;
    public static final int SHARING_MESSAGE_ERROR_FIELD_NUMBER = 1;

    static {
        com.google.protobuf.g0_2.l(DataTypeError.class, DataTypeError.DEFAULT_INSTANCE);
    }

    public DataTypeError() {
        super();
        this.datatypeErrorCase_ = 0;
    }

    @Override  // com.google.protobuf.g0_2
    public final Object d(GeneratedMessageLite$MethodToInvoke method, com.google.protobuf.g0_2 argument) {
        switch(method) {
            case NEW_MUTABLE_INSTANCE: {
                return new DataTypeError();
            }
            case NEW_BUILDER: {
                return new SharedMessageBuilder(DataTypeError.DEFAULT_INSTANCE);
            }
            case BUILD_MESSAGE_INFO: {
                Object[] fields = new Object[]{"datatypeError_", "datatypeErrorCase_", SharingMessageCommitErrorMessage.class, PasswordSharingCommitError.class};
                return new com.google.protobuf.o1_2(DataTypeError.DEFAULT_INSTANCE, "", fields);
            }
            case GET_DEFAULT_INSTANCE: {
                return DataTypeError.DEFAULT_INSTANCE;
            }
            case GET_PARSER: {
                com.google.protobuf.k1_2 parser = DataTypeError.PARSER;
                if(parser == null) {
                    synchronized(DataTypeError.class) {
                        parser = DataTypeError.PARSER;
                        if(parser == null) {
                            parser = new com.google.protobuf.f0_2();
                            DataTypeError.PARSER = parser;
                        }
                    }
                }
                return parser;
            }
            case GET_MEMOIZED_IS_INITIALIZED: {
                return Byte.valueOf((byte) 1);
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
