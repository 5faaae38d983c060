package org.chromium.components.sync.protocol;

import com.google.protobuf.GeneratedMessageLite$MethodToInvoke;

public final class TranslationEvent extends com.google.protobuf.g0_2 {
    public static final int FROM_LANGUAGE_CODE_FIELD_NUMBER = 1;
    public static final int INTERACTION_FIELD_NUMBER = 3;
    private static volatile com.google.protobuf.k1_2 PARSER = null;
    public static final int TO_LANGUAGE_CODE_FIELD_NUMBER = 2;
    private static final TranslationEvent DEFAULT_INSTANCE = new TranslationEvent();
    private int bitField0_;
    private int interaction_;
    private String fromLanguageCode_ = "";
    private String toLanguageCode_ = "";

    static {
        com.google.protobuf.g0_2.l(TranslationEvent.class, DEFAULT_INSTANCE);
    }

    @Override
    public final Object d(GeneratedMessageLite$MethodToInvoke method, com.google.protobuf.g0_2 arg1) {
        switch (method) {
            case NEW_MUTABLE_INSTANCE:
                return new TranslationEvent();
            case NEW_BUILDER:
                return new ProtoBuilderStub(DEFAULT_INSTANCE);
            case BUILD_MESSAGE_INFO:
                Object[] objects = {"bitField0_", "fromLanguageCode_", "toLanguageCode_", "interaction_", UserEventSpecifics$Translation$Interaction.internalGetVerifier()};
                TranslationEvent translationEvent = DEFAULT_INSTANCE;
                return new com.google.protobuf.o1_2(translationEvent, "", objects);
            case GET_DEFAULT_INSTANCE:
                return DEFAULT_INSTANCE;
            case GET_PARSER:
                com.google.protobuf.k1_2 old = PARSER;
                if (old == null) {
                    synchronized (TranslationEvent.class) {
                        old = PARSER;
                        if (old == null) {
                            old = new com.google.protobuf.f0_2();
                            PARSER = old;
                        }
                    }
                }
                return old;
            case GET_MEMOIZED_IS_INITIALIZED:
                return (byte) 1;
            case SET_MEMOIZED_IS_INITIALIZED:
                return null;
            default:
                throw new UnsupportedOperationException();
        }
    }
}
