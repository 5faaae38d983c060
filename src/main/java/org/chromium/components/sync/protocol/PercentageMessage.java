/*
 * Defines a lite protobuf message with a single string field, percentage_, plus a presence word.
 * The runtime calls dynamicMethod to get new instances, a MessageBuilder, the registered default,
 * a lazily made parser, and the field table it uses to read and write percentage_ reflectively.
 */
package org.chromium.components.sync.protocol;

import com.google.protobuf.GeneratedMessageLite;
import com.google.protobuf.GeneratedMessageLite.MethodToInvoke;
import com.google.protobuf.Parser;

public final class PercentageMessage extends GeneratedMessageLite {
    /**
     * Holds presence bits; the runtime sets a bit when percentage_ is assigned, so an explicit
     * value can be told apart from an unset one.
     */
    private int bitField0_;
    public static final int PERCENTAGE_FIELD_NUMBER = 1;
    private String percentage_ = "";

    private static final PercentageMessage DEFAULT_INSTANCE;

    static {
        PercentageMessage defaultInstance = new PercentageMessage();
        DEFAULT_INSTANCE = defaultInstance;
        com.google.protobuf.GeneratedMessageLite.registerDefaultInstance(PercentageMessage.class, defaultInstance);
    }

    @Override
    protected final Object dynamicMethod(MethodToInvoke method, Object message, Object unusedArg) {
        switch (method) {
            case NEW_MUTABLE_INSTANCE:
                return new PercentageMessage();
            case NEW_BUILDER:
                return new MessageBuilder(DEFAULT_INSTANCE);
            case BUILD_MESSAGE_INFO:
                Object[] objects = new Object[] {
                    "bitField0_",
                    "percentage_"
                };
                return newMessageInfo(
                        DEFAULT_INSTANCE,
                        "",
                        objects);
            case GET_DEFAULT_INSTANCE:
                return DEFAULT_INSTANCE;
            case GET_PARSER:
                // Double-checked locking: the volatile read skips the lock once a parser exists,
                // and the second read inside the lock stops two racing threads from each creating
                // one.
                Parser parser = PARSER;
                if (parser == null) {
                    synchronized (PercentageMessage.class) {
                        parser = PARSER;
                        if (parser == null) {
                            PARSER =
                                    parser =
                                            new com.google.protobuf.GeneratedMessageLite.DefaultInstanceBasedParser(DEFAULT_INSTANCE);
                        }
                    }
                }
                return parser;
            case GET_MEMOIZED_IS_INITIALIZED:
                return Byte.valueOf((byte) 1);
            case SET_MEMOIZED_IS_INITIALIZED:
                return null;
        }
        throw new UnsupportedOperationException();
    }

    private static volatile Parser PARSER;
}
