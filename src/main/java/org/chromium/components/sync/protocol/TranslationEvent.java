/*
 * Protobuf lite message recording a translation event: the source and target language codes and an
 * interaction value checked against UserEventSpecifics$Translation$Interaction. The runtime drives
 * it through dynamicMethod, which hands out fresh instances, ProtoBuilderStub builders, the field
 * table, the registered default instance and a single lazily built parser.
 */
package org.chromium.components.sync.protocol;

import com.google.protobuf.GeneratedMessageLite.MethodToInvoke;

public final class TranslationEvent extends com.google.protobuf.GeneratedMessageLite {
    public static final int FROM_LANGUAGE_CODE_FIELD_NUMBER = 1;
    public static final int INTERACTION_FIELD_NUMBER = 3;
    private static volatile com.google.protobuf.Parser PARSER = null;
    public static final int TO_LANGUAGE_CODE_FIELD_NUMBER = 2;
    private static final TranslationEvent DEFAULT_INSTANCE = new TranslationEvent();
    private int bitField0_;
    /**
     * Holds the enum's number, not the enum object, and is 0 until set.
     */
    private int interaction_;
    private String fromLanguageCode_ = "";
    private String toLanguageCode_ = "";

    static {
        // Registration lets the runtime look up DEFAULT_INSTANCE by class. It runs after the field
        // initializer above has created that instance.
        com.google.protobuf.GeneratedMessageLite.registerDefaultInstance(TranslationEvent.class, DEFAULT_INSTANCE);
    }

    @Override
    protected final Object dynamicMethod(MethodToInvoke method, Object arg1, Object unusedArg) {
        switch (method) {
            case NEW_MUTABLE_INSTANCE:
                return new TranslationEvent();
            case NEW_BUILDER:
                return new ProtoBuilderStub(DEFAULT_INSTANCE);
            case BUILD_MESSAGE_INFO:
                // Field numbers 1, 2 and 3 follow this order. The Interaction verifier sits
                // directly after interaction_ to filter out unknown values.
                Object[] objects = {"bitField0_", "fromLanguageCode_", "toLanguageCode_", "interaction_", UserEventSpecifics$Translation$Interaction.internalGetVerifier()};
                TranslationEvent translationEvent = DEFAULT_INSTANCE;
                return newMessageInfo(translationEvent, "", objects);
            case GET_DEFAULT_INSTANCE:
                return DEFAULT_INSTANCE;
            case GET_PARSER:
                // A volatile read followed by a locked recheck, so the parser is created only once
                // even when several threads make the first call at the same time.
                com.google.protobuf.Parser old = PARSER;
                if (old == null) {
                    synchronized (TranslationEvent.class) {
                        old = PARSER;
                        if (old == null) {
                            old = new com.google.protobuf.GeneratedMessageLite.DefaultInstanceBasedParser(DEFAULT_INSTANCE);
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
