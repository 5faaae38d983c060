package org.chromium.components.sync.protocol;

import com.google.protobuf.GeneratedMessageLite$MethodToInvoke;
import com.google.protobuf.f0_2;
import com.google.protobuf.g0_2;
import com.google.protobuf.h0;
import com.google.protobuf.k1_2;
import com.google.protobuf.l0_2;
import com.google.protobuf.o1_2;

public final class GrdIdsStatusMessage extends g0_2 {
    public static final int CONFIRMATION_GRD_ID_FIELD_NUMBER = 2;
    private static final GrdIdsStatusMessage DEFAULT_INSTANCE;
    public static final int DESCRIPTION_GRD_IDS_FIELD_NUMBER = 1;
    private static volatile k1_2 PARSER = null;
    public static final int STATUS_FIELD_NUMBER = 3;
    private int bitField0_;
    private int confirmationGrdId_;
    private l0_2 descriptionGrdIds_ = h0.d;
    private int status_;

    static {
        GrdIdsStatusMessage grdIdsStatusMessage = new GrdIdsStatusMessage();
        DEFAULT_INSTANCE = grdIdsStatusMessage;
        g0_2.l(GrdIdsStatusMessage.class, grdIdsStatusMessage);
    }

    // Performs the generated-message operation requested by the runtime.
    @Override
    public final Object d(GeneratedMessageLite$MethodToInvoke method, g0_2 argument) {
        switch (method) {
            case NEW_MUTABLE_INSTANCE:
                return new GrdIdsStatusMessage();
            case NEW_BUILDER:
                return new ProtoBuilderStub(DEFAULT_INSTANCE);
            case BUILD_MESSAGE_INFO:
                return new o1_2(DEFAULT_INSTANCE, "", new Object[]{"bitField0_", "descriptionGrdIds_", "confirmationGrdId_", "status_", UserConsentTypes$ConsentStatus.internalGetVerifier()});
            case GET_DEFAULT_INSTANCE:
                return DEFAULT_INSTANCE;
            case GET_PARSER:
                k1_2 parser = PARSER;
                k1_2 result = parser;
                if (parser == null) {
                    synchronized (GrdIdsStatusMessage.class) {
                        k1_2 current = PARSER;
                        result = current;
                        if (current == null) {
                            f0_2 newParser = new f0_2();
                            PARSER = newParser;
                            result = newParser;
                        }
                    }
                }
                return result;
            case GET_MEMOIZED_IS_INITIALIZED:
                return (byte) 1;
            case SET_MEMOIZED_IS_INITIALIZED:
                return null;
            default:
                throw new UnsupportedOperationException();
        }
    }
}
