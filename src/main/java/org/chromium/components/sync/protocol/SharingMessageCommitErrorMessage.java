/*
 * Defines a protobuf-lite message carrying one enum field, errorCode_, plus its has-bits, with the
 * default instance registered in the static block. dynamicMethod answers the runtime with a fresh
 * instance, a ProtoBuilderWrapper over the default, the field layout, the default itself, a lazily
 * created parser or a fixed initialized flag. It throws for any other request.
 */
package org.chromium.components.sync.protocol;

import com.google.protobuf.GeneratedMessageLite.MethodToInvoke;

public final class SharingMessageCommitErrorMessage extends com.google.protobuf.GeneratedMessageLite {
    private static final SharingMessageCommitErrorMessage DEFAULT_INSTANCE;
    public static final int ERROR_CODE_FIELD_NUMBER = 1;
    private static volatile com.google.protobuf.Parser PARSER;
    private int bitField0_;
    private int errorCode_;

    static {
        DEFAULT_INSTANCE = new SharingMessageCommitErrorMessage();
        com.google.protobuf.GeneratedMessageLite.registerDefaultInstance(SharingMessageCommitErrorMessage.class, DEFAULT_INSTANCE);
    }

    @Override
    protected final Object dynamicMethod(MethodToInvoke method, Object other, Object unusedArg) {
        // Local reused by several cases to hold whichever instance that case returns.
        SharingMessageCommitErrorMessage message;
        switch (method) {
            case NEW_MUTABLE_INSTANCE:
                message = new SharingMessageCommitErrorMessage();
                return message;
            case NEW_BUILDER:
                message = DEFAULT_INSTANCE;
                ProtoBuilderWrapper builder = new ProtoBuilderWrapper(message);
                return builder;
            case BUILD_MESSAGE_INFO:
                // bitField0_ comes first, then errorCode_ and the verifier that screens incoming
                // error-code numbers.
                Object [] objection = {"bitField0_", "errorCode_", SharingMessageCommitError$ErrorCode.internalGetVerifier()};
                message = DEFAULT_INSTANCE;
                Object info = newMessageInfo(message, "", objection);
                return info;
            case GET_DEFAULT_INSTANCE:
                message = DEFAULT_INSTANCE;
                return message;
            case GET_PARSER:
                // Reads the volatile field once; the second read under the lock keeps two threads
                // from each publishing their own parser.
                com.google.protobuf.Parser parser = PARSER;
                if (parser == null) {
                    synchronized (SharingMessageCommitErrorMessage.class) {
                        parser = PARSER;
                        if (parser == null) {
                            parser = new com.google.protobuf.GeneratedMessageLite.DefaultInstanceBasedParser(DEFAULT_INSTANCE);
                            PARSER = parser;
                        }
                    }
                }
                return parser;
            case GET_MEMOIZED_IS_INITIALIZED:
                return Byte.valueOf((byte) 1);
            case SET_MEMOIZED_IS_INITIALIZED:
                return null;
            // Every case above returns, so nothing falls through; only MethodToInvoke constants
            // without a case end up throwing here.
            default:
                throw new UnsupportedOperationException();
        }
    }
}
