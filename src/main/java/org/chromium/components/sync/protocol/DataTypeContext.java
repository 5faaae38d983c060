package org.chromium.components.sync.protocol;

import com.google.protobuf.ByteString;
import com.google.protobuf.GeneratedMessageLite$MethodToInvoke;

public final class DataTypeContext extends com.google.protobuf.g0_2 {
    private static final DataTypeContext DEFAULT_INSTANCE = new DataTypeContext();
    public static final int CONTEXT_FIELD_NUMBER = 2;
    public static final int DATA_TYPE_ID_FIELD_NUMBER = 1;
    private static volatile com.google.protobuf.k1_2 PARSER = null;
    public static final int VERSION_FIELD_NUMBER = 3;
    private int bitField0_;
    private ByteString context_;
    private int dataTypeId_;
    private long version_;

    static {
        com.google.protobuf.g0_2.l(DataTypeContext.class, DataTypeContext.DEFAULT_INSTANCE);
    }

    public DataTypeContext() {
        super();
        this.context_ = ByteString.EMPTY;
    }

    @Override  // com.google.protobuf.g0_2
    public final Object d(GeneratedMessageLite$MethodToInvoke method, com.google.protobuf.g0_2 argument) {
        switch(method) {
            case NEW_MUTABLE_INSTANCE: {
                return new DataTypeContext();
            }
            case NEW_BUILDER: {
                return new SharedMessageBuilder(DataTypeContext.DEFAULT_INSTANCE);
            }
            case BUILD_MESSAGE_INFO: {
                Object[] fields = new Object[]{"bitField0_", "dataTypeId_", "context_", "version_"};
                return new com.google.protobuf.o1_2(DataTypeContext.DEFAULT_INSTANCE, "", fields);
            }
            case GET_DEFAULT_INSTANCE: {
                return DataTypeContext.DEFAULT_INSTANCE;
            }
            case GET_PARSER: {
                com.google.protobuf.k1_2 parser = DataTypeContext.PARSER;
                if(parser == null) {
                    synchronized(DataTypeContext.class) {
                        parser = DataTypeContext.PARSER;
                        if(parser == null) {
                            parser = new com.google.protobuf.f0_2();
                            DataTypeContext.PARSER = parser;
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
