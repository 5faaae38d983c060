package org.chromium.components.sync.protocol;

import com.google.protobuf.GeneratedMessageLite$MethodToInvoke;
import com.google.protobuf.f0_2;
import com.google.protobuf.g0_2;
import com.google.protobuf.h0;
import com.google.protobuf.k1_2;
import com.google.protobuf.l0_2;
import com.google.protobuf.o1_2;

public final class ConsentDescription extends g0_2 {
    public static final int CONFIRMATION_GRD_ID_FIELD_NUMBER = 2;
    private static final ConsentDescription DEFAULT_INSTANCE;
    public static final int DESCRIPTION_GRD_IDS_FIELD_NUMBER = 1;
    private static volatile k1_2 PARSER = null;
    public static final int STATUS_FIELD_NUMBER = 3;
    private int bitField0_;
    private int confirmationGrdId_;
    private int status_;
    private l0_2 descriptionGrdIds_ = h0.d;

    static {
        ConsentDescription consentDescription = new ConsentDescription();
        DEFAULT_INSTANCE = consentDescription;
        g0_2.l(ConsentDescription.class, consentDescription);
    }

    @Override // com.google.protobuf.g0_2
    public final Object d(GeneratedMessageLite$MethodToInvoke methodToInvoke, g0_2 message) {
        switch (methodToInvoke) {
            case NEW_MUTABLE_INSTANCE:
                return new ConsentDescription();
            case NEW_BUILDER:
                return new ProtoBuilderWrapper(DEFAULT_INSTANCE);
            case BUILD_MESSAGE_INFO:
                Object[] objArr = {"bitField0_", "descriptionGrdIds_", "confirmationGrdId_", "status_", UserConsentTypes$ConsentStatus.internalGetVerifier()};
                return new o1_2(DEFAULT_INSTANCE, "", objArr);
            case GET_DEFAULT_INSTANCE:
                return DEFAULT_INSTANCE;
            case GET_PARSER:
                k1_2 parser = PARSER;
                if (parser == null) {
                    synchronized (ConsentDescription.class) {
                        parser = PARSER;
                        if (parser == null) {
                            parser = new f0_2();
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
