/*
 * Defines a protobuf-lite message with an integer version and a public key held as bytes, the key
 * defaulting to ByteString.EMPTY. Its static block creates and registers the default instance that
 * dynamicMethod uses to answer the runtime's requests for new instances, a builder wrapper, the
 * field layout and a shared parser created on first use.
 */
package org.chromium.components.sync.protocol;

import com.google.protobuf.ByteString;
import com.google.protobuf.GeneratedMessageLite.MethodToInvoke;

public final class X25519PublicKeyMessage extends com.google.protobuf.GeneratedMessageLite {
    private static final X25519PublicKeyMessage DEFAULT_INSTANCE;
    private static volatile com.google.protobuf.Parser PARSER = null;
    public static final int VERSION_FIELD_NUMBER = 1;
    public static final int X25519_PUBLIC_KEY_FIELD_NUMBER = 2;
    /**
     * Presence bits for version_ and x25519PublicKey_, set by the runtime during parsing through
     * the layout in BUILD_MESSAGE_INFO.
     */
    private int bitField0_;
    private int version_;
    private ByteString x25519PublicKey_ = ByteString.EMPTY;

    static {
        X25519PublicKeyMessage x25519PublicKeyMessage = new X25519PublicKeyMessage();
        DEFAULT_INSTANCE = x25519PublicKeyMessage;
        com.google.protobuf.GeneratedMessageLite.registerDefaultInstance(X25519PublicKeyMessage.class, x25519PublicKeyMessage);
    }

    @Override
    protected final Object dynamicMethod(MethodToInvoke generatedMessageLite$MethodToInvoke, Object message, Object unusedArg) {
        switch (generatedMessageLite$MethodToInvoke) {
            case NEW_MUTABLE_INSTANCE:
                return new X25519PublicKeyMessage();
            case NEW_BUILDER:
                return new ProtoBuilderWrapper(DEFAULT_INSTANCE);
            case BUILD_MESSAGE_INFO:
                // Neither field is an enum, so no verifier follows them; the array is the presence
                // word and then both fields in field-number order.
                return newMessageInfo(DEFAULT_INSTANCE, "", new Object[]{"bitField0_", "version_", "x25519PublicKey_"});
            case GET_DEFAULT_INSTANCE:
                return DEFAULT_INSTANCE;
            case GET_PARSER: {
                com.google.protobuf.Parser parser = PARSER;
                // The re-check under the class lock ensures only one parser is built even when
                // several threads reach this point first.
                if (parser == null) {
                    synchronized (X25519PublicKeyMessage.class) {
                        parser = PARSER;
                        if (parser == null) {
                            parser = new com.google.protobuf.GeneratedMessageLite.DefaultInstanceBasedParser(DEFAULT_INSTANCE);
                            PARSER = parser;
                        }
                    }
                }
                return parser;
            }
            case GET_MEMOIZED_IS_INITIALIZED:
                // Returning 1 marks every instance initialized, so building or parsing never fails
                // a required-field check.
                return (byte) 1;
            case SET_MEMOIZED_IS_INITIALIZED:
                return null;
            default:
                throw new UnsupportedOperationException();
        }
    }
}
