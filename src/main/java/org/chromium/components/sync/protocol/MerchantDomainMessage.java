package org.chromium.components.sync.protocol;

import com.google.protobuf.GeneratedMessageLite.MethodToInvoke;

public final class MerchantDomainMessage extends com.google.protobuf.GeneratedMessageLite {
    private static final MerchantDomainMessage DEFAULT_INSTANCE;
    public static final int MERCHANT_DOMAIN_FIELD_NUMBER = 1;
    private static volatile com.google.protobuf.Parser PARSER;
    private com.google.protobuf.Internal.ProtobufList merchantDomain_;

    static {
        MerchantDomainMessage tempMessage = new MerchantDomainMessage();
        DEFAULT_INSTANCE = tempMessage;
        com.google.protobuf.GeneratedMessageLite.registerDefaultInstance(MerchantDomainMessage.class, tempMessage);
    }

    public MerchantDomainMessage() {
        super();
        this.merchantDomain_ = com.google.protobuf.GeneratedMessageLite.emptyProtobufList();
    }

    @Override
    protected final Object dynamicMethod(MethodToInvoke method, Object other, Object unusedArg) {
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
                Object tempInfo = newMessageInfo(tempMessage3, "", tempInfoObjects);
                return tempInfo;
            }
            case GET_DEFAULT_INSTANCE: {
                MerchantDomainMessage tempMessage3 = DEFAULT_INSTANCE;
                return tempMessage3;
            }
            case GET_PARSER: {
                com.google.protobuf.Parser tempParser = MerchantDomainMessage.PARSER;
                if (tempParser == null) {
                    synchronized (MerchantDomainMessage.class) {
                        tempParser = MerchantDomainMessage.PARSER;
                        if (tempParser == null) {
                            tempParser = new com.google.protobuf.GeneratedMessageLite.DefaultInstanceBasedParser(DEFAULT_INSTANCE);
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
