/*
 * Protobuf-lite message pairing an id string (field 1) with an int weight (field 2), with the
 * presence of each tracked in bitField0_. The static block registers the default instance at load.
 * dynamicMethod answers the runtime's requests for instances, builders seeded from that default,
 * layout info, and a parser built once on first use.
 */
package org.chromium.components.sync.protocol;

import com.google.protobuf.GeneratedMessageLite;
import com.google.protobuf.GeneratedMessageLite.MethodToInvoke;
import com.google.protobuf.Parser;

public final class IdWeight extends GeneratedMessageLite {
    private static final IdWeight DEFAULT_INSTANCE;
    public static final int ID_FIELD_NUMBER = 1;
    private static volatile Parser PARSER;
    public static final int WEIGHT_FIELD_NUMBER = 2;
    /**
     * Presence bits for id_ and weight_, so a weight explicitly set to 0 can be told apart from
     * one never set.
     */
    private int bitField0_;
    private String id_ = "";
    private int weight_;

    static {
        IdWeight defaultInstance = new IdWeight();
        DEFAULT_INSTANCE = defaultInstance;
        com.google.protobuf.GeneratedMessageLite.registerDefaultInstance(IdWeight.class, defaultInstance);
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
                // The names let the runtime reach the private fields: the presence word comes
                // first, then the values in field-number order.
                return newMessageInfo(DEFAULT_INSTANCE, "", new Object[]{"bitField0_", "id_", "weight_"});
            case NEW_MUTABLE_INSTANCE:
                return new IdWeight();
            case NEW_BUILDER:
                return new PasswordReuseEventBuilder(DEFAULT_INSTANCE);
            case GET_DEFAULT_INSTANCE:
                return DEFAULT_INSTANCE;
            case GET_PARSER:
                Parser parser2 = PARSER;
                // The parser is created lazily under the class lock, and the second check inside
                // it makes concurrent first calls share one parser.
                if (parser2 == null) {
                    synchronized (IdWeight.class) {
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
                throw new UnsupportedOperationException();
        }
    }
}
