package org.chromium.components.sync.protocol;

import com.google.protobuf.ByteString;
import com.google.protobuf.GeneratedMessageLite$MethodToInvoke;
import com.google.protobuf.f0_2;
import com.google.protobuf.g0_2;
import com.google.protobuf.h0;
import com.google.protobuf.k1_2;
import com.google.protobuf.l0_2;
import com.google.protobuf.o1_2;

public final class ArcPlayTermsOfServiceMessage extends g0_2 {
    private static final ArcPlayTermsOfServiceMessage DEFAULT_INSTANCE;
    public static final int CONFIRMATION_GRD_ID_FIELD_NUMBER = 3;
    public static final int CONSENT_FLOW_FIELD_NUMBER = 6;
    public static final int DESCRIPTION_GRD_IDS_FIELD_NUMBER = 5;
    private static volatile k1_2 PARSER = null;
    public static final int PLAY_TERMS_OF_SERVICE_HASH_FIELD_NUMBER = 2;
    public static final int PLAY_TERMS_OF_SERVICE_TEXT_LENGTH_FIELD_NUMBER = 1;
    public static final int STATUS_FIELD_NUMBER = 4;
    private int bitField0_;
    private int confirmationGrdId_;
    private int consentFlow_;
    private l0_2 descriptionGrdIds_;
    private int playTermsOfServiceTextLength_;
    private ByteString playTermsOfServiceHash_;
    private int status_;

    static {
        ArcPlayTermsOfServiceMessage tempMessage = new ArcPlayTermsOfServiceMessage();
        DEFAULT_INSTANCE = tempMessage;
        g0_2.l(ArcPlayTermsOfServiceMessage.class, tempMessage);
    }

    public ArcPlayTermsOfServiceMessage() {
        super();
        this.playTermsOfServiceHash_ = ByteString.EMPTY;
        this.descriptionGrdIds_ = h0.d;
        this.consentFlow_ = 1;
    }

    @Override // com.google.protobuf.g0_2
    public final Object d(GeneratedMessageLite$MethodToInvoke method, g0_2 other) {
        switch (method) {
            case NEW_MUTABLE_INSTANCE: {
                ArcPlayTermsOfServiceMessage tempMessage = new ArcPlayTermsOfServiceMessage();
                return tempMessage;
            }
            case NEW_BUILDER: {
                ArcPlayTermsOfServiceMessage tempMessage2 = DEFAULT_INSTANCE;
                ProtoBuilderStub stub = new ProtoBuilderStub(tempMessage2);
                return stub;
            }
            case BUILD_MESSAGE_INFO: {
                Object[] tempInfoObjects = {"bitField0_", "playTermsOfServiceTextLength_", "playTermsOfServiceHash_", "confirmationGrdId_", "status_", UserConsentTypes$ConsentStatus.internalGetVerifier(), "descriptionGrdIds_", "consentFlow_", UserConsentTypes$ArcPlayTermsOfServiceConsent$ConsentFlow.internalGetVerifier()};
                ArcPlayTermsOfServiceMessage tempMessage3 = DEFAULT_INSTANCE;
                o1_2 tempInfo = new o1_2(tempMessage3, "", tempInfoObjects);
                return tempInfo;
            }
            case GET_DEFAULT_INSTANCE: {
                ArcPlayTermsOfServiceMessage tempMessage3 = DEFAULT_INSTANCE;
                return tempMessage3;
            }
            case GET_PARSER: {
                k1_2 tempParser = ArcPlayTermsOfServiceMessage.PARSER;
                if (tempParser == null) {
                    synchronized (ArcPlayTermsOfServiceMessage.class) {
                        tempParser = ArcPlayTermsOfServiceMessage.PARSER;
                        if (tempParser == null) {
                            tempParser = new f0_2();
                            ArcPlayTermsOfServiceMessage.PARSER = tempParser;
                        }
                    }
                }

                return tempParser;
            }
            case GET_MEMOIZED_IS_INITIALIZED: {
                return Byte.valueOf(((byte)1));
            }
            case SET_MEMOIZED_IS_INITIALIZED: {
                return null;
            }
        }

        throw new UnsupportedOperationException();
    }
}
