package org.chromium.components.sync.protocol;

import com.google.protobuf.GeneratedMessageLite$MethodToInvoke;

public final class BookmarkSnapshot extends com.google.protobuf.g0_2 {
    private static final BookmarkSnapshot DEFAULT_INSTANCE;
    private static volatile com.google.protobuf.k1_2 PARSER;
    public static final int PROMO_CODE_FIELD_NUMBER = 1;
    private int bitField0_;
    private String promoCode_ = "";

    static {
        BookmarkSnapshot bookmarkSnapshot = new BookmarkSnapshot();
        DEFAULT_INSTANCE = bookmarkSnapshot;
        com.google.protobuf.g0_2.l(BookmarkSnapshot.class, bookmarkSnapshot);
    }

    @Override
    public final Object d(GeneratedMessageLite$MethodToInvoke invoke, com.google.protobuf.g0_2 message) {
        switch (invoke) {
            case NEW_MUTABLE_INSTANCE:
                return new BookmarkSnapshot();
            case NEW_BUILDER:
                return new MessageBuilder(DEFAULT_INSTANCE);
            case BUILD_MESSAGE_INFO:
                return new com.google.protobuf.o1_2(DEFAULT_INSTANCE, "", new Object[]{"bitField0_", "promoCode_"});
            case GET_DEFAULT_INSTANCE:
                return DEFAULT_INSTANCE;
            case GET_PARSER:
                com.google.protobuf.k1_2 parser = PARSER;
                if (parser == null) {
                    synchronized (BookmarkSnapshot.class) {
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
