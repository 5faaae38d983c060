package org.chromium.components.sync.protocol;

import com.google.protobuf.GeneratedMessageLite$MethodToInvoke;
import com.google.protobuf.f0_2;
import com.google.protobuf.g0_2;
import com.google.protobuf.k1_2;
import com.google.protobuf.n1_2;
import com.google.protobuf.o0_2;
import com.google.protobuf.o1_2;

public final class MerchantDomainMessage extends g0_2 {
    private static final MerchantDomainMessage DEFAULT_INSTANCE;
    public static final int MERCHANT_DOMAIN_FIELD_NUMBER = 1;
    private static volatile k1_2 PARSER;
    private o0_2 merchantDomain_;

    static {
        MerchantDomainMessage tempMessage = new MerchantDomainMessage();
        DEFAULT_INSTANCE = tempMessage;
        g0_2.l(MerchantDomainMessage.class, tempMessage);
    }

    public MerchantDomainMessage() {
        super();
        this.merchantDomain_ = n1_2.d;
    }

    @Override // com.google.protobuf.g0_2
    public final Object d(GeneratedMessageLite$MethodToInvoke method, g0_2 other) {
        switch (method) {
            case NEW_MUTABLE_INSTANCE: {
                MerchantDomainMessage tempMessage = new MerchantDomainMessage();
                return tempMessage;
            }
            case NEW_BUILDER: {
                MerchantDomainMessage tempMessage2 = DEFAULT_INSTANCE;
                return new MessageBuilder(tempMessage2);
            }
            case BUILD_MESSAGE_INFO: {
                Object[] tempInfoObjects = {"merchantDomain_"};
                MerchantDomainMessage tempMessage3 = DEFAULT_INSTANCE;
                o1_2 tempInfo = new o1_2(tempMessage3, "", tempInfoObjects);
                return tempInfo;
            }
            case GET_DEFAULT_INSTANCE: {
                MerchantDomainMessage tempMessage3 = DEFAULT_INSTANCE;
                return tempMessage3;
            }
            case GET_PARSER: {
                k1_2 tempParser = MerchantDomainMessage.PARSER;
                if (tempParser == null) {
                    synchronized (MerchantDomainMessage.class) {
                        tempParser = MerchantDomainMessage.PARSER;
                        if (tempParser == null) {
                            tempParser = new f0_2();
                            MerchantDomainMessage.PARSER = tempParser;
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
