/*
 * Defines a lite protobuf message that carries an instrument id, a CVC string and a last-updated
 * time in Unix epoch milliseconds. The protobuf runtime drives the class through dynamicMethod.
 * The static initializer creates and registers a shared default instance first. The builder,
 * schema and parser cases all use that instance as their template.
 */
package org.chromium.components.sync.protocol;

import com.google.protobuf.GeneratedMessageLite;
import com.google.protobuf.GeneratedMessageLite.MethodToInvoke;
import com.google.protobuf.Parser;

public final class PaymentInstrumentSpecifics extends GeneratedMessageLite {
    private static final PaymentInstrumentSpecifics DEFAULT_INSTANCE;
    public static final int CVC_FIELD_NUMBER = 2;
    public static final int INSTRUMENT_ID_FIELD_NUMBER = 1;
    public static final int LAST_UPDATED_TIME_UNIX_EPOCH_MILLIS_FIELD_NUMBER = 3;
    private static volatile Parser PARSER;
    /**
     * Presence bits for the fields; it heads the field array given to newMessageInfo.
     */
    private int bitField0_;
    private long lastUpdatedTimeUnixEpochMillis_;
    /**
     * Both string fields start as "", never null, so an unset field reads as empty.
     */
    private String instrumentId_ = "";
    private String cvc_ = "";

    static {
        PaymentInstrumentSpecifics paymentInstrumentSpecifics = new PaymentInstrumentSpecifics();
        DEFAULT_INSTANCE = paymentInstrumentSpecifics;
        // The registered object is the same one GET_DEFAULT_INSTANCE returns, because
        // DEFAULT_INSTANCE is assigned just before.
        com.google.protobuf.GeneratedMessageLite.registerDefaultInstance(PaymentInstrumentSpecifics.class, paymentInstrumentSpecifics);
    }

    @Override
    protected final Object dynamicMethod(MethodToInvoke method, Object message, Object unusedArg) {
        switch (method) {
            case NEW_MUTABLE_INSTANCE:
                return new PaymentInstrumentSpecifics();
            case NEW_BUILDER:
                return new ProtoBuilderWrapper(DEFAULT_INSTANCE);
            case BUILD_MESSAGE_INFO:
                return newMessageInfo(DEFAULT_INSTANCE, "", new Object[]{"bitField0_", "instrumentId_", "", "lastUpdatedTimeUnixEpochMillis_"});
            case GET_DEFAULT_INSTANCE:
                return DEFAULT_INSTANCE;
            case GET_PARSER:
                // Double-checked locking: PARSER is volatile, so the unlocked read sees a fully
                // built parser, and the recheck under the class lock keeps two racing first
                // callers from each creating one.
                Parser parser = PARSER;
                if (parser == null) {
                    synchronized (PaymentInstrumentSpecifics.class) {
                        parser = PARSER;
                        if (parser == null) {
                            parser = new com.google.protobuf.GeneratedMessageLite.DefaultInstanceBasedParser(DEFAULT_INSTANCE);
                            PARSER = parser;
                        }
                    }
                }
                return parser;

            case GET_MEMOIZED_IS_INITIALIZED:
                // Always reports 1, meaning initialized, so the SET case has nothing to record.
                return (byte) 1;
            case SET_MEMOIZED_IS_INITIALIZED:
                return null;
            default:
                // Operations without a case here fail loudly instead of returning null.
                throw new UnsupportedOperationException();
        }
    }
}
