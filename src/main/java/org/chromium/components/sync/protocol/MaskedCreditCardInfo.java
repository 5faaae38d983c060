/*
 * Defines a protobuf-lite message for a masked payment card: card metadata in strings and ints,
 * two nested messages, a 64-bit instrument id and a repeated list of benefit messages. Its one
 * dispatch method serves the runtime, building new instances, builders, the schema, the shared
 * default instance and a lazily created parser. The default instance is built and registered in a
 * static block. The builder and parser both start from that instance.
 */
package org.chromium.components.sync.protocol;

import com.google.protobuf.GeneratedMessageLite.MethodToInvoke;

public final class MaskedCreditCardInfo extends com.google.protobuf.GeneratedMessageLite {
    /**
     * The FIELD_NUMBER constants are the tags used on the wire, so changing one stops existing
     * serialized data from mapping to the right field.
     */
    public static final int BANK_NAME_FIELD_NUMBER = 10;
    public static final int BILLING_ADDRESS_ID_FIELD_NUMBER = 8;
    public static final int CARD_ART_URL_FIELD_NUMBER = 17;
    public static final int CARD_BENEFIT_FIELD_NUMBER = 20;
    public static final int CARD_ISSUER_FIELD_NUMBER = 13;
    public static final int CLOUD_TOKEN_DATA_FIELD_NUMBER = 11;
    private static final MaskedCreditCardInfo DEFAULT_INSTANCE;
    public static final int EXP_MONTH_FIELD_NUMBER = 6;
    public static final int EXP_YEAR_FIELD_NUMBER = 7;
    public static final int ID_FIELD_NUMBER = 1;
    public static final int INSTRUMENT_ID_FIELD_NUMBER = 15;
    public static final int LAST_FOUR_FIELD_NUMBER = 5;
    public static final int NAME_ON_CARD_FIELD_NUMBER = 3;
    public static final int NICKNAME_FIELD_NUMBER = 12;
    private static volatile com.google.protobuf.Parser PARSER = null;
    public static final int PRODUCT_DESCRIPTION_FIELD_NUMBER = 18;
    public static final int PRODUCT_TERMS_URL_FIELD_NUMBER = 21;
    public static final int STATUS_FIELD_NUMBER = 2;
    public static final int TYPE_FIELD_NUMBER = 4;
    public static final int VIRTUAL_CARD_ENROLLMENT_STATE_FIELD_NUMBER = 16;
    public static final int VIRTUAL_CARD_ENROLLMENT_TYPE_FIELD_NUMBER = 19;
    /**
     * Presence word for the optional scalar and string fields. It is read and written by the
     * runtime through the schema array.
     */
    private int bitField0_;
    /**
     * Nested message fields stay null until set or parsed.
     */
    private CardIssuerSpecifics cardIssuer_;
    private HomeWebBrowserTabResourceActions cloudTokenData_;
    private int expMonth_;
    private int expYear_;
    /**
     * A long so the full 64-bit id fits without truncation.
     */
    private long instrumentId_;
    private int status_;
    private int type_;
    private int virtualCardEnrollmentState_;
    private int virtualCardEnrollmentType_;
    /**
     * String fields start as the empty string, so reading an unset field never yields null.
     */
    private String id_ = "";
    private String nameOnCard_ = "";
    private String lastFour_ = "";
    private String billingAddressId_ = "";
    private String bankName_ = "";
    private String nickname_ = "";
    private String cardArtUrl_ = "";
    private String productDescription_ = "";
    /**
     * Begins as the library's shared empty list. Parsing or building is expected to replace it
     * with its own list before any element is added.
     */
    private com.google.protobuf.Internal.ProtobufList cardBenefit_ = com.google.protobuf.GeneratedMessageLite.emptyProtobufList();
    private String productTermsUrl_ = "";

    static {
        MaskedCreditCardInfo maskedCreditCardInfo = new MaskedCreditCardInfo();
        DEFAULT_INSTANCE = maskedCreditCardInfo;
        com.google.protobuf.GeneratedMessageLite.registerDefaultInstance(MaskedCreditCardInfo.class, maskedCreditCardInfo);
    }

    @Override
    protected final Object dynamicMethod(MethodToInvoke method, Object message, Object unusedArg) {
        switch (method) {
            case NEW_MUTABLE_INSTANCE:
                return new MaskedCreditCardInfo();
            case NEW_BUILDER:
                return new ProtoBuilderStub(DEFAULT_INSTANCE);
            case BUILD_MESSAGE_INFO:
                // Enum fields are each followed by their verifier, and the repeated benefit field
                // by OfferBenefit.class, which tells the runtime which message type to parse for
                // each element. Entries are positional, so inserting or reordering one shifts
                // every later field.
                return newMessageInfo(DEFAULT_INSTANCE, "",
                        new Object[]{"bitField0_", "", "status_", WalletMaskedCreditCard$WalletCardStatus.internalGetVerifier(), "nameOnCard_", "type_", WalletMaskedCreditCard$WalletCardType.internalGetVerifier(), "lastFour_", "expMonth_", "expYear_", "billingAddressId_", "bankName_", "cloudTokenData_", "nickname_", "cardIssuer_", "instrumentId_", "virtualCardEnrollmentState_", WalletMaskedCreditCard$VirtualCardEnrollmentState.internalGetVerifier(), "cardArtUrl_", "productDescription_", "virtualCardEnrollmentType_", WalletMaskedCreditCard$VirtualCardEnrollmentType.internalGetVerifier(), "cardBenefit_", OfferBenefit.class, "productTermsUrl_"});
            case GET_DEFAULT_INSTANCE:
                return DEFAULT_INSTANCE;
            case GET_PARSER:
                // Double-checked lazy creation. The local copy avoids a second volatile read, and
                // the recheck inside the lock stops two threads from each publishing a parser.
                com.google.protobuf.Parser parser = PARSER;
                if (parser == null) {
                    synchronized (MaskedCreditCardInfo.class) {
                        parser = PARSER;
                        if (parser == null) {
                            parser = new com.google.protobuf.GeneratedMessageLite.DefaultInstanceBasedParser(DEFAULT_INSTANCE);
                            PARSER = parser;
                        }
                    }
                }
                return parser;
            case GET_MEMOIZED_IS_INITIALIZED:
                // Always reports the message as initialized.
                return (byte) 1;
            case SET_MEMOIZED_IS_INITIALIZED:
                return null;
            default:
                // Any request not listed above is rejected.
                throw new UnsupportedOperationException();
        }
    }
}
