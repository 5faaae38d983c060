/*
 * Defines a protobuf-lite message with five fields: a user-supplied URL string, three
 * effective-name strings and an autoconf flag. The runtime reaches all of its behaviour through
 * dynamicMethod. One default instance, registered when the class loads, seeds the builder, the
 * message info and a parser that is made once and then shared. Every instance reports itself as
 * initialized.
 */
package org.chromium.components.sync.protocol;

import com.google.protobuf.GeneratedMessageLite.MethodToInvoke;

public final class ChatState2 extends com.google.protobuf.GeneratedMessageLite {
    public static final int AUTOCONF_FIELD_NUMBER = 5;
    private static final ChatState2 DEFAULT_INSTANCE;
    public static final int EFFECTIVE_MAKE_AND_MODEL_FIELD_NUMBER = 4;
    public static final int EFFECTIVE_MANUFACTURER_FIELD_NUMBER = 2;
    public static final int EFFECTIVE_MODEL_FIELD_NUMBER = 3;
    private static volatile com.google.protobuf.Parser PARSER;
    public static final int USER_SUPPLIED_PPD_URL_FIELD_NUMBER = 1;
    private boolean autoconf_;
    private int bitField0_;
    /**
     * String fields start as the empty string, so an unset field reads as "" and never as null.
     */
    private String userSuppliedPpdUrl_ = "";
    private String effectiveManufacturer_ = "";
    private String effectiveModel_ = "";
    private String effectiveMakeAndModel_ = "";

    static {
        ChatState2 chatState2 = new ChatState2();
        DEFAULT_INSTANCE = chatState2;
        com.google.protobuf.GeneratedMessageLite.registerDefaultInstance(ChatState2.class, chatState2);
    }

    @Override
    protected final Object dynamicMethod(MethodToInvoke invoke, Object message, Object unusedArg) {
        switch (invoke) {
            case NEW_MUTABLE_INSTANCE:
                return new ChatState2();
            case NEW_BUILDER:
                return new ProtoBuilderWrapper(DEFAULT_INSTANCE);
            case BUILD_MESSAGE_INFO:
                // The names run in field-number order, 1 through 5, and not in declaration order:
                // autoconf_ is declared first but is field 5, so it comes last.
                return newMessageInfo(DEFAULT_INSTANCE, "", new Object[]{"bitField0_", "userSuppliedPpdUrl_", "effectiveManufacturer_", "effectiveModel_", "effectiveMakeAndModel_", "autoconf_"});
            case GET_DEFAULT_INSTANCE:
                return DEFAULT_INSTANCE;
            case GET_PARSER:
                com.google.protobuf.Parser parser = PARSER;
                if (parser == null) {
                    synchronized (ChatState2.class) {
                        parser = PARSER;
                        if (parser == null) {
                            parser = new com.google.protobuf.GeneratedMessageLite.DefaultInstanceBasedParser(DEFAULT_INSTANCE);
                            PARSER = parser;
                        }
                    }
                }
                return parser;
            case GET_MEMOIZED_IS_INITIALIZED:
                // No field is checked, so the memoized answer is always 1 (initialized), and the
                // setter case below has nothing to store.
                return (byte) 1;
            case SET_MEMOIZED_IS_INITIALIZED:
                return null;
            default:
                throw new UnsupportedOperationException();
        }
    }
}
