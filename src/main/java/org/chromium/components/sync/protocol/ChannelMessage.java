/*
 * Holds a message with three fields (a string id, a nested ChannelConfigurationSpecifics and raw
 * bytes) for the protobuf lite runtime, which drives it entirely through dynamicMethod. The static
 * block creates and registers one shared default instance at class load. Every dynamicMethod case
 * that needs a template or a parser is built from that instance.
 */
package org.chromium.components.sync.protocol;

import com.google.protobuf.ByteString;
import com.google.protobuf.GeneratedMessageLite.MethodToInvoke;

public final class ChannelMessage extends com.google.protobuf.GeneratedMessageLite {
    public static final int CHANNEL_CONFIGURATION_FIELD_NUMBER = 2;
    private static final ChannelMessage DEFAULT_INSTANCE;
    public static final int MESSAGE_ID_FIELD_NUMBER = 1;
    /**
     * Created lazily on the first GET_PARSER request. It is volatile so that a parser published by
     * one thread is seen fully built by threads that read it without the lock.
     */
    private static volatile com.google.protobuf.Parser PARSER = null;
    public static final int PAYLOAD_FIELD_NUMBER = 3;
    private int bitField0_;
    /**
     * Stays null until set, unlike the string and bytes fields, which start non-null.
     */
    private ChannelConfigurationSpecifics channelConfiguration_;
    private String messageId_ = "";
    private ByteString payload_ = ByteString.EMPTY;

    static {
        ChannelMessage channelMessage = new ChannelMessage();
        DEFAULT_INSTANCE = channelMessage;
        // Registration lets the runtime find the default instance from the class object alone.
        com.google.protobuf.GeneratedMessageLite.registerDefaultInstance(ChannelMessage.class, channelMessage);
    }

    // Performs the generated-message operation requested by the runtime.
    @Override
    protected final Object dynamicMethod(MethodToInvoke method, Object argument, Object unusedArg) {
        switch (method) {
            case NEW_MUTABLE_INSTANCE:
                return new ChannelMessage();
            case NEW_BUILDER:
                return new ProtoBuilderWrapper(DEFAULT_INSTANCE);
            case BUILD_MESSAGE_INFO:
                // The strings name this class's private fields: bitField0_ first, then the fields
                // in field-number order 1, 2, 3. Renaming a field means changing its string here.
                return newMessageInfo(DEFAULT_INSTANCE, "", new Object[]{"bitField0_", "messageId_", "channelConfiguration_", "payload_"});
            case GET_DEFAULT_INSTANCE:
                return DEFAULT_INSTANCE;
            case GET_PARSER:
                com.google.protobuf.Parser parser = PARSER;
                com.google.protobuf.Parser result = parser;
                if (parser == null) {
                    synchronized (ChannelMessage.class) {
                        // Second read under the lock: if another thread created the parser while
                        // this one waited, that parser is reused rather than replaced.
                        com.google.protobuf.Parser current = PARSER;
                        result = current;
                        if (current == null) {
                            com.google.protobuf.Parser newParser = new com.google.protobuf.GeneratedMessageLite.DefaultInstanceBasedParser(DEFAULT_INSTANCE);
                            PARSER = newParser;
                            result = newParser;
                        }
                    }
                }
                return result;
            case GET_MEMOIZED_IS_INITIALIZED:
                // Always 1, so every instance reports itself initialized; the SET case below
                // stores nothing.
                return (byte) 1;
            case SET_MEMOIZED_IS_INITIALIZED:
                return null;
            default:
                throw new UnsupportedOperationException();
        }
    }
}
