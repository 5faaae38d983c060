/*
 * Holds an offer benefit as a protobuf lite message: a description, an id, start and end times in
 * Unix epoch milliseconds, and at most one domain-specific benefit kept in a single shared slot.
 * The protobuf runtime drives the class through dynamicMethod for new instances, builders, the
 * shared parser, the default instance and the field layout. The slot and its case number always go
 * together: the case number tells which message type the slot holds.
 */
package org.chromium.components.sync.protocol;

import com.google.protobuf.GeneratedMessageLite.MethodToInvoke;

public final class OfferBenefit extends com.google.protobuf.GeneratedMessageLite
{
    public static final int BENEFIT_DESCRIPTION_FIELD_NUMBER = 1;
    public static final int BENEFIT_ID_FIELD_NUMBER = 7;
    public static final int CATEGORY_BENEFIT_FIELD_NUMBER = 5;
    public static final int END_TIME_UNIX_EPOCH_MILLISECONDS_FIELD_NUMBER = 3;
    public static final int FLAT_RATE_BENEFIT_FIELD_NUMBER = 4;
    public static final int MERCHANT_BENEFIT_FIELD_NUMBER = 6;
    private static volatile com.google.protobuf.Parser PARSER;
    public static final int START_TIME_UNIX_EPOCH_MILLISECONDS_FIELD_NUMBER = 2;
    private static final OfferBenefit DEFAULT_INSTANCE;
    private int bitField0_;
    /**
     * Holds whichever domain-specific benefit is set. Its type is given by
     * domainSpecificBenefitCase_, never by the object alone.
     */
    private Object domainSpecificBenefit_;
    private String benefitDescription_;
    private String benefitId_;
    private long endTimeUnixEpochMilliseconds_;
    /**
     * The field number of the benefit that is set, which is 4, 5 or 6, or 0 when none is set.
     */
    private int domainSpecificBenefitCase_;
    private long startTimeUnixEpochMilliseconds_;
    
    static {
        com.google.protobuf.GeneratedMessageLite.registerDefaultInstance(OfferBenefit.class, DEFAULT_INSTANCE = new OfferBenefit());
    }
    
    public OfferBenefit() {
        // A new message has no benefit chosen, and both time fields keep Java's default of 0.
        this.domainSpecificBenefitCase_ = 0;
        this.benefitDescription_ = "";
        this.benefitId_ = "";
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
                // The parser is made lazily. The volatile read lets later calls skip the lock once
                // it is set.
                if ((parser = OfferBenefit.PARSER) == null) {
                    synchronized (OfferBenefit.class) {
                        // The check is repeated inside the lock so that threads racing past the
                        // first check build only one parser.
                        if ((parser = OfferBenefit.PARSER) == null) {
                            parser = new com.google.protobuf.GeneratedMessageLite.DefaultInstanceBasedParser(DEFAULT_INSTANCE);
                            OfferBenefit.PARSER = parser;
                        }
                    }
                }
                return parser;
            }
            case GET_DEFAULT_INSTANCE: {
                return OfferBenefit.DEFAULT_INSTANCE;
            }
            case BUILD_MESSAGE_INFO: {
                // The oneof slot and its case field come first, then the presence bits and the
                // scalar fields, then the three classes the slot can hold, and benefitId_ last.
                // The runtime resolves these names reflectively, so they must match the field
                // declarations.
                return newMessageInfo(OfferBenefit.DEFAULT_INSTANCE, "", new Object[] { "domainSpecificBenefit_", "domainSpecificBenefitCase_", "bitField0_", "benefitDescription_", "startTimeUnixEpochMilliseconds_", "endTimeUnixEpochMilliseconds_", EmptyMessage.class, FlatRateBenefit.class, MerchantDomainMessage.class, "benefitId_" });
            }
            case NEW_BUILDER: {
                // Returns a MessageBuilder, where the other messages here use ProtoBuilderWrapper.
                return new MessageBuilder(OfferBenefit.DEFAULT_INSTANCE);
            }
            case NEW_MUTABLE_INSTANCE: {
                return new OfferBenefit();
            }
            default: {
                // Any other request is unsupported.
                throw new UnsupportedOperationException();
            }
        }
    }
}
