/*
 * Holds a payment instrument as a protobuf lite message: an id, a list of supported rails, an icon
 * url, a nickname, and one instrument-details value kept in a single slot. The protobuf runtime
 * drives the class through dynamicMethod, which hands out fresh instances, a builder, a lazily
 * created shared parser, the default instance and the field layout. The rails list is stored as
 * raw ints and checked against PaymentInstrument$SupportedRail while parsing.
 */
package org.chromium.components.sync.protocol;

import com.google.protobuf.GeneratedMessageLite.MethodToInvoke;

public final class PaymentInstrument extends com.google.protobuf.GeneratedMessageLite
{
    public static final int BANK_ACCOUNT_FIELD_NUMBER = 5;
    public static final int DISPLAY_ICON_URL_FIELD_NUMBER = 3;
    public static final int IBAN_FIELD_NUMBER = 6;
    public static final int INSTRUMENT_ID_FIELD_NUMBER = 1;
    public static final int NICKNAME_FIELD_NUMBER = 4;
    private static volatile com.google.protobuf.Parser PARSER;
    public static final int SUPPORTED_RAILS_FIELD_NUMBER = 2;
    /**
     * A ListAdapter converter for the supported rails list, which lets its raw ints be shown as
     * another element type.
     */
    private static final com.google.protobuf.Internal.ListAdapter.Converter supportedRails_converter_;
    private static final PaymentInstrument DEFAULT_INSTANCE;
    private int bitField0_;
    /**
     * The instrument-details slot. It is only meaningful together with instrumentDetailsCase_,
     * which names the field it holds.
     */
    private Object instrumentDetails_;
    private long instrumentId_;
    /**
     * The field number of the details value that is set, or 0 when none is set.
     */
    private int instrumentDetailsCase_;
    /**
     * Rails are kept as plain ints, not enum objects.
     */
    private com.google.protobuf.Internal.IntList supportedRails_;
    private String displayIconUrl_;
    private String nickname_;
    
    static {
        // The converter is set before the default instance is created and registered.
        supportedRails_converter_ = new ProtocolMarker();
        com.google.protobuf.GeneratedMessageLite.registerDefaultInstance(PaymentInstrument.class, DEFAULT_INSTANCE = new PaymentInstrument());
    }
    
    public PaymentInstrument() {
        // Starts with no details chosen and an empty rails list. The id keeps Java's default of 0.
        this.instrumentDetailsCase_ = 0;
        this.supportedRails_ = com.google.protobuf.GeneratedMessageLite.emptyIntList();
        this.displayIconUrl_ = "";
        this.nickname_ = "";
    }
    
    @Override
    protected final Object dynamicMethod(MethodToInvoke method, Object message, Object unusedArg) {
        switch (method) {
            case SET_MEMOIZED_IS_INITIALIZED: {
                return null;
            }
            case GET_MEMOIZED_IS_INITIALIZED: {
                return (byte)1;
            }
            case GET_PARSER: {
                com.google.protobuf.Parser parser;
                // The volatile field lets calls after the first one return without locking.
                if ((parser = PaymentInstrument.PARSER) == null) {
                    synchronized (PaymentInstrument.class) {
                        // Checked again under the class lock so that only one parser is ever
                        // stored.
                        if ((parser = PaymentInstrument.PARSER) == null) {
                            parser = new com.google.protobuf.GeneratedMessageLite.DefaultInstanceBasedParser(DEFAULT_INSTANCE);
                            PaymentInstrument.PARSER = parser;
                        }
                    }
                }
                return parser;
            }
            case GET_DEFAULT_INSTANCE: {
                return PaymentInstrument.DEFAULT_INSTANCE;
            }
            case BUILD_MESSAGE_INFO: {
                // supportedRails_ is followed by its verifier, so the parser checks each rail
                // number against the enum. BankAccount and InstrumentNameMessage are the two
                // classes the details slot can hold.
                return newMessageInfo(PaymentInstrument.DEFAULT_INSTANCE, "", new Object[] { "instrumentDetails_", "instrumentDetailsCase_", "bitField0_", "instrumentId_", "supportedRails_", PaymentInstrument$SupportedRail.internalGetVerifier(), "displayIconUrl_", "nickname_", BankAccount.class, InstrumentNameMessage.class });
            }
            case NEW_BUILDER: {
                return new ProtoBuilderWrapper(PaymentInstrument.DEFAULT_INSTANCE);
            }
            case NEW_MUTABLE_INSTANCE: {
                return new PaymentInstrument();
            }
            default: {
                // Any other request is unsupported.
                throw new UnsupportedOperationException();
            }
        }
    }
}
