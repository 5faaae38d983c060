/*
 * Defines a protobuf lite message with three sub-message fields: a detected-reuse status, a lookup
 * response and a dialog interaction. A registered default instance backs dynamicMethod.
 * dynamicMethod hands the library new instances, a PasswordReuseEventBuilder, the field layout,
 * the default instance and one shared parser.
 */
package org.chromium.components.sync.protocol;

import com.google.protobuf.GeneratedMessageLite.MethodToInvoke;

public final class PasswordReuseEvent extends com.google.protobuf.GeneratedMessageLite {
    public static final int DIALOG_INTERACTION_FIELD_NUMBER = 3;
    private static final PasswordReuseEvent DEFAULT_INSTANCE;
    private static volatile com.google.protobuf.Parser PARSER;
    public static final int REUSE_DETECTED_FIELD_NUMBER = 1;
    public static final int REUSE_LOOKUP_FIELD_NUMBER = 2;
    private int bitField0_;
    /**
     * No constructor assigns the three sub-message fields, so each stays null until it is set.
     */
    private PasswordReuseInteractionSpecifics dialogInteraction_;
    private StatusMessage reuseDetected_;
    private PasswordReuseLookupResponse reuseLookup_;

    static {
        PasswordReuseEvent defaultInstance = new PasswordReuseEvent();
        DEFAULT_INSTANCE = defaultInstance;
        com.google.protobuf.GeneratedMessageLite.registerDefaultInstance(PasswordReuseEvent.class, defaultInstance);
    }

    @Override
    protected final Object dynamicMethod(MethodToInvoke method, Object message, Object unusedArg) {
        switch (method) {
            case NEW_MUTABLE_INSTANCE:
                return new PasswordReuseEvent();
            case NEW_BUILDER:
                return new PasswordReuseEventBuilder(DEFAULT_INSTANCE);
            case BUILD_MESSAGE_INFO:
                // The names follow bitField0_ in field-number order: reuseDetected_ is 1,
                // reuseLookup_ is 2 and dialogInteraction_ is 3. No verifier appears because none
                // of these fields is an enum.
                return newMessageInfo(DEFAULT_INSTANCE, "", new Object[]{"bitField0_", "reuseDetected_", "reuseLookup_", "dialogInteraction_"});
            case GET_DEFAULT_INSTANCE:
                return DEFAULT_INSTANCE;
            case GET_PARSER:
                // Double-checked locking on the volatile PARSER builds the parser once. Threads
                // that find it already set never take the lock.
                com.google.protobuf.Parser parser = PARSER;
                if (parser != null) {
                    return parser;
                }
                synchronized (PasswordReuseEvent.class) {
                    parser = PARSER;
                    if (parser == null) {
                        parser = new com.google.protobuf.GeneratedMessageLite.DefaultInstanceBasedParser(DEFAULT_INSTANCE);
                        PARSER = parser;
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
