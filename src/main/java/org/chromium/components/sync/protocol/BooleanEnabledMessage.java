/*
 * Protobuf lite message holding one boolean, enabled_, whose runtime behaviour flows through
 * dynamicMethod: the runtime passes a MethodToInvoke and gets back a new instance, a builder, the
 * message info, the shared default instance or a lazily created parser. The static block creates
 * and registers the default instance when the class loads, so every case that reads
 * DEFAULT_INSTANCE finds it set.
 */
package org.chromium.components.sync.protocol;

import com.google.protobuf.GeneratedMessageLite.MethodToInvoke;

public final class BooleanEnabledMessage extends com.google.protobuf.GeneratedMessageLite {
    private static final BooleanEnabledMessage DEFAULT_INSTANCE;
    /**
     * Field number of enabled; on the protobuf wire a varint field 1 is keyed by (1 << 3) | 0 = 8.
     */
    public static final int ENABLED_FIELD_NUMBER = 1;
    /**
     * volatile so a parser published by one thread is seen fully built by threads that read it
     * outside the lock.
     */
    private static volatile com.google.protobuf.Parser PARSER;
    private int bitField0_;
    private boolean enabled_;

    @Override
    protected final Object dynamicMethod(MethodToInvoke method, Object arg, Object unusedArg) {
        switch (method) {
            case NEW_MUTABLE_INSTANCE:
                return new BooleanEnabledMessage();
            case NEW_BUILDER:
                return new PasswordReuseEventBuilder(DEFAULT_INSTANCE);
            case BUILD_MESSAGE_INFO:
                return newMessageInfo(DEFAULT_INSTANCE, "", new Object[]{"bitField0_", "enabled_"});
            case GET_DEFAULT_INSTANCE:
                return DEFAULT_INSTANCE;
            case GET_PARSER: {
                com.google.protobuf.Parser current = PARSER;
                if (current == null) {
                    com.google.protobuf.Parser parser;
                    synchronized (BooleanEnabledMessage.class) {
                        parser = PARSER;
                        if (parser == null) {
                            parser = new com.google.protobuf.GeneratedMessageLite.DefaultInstanceBasedParser(DEFAULT_INSTANCE);
                            PARSER = parser;
                        }
                    }
                    return parser;
                }
                return current;
            }
            case GET_MEMOIZED_IS_INITIALIZED:
                return (byte) 1;
            case SET_MEMOIZED_IS_INITIALIZED:
                return null;
            default:
                throw new UnsupportedOperationException();
        }
    }

    static {
        BooleanEnabledMessage booleanEnabledMessage = new BooleanEnabledMessage();
        DEFAULT_INSTANCE = booleanEnabledMessage;
        com.google.protobuf.GeneratedMessageLite.registerDefaultInstance(BooleanEnabledMessage.class, booleanEnabledMessage);
    }
}
