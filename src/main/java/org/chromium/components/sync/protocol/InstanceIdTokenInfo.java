/*
 * Defines a protobuf-lite message that pairs a token string (field 1) with a repeated list of int
 * data-type ids (field 2). dynamicMethod answers every runtime request. It can return a new
 * instance, a builder seeded with the default instance registered at class load, message info
 * naming both fields, or a parser built once under a class lock.
 */
package org.chromium.components.sync.protocol;

import com.google.protobuf.GeneratedMessageLite.MethodToInvoke;

public final class InstanceIdTokenInfo extends com.google.protobuf.GeneratedMessageLite {
    private static final InstanceIdTokenInfo DEFAULT_INSTANCE;
    public static final int INSTANCE_ID_TOKEN_FIELD_NUMBER = 1;
    public static final int INTERESTED_DATA_TYPE_IDS_FIELD_NUMBER = 2;
    private static volatile com.google.protobuf.Parser PARSER;
    private int bitField0_;
    private String instanceIdToken_ = "";
    /**
     * The list begins as the shared immutable empty list, so an instance with no ids holds no list
     * of its own.
     */
    private com.google.protobuf.Internal.IntList interestedDataTypeIds_ = com.google.protobuf.GeneratedMessageLite.emptyIntList();

    static {
        InstanceIdTokenInfo instanceIdTokenInfo = new InstanceIdTokenInfo();
        DEFAULT_INSTANCE = instanceIdTokenInfo;
        com.google.protobuf.GeneratedMessageLite.registerDefaultInstance(InstanceIdTokenInfo.class, instanceIdTokenInfo);
    }

    @Override
    protected final Object dynamicMethod(MethodToInvoke invoke, Object message, Object unusedArg) {
        switch (invoke) {
            case NEW_MUTABLE_INSTANCE:
                return new InstanceIdTokenInfo();
            case NEW_BUILDER:
                return new PasswordReuseEventBuilder(DEFAULT_INSTANCE);
            case BUILD_MESSAGE_INFO:
                return newMessageInfo(DEFAULT_INSTANCE, "", new Object[]{"bitField0_", "instanceIdToken_", "interestedDataTypeIds_"});
            case GET_DEFAULT_INSTANCE:
                return DEFAULT_INSTANCE;
            case GET_PARSER:
                com.google.protobuf.Parser parser = PARSER;
                // The first unsynchronized read lets later calls skip the lock. Checking again
                // under the lock ensures that only one parser is ever stored.
                if (parser == null) {
                    synchronized (InstanceIdTokenInfo.class) {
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
                // Any request other than the seven cases above is rejected.
                throw new UnsupportedOperationException();
        }
    }
}
