/*
 * Holds a lite protobuf message with three fields: a repeated int list (field 1), an int (field 2)
 * and an enum-checked status int (field 3). The protobuf runtime drives it through dynamicMethod,
 * which hands out fresh instances, builders, the field schema, the shared default instance and a
 * lazily built parser. The builder, schema, default and parser cases all read DEFAULT_INSTANCE, so
 * the static block must have run before any of them.
 */
package org.chromium.components.sync.protocol;

import com.google.protobuf.GeneratedMessageLite.MethodToInvoke;

public final class ConsentDescription extends com.google.protobuf.GeneratedMessageLite {
    public static final int CONFIRMATION_GRD_ID_FIELD_NUMBER = 2;
    private static final ConsentDescription DEFAULT_INSTANCE;
    public static final int DESCRIPTION_GRD_IDS_FIELD_NUMBER = 1;
    private static volatile com.google.protobuf.Parser PARSER = null;
    public static final int STATUS_FIELD_NUMBER = 3;
    /**
     * Presence bits for the singular fields, which the runtime sets and tests so that an unset
     * field can be told apart from one set to zero.
     */
    private int bitField0_;
    private int confirmationGrdId_;
    private int status_;
    /**
     * Starts as the library's shared empty list, so an instance with no ids allocates no list of
     * its own.
     */
    private com.google.protobuf.Internal.IntList descriptionGrdIds_ = com.google.protobuf.GeneratedMessageLite.emptyIntList();

    static {
        ConsentDescription consentDescription = new ConsentDescription();
        DEFAULT_INSTANCE = consentDescription;
        // Registering lets GeneratedMessageLite find this default instance from the class alone.
        com.google.protobuf.GeneratedMessageLite.registerDefaultInstance(ConsentDescription.class, consentDescription);
    }

    @Override
    protected final Object dynamicMethod(MethodToInvoke methodToInvoke, Object message, Object unusedArg) {
        switch (methodToInvoke) {
            case NEW_MUTABLE_INSTANCE:
                return new ConsentDescription();
            case NEW_BUILDER:
                return new ProtoBuilderWrapper(DEFAULT_INSTANCE);
            case BUILD_MESSAGE_INFO:
                // After the presence word, the names follow field numbers 1, 2, 3. The verifier
                // placed after status_ lets the runtime check parsed status numbers against the
                // consent status enum.
                Object[] objArr = {"bitField0_", "descriptionGrdIds_", "confirmationGrdId_", "status_", UserConsentTypes$ConsentStatus.internalGetVerifier()};
                return newMessageInfo(DEFAULT_INSTANCE, "", objArr);
            case GET_DEFAULT_INSTANCE:
                return DEFAULT_INSTANCE;
            case GET_PARSER:
                // Double-checked locking: the volatile read skips the lock once PARSER is set, and
                // the recheck inside the lock keeps two racing threads from each publishing a
                // parser.
                com.google.protobuf.Parser parser = PARSER;
                if (parser == null) {
                    synchronized (ConsentDescription.class) {
                        parser = PARSER;
                        if (parser == null) {
                            parser = new com.google.protobuf.GeneratedMessageLite.DefaultInstanceBasedParser(DEFAULT_INSTANCE);
                            PARSER = parser;
                        }
                    }
                }
                return parser;
            case GET_MEMOIZED_IS_INITIALIZED:
                // Reports 1, meaning initialized, without any check, and the SET case below
                // ignores the value, so every instance counts as initialized.
                return (byte) 1;
            case SET_MEMOIZED_IS_INITIALIZED:
                return null;
            default:
                throw new UnsupportedOperationException();
        }
    }
}
