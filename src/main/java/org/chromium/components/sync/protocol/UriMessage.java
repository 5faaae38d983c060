package org.chromium.components.sync.protocol;

import com.google.protobuf.GeneratedMessageLite$MethodToInvoke;

public final class UriMessage extends com.google.protobuf.g0_2
{
    private static volatile com.google.protobuf.k1_2 PARSER;
    public static final int URI_FIELD_NUMBER = 1;
    private static final UriMessage DEFAULT_INSTANCE;
    private int bitField0_;
    private String uri_;
    
    static {
        com.google.protobuf.g0_2.l(UriMessage.class, DEFAULT_INSTANCE = new UriMessage());
    }
    
    public UriMessage() {
        this.uri_ = "";
    }
    
    @Override
    public final Object d(final GeneratedMessageLite$MethodToInvoke method, final com.google.protobuf.g0_2 message) {
        switch (method) {
            case SET_MEMOIZED_IS_INITIALIZED: {
                return null;
            }
            case GET_MEMOIZED_IS_INITIALIZED: {
                return (byte)1;
            }
            case GET_PARSER: {
                com.google.protobuf.k1_2 parser;
                if ((parser = UriMessage.PARSER) == null) {
                    synchronized (UriMessage.class) {
                        if ((parser = UriMessage.PARSER) == null) {
                            parser = new com.google.protobuf.f0_2();
                            UriMessage.PARSER = parser;
                        }
                    }
                }
                return parser;
            }
            case GET_DEFAULT_INSTANCE: {
                return UriMessage.DEFAULT_INSTANCE;
            }
            case BUILD_MESSAGE_INFO: {
                return new com.google.protobuf.o1_2(UriMessage.DEFAULT_INSTANCE, "", new Object[] { "bitField0_", "uri_" });
            }
            case NEW_BUILDER: {
                return new ProtoBuilderWrapper(UriMessage.DEFAULT_INSTANCE);
            }
            case NEW_MUTABLE_INSTANCE: {
                return new UriMessage();
            }
            default: {
                throw new UnsupportedOperationException();
            }
        }
    }
}
