/*
 * A protobuf-lite message of five strings, valuePropText_ plus mobile and desktop variants of the
 * see-details and usage-instructions texts, with presence bits in bitField0_. dynamicMethod
 * answers the runtime's requests: new instances, a MessageBuilder over the shared default, the
 * field layout, the default itself and a parser created lazily under a class lock.
 */
package org.chromium.components.sync.protocol;

import com.google.protobuf.GeneratedMessageLite.MethodToInvoke;

public final class ValuePropText extends com.google.protobuf.GeneratedMessageLite {
    private static volatile com.google.protobuf.Parser PARSER;
    /**
     * Field numbers pair up as 2 and 3 for the see-details texts and 4 and 5 for usage
     * instructions, mobile before desktop.
     */
    public static final int SEE_DETAILS_TEXT_DESKTOP_FIELD_NUMBER = 3;
    public static final int SEE_DETAILS_TEXT_MOBILE_FIELD_NUMBER = 2;
    public static final int USAGE_INSTRUCTIONS_TEXT_DESKTOP_FIELD_NUMBER = 5;
    public static final int USAGE_INSTRUCTIONS_TEXT_MOBILE_FIELD_NUMBER = 4;
    public static final int VALUE_PROP_TEXT_FIELD_NUMBER = 1;
    private static final ValuePropText DEFAULT_INSTANCE;
    private int bitField0_;
    /**
     * All five strings start empty, so an unset field never reads as null.
     */
    private String valuePropText_ = "";
    private String seeDetailsTextMobile_ = "";
    private String seeDetailsTextDesktop_ = "";
    private String usageInstructionsTextMobile_ = "";
    private String usageInstructionsTextDesktop_ = "";

    static {
        // Registering at class load lets the runtime look the default up by class before any
        // instance exists.
        ValuePropText valuePropText = new ValuePropText();
        DEFAULT_INSTANCE = valuePropText;
        com.google.protobuf.GeneratedMessageLite.registerDefaultInstance(ValuePropText.class, valuePropText);
    }

    @Override
    protected final Object dynamicMethod(MethodToInvoke method, Object arg, Object unusedArg) {
        switch (method) {
            case NEW_MUTABLE_INSTANCE:
                return new ValuePropText();
            case NEW_BUILDER:
                // The builder is seeded with the shared default instance, which is empty in every
                // field.
                return new MessageBuilder(DEFAULT_INSTANCE);
            case BUILD_MESSAGE_INFO:
                // After bitField0_, the names follow field numbers 1 to 5 in order; each must
                // exactly match a declared field, since the runtime binds them by name.
                Object[] fieldNames = {"bitField0_", "valuePropText_", "seeDetailsTextMobile_",
                                       "seeDetailsTextDesktop_", "usageInstructionsTextMobile_",
                                       "usageInstructionsTextDesktop_"};
                ValuePropText defaultInstance = DEFAULT_INSTANCE;
                return newMessageInfo(defaultInstance, "",
                                                           fieldNames);
            case GET_DEFAULT_INSTANCE:
                return DEFAULT_INSTANCE;
            case GET_PARSER:
                // Reading the volatile PARSER once into a local keeps the common path to a single
                // read; only a null result takes the lock and re-checks.
                com.google.protobuf.Parser parser = PARSER;
                if (parser == null) {
                    com.google.protobuf.Parser newParser;
                    synchronized (ValuePropText.class) {
                        newParser = PARSER;
                        if (newParser == null) {
                            newParser = new com.google.protobuf.GeneratedMessageLite.DefaultInstanceBasedParser(DEFAULT_INSTANCE);
                            PARSER = newParser;
                        }
                    }
                    return newParser;
                } else {
                    return parser;
                }
            case GET_MEMOIZED_IS_INITIALIZED:
                // Returns 1, meaning initialized, for every instance; SET_MEMOIZED_IS_INITIALIZED
                // stores nothing, so this answer never changes.
                return (byte) 1;
            case SET_MEMOIZED_IS_INITIALIZED:
                return null;
            default:
                // Any request not handled above is rejected with an exception.
                throw new UnsupportedOperationException();
        }
    }
}
