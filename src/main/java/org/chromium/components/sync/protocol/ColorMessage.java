/*
 * Holds a single int color field for the protobuf lite runtime, which creates, builds and parses
 * it only through dynamicMethod, using the registered default instance as the template for every
 * builder and parser.
 */
package org.chromium.components.sync.protocol;

import com.google.protobuf.GeneratedMessageLite.MethodToInvoke;

public final class ColorMessage extends com.google.protobuf.GeneratedMessageLite {
    public static final int COLOR_FIELD_NUMBER = 1;
    private static final ColorMessage DEFAULT_INSTANCE;
    /**
     * A static reference that starts as null; GET_PARSER fills it on the first request and reuses
     * it after that.
     */
    private static volatile com.google.protobuf.Parser PARSER;
    private int bitField0_;
    private int color_;

    static {
        ColorMessage colorMessage = new ColorMessage();
        DEFAULT_INSTANCE = colorMessage;
        com.google.protobuf.GeneratedMessageLite.registerDefaultInstance(ColorMessage.class, colorMessage);
    }

    // Performs the generated-message operation requested by the runtime.
    @Override
    protected final Object dynamicMethod(MethodToInvoke method, Object argument, Object unusedArg) {
        switch (method) {
            case NEW_MUTABLE_INSTANCE:
                return new ColorMessage();
            case NEW_BUILDER:
                return new ProtoBuilderWrapper(DEFAULT_INSTANCE);
            case BUILD_MESSAGE_INFO:
                // bitField0_ comes first, then color_ for field number 1; the strings must match
                // the declared field names.
                return newMessageInfo(DEFAULT_INSTANCE, "", new Object[]{"bitField0_", "color_"});
            case GET_DEFAULT_INSTANCE:
                return DEFAULT_INSTANCE;
            case GET_PARSER:
                com.google.protobuf.Parser parser = PARSER;
                com.google.protobuf.Parser result = parser;
                // Fast path: once the parser exists, callers return it without taking the class
                // lock.
                if (parser == null) {
                    synchronized (ColorMessage.class) {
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
                // Reported as always initialized; nothing is checked per instance.
                return (byte) 1;
            case SET_MEMOIZED_IS_INITIALIZED:
                return null;
            default:
                // Any MethodToInvoke constant not handled above fails here.
                throw new UnsupportedOperationException();
        }
    }
}
