package org.chromium.components.sync.protocol;

import com.google.protobuf.GeneratedMessageLite;
import com.google.protobuf.GeneratedMessageLite$MethodToInvoke;
import com.google.protobuf.Parser;
import com.google.protobuf.RawMessageInfo;
import com.google.protobuf.f0_2;

public final class StatusMessage extends GeneratedMessageLite {
    private static final StatusMessage DEFAULT_INSTANCE;
    public static final int STATUS_FIELD_NUMBER = 1;
    private static volatile Parser PARSER;
    private int bitField0_;
    private SafeBrowsingReportingMessage status_;

    static {
        StatusMessage statusMessage = new StatusMessage();
        DEFAULT_INSTANCE = statusMessage;
        GeneratedMessageLite.registerDefaultInstance(StatusMessage.class, statusMessage);
    }

    @Override // com.google.protobuf.GeneratedMessageLite
    public final Object d(GeneratedMessageLite$MethodToInvoke methodToInvoke, GeneratedMessageLite message) {
        switch (methodToInvoke) {
            case NEW_MUTABLE_INSTANCE:
                return new StatusMessage();
            case NEW_BUILDER:
                return new PasswordReuseEventBuilder(DEFAULT_INSTANCE);
            case BUILD_MESSAGE_INFO:
                Object[] objArr = {"bitField0_", "status_"};
                StatusMessage statusMessage = DEFAULT_INSTANCE;
                return new RawMessageInfo(statusMessage, "", objArr);
            case GET_DEFAULT_INSTANCE:
                return DEFAULT_INSTANCE;
            case GET_PARSER:
                Parser parser = PARSER;
                if (parser == null) {
                    synchronized (StatusMessage.class) {
                        parser = PARSER;
                        if (parser == null) {
                            parser = new f0_2();
                            PARSER = parser;
                        }
                    }
                    return parser;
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
