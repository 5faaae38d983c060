/*
 * Defines a protobuf-lite message holding an enum type, an id string, two long values, a second
 * string and a boolean flag. A static initializer creates the shared default instance and
 * registers it with the library. dynamicMethod serves that instance and builds new empty ones from
 * the constructor. It also seeds builders from the default and hands out one parser, created
 * lazily under a class lock.
 */
package org.chromium.components.sync.protocol;

import com.google.protobuf.GeneratedMessageLite;
import com.google.protobuf.GeneratedMessageLite.MethodToInvoke;

public final class AutofillProfileUsage extends GeneratedMessageLite {
    public static final int ADDRESS_HAS_CONVERTED_FIELD_NUMBER = 6;
    public static final int CARD_BILLING_ADDRESS_ID_FIELD_NUMBER = 5;
    private static final AutofillProfileUsage DEFAULT_INSTANCE;
    public static final int ID_FIELD_NUMBER = 2;
    private static volatile com.google.protobuf.Parser PARSER = null;
    public static final int TYPE_FIELD_NUMBER = 1;
    public static final int USE_COUNT_FIELD_NUMBER = 3;
    public static final int USE_DATE_FIELD_NUMBER = 4;
    private boolean addressHasConverted_;
    private int bitField0_;
    private String cardBillingAddressId_;
    private String id_;
    private long useCount_;
    private long useDate_;
    private int type_;

    /**
     * Only the two strings get explicit defaults. The longs, enum number and flag keep Java's 0
     * and false, so type_ holds enum number 0 until it is set.
     */
    public AutofillProfileUsage() {
        id_ = "";
        cardBillingAddressId_ = "";
    }

    static {
        AutofillProfileUsage apg = new AutofillProfileUsage();
        DEFAULT_INSTANCE = apg;
        com.google.protobuf.GeneratedMessageLite.registerDefaultInstance(AutofillProfileUsage.class, apg);
    }

    @Override
    protected final Object dynamicMethod(MethodToInvoke method, Object arg1, Object unusedArg) {
        switch (method) {
            case NEW_MUTABLE_INSTANCE:
                return new AutofillProfileUsage();
            case NEW_BUILDER:
                return new ProtoBuilderStub(DEFAULT_INSTANCE);
            case BUILD_MESSAGE_INFO:
                // The library reads these entries by position, so their order must match the
                // message layout; inserting or moving one shifts every later pairing.
                Object[] objects = new Object[8];
                objects[0] = "bitField0_";
                objects[1] = "type_";
                // The verifier sits right after the enum field so the library can check parsed
                // numbers against WalletMetadataSpecifics$Type.
                objects[2] = WalletMetadataSpecifics$Type.internalGetVerifier();
                objects[3] = "id_";
                objects[4] = "useCount_";
                objects[5] = "useDate_";
                objects[6] = "cardBillingAddressId_";
                objects[7] = "addressHasConverted_";
                return newMessageInfo(DEFAULT_INSTANCE, "", objects);
            case GET_DEFAULT_INSTANCE:
                return DEFAULT_INSTANCE;
            case GET_PARSER:
                com.google.protobuf.Parser parser = PARSER;
                if (parser == null) {
                    // The lock plus the re-read of the volatile field means two threads racing
                    // here still create only one parser.
                    synchronized (AutofillProfileUsage.class) {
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
            // Any other MethodToInvoke value is rejected with UnsupportedOperationException.
            default:
                throw new UnsupportedOperationException();
        }
    }
}
