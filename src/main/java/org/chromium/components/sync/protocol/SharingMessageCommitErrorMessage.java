package org.chromium.components.sync.protocol;

import com.google.protobuf.GeneratedMessageLite$MethodToInvoke;
import com.google.protobuf.f0_2;
import com.google.protobuf.g0_2;
import com.google.protobuf.k1_2;
import com.google.protobuf.o1_2;

public final class SharingMessageCommitErrorMessage extends g0_2 {
    private static final SharingMessageCommitErrorMessage DEFAULT_INSTANCE;
    public static final int ERROR_CODE_FIELD_NUMBER = 1;
    private static volatile k1_2 PARSER;
    private int bitField0_;
    private int errorCode_;

    static {
        DEFAULT_INSTANCE = new SharingMessageCommitErrorMessage();
        g0_2.l(SharingMessageCommitErrorMessage.class, DEFAULT_INSTANCE);
    }

    @Override
    public final Object d(GeneratedMessageLite$MethodToInvoke method, g0_2 other) {
        SharingMessageCommitErrorMessage message;
        switch (method) {
            case NEW_MUTABLE_INSTANCE:
                message = new SharingMessageCommitErrorMessage();
                return message;
            case NEW_BUILDER:
                message = DEFAULT_INSTANCE;
                ProtoBuilderWrapper builder = new ProtoBuilderWrapper(message);
                return builder;
            case BUILD_MESSAGE_INFO:
                Object [] objection = {"bitField0_", "errorCode_", SharingMessageCommitError$ErrorCode.internalGetVerifier()};
                message = DEFAULT_INSTANCE;
                o1_2 info = new o1_2(message, "", objection);
                return info;
            case GET_DEFAULT_INSTANCE:
                message = DEFAULT_INSTANCE;
                return message;
            case GET_PARSER:
                k1_2 parser = PARSER;
                if (parser == null) {
                    synchronized (SharingMessageCommitErrorMessage.class) {
                        parser = PARSER;
                        if (parser == null) {
                            parser = new f0_2();
                            PARSER = parser;
                        }
                    }
                }
                return parser;
            case GET_MEMOIZED_IS_INITIALIZED:
                return Byte.valueOf((byte) 1);
            case SET_MEMOIZED_IS_INITIALIZED:
                return null;
            default:
                throw new UnsupportedOperationException();
        }
    }
}
