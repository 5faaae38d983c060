/*
 * Defines a lite protobuf message with a string user id and two nested messages, an AccountProfile
 * and an X25519PublicKeyMessage. Its default instance is created and registered when the class
 * loads. dynamicMethod serves the runtime's requests for instances, a ProtoBuilderWrapper, the
 * parser, and the field table whose names the runtime resolves to these fields.
 */
package org.chromium.components.sync.protocol;

import com.google.protobuf.GeneratedMessageLite;
import com.google.protobuf.GeneratedMessageLite.MethodToInvoke;
import com.google.protobuf.Parser;

/** A proto message representing sharing user information. */
public final class SharingUserInfo extends GeneratedMessageLite {
    private int bitField0_;
    public static final int USER_ID_FIELD_NUMBER = 1;
    private String userId_ = "";

    public static final int USER_DISPLAY_INFO_FIELD_NUMBER = 2;
    /**
     * Nested message fields have no initializer, so they stay null until a value is set or parsed.
     */
    private AccountProfile userDisplayInfo_;

    public static final int CROSS_USER_SHARING_PUBLIC_KEY_FIELD_NUMBER = 3;
    private X25519PublicKeyMessage crossUserSharingPublicKey_;

    private static final SharingUserInfo DEFAULT_INSTANCE;

    static {
        SharingUserInfo defaultInstance = new SharingUserInfo();
        DEFAULT_INSTANCE = defaultInstance;
        com.google.protobuf.GeneratedMessageLite.registerDefaultInstance(SharingUserInfo.class, defaultInstance);
    }

    @Override
    protected final Object dynamicMethod(MethodToInvoke method, Object message, Object unusedArg) {
        switch (method) {
            case NEW_MUTABLE_INSTANCE:
                return new SharingUserInfo();
            case NEW_BUILDER:
                return new ProtoBuilderWrapper(DEFAULT_INSTANCE);
            case BUILD_MESSAGE_INFO:
                Object[] objects =
                        new Object[] {
                            "bitField0_",
                            "userId_",
                            "userDisplayInfo_",
                            "crossUserSharingPublicKey_"
                        };
                return newMessageInfo(
                        DEFAULT_INSTANCE,
                        "",
                        objects);
            case GET_DEFAULT_INSTANCE:
                return DEFAULT_INSTANCE;
            case GET_PARSER:
                Parser parser = PARSER;
                if (parser == null) {
                    synchronized (SharingUserInfo.class) {
                        parser = PARSER;
                        if (parser == null) {
                            PARSER =
                                    parser =
                                            new com.google.protobuf.GeneratedMessageLite.DefaultInstanceBasedParser(DEFAULT_INSTANCE);
                        }
                    }
                }
                return parser;
            // Always reports the message as initialized (1), so initialization checks never fail
            // for this type, and the matching set request stores nothing.
            case GET_MEMOIZED_IS_INITIALIZED:
                return Byte.valueOf((byte) 1);
            case SET_MEMOIZED_IS_INITIALIZED:
                return null;
        }
        // Reached only for a MethodToInvoke value that none of the cases above handles.
        throw new UnsupportedOperationException();
    }

    private static volatile Parser PARSER;
}
