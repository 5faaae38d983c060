/*
 * Defines a protobuf lite message that holds a first committed URL, a timestamp in milliseconds
 * and a page transition enum. The static block builds and registers one default instance.
 * dynamicMethod serves the library's requests from that instance: new instances, a builder, the
 * field layout, the default instance itself and a shared parser created on first use.
 */
package org.chromium.components.sync.protocol;

import com.google.protobuf.GeneratedMessageLite.MethodToInvoke;

public final class FirstPageVisit extends com.google.protobuf.GeneratedMessageLite {
    public static final int FIRST_COMMITTED_URL_FIELD_NUMBER = 1;
    public static final int FIRST_PAGE_TRANSITION_FIELD_NUMBER = 3;
    public static final int FIRST_TIMESTAMP_MSEC_FIELD_NUMBER = 2;
    private static final FirstPageVisit DEFAULT_INSTANCE;
    private static volatile com.google.protobuf.Parser PARSER;
    private int bitField0_;
    private String firstCommittedUrl_;
    private int firstPageTransition_;
    private long firstTimestampMsec_;

    static {
        FirstPageVisit defaultInstance = new FirstPageVisit();
        DEFAULT_INSTANCE = defaultInstance;
        // Registering the instance lets the protobuf library look it up by class when it parses or
        // builds messages of this type.
        com.google.protobuf.GeneratedMessageLite.registerDefaultInstance(FirstPageVisit.class, defaultInstance);
    }

    public FirstPageVisit() {
        // Starting at an empty string keeps the URL non-null on new and default instances.
        this.firstCommittedUrl_ = "";
    }

    @Override
    protected final Object dynamicMethod(MethodToInvoke method, Object message, Object unusedArg) {
        switch (method) {
            case NEW_MUTABLE_INSTANCE:
                return new FirstPageVisit();
            case NEW_BUILDER:
                return new ProtoBuilderWrapper(DEFAULT_INSTANCE);
            case BUILD_MESSAGE_INFO:
                // The names follow bitField0_ in field-number order: URL is 1, timestamp is 2 and
                // transition is 3. The verifier placed after firstPageTransition_ checks each
                // parsed enum number against SyncEnums.PageTransition.
                Object[] objects = {"bitField0_",
                        "firstCommittedUrl_",
                        "firstTimestampMsec_",
                        "firstPageTransition_",
                        SyncEnums.PageTransition.internalGetVerifier()};
                return newMessageInfo(DEFAULT_INSTANCE, "", objects);
            case GET_DEFAULT_INSTANCE:
                return DEFAULT_INSTANCE;
            case GET_PARSER:
                // The volatile field is read once here and checked again under the class lock, so
                // at most one parser is created and stored. Later calls return it without taking
                // the lock.
                com.google.protobuf.Parser parser = PARSER;
                if (parser != null) {
                    return parser;
                }
                synchronized (FirstPageVisit.class) {
                    parser = PARSER;
                    if (parser == null) {
                        parser = new com.google.protobuf.GeneratedMessageLite.DefaultInstanceBasedParser(DEFAULT_INSTANCE);
                        PARSER = parser;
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
