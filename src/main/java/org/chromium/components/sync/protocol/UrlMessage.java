/*
 * A protobuf-lite message holding one string field, url_, whose presence bit sits in bitField0_.
 * dynamicMethod is the hook the lite runtime calls: it creates instances, returns a builder over
 * the shared default instance, describes the field layout and builds a single parser on first
 * request.
 */
package org.chromium.components.sync.protocol;

import com.google.protobuf.GeneratedMessageLite.MethodToInvoke;

public final class UrlMessage extends com.google.protobuf.GeneratedMessageLite {
    private static volatile com.google.protobuf.Parser PARSER;
    public static final int URL_FIELD_NUMBER = 1;
    private static final UrlMessage DEFAULT_INSTANCE;
    private int bitField0_;
    private String url_ = "";

    static {
        // The default instance is created and registered during class initialisation, before
        // DEFAULT_INSTANCE can be read anywhere else.
        UrlMessage urlMessage = new UrlMessage();
        DEFAULT_INSTANCE = urlMessage;
        com.google.protobuf.GeneratedMessageLite.registerDefaultInstance(UrlMessage.class, urlMessage);
    }

    @Override
    protected final Object dynamicMethod(MethodToInvoke method, Object arg, Object unusedArg) {
        switch (method) {
            case NEW_MUTABLE_INSTANCE:
                return new UrlMessage();
            case NEW_BUILDER:
                return new ProtoBuilderWrapper(DEFAULT_INSTANCE);
            case BUILD_MESSAGE_INFO:
                // The runtime matches these names to the declared fields by name, so renaming url_
                // without updating this array breaks parsing.
                Object[] fieldNames = {"bitField0_", "url_"};
                UrlMessage defaultInstance = DEFAULT_INSTANCE;
                return newMessageInfo(defaultInstance, "",
                                                           fieldNames);
            case GET_DEFAULT_INSTANCE:
                return DEFAULT_INSTANCE;
            case GET_PARSER:
                com.google.protobuf.Parser parser = PARSER;
                // Double-checked locking: the class lock plus the re-read of PARSER ensure only
                // one parser is published, even when threads race on the first call.
                if (parser == null) {
                    com.google.protobuf.Parser newParser;
                    synchronized (UrlMessage.class) {
                        newParser = PARSER;
                        if (newParser == null) {
                            newParser = new com.google.protobuf.GeneratedMessageLite.DefaultInstanceBasedParser(DEFAULT_INSTANCE);
                            PARSER = newParser;
                        }
                    }
                    return newParser;
                } else {
                    return parser;
                }
            case GET_MEMOIZED_IS_INITIALIZED:
                // Reports every instance as initialized, so the runtime skips any further check.
                return (byte) 1;
            case SET_MEMOIZED_IS_INITIALIZED:
                return null;
            default:
                // Any other MethodToInvoke value is unsupported and throws.
                throw new UnsupportedOperationException();
        }
    }
}
