/*
 * A protobuf lite message with a repeated list of LanguageInfo entries (field 1) and an adopted
 * language code string (field 2). The constructor gives both fields non-null starting values, and
 * the static block registers one such instance as the default. dynamicMethod serves the library's
 * calls, returning fresh instances, a builder seeded with the default, the field layout, a single
 * shared parser, and a fixed initialization flag.
 */
package org.chromium.components.sync.protocol;

import com.google.protobuf.GeneratedMessageLite.MethodToInvoke;

public final class LanguageDetectionResult extends com.google.protobuf.GeneratedMessageLite {
    public static final int ADOPTED_LANGUAGE_CODE_FIELD_NUMBER = 2;
    public static final int DETECTED_LANGUAGES_FIELD_NUMBER = 1;
    private static final LanguageDetectionResult DEFAULT_INSTANCE;
    private static volatile com.google.protobuf.Parser PARSER;
    private String adoptedLanguageCode_;
    private int bitField0_;
    private com.google.protobuf.Internal.ProtobufList detectedLanguages_;

    static {
        LanguageDetectionResult languageDetectionResult = new LanguageDetectionResult();
        DEFAULT_INSTANCE = languageDetectionResult;
        com.google.protobuf.GeneratedMessageLite.registerDefaultInstance(LanguageDetectionResult.class, languageDetectionResult);
    }

    /**
     * Both places in this class that create instances, the static block and NEW_MUTABLE_INSTANCE,
     * run this constructor, so the list and the string are set before anything reads them.
     */
    public LanguageDetectionResult() {
        com.google.protobuf.Internal.ProtobufList emptyList = com.google.protobuf.GeneratedMessageLite.emptyProtobufList();
        this.detectedLanguages_ = emptyList;
        this.adoptedLanguageCode_ = "";
    }

    @Override
    protected final Object dynamicMethod(MethodToInvoke methodToInvoke, Object argument, Object unusedArg) {
        switch (methodToInvoke) {
            case NEW_MUTABLE_INSTANCE:
                return new LanguageDetectionResult();
            case NEW_BUILDER:
                return new ProtoBuilderStub(DEFAULT_INSTANCE);
            case BUILD_MESSAGE_INFO:
                // A repeated message field is followed by its element class, so LanguageInfo comes
                // right after detectedLanguages_, and the string field comes after that.
                return newMessageInfo(DEFAULT_INSTANCE, "", new Object[]{"bitField0_", "detectedLanguages_", LanguageInfo.class, "adoptedLanguageCode_"});
            case GET_DEFAULT_INSTANCE:
                return DEFAULT_INSTANCE;
            case GET_PARSER:
                // If two threads miss here at once, the synchronized recheck lets only the first
                // one create the parser, and the second returns that same object.
                com.google.protobuf.Parser parser = PARSER;
                if (parser != null) {
                    return parser;
                }
                synchronized (LanguageDetectionResult.class) {
                    parser = PARSER;
                    if (parser == null) {
                        parser = new com.google.protobuf.GeneratedMessageLite.DefaultInstanceBasedParser(DEFAULT_INSTANCE);
                        PARSER = parser;
                    }
                }
                return parser;
            case GET_MEMOIZED_IS_INITIALIZED:
                // Fixed at 1 with no stored flag, so SET_MEMOIZED_IS_INITIALIZED has nothing to
                // record.
                return (byte) 1;
            case SET_MEMOIZED_IS_INITIALIZED:
                return null;
            default:
                throw new UnsupportedOperationException();
        }
    }
}
