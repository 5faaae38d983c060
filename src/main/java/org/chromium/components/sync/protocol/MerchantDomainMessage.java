/*
 * Defines a protobuf-lite message holding one repeated field, merchantDomain_, with a shared
 * default instance that seeds new builders and the parser. dynamicMethod serves the runtime's
 * MethodToInvoke requests: a new instance, a MessageBuilder, the field layout, the default
 * instance, a parser created once on first request, and a fixed initialized flag.
 */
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
        // Starts as the library's empty list, so an unparsed message reads as zero domains rather
        // than null.
        this.merchantDomain_ = com.google.protobuf.GeneratedMessageLite.emptyProtobufList();
    }

    @Override
    protected final Object dynamicMethod(MethodToInvoke method, Object other, Object unusedArg) {
        switch (method) {
            case NEW_MUTABLE_INSTANCE: {
                return new MerchantDomainMessage();
            }
            case NEW_BUILDER: {
                return new MessageBuilder(DEFAULT_INSTANCE);
            }
            case BUILD_MESSAGE_INFO: {
                // Only the list field is named; there is no has-bits entry because this message
                // has no bitField0_.
                Object[] tempInfoObjects = {"merchantDomain_"};
                return newMessageInfo(DEFAULT_INSTANCE, "", tempInfoObjects);
            }
            case GET_DEFAULT_INSTANCE: {
                return DEFAULT_INSTANCE;
            }
            case GET_PARSER: {
                com.google.protobuf.Parser tempParser = MerchantDomainMessage.PARSER;
                if (tempParser == null) {
                    // Under the class lock the volatile PARSER is re-read, so concurrent first
                    // calls build and publish a single parser.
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

        // Thrown for any MethodToInvoke constant the switch does not name.
        throw new UnsupportedOperationException();
    }
}
