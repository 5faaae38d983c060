package org.chromium.components.sync.protocol;

import com.google.protobuf.ByteString;
import com.google.protobuf.GeneratedMessageLite$MethodToInvoke;
import com.google.protobuf.f0_2;
import com.google.protobuf.g0_2;
import com.google.protobuf.k1_2;
import com.google.protobuf.o1_2;

public final class X25519PublicKeyMessage extends g0_2 {
    private static final X25519PublicKeyMessage DEFAULT_INSTANCE;
    private static volatile k1_2 PARSER = null;
    public static final int VERSION_FIELD_NUMBER = 1;
    public static final int X25519_PUBLIC_KEY_FIELD_NUMBER = 2;
    private int bitField0_;
    private int version_;
    private ByteString x25519PublicKey_ = ByteString.EMPTY;

    static {
        X25519PublicKeyMessage x25519PublicKeyMessage = new X25519PublicKeyMessage();
        DEFAULT_INSTANCE = x25519PublicKeyMessage;
        g0_2.l(X25519PublicKeyMessage.class, x25519PublicKeyMessage);
    }

    @Override
    public final Object d(GeneratedMessageLite$MethodToInvoke generatedMessageLite$MethodToInvoke, g0_2 message) {
        switch (generatedMessageLite$MethodToInvoke) {
            case NEW_MUTABLE_INSTANCE:
                return new X25519PublicKeyMessage();
            case NEW_BUILDER:
                return new X25519PublicKeyMessageBuilder(DEFAULT_INSTANCE);
            case BUILD_MESSAGE_INFO:
                return new o1_2(DEFAULT_INSTANCE, "", new Object[]{"bitField0_", "version_", "x25519PublicKey_"});
            case GET_DEFAULT_INSTANCE:
                return DEFAULT_INSTANCE;
            case GET_PARSER: {
                k1_2 parser = PARSER;
                if (parser == null) {
                    synchronized (X25519PublicKeyMessage.class) {
                        parser = PARSER;
                        if (parser == null) {
                            parser = new f0_2();
                            PARSER = parser;
                        }
                    }
                }
                return parser;
            }
            case GET_MEMOIZED_IS_INITIALIZED:
                return (byte) 1;
            case SET_MEMOIZED_IS_INITIALIZED:
                return null;
            default:
                throw new UnsupportedOperationException();
        }
    }
}
