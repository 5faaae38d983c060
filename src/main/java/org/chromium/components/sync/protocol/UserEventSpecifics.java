/*
 * Defines a protobuf-lite message holding three int64 fields (event time, navigation id, session
 * id) plus one slot, event_, whose active member is identified by eventCase_. The static default
 * instance backs every request served by dynamicMethod: new copies, the object returned for
 * NEW_BUILDER, the field layout and one shared parser.
 */
package org.chromium.components.sync.protocol;

import com.google.protobuf.GeneratedMessageLite.MethodToInvoke;

public final class UserEventSpecifics extends com.google.protobuf.GeneratedMessageLite {
    public static final int EVENT_TIME_USEC_FIELD_NUMBER = 1;
    public static final int FLOC_ID_COMPUTED_EVENT_FIELD_NUMBER = 16;
    public static final int GAIA_PASSWORD_CAPTURED_EVENT_FIELD_NUMBER = 15;
    public static final int GAIA_PASSWORD_REUSE_EVENT_FIELD_NUMBER = 104;
    public static final int LANGUAGE_DETECTION_EVENT_FIELD_NUMBER = 10;
    public static final int NAVIGATION_ID_FIELD_NUMBER = 2;
    private static volatile com.google.protobuf.Parser PARSER;
    public static final int SESSION_ID_FIELD_NUMBER = 3;
    public static final int TEST_EVENT_FIELD_NUMBER = 8;
    public static final int TRANSLATION_EVENT_FIELD_NUMBER = 11;
    private static final UserEventSpecifics DEFAULT_INSTANCE;
    private int bitField0_;
    private long eventTimeUsec_;
    /**
     * Holds whichever member is currently set; its type depends on eventCase_, so the two must
     * always change together.
     */
    private Object event_;
    /**
     * 0 means no member is set, which is the state of every new message.
     */
    private int eventCase_ = 0;
    private long navigationId_;
    private long sessionId_;

    static {
        UserEventSpecifics defaultInstance = new UserEventSpecifics();
        DEFAULT_INSTANCE = defaultInstance;
        com.google.protobuf.GeneratedMessageLite.registerDefaultInstance(UserEventSpecifics.class, defaultInstance);
    }

    @Override
    protected final Object dynamicMethod(MethodToInvoke method, Object message, Object unusedArg) {
        switch (method) {
            case NEW_MUTABLE_INSTANCE:
                return new UserEventSpecifics();
            case NEW_BUILDER:
                // Seeded with the default instance, so building starts from a message with nothing
                // set.
                return new yd(DEFAULT_INSTANCE);
            case BUILD_MESSAGE_INFO:
                // Field names and oneof member types are resolved by the runtime.
                Object[] objects = new Object[]{"event_", "eventCase_", "bitField0_", "eventTimeUsec_", "navigationId_", "sessionId_", pe.class, oe.class, re.class, me.class, ke.class, j5_2.class};
                // The slot and its case field come first, then the presence word and the three
                // long fields in field-number order 1, 2, 3, then six classes; the runtime depends
                // on this exact order.
                return newMessageInfo(DEFAULT_INSTANCE, "", objects);
            case GET_DEFAULT_INSTANCE:
                return DEFAULT_INSTANCE;
            case GET_PARSER:
                // The local copy avoids repeated volatile reads, and the recheck under the lock
                // stops two threads from each creating a parser.
                com.google.protobuf.Parser parser = PARSER;
                if (parser == null) {
                    synchronized (UserEventSpecifics.class) {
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
