/*
 * Defines a protobuf-lite message with a single enum-valued error code. dynamicMethod serves the
 * runtime's requests for a fresh instance, a builder wrapper, the field layout, the shared default
 * instance and a lazily built parser. The static block creates and registers that default
 * instance, so every later request is served from it.
 */
package org.chromium.components.sync.protocol;

import com.google.protobuf.GeneratedMessageLite;
import com.google.protobuf.GeneratedMessageLite.MethodToInvoke;
import com.google.protobuf.Parser;

public final class PasswordSharingCommitError extends GeneratedMessageLite {
    private static final PasswordSharingCommitError DEFAULT_INSTANCE;
    public static final int ERROR_CODE_FIELD_NUMBER = 1;
    private static volatile Parser PARSER;
    /**
     * Presence bits for errorCode_, named first in the layout list so the runtime can find them.
     */
    private int bitField0_;
    private int errorCode_;

    public PasswordSharingCommitError() {
    }

    @Override
    protected final Object dynamicMethod(MethodToInvoke method, Object message, Object unusedArg) {
        switch (method) {
            case NEW_MUTABLE_INSTANCE:
                return new PasswordSharingCommitError();
            case NEW_BUILDER:
                return new ProtoBuilderWrapper(DEFAULT_INSTANCE);
            case BUILD_MESSAGE_INFO:
                // The ErrorCode verifier lets parsing tell defined error numbers apart from
                // undefined ones for errorCode_.
                return newMessageInfo(DEFAULT_INSTANCE, "", new Object[]{"bitField0_", "errorCode_", OutgoingPasswordSharingInvitationCommitError$ErrorCode.internalGetVerifier()});
            case GET_DEFAULT_INSTANCE:
                return DEFAULT_INSTANCE;
            case GET_PARSER:
                Parser parser = PARSER;
                // The parser is built at most once. The volatile field makes a finished parser
                // visible to all threads, and the recheck inside the lock keeps a second thread
                // from replacing it.
                if (parser == null) {
                    synchronized (PasswordSharingCommitError.class) {
                        parser = PARSER;
                        if (parser == null) {
                            com.google.protobuf.Parser newParser = new com.google.protobuf.GeneratedMessageLite.DefaultInstanceBasedParser(DEFAULT_INSTANCE);
                            parser = newParser;
                            PARSER = newParser;
                        }
                    }
                }
                return parser;
            case GET_MEMOIZED_IS_INITIALIZED:
                return (byte) 1;
            case SET_MEMOIZED_IS_INITIALIZED:
                return null;
            default:
                // Any request outside the seven handled ones fails at once with
                // UnsupportedOperationException.
                throw new UnsupportedOperationException();
        }
    }

    static {
        PasswordSharingCommitError defaultInstance = new PasswordSharingCommitError();
        DEFAULT_INSTANCE = defaultInstance;
        com.google.protobuf.GeneratedMessageLite.registerDefaultInstance(PasswordSharingCommitError.class, defaultInstance);
    }
}
