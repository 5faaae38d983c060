/*
 * Defines a protobuf-lite message with two strings, an enum stored as an int, two long timestamps
 * and a nested PowerEntity, numbered 1 to 5 and 100. The protobuf runtime handles it through
 * dynamicMethod, which returns new instances, a builder, field metadata, the default instance and
 * a parser. The static block registers the default instance first, and builders and the parser are
 * both made from it.
 */
package org.chromium.components.sync.protocol;

import com.google.protobuf.GeneratedMessageLite.MethodToInvoke;

public final class PowerBookmarkSpecifics extends com.google.protobuf.GeneratedMessageLite {
    public static final int CREATION_TIME_USEC_FIELD_NUMBER = 4;
    private static final PowerBookmarkSpecifics DEFAULT_INSTANCE;
    public static final int GUID_FIELD_NUMBER = 1;
    private static volatile com.google.protobuf.Parser PARSER;
    public static final int POWER_ENTITY_FIELD_NUMBER = 100;
    public static final int POWER_TYPE_FIELD_NUMBER = 3;
    public static final int UPDATE_TIME_USEC_FIELD_NUMBER = 5;
    public static final int URL_FIELD_NUMBER = 2;
    private int bitField0_;
    private long creationTimeUsec_;
    private String guid_;
    private PowerEntity powerEntity_;
    /**
     * The enum value is held as its int number; the verifier in the metadata array decides which
     * numbers count as valid PowerType values.
     */
    private int powerType_;
    private long updateTimeUsec_;
    private String url_;

    static {
        PowerBookmarkSpecifics defaultInstance = new PowerBookmarkSpecifics();
        DEFAULT_INSTANCE = defaultInstance;
        com.google.protobuf.GeneratedMessageLite.registerDefaultInstance(PowerBookmarkSpecifics.class, defaultInstance);
    }

    /**
     * Sets only the two strings to empty; powerEntity_ stays null and the numbers stay 0.
     */
    public PowerBookmarkSpecifics() {
        this.guid_ = "";
        this.url_ = "";
    }

    @Override
    protected final Object dynamicMethod(MethodToInvoke method, Object argument, Object unusedArg) {
        switch (method) {
            case NEW_MUTABLE_INSTANCE:
                return new PowerBookmarkSpecifics();
            case NEW_BUILDER:
                return new ProtoBuilderWrapper(PowerBookmarkSpecifics.DEFAULT_INSTANCE);
            case BUILD_MESSAGE_INFO: {
                // The verifier sits right after powerType_, the enum field it checks. Field order
                // follows the field numbers: guid_ 1, url_ 2, powerType_ 3, creationTimeUsec_ 4,
                // updateTimeUsec_ 5, powerEntity_ 100.
                Object[] arr = new Object[]{"bitField0_", "guid_", "url_", "powerType_", PowerBookmarkSpecifics$PowerType.internalGetVerifier(), "creationTimeUsec_", "updateTimeUsec_", "powerEntity_"};
                return newMessageInfo(PowerBookmarkSpecifics.DEFAULT_INSTANCE, "", arr);
            }
            case GET_DEFAULT_INSTANCE:
                return PowerBookmarkSpecifics.DEFAULT_INSTANCE;
            case GET_PARSER: {
                com.google.protobuf.Parser parser = PowerBookmarkSpecifics.PARSER;
                if (parser == null) {
                    synchronized (PowerBookmarkSpecifics.class) {
                        // Reading PARSER again under the lock keeps concurrent callers from
                        // storing two different parsers.
                        parser = PowerBookmarkSpecifics.PARSER;
                        if (parser == null) {
                            parser = new com.google.protobuf.GeneratedMessageLite.DefaultInstanceBasedParser(DEFAULT_INSTANCE);
                            PowerBookmarkSpecifics.PARSER = parser;
                        }
                    }
                }
                return parser;
            }
            case GET_MEMOIZED_IS_INITIALIZED: {
                // A constant 1 makes every initialization check report true.
                return (byte) 1;
            }
            case SET_MEMOIZED_IS_INITIALIZED: {
                return null;
            }
            default:
                throw new UnsupportedOperationException();
        }
    }
}
