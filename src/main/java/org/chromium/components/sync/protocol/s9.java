/*
 * Defines a protobuf-lite message with a single optional boolean, enabled_, at field number 1. A
 * static default instance is created and registered at class load, and dynamicMethod serves the
 * runtime from it: new empty copies, a builder wrapper, the two-entry field layout and one lazily
 * made parser.
 */
package org.chromium.components.sync.protocol;

import com.google.protobuf.GeneratedMessageLite.MethodToInvoke;

public final class s9 extends com.google.protobuf.GeneratedMessageLite {
    public static final int ENABLED_FIELD_NUMBER = 1;
    private static volatile com.google.protobuf.Parser PARSER;
    private static final s9 DEFAULT_INSTANCE;
    /**
     * Presence word, so an explicitly written false can be told apart from a field that was never
     * set.
     */
    private int bitField0_;
    /**
     * No constructor is needed, because Java's default of false already matches the field's
     * default.
     */
    private boolean enabled_;

    static {
        s9 defaultInstance = new s9();
        DEFAULT_INSTANCE = defaultInstance;
        com.google.protobuf.GeneratedMessageLite.registerDefaultInstance(s9.class, defaultInstance);
    }

    @Override
    protected final Object dynamicMethod(MethodToInvoke method, Object message, Object unusedArg) {
        switch (method) {
            case NEW_MUTABLE_INSTANCE:
                return new s9();
            case NEW_BUILDER:
                return new ProtoBuilderWrapper(DEFAULT_INSTANCE);
            case BUILD_MESSAGE_INFO:
                // Field names are resolved by the runtime through reflection.
                Object[] objects = new Object[]{"bitField0_", "enabled_"};
                // The presence word must come before enabled_ in the array; swapping them would
                // make the runtime treat each as the other.
                return newMessageInfo(DEFAULT_INSTANCE, "", objects);
            case GET_DEFAULT_INSTANCE:
                return DEFAULT_INSTANCE;
            case GET_PARSER:
                // Lazy, double-checked creation of one shared parser; because PARSER is volatile,
                // other threads see the finished parser.
                com.google.protobuf.Parser parser = PARSER;
                if (parser == null) {
                    synchronized (s9.class) {
                        parser = PARSER;
                        if (parser == null) {
                            parser = new com.google.protobuf.GeneratedMessageLite.DefaultInstanceBasedParser(DEFAULT_INSTANCE);
                            PARSER = parser;
                        }
                    }
                }
                return parser;
            case GET_MEMOIZED_IS_INITIALIZED:
                // Always reports initialized, and the SET case below stores nothing.
                return (byte) 1;
            case SET_MEMOIZED_IS_INITIALIZED:
                return null;
            default:
                throw new UnsupportedOperationException();
        }
    }
}
