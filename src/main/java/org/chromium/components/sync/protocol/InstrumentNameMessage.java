/*
 * Holds four string fields and one int length for the protobuf lite runtime, which creates, builds
 * and parses instances only through dynamicMethod. A default instance registered at class load is
 * the template for builders and for the parser that GET_PARSER creates once and caches in PARSER.
 */
package org.chromium.components.sync.protocol;

import com.google.protobuf.GeneratedMessageLite.MethodToInvoke;

public final class InstrumentNameMessage extends com.google.protobuf.GeneratedMessageLite {
    public static final int INSTRUMENT_ID_FIELD_NUMBER = 1;
    public static final int LENGTH_FIELD_NUMBER = 4;
    private static final InstrumentNameMessage DEFAULT_INSTANCE;
    public static final int NICKNAME_FIELD_NUMBER = 5;
    private static volatile com.google.protobuf.Parser PARSER = null;
    public static final int PREFIX_FIELD_NUMBER = 2;
    public static final int SUFFIX_FIELD_NUMBER = 3;
    private int bitField0_;
    /**
     * length_ is field number 4, although it is declared before the strings; the message info
     * below, not the declaration order, fixes the field order.
     */
    private int length_;
    private String instrumentId_ = "";
    private String prefix_ = "";
    private String suffix_ = "";
    private String nickname_ = "";

    static {
        InstrumentNameMessage instrumentNameMessage = new InstrumentNameMessage();
        DEFAULT_INSTANCE = instrumentNameMessage;
        com.google.protobuf.GeneratedMessageLite.registerDefaultInstance(InstrumentNameMessage.class, instrumentNameMessage);
    }

    // Performs the generated-message operation requested by the runtime.
    @Override
    protected final Object dynamicMethod(MethodToInvoke method, Object argument, Object unusedArg) {
        switch (method) {
            case NEW_MUTABLE_INSTANCE:
                return new InstrumentNameMessage();
            case NEW_BUILDER:
                return new ProtoBuilderStub(DEFAULT_INSTANCE);
            case BUILD_MESSAGE_INFO:
                // Names run in field-number order 1 to 5, matching the constants above; renaming a
                // field requires changing its string here too.
                return newMessageInfo(DEFAULT_INSTANCE, "", new Object[]{"bitField0_", "instrumentId_", "prefix_", "suffix_", "length_", "nickname_"});
            case GET_DEFAULT_INSTANCE:
                return DEFAULT_INSTANCE;
            case GET_PARSER:
                com.google.protobuf.Parser parser = PARSER;
                com.google.protobuf.Parser result = parser;
                if (parser == null) {
                    synchronized (InstrumentNameMessage.class) {
                        // Re-read under the lock: two threads that both saw null reach this point
                        // in turn, and only the first one creates the parser.
                        com.google.protobuf.Parser current = PARSER;
                        result = current;
                        if (current == null) {
                            com.google.protobuf.Parser newParser = new com.google.protobuf.GeneratedMessageLite.DefaultInstanceBasedParser(DEFAULT_INSTANCE);
                            PARSER = newParser;
                            result = newParser;
                        }
                    }
                }
                return result;
            case GET_MEMOIZED_IS_INITIALIZED:
                // Always 1, so callers never see an uninitialized result.
                return (byte) 1;
            case SET_MEMOIZED_IS_INITIALIZED:
                return null;
            default:
                // Any MethodToInvoke constant not handled above throws here.
                throw new UnsupportedOperationException();
        }
    }
}
