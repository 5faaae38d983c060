package org.chromium.components.sync.protocol;

import com.google.protobuf.GeneratedMessageLite$MethodToInvoke;

public final class ConsentDescriptionInfo extends com.google.protobuf.g0_2 {
    public static final int CONFIRMATION_GRD_ID_FIELD_NUMBER = 2;
    private static final ConsentDescriptionInfo DEFAULT_INSTANCE;
    public static final int DESCRIPTION_GRD_IDS_FIELD_NUMBER = 1;
    private static volatile com.google.protobuf.k1_2 PARSER;
    public static final int STATUS_FIELD_NUMBER = 3;
    private int bitField0_;
    private int confirmationGrdId_;
    private com.google.protobuf.l0_2 descriptionGrdIds_ = com.google.protobuf.h0.d;
    private int status_;

    static {
        ConsentDescriptionInfo consentDescriptionInfo = new ConsentDescriptionInfo();
        DEFAULT_INSTANCE = consentDescriptionInfo;
        com.google.protobuf.g0_2.l(ConsentDescriptionInfo.class, consentDescriptionInfo);
    }

    @Override
    public final Object d(GeneratedMessageLite$MethodToInvoke invoke, com.google.protobuf.g0_2 message) {
        switch (invoke) {
            case NEW_MUTABLE_INSTANCE:
                return new ConsentDescriptionInfo();
            case NEW_BUILDER:
                return new ProtoBuilderWrapper(DEFAULT_INSTANCE);
            case BUILD_MESSAGE_INFO:
                return new com.google.protobuf.o1_2(DEFAULT_INSTANCE, "", new Object[]{"bitField0_", "descriptionGrdIds_", "confirmationGrdId_", "status_", UserConsentTypes$ConsentStatus.internalGetVerifier()});
            case GET_DEFAULT_INSTANCE:
                return DEFAULT_INSTANCE;
            case GET_PARSER:
                com.google.protobuf.k1_2 parser = PARSER;
                if (parser == null) {
                    synchronized (ConsentDescriptionInfo.class) {
                        parser = PARSER;
                        if (parser == null) {
                            parser = new com.google.protobuf.f0_2();
                            PARSER = parser;
                        }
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
