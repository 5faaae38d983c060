/*
 * Holds a single optional boolean flag as a lite protobuf message: field number 1 is backed by
 * enabled_, and its presence is tracked in bitField0_. The protobuf runtime reaches the class only
 * through dynamicMethod, which hands out new instances, builders, the field layout, the shared
 * default instance and a lazily created parser.
 */
package org.chromium.components.sync.protocol;

import com.google.protobuf.GeneratedMessageLite.MethodToInvoke;

public final class HistoryDeleteDirectivesState extends com.google.protobuf.GeneratedMessageLite {

    /**
     * This initializer runs before the static block below because it comes first in the source, so
     * the instance registered there is never null.
     */
    private static final HistoryDeleteDirectivesState DEFAULT_INSTANCE =
            new HistoryDeleteDirectivesState();
    public static final int ENABLED_FIELD_NUMBER = 1;
    private static volatile com.google.protobuf.Parser PARSER;
    private int bitField0_;
    private boolean enabled_;

    static {
        com.google.protobuf.GeneratedMessageLite.registerDefaultInstance(HistoryDeleteDirectivesState.class, DEFAULT_INSTANCE);
    }

    public HistoryDeleteDirectivesState() {
    }

    @Override
    protected final Object dynamicMethod(MethodToInvoke methodToInvoke, Object message, Object unusedArg) {
        switch (methodToInvoke) {
            case NEW_MUTABLE_INSTANCE:
                return new HistoryDeleteDirectivesState();
            case NEW_BUILDER:
                return new PasswordReuseEventBuilder(DEFAULT_INSTANCE);
            case BUILD_MESSAGE_INFO:
                // These names must match the declared fields exactly, because the runtime uses
                // them to find the fields it reads and writes.
                Object[] objArr = new Object[] {"bitField0_", "enabled_"};
                String str =
                        "";
                return newMessageInfo(DEFAULT_INSTANCE, str, objArr);
            case GET_DEFAULT_INSTANCE:
                return DEFAULT_INSTANCE;
            case GET_PARSER:
                // Lazily create the parser with double-checked locking.
                com.google.protobuf.Parser parser = PARSER;
                // Re-reading PARSER inside the lock means a thread that waited on another one
                // picks up that thread's parser instead of creating a second one. Because the
                // field is volatile, the stored parser is visible to every thread.
                if (parser == null) {
                    synchronized (HistoryDeleteDirectivesState.class) {
                        parser = PARSER;
                        if (parser == null) {
                            parser = new com.google.protobuf.GeneratedMessageLite.DefaultInstanceBasedParser(DEFAULT_INSTANCE);
                            PARSER = parser;
                        }
                    }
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
