package org.chromium.components.sync.protocol;

import com.google.protobuf.GeneratedMessageLite$MethodToInvoke;

public final class LanguageDetectionResult extends com.google.protobuf.g0_2 {
    public static final int ADOPTED_LANGUAGE_CODE_FIELD_NUMBER = 2;
    public static final int DETECTED_LANGUAGES_FIELD_NUMBER = 1;
    private static final LanguageDetectionResult DEFAULT_INSTANCE;
    private static volatile com.google.protobuf.k1_2 PARSER;
    private String adoptedLanguageCode_;
    private int bitField0_;
    private com.google.protobuf.o0_2 detectedLanguages_;

    static {
        LanguageDetectionResult languageDetectionResult = new LanguageDetectionResult();
        DEFAULT_INSTANCE = languageDetectionResult;
        com.google.protobuf.g0_2.l(LanguageDetectionResult.class, languageDetectionResult);
    }

    public LanguageDetectionResult() {
        com.google.protobuf.n1_2 emptyList = com.google.protobuf.n1_2.d;
        this.detectedLanguages_ = emptyList;
        this.adoptedLanguageCode_ = "";
    }

    @Override
    public final Object d(GeneratedMessageLite$MethodToInvoke methodToInvoke, com.google.protobuf.g0_2 argument) {
        switch (methodToInvoke) {
            case NEW_MUTABLE_INSTANCE:
                return new LanguageDetectionResult();
            case NEW_BUILDER:
                return new ProtoBuilderStub(DEFAULT_INSTANCE);
            case BUILD_MESSAGE_INFO:
                return new com.google.protobuf.o1_2(DEFAULT_INSTANCE, "", new Object[]{"bitField0_", "detectedLanguages_", LanguageInfo.class, "adoptedLanguageCode_"});
            case GET_DEFAULT_INSTANCE:
                return DEFAULT_INSTANCE;
            case GET_PARSER:
                com.google.protobuf.k1_2 parser = PARSER;
                if (parser != null) {
                    return parser;
                }
                synchronized (LanguageDetectionResult.class) {
                    parser = PARSER;
                    if (parser == null) {
                        parser = new com.google.protobuf.f0_2();
                        PARSER = parser;
                    }
                }
                return parser;
            case GET_MEMOIZED_IS_INITIALIZED:
                return (byte) 1;
            case SET_MEMOIZED_IS_INITIALIZED:
                return null;
            default:
                throw new UnsupportedOperationException();
        }
    }
}
