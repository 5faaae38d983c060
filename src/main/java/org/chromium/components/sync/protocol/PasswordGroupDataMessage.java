/*
 * Defines a protobuf-lite message with a single nested PasswordSpecifics field, number 2. The
 * protobuf runtime calls dynamicMethod for new instances, a ProtoBuilderWrapper builder, field
 * metadata, the default instance and a parser that is created only once. The static block
 * registers the default instance before any of these can be requested, and builders and the parser
 * are both made from it.
 */
package org.chromium.components.sync.protocol;

import com.google.protobuf.GeneratedMessageLite.MethodToInvoke;

public final class PasswordGroupDataMessage extends com.google.protobuf.GeneratedMessageLite {
    private static final PasswordGroupDataMessage DEFAULT_INSTANCE;
    private static volatile com.google.protobuf.Parser PARSER;
    public static final int PASSWORD_GROUP_DATA_FIELD_NUMBER = 2;
    private int bitField0_;
    /**
     * No constructor sets this field, so it starts as null until something assigns it.
     */
    private PasswordSpecifics passwordGroupData_;

    static {
        PasswordGroupDataMessage defaultInstance = new PasswordGroupDataMessage();
        DEFAULT_INSTANCE = defaultInstance;
        registerDefaultInstance(PasswordGroupDataMessage.class, defaultInstance);
    }

    @Override
    protected final Object dynamicMethod(MethodToInvoke method, Object argument, Object unusedArg) {
        switch (method) {
            case NEW_MUTABLE_INSTANCE:
                return new PasswordGroupDataMessage();
            case NEW_BUILDER:
                return new ProtoBuilderWrapper(PasswordGroupDataMessage.DEFAULT_INSTANCE);
            case BUILD_MESSAGE_INFO:
                // bitField0_ is listed first, followed by the one message field.
                Object[] arr = new Object[]{"bitField0_", "passwordGroupData_"};
                return newMessageInfo(PasswordGroupDataMessage.DEFAULT_INSTANCE, "", arr);
            case GET_DEFAULT_INSTANCE:
                return PasswordGroupDataMessage.DEFAULT_INSTANCE;
            case GET_PARSER:
                com.google.protobuf.Parser parser = PasswordGroupDataMessage.PARSER;
                if (parser == null) {
                    synchronized (PasswordGroupDataMessage.class) {
                        // Rechecks under the class lock so that when two threads race, only the
                        // first one stores a parser; the volatile field makes that parser visible
                        // to later lock-free reads.
                        parser = PasswordGroupDataMessage.PARSER;
                        if (parser == null) {
                            parser = new com.google.protobuf.GeneratedMessageLite.DefaultInstanceBasedParser(DEFAULT_INSTANCE);
                            PasswordGroupDataMessage.PARSER = parser;
                        }
                    }
                }
                return parser;
            case GET_MEMOIZED_IS_INITIALIZED: {
                // Returns 1 in every case, so the message is always reported as initialized.
                return (byte) 1;
            }
            case SET_MEMOIZED_IS_INITIALIZED: {
                return null;
            }
            default:
                throw new UnsupportedOperationException();
        }
    }
}
