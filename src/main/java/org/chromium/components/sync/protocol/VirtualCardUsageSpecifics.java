/*
 * Protobuf-lite message with a guid string (field 1), whose presence is tracked by a bit, plus a
 * oneof slot for usage data (field 2). The static block builds and registers the default instance
 * at load. dynamicMethod hands the runtime that instance, new mutable instances, builders seeded
 * from it, field-layout info, and a parser made once on first request.
 */
package org.chromium.components.sync.protocol;

import com.google.protobuf.GeneratedMessageLite;
import com.google.protobuf.GeneratedMessageLite.MethodToInvoke;
import com.google.protobuf.Parser;

public final class VirtualCardUsageSpecifics extends GeneratedMessageLite {
    private static final VirtualCardUsageSpecifics DEFAULT_INSTANCE;
    public static final int GUID_FIELD_NUMBER = 1;
    private static volatile Parser PARSER;
    public static final int VIRTUAL_CARD_USAGE_DATA_FIELD_NUMBER = 2;
    private int bitField0_;
    /**
     * Holds whichever oneof member is set. usageDataTypeCase_ gives that member's field number, or
     * 0 when none is set.
     */
    private Object usageDataType_;
    private int usageDataTypeCase_ = 0;
    private String guid_ = "";

    static {
        VirtualCardUsageSpecifics defaultInstance = new VirtualCardUsageSpecifics();
        DEFAULT_INSTANCE = defaultInstance;
        com.google.protobuf.GeneratedMessageLite.registerDefaultInstance(VirtualCardUsageSpecifics.class, defaultInstance);
    }

    @Override
    protected final Object dynamicMethod(MethodToInvoke action, Object argument, Object unusedArg) {
        Parser parser;
        switch (action) {
            case GET_MEMOIZED_IS_INITIALIZED:
                return (byte) 1;
            case SET_MEMOIZED_IS_INITIALIZED:
                return null;
            case BUILD_MESSAGE_INFO:
                // The oneof value and case come first, then the presence word and guid_. The
                // trailing class is the message type the runtime uses for the oneof member.
                return newMessageInfo(DEFAULT_INSTANCE, "", new Object[]{"usageDataType_", "usageDataTypeCase_", "bitField0_", "guid_", VirtualCardSpecifics.class});
            case NEW_MUTABLE_INSTANCE:
                return new VirtualCardUsageSpecifics();
            case NEW_BUILDER:
                return new MessageBuilder(DEFAULT_INSTANCE);
            case GET_DEFAULT_INSTANCE:
                return DEFAULT_INSTANCE;
            case GET_PARSER:
                Parser parser2 = PARSER;
                // The volatile read avoids locking once a parser exists, and the recheck under the
                // lock keeps concurrent first calls from building separate parsers.
                if (parser2 == null) {
                    synchronized (VirtualCardUsageSpecifics.class) {
                        parser = PARSER;
                        if (parser == null) {
                            parser = new com.google.protobuf.GeneratedMessageLite.DefaultInstanceBasedParser(DEFAULT_INSTANCE);
                            PARSER = parser;
                        }
                    }
                    return parser;
                }
                return parser2;
            default:
                // Any action not handled above is rejected.
                throw new UnsupportedOperationException();
        }
    }
}
