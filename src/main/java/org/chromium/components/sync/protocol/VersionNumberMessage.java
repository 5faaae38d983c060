/*
 * Defines a protobuf lite message with one string field, a version number. The static block
 * registers a default instance. dynamicMethod answers the library's requests for new instances, a
 * MessageBuilder, the one-field layout, that default instance and a shared parser created on first
 * use.
 */
package org.chromium.components.sync.protocol;

import com.google.protobuf.GeneratedMessageLite.MethodToInvoke;

public final class VersionNumberMessage extends com.google.protobuf.GeneratedMessageLite {
    private static final VersionNumberMessage DEFAULT_INSTANCE;
    private static volatile com.google.protobuf.Parser PARSER;
    public static final int VERSION_NUMBER_FIELD_NUMBER = 1;
    private int bitField0_;
    private String versionNumber_;

    static {
        VersionNumberMessage defaultInstance = new VersionNumberMessage();
        DEFAULT_INSTANCE = defaultInstance;
        com.google.protobuf.GeneratedMessageLite.registerDefaultInstance(VersionNumberMessage.class, defaultInstance);
    }

    public VersionNumberMessage() {
        // The empty-string start keeps versionNumber_ non-null on new and default instances.
        this.versionNumber_ = "";
    }

    @Override
    protected final Object dynamicMethod(MethodToInvoke method, Object message, Object unusedArg) {
        switch (method) {
            case NEW_MUTABLE_INSTANCE:
                return new VersionNumberMessage();
            case NEW_BUILDER:
                return new MessageBuilder(DEFAULT_INSTANCE);
            case BUILD_MESSAGE_INFO:
                // The layout lists the presence bits and then versionNumber_, the only field,
                // which has number 1.
                return newMessageInfo(DEFAULT_INSTANCE, "", new Object[]{"bitField0_", "versionNumber_"});
            case GET_DEFAULT_INSTANCE:
                return DEFAULT_INSTANCE;
            case GET_PARSER:
                // Only the first caller that finds PARSER null under the class lock creates the
                // parser. The volatile write makes it visible to other threads.
                com.google.protobuf.Parser parser = PARSER;
                if (parser != null) {
                    return parser;
                }
                synchronized (VersionNumberMessage.class) {
                    parser = PARSER;
                    if (parser == null) {
                        parser = new com.google.protobuf.GeneratedMessageLite.DefaultInstanceBasedParser(DEFAULT_INSTANCE);
                        PARSER = parser;
                    }
                }
                return parser;
            // Every instance reports itself as initialized, and the set request stores nothing.
            case GET_MEMOIZED_IS_INITIALIZED:
                return (byte) 1;
            case SET_MEMOIZED_IS_INITIALIZED:
                return null;
            default:
                throw new UnsupportedOperationException();
        }
    }
}
