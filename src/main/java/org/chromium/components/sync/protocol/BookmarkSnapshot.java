/*
 * Defines a protobuf-lite message with one string field, promoCode_, and gets all of its runtime
 * behaviour through dynamicMethod. One default instance is built when the class loads. The builder
 * and the message info are derived from that instance, and so is a parser that is created on first
 * request and then shared.
 */
package org.chromium.components.sync.protocol;

import com.google.protobuf.GeneratedMessageLite.MethodToInvoke;

public final class BookmarkSnapshot extends com.google.protobuf.GeneratedMessageLite {
    private static final BookmarkSnapshot DEFAULT_INSTANCE;
    private static volatile com.google.protobuf.Parser PARSER;
    public static final int PROMO_CODE_FIELD_NUMBER = 1;
    private int bitField0_;
    private String promoCode_ = "";

    static {
        BookmarkSnapshot bookmarkSnapshot = new BookmarkSnapshot();
        DEFAULT_INSTANCE = bookmarkSnapshot;
        // Registering the instance here lets the protobuf runtime find it by class before any
        // message of this type is built or parsed.
        com.google.protobuf.GeneratedMessageLite.registerDefaultInstance(BookmarkSnapshot.class, bookmarkSnapshot);
    }

    @Override
    protected final Object dynamicMethod(MethodToInvoke invoke, Object message, Object unusedArg) {
        switch (invoke) {
            case NEW_MUTABLE_INSTANCE:
                return new BookmarkSnapshot();
            case NEW_BUILDER:
                return new MessageBuilder(DEFAULT_INSTANCE);
            case BUILD_MESSAGE_INFO:
                // bitField0_ comes first as the presence-bits word, followed by promoCode_, which
                // is field 1.
                return newMessageInfo(DEFAULT_INSTANCE, "", new Object[]{"bitField0_", "promoCode_"});
            case GET_DEFAULT_INSTANCE:
                return DEFAULT_INSTANCE;
            case GET_PARSER:
                com.google.protobuf.Parser parser = PARSER;
                // Double-checked lock: the volatile read skips the lock once a parser exists, and
                // the second read under the lock keeps two racing threads from each storing their
                // own parser.
                if (parser == null) {
                    synchronized (BookmarkSnapshot.class) {
                        parser = PARSER;
                        if (parser == null) {
                            parser = new com.google.protobuf.GeneratedMessageLite.DefaultInstanceBasedParser(DEFAULT_INSTANCE);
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
