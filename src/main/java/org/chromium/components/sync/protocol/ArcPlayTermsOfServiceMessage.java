/*
 * Defines a protobuf-lite message with six fields. The static block creates and registers a shared
 * default instance, which backs new builders, the lazily created parser and the field layout. The
 * protobuf runtime drives everything through dynamicMethod, one MethodToInvoke request at a time.
 * Enum-valued fields are paired with verifiers in the message info.
 */
package org.chromium.components.sync.protocol;

import com.google.protobuf.ByteString;
import com.google.protobuf.GeneratedMessageLite.MethodToInvoke;

public final class ArcPlayTermsOfServiceMessage extends com.google.protobuf.GeneratedMessageLite {
    private static final ArcPlayTermsOfServiceMessage DEFAULT_INSTANCE;
    public static final int CONFIRMATION_GRD_ID_FIELD_NUMBER = 3;
    public static final int CONSENT_FLOW_FIELD_NUMBER = 6;
    public static final int DESCRIPTION_GRD_IDS_FIELD_NUMBER = 5;
    private static volatile com.google.protobuf.Parser PARSER = null;
    public static final int PLAY_TERMS_OF_SERVICE_HASH_FIELD_NUMBER = 2;
    public static final int PLAY_TERMS_OF_SERVICE_TEXT_LENGTH_FIELD_NUMBER = 1;
    public static final int STATUS_FIELD_NUMBER = 4;
    /**
     * Has-bits for the message; the runtime finds this field by its name, which is listed first in
     * the message info.
     */
    private int bitField0_;
    private int confirmationGrdId_;
    private int consentFlow_;
    private com.google.protobuf.Internal.IntList descriptionGrdIds_;
    private int playTermsOfServiceTextLength_;
    private ByteString playTermsOfServiceHash_;
    private int status_;

    static {
        ArcPlayTermsOfServiceMessage tempMessage = new ArcPlayTermsOfServiceMessage();
        DEFAULT_INSTANCE = tempMessage;
        com.google.protobuf.GeneratedMessageLite.registerDefaultInstance(ArcPlayTermsOfServiceMessage.class, tempMessage);
    }

    public ArcPlayTermsOfServiceMessage() {
        super();
        this.playTermsOfServiceHash_ = ByteString.EMPTY;
        this.descriptionGrdIds_ = com.google.protobuf.GeneratedMessageLite.emptyIntList();
        // consentFlow_ starts at 1, not 0, so a fresh message, or a parsed one without field 6,
        // reports 1.
        this.consentFlow_ = 1;
    }

    @Override
    protected final Object dynamicMethod(MethodToInvoke method, Object other, Object unusedArg) {
        switch (method) {
            case NEW_MUTABLE_INSTANCE: {
                return new ArcPlayTermsOfServiceMessage();
            }
            case NEW_BUILDER: {
                return new ProtoBuilderStub(DEFAULT_INSTANCE);
            }
            case BUILD_MESSAGE_INFO: {
                // Names follow field numbers 1 to 6 in order. Each enum field, status_ and
                // consentFlow_, is followed by the verifier that screens its incoming numbers.
                Object[] tempInfoObjects = {"bitField0_", "playTermsOfServiceTextLength_", "playTermsOfServiceHash_", "confirmationGrdId_", "status_", UserConsentTypes$ConsentStatus.internalGetVerifier(), "descriptionGrdIds_", "consentFlow_", UserConsentTypes$ArcPlayTermsOfServiceConsent$ConsentFlow.internalGetVerifier()};
                return newMessageInfo(DEFAULT_INSTANCE, "", tempInfoObjects);
            }
            case GET_DEFAULT_INSTANCE: {
                return DEFAULT_INSTANCE;
            }
            case GET_PARSER: {
                com.google.protobuf.Parser tempParser = ArcPlayTermsOfServiceMessage.PARSER;
                if (tempParser == null) {
                    // Double-checked locking: the volatile PARSER is read again under the class
                    // lock, so two racing first calls store only one parser.
                    synchronized (ArcPlayTermsOfServiceMessage.class) {
                        tempParser = ArcPlayTermsOfServiceMessage.PARSER;
                        if (tempParser == null) {
                            tempParser = new com.google.protobuf.GeneratedMessageLite.DefaultInstanceBasedParser(DEFAULT_INSTANCE);
                            ArcPlayTermsOfServiceMessage.PARSER = tempParser;
                        }
                    }
                }

                return tempParser;
            }
            case GET_MEMOIZED_IS_INITIALIZED: {
                // Always reports the message as initialized, so no required-field check runs; the
                // SET case below has nothing to record.
                return Byte.valueOf(((byte)1));
            }
            case SET_MEMOIZED_IS_INITIALIZED: {
                return null;
            }
        }

        // Reached for any MethodToInvoke value that has no case above.
        throw new UnsupportedOperationException();
    }
}
