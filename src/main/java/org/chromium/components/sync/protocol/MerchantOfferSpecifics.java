/*
 * Defines a protobuf-lite message whose fields are id_ and offerExpiryDate_ longs, the
 * offerDetailsUrl_ string, the merchantDomain_ and merchantAppPackage_ lists, displayStrings_, and
 * two one-of groups; the protobuf runtime does all parsing, building and serialisation. The
 * runtime calls dynamicMethod with a MethodToInvoke and gets back one of five things: a fresh
 * instance, a builder, the schema table, the shared default instance or the lazily made parser.
 * The static block registers DEFAULT_INSTANCE when the class loads, so lookups by class find it.
 */
package org.chromium.components.sync.protocol;

import com.google.protobuf.GeneratedMessageLite.MethodToInvoke;

public final class MerchantOfferSpecifics extends com.google.protobuf.GeneratedMessageLite {
    public static final int CARD_LINKED_OFFER_DATA_FIELD_NUMBER = 6;
    /**
     * This is created during class initialisation ahead of the static block below, which needs it
     * to be non-null before it can register it.
     */
    private static final MerchantOfferSpecifics DEFAULT_INSTANCE = new MerchantOfferSpecifics();
    public static final int DISPLAY_STRINGS_FIELD_NUMBER = 10;
    public static final int FIXED_AMOUNT_REWARD_FIELD_NUMBER = 8;
    public static final int ID_FIELD_NUMBER = 1;
    public static final int MERCHANT_APP_PACKAGE_FIELD_NUMBER = 4;
    public static final int MERCHANT_DOMAIN_FIELD_NUMBER = 3;
    public static final int OFFER_DETAILS_URL_FIELD_NUMBER = 2;
    public static final int OFFER_EXPIRY_DATE_FIELD_NUMBER = 5;
    /**
     * This stays null until the first GET_PARSER request, and it is volatile so that a thread that
     * sees it as non-null also sees a fully built parser.
     */
    private static volatile com.google.protobuf.Parser PARSER = null;
    public static final int PERCENTAGE_REWARD_FIELD_NUMBER = 7;
    public static final int PROMO_CODE_OFFER_DATA_FIELD_NUMBER = 9;
    /**
     * These are presence bits for the optional fields outside the one-of groups, and the runtime
     * reads and sets them through the schema table.
     */
    private int bitField0_;
    private ValuePropText displayStrings_;
    private long id_;
    private long offerExpiryDate_;
    private Object rewardType_;
    private Object typeSpecificOfferData_;
    /**
     * This holds the field number of the member of the typeSpecificOfferData_ group that is set,
     * and 0 means none is set, in which case typeSpecificOfferData_ carries no value.
     */
    private int typeSpecificOfferDataCase_ = 0;
    private int rewardTypeCase_ = 0;
    private String offerDetailsUrl_ = "";
    private com.google.protobuf.Internal.ProtobufList merchantDomain_ = com.google.protobuf.GeneratedMessageLite.emptyProtobufList();
    private com.google.protobuf.Internal.ProtobufList merchantAppPackage_ = merchantDomain_;

    static {
        com.google.protobuf.GeneratedMessageLite.registerDefaultInstance(MerchantOfferSpecifics.class, DEFAULT_INSTANCE);
    }

    @Override
    protected final Object dynamicMethod(MethodToInvoke methodToInvoke, Object message, Object unusedArg) {
        MethodToInvoke invoked = methodToInvoke;
        switch(invoked) {
            case NEW_MUTABLE_INSTANCE: {
                return new MerchantOfferSpecifics();
            }
            case NEW_BUILDER: {
                return new MessageBuilder(MerchantOfferSpecifics.DEFAULT_INSTANCE);
            }
            case BUILD_MESSAGE_INFO: {
                // The runtime finds each backing field by the name in this array, so renaming a
                // field above without changing its string here makes schema building fail.
                return newMessageInfo(MerchantOfferSpecifics.DEFAULT_INSTANCE, "", new Object[]{"typeSpecificOfferData_", "typeSpecificOfferDataCase_", "rewardType_", "rewardTypeCase_", "bitField0_", "", "offerDetailsUrl_", "merchantDomain_", "merchantAppPackage_", "offerExpiryDate_", InstrumentIdSpecifics.class, PercentageMessage.class, AppUpgradeDownloadStore.class, BookmarkSnapshot.class, "displayStrings_"});
            }
            case GET_DEFAULT_INSTANCE: {
                return MerchantOfferSpecifics.DEFAULT_INSTANCE;
            }
            case GET_PARSER: {
                com.google.protobuf.Parser parser = MerchantOfferSpecifics.PARSER;
                // Double-checked locking lets the unsynchronised read serve the common case, and
                // re-reading under the class lock means only one parser is ever stored even when
                // threads race.
                if(parser == null) {
                    synchronized(MerchantOfferSpecifics.class) {
                        parser = MerchantOfferSpecifics.PARSER;
                        if(parser == null) {
                            parser = new com.google.protobuf.GeneratedMessageLite.DefaultInstanceBasedParser(DEFAULT_INSTANCE);
                            MerchantOfferSpecifics.PARSER = parser;
                        }
                        return parser;
                    }
                }
                return parser;
            }
            case GET_MEMOIZED_IS_INITIALIZED: {
                // Returning 1 reports the message as always initialized, so no required-field
                // check runs, and the matching SET case has nothing to store.
                return (byte) 1;
            }
            case SET_MEMOIZED_IS_INITIALIZED: {
                return null;
            }
            default: {
                // Any other MethodToInvoke value is not handled by this type.
                throw new UnsupportedOperationException();
            }
        }
    }
}
