/*
 * Protobuf lite message with one field, status, numbered 1 and typed SafeBrowsingReportingMessage.
 * A default instance is registered at class load. The runtime then asks dynamicMethod for new
 * instances, a PasswordReuseEventBuilder seeded from that default, the field layout, a lazily
 * created shared parser and a fixed initialization flag.
 */
package org.chromium.components.sync.protocol;

import com.google.protobuf.GeneratedMessageLite;
import com.google.protobuf.GeneratedMessageLite.MethodToInvoke;
import com.google.protobuf.Parser;

public final class StatusMessage extends GeneratedMessageLite {
    private static final StatusMessage DEFAULT_INSTANCE;
    public static final int STATUS_FIELD_NUMBER = 1;
    private static volatile Parser PARSER;
    private int bitField0_;
    /**
     * The field stays null until it is set, because no initializer is given.
     */
    private SafeBrowsingReportingMessage status_;

    static {
        // Must run before any dynamicMethod case, since each case except NEW_MUTABLE_INSTANCE and
        // the flag cases reads DEFAULT_INSTANCE.
        StatusMessage statusMessage = new StatusMessage();
        DEFAULT_INSTANCE = statusMessage;
        com.google.protobuf.GeneratedMessageLite.registerDefaultInstance(StatusMessage.class, statusMessage);
    }

    @Override
    protected final Object dynamicMethod(MethodToInvoke methodToInvoke, Object message, Object unusedArg) {
        switch (methodToInvoke) {
            case NEW_MUTABLE_INSTANCE:
                return new StatusMessage();
            case NEW_BUILDER:
                return new PasswordReuseEventBuilder(DEFAULT_INSTANCE);
            case BUILD_MESSAGE_INFO:
                // The presence word is listed before the single message field, matching the order
                // the runtime binds slots.
                Object[] objArr = {"bitField0_", "status_"};
                StatusMessage statusMessage = DEFAULT_INSTANCE;
                return newMessageInfo(statusMessage, "", objArr);
            case GET_DEFAULT_INSTANCE:
                return DEFAULT_INSTANCE;
            case GET_PARSER:
                // Double-checked lazy creation. After the first call, the volatile read returns
                // without locking, and the re-read under the class lock keeps only one parser
                // published.
                Parser parser = PARSER;
                if (parser == null) {
                    synchronized (StatusMessage.class) {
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
                // Always answers initialized, and the setter case below keeps no state.
                return (byte) 1;
            case SET_MEMOIZED_IS_INITIALIZED:
                return null;
            default:
                throw new UnsupportedOperationException();
        }
    }
}
