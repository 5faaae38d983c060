/*
 * Protobuf lite message holding a string token and two int fields, ttl and priority, with field
 * numbers 1, 2 and 3. One default instance is built and registered with the protobuf runtime when
 * the class loads. The runtime then calls dynamicMethod to get fresh instances, a builder, the
 * field layout, the shared parser and the initialization flag.
 */
package org.chromium.components.sync.protocol;

import com.google.protobuf.GeneratedMessageLite;
import com.google.protobuf.GeneratedMessageLite.MethodToInvoke;
import com.google.protobuf.Parser;

public final class AccessToken extends GeneratedMessageLite {
    private static final AccessToken DEFAULT_INSTANCE;
    public static final int PRIORITY_FIELD_NUMBER = 3;
    private static volatile Parser PARSER;
    public static final int TOKEN_FIELD_NUMBER = 1;
    public static final int TTL_FIELD_NUMBER = 2;
    private int bitField0_;
    private int priority_;
    private int ttl_;
    private String token_ = "";

    static {
        AccessToken accessToken = new AccessToken();
        DEFAULT_INSTANCE = accessToken;
        com.google.protobuf.GeneratedMessageLite.registerDefaultInstance(AccessToken.class, accessToken);
    }

    @Override
    protected final Object dynamicMethod(MethodToInvoke methodToInvoke, Object message, Object unusedArg) {
        switch (methodToInvoke) {
            case NEW_MUTABLE_INSTANCE:
                return new AccessToken();
            case NEW_BUILDER:
                return new ProtoBuilderWrapper(DEFAULT_INSTANCE);
            case BUILD_MESSAGE_INFO:
                // Field names in the order the runtime binds them: the presence word first, then
                // token, ttl and priority.
                Object[] objArr = {"bitField0_", "token_", "ttl_", "priority_"};
                AccessToken accessToken = DEFAULT_INSTANCE;
                return newMessageInfo(accessToken, "", objArr);
            case GET_DEFAULT_INSTANCE:
                return DEFAULT_INSTANCE;
            case GET_PARSER:
                // Double-checked lazy creation. The volatile read skips the lock once PARSER is
                // set. The second read inside the lock stops two racing threads from each
                // publishing their own parser.
                Parser parser = PARSER;
                if (parser == null) {
                    synchronized (AccessToken.class) {
                        parser = PARSER;
                        if (parser == null) {
                            parser = new com.google.protobuf.GeneratedMessageLite.DefaultInstanceBasedParser(DEFAULT_INSTANCE);
                            PARSER = parser;
                        }
                    }
                    return parser;
                }
                return parser;
            case GET_MEMOIZED_IS_INITIALIZED:
                // Always reports the message as initialized, and the setter case below stores
                // nothing.
                return (byte) 1;
            case SET_MEMOIZED_IS_INITIALIZED:
                return null;
            default:
                throw new UnsupportedOperationException();
        }
    }
}
