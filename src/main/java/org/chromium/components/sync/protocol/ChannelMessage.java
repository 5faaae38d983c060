package org.chromium.components.sync.protocol;

import com.google.protobuf.ByteString;
import com.google.protobuf.GeneratedMessageLite$MethodToInvoke;
import com.google.protobuf.f0_2;
import com.google.protobuf.g0_2;
import com.google.protobuf.k1_2;
import com.google.protobuf.o1_2;

public final class ChannelMessage extends g0_2 {
    public static final int CHANNEL_CONFIGURATION_FIELD_NUMBER = 2;
    private static final ChannelMessage DEFAULT_INSTANCE;
    public static final int MESSAGE_ID_FIELD_NUMBER = 1;
    private static volatile k1_2 PARSER = null;
    public static final int PAYLOAD_FIELD_NUMBER = 3;
    private int bitField0_;
    private ChannelConfigurationSpecifics channelConfiguration_;
    private String messageId_ = "";
    private ByteString payload_ = ByteString.EMPTY;

    static {
        ChannelMessage channelMessage = new ChannelMessage();
        DEFAULT_INSTANCE = channelMessage;
        g0_2.l(ChannelMessage.class, channelMessage);
    }

    // Performs the generated-message operation requested by the runtime.
    @Override
    public final Object d(GeneratedMessageLite$MethodToInvoke method, g0_2 argument) {
        switch (method) {
            case NEW_MUTABLE_INSTANCE:
                return new ChannelMessage();
            case NEW_BUILDER:
                return new ProtoBuilderWrapper(DEFAULT_INSTANCE);
            case BUILD_MESSAGE_INFO:
                return new o1_2(DEFAULT_INSTANCE, "", new Object[]{"bitField0_", "messageId_", "channelConfiguration_", "payload_"});
            case GET_DEFAULT_INSTANCE:
                return DEFAULT_INSTANCE;
            case GET_PARSER:
                k1_2 parser = PARSER;
                k1_2 result = parser;
                if (parser == null) {
                    synchronized (ChannelMessage.class) {
                        k1_2 current = PARSER;
                        result = current;
                        if (current == null) {
                            f0_2 newParser = new f0_2();
                            PARSER = newParser;
                            result = newParser;
                        }
                    }
                }
                return result;
            case GET_MEMOIZED_IS_INITIALIZED:
                return (byte) 1;
            case SET_MEMOIZED_IS_INITIALIZED:
                return null;
            default:
                throw new UnsupportedOperationException();
        }
    }
}
