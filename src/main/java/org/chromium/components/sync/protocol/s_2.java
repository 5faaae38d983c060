/*
 * Defines a protobuf-lite message whose only content is a repeated 64-bit integer list,
 * instrumentId_, at field number 3. A registered static default instance backs dynamicMethod,
 * which hands out new copies, a builder wrapper, a one-entry field layout and a single lazily
 * built parser.
 */
package org.chromium.components.sync.protocol;

import com.google.protobuf.GeneratedMessageLite.MethodToInvoke;

public final class s_2 extends com.google.protobuf.GeneratedMessageLite {
    private static final s_2 DEFAULT_INSTANCE;
    public static final int INSTRUMENT_ID_FIELD_NUMBER = 3;
    private static volatile com.google.protobuf.Parser PARSER;
    /**
     * No presence word sits beside this list; a repeated field is simply empty or not.
     */
    private com.google.protobuf.Internal.LongList instrumentId_;

    static {
        s_2 defaultInstance = new s_2();
        DEFAULT_INSTANCE = defaultInstance;
        com.google.protobuf.GeneratedMessageLite.registerDefaultInstance(s_2.class, defaultInstance);
    }

    /**
     * Starts from the library's shared empty long list, so reads on a fresh message see size 0
     * rather than null.
     */
    public s_2() {
        com.google.protobuf.Internal.LongList setEmpty = com.google.protobuf.GeneratedMessageLite.emptyLongList();
        this.instrumentId_ = setEmpty;
    }

    @Override
    protected final Object dynamicMethod(MethodToInvoke method, Object message, Object unusedArg) {
        switch (method) {
            case NEW_MUTABLE_INSTANCE:
                return new s_2();
            case NEW_BUILDER:
                return new ProtoBuilderWrapper(DEFAULT_INSTANCE);
            case BUILD_MESSAGE_INFO:
                // Field names are resolved by the runtime through reflection.
                Object[] objects = new Object[]{"instrumentId_"};
                // The layout names only instrumentId_, so it is the sole field the runtime reads
                // or writes for this message.
                return newMessageInfo(DEFAULT_INSTANCE, "", objects);
            case GET_DEFAULT_INSTANCE:
                return DEFAULT_INSTANCE;
            case GET_PARSER:
                // A second thread that arrives while the first is inside the lock finds PARSER set
                // on the recheck and returns that same parser.
                com.google.protobuf.Parser parser = PARSER;
                if (parser == null) {
                    synchronized (s_2.class) {
                        parser = PARSER;
                        if (parser == null) {
                            parser = new com.google.protobuf.GeneratedMessageLite.DefaultInstanceBasedParser(DEFAULT_INSTANCE);
                            PARSER = parser;
                        }
                    }
                }
                return parser;
            case GET_MEMOIZED_IS_INITIALIZED:
                // Fixed at 1 and never updated, because SET returns null without storing anything.
                return (byte) 1;
            case SET_MEMOIZED_IS_INITIALIZED:
                return null;
            default:
                throw new UnsupportedOperationException();
        }
    }
}
