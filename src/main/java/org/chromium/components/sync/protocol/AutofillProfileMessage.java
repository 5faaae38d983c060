/*
 * Defines a protobuf-lite message holding one autofill profile: name parts, email and phone lists,
 * address parts (most with a verification status beside them) and usage counters. The public
 * constants give each field's protobuf number, and the private fields hold the values with their
 * defaults. dynamicMethod is the one hook through which the protobuf runtime asks for a new
 * instance, a builder, the field schema, the default instance or the parser. Class setup runs in
 * text order: the converters and the default instance are built, then the static block registers
 * that instance so the runtime can find it by class. Static state shared by every instance is the
 * default instance, the converters and the lazily created parser.
 */
package org.chromium.components.sync.protocol;

import com.google.protobuf.GeneratedMessageLite.MethodToInvoke;

public final class AutofillProfileMessage extends com.google.protobuf.GeneratedMessageLite {
    /**
     * Each constant is a protobuf field number, and every encoded value is keyed by (number << 3)
     * | wire type. For example, a city string (field 9, length-delimited type 2) starts with tag
     * 74, and its status enum (field 43, varint type 0) starts with tag 344. Numbers must stay
     * fixed once data has been written with them, or older bytes would be read into different
     * fields.
     */
    public static final int ADDRESS_HOME_ADMIN_LEVEL_2_FIELD_NUMBER = 71;
    public static final int ADDRESS_HOME_ADMIN_LEVEL_2_STATUS_FIELD_NUMBER = 72;
    public static final int ADDRESS_HOME_APT_FIELD_NUMBER = 85;
    public static final int ADDRESS_HOME_APT_NUM_FIELD_NUMBER = 56;
    public static final int ADDRESS_HOME_APT_NUM_STATUS_FIELD_NUMBER = 58;
    public static final int ADDRESS_HOME_APT_STATUS_FIELD_NUMBER = 86;
    public static final int ADDRESS_HOME_APT_TYPE_FIELD_NUMBER = 87;
    public static final int ADDRESS_HOME_APT_TYPE_STATUS_FIELD_NUMBER = 88;
    public static final int ADDRESS_HOME_BETWEEN_STREETS_1_FIELD_NUMBER = 77;
    public static final int ADDRESS_HOME_BETWEEN_STREETS_1_STATUS_FIELD_NUMBER = 78;
    public static final int ADDRESS_HOME_BETWEEN_STREETS_2_FIELD_NUMBER = 79;
    public static final int ADDRESS_HOME_BETWEEN_STREETS_2_STATUS_FIELD_NUMBER = 80;
    /**
     * A status number cannot be derived from its value's number. City is 9 with status 43, apt is
     * 85 with status 86, and between-streets is 69 with status 70, so each pair has to be looked
     * up rather than computed.
     */
    public static final int ADDRESS_HOME_BETWEEN_STREETS_FIELD_NUMBER = 69;
    public static final int ADDRESS_HOME_BETWEEN_STREETS_OR_LANDMARK_FIELD_NUMBER = 81;
    public static final int ADDRESS_HOME_BETWEEN_STREETS_OR_LANDMARK_STATUS_FIELD_NUMBER = 82;
    public static final int ADDRESS_HOME_BETWEEN_STREETS_STATUS_FIELD_NUMBER = 70;
    public static final int ADDRESS_HOME_CITY_FIELD_NUMBER = 9;
    public static final int ADDRESS_HOME_CITY_STATUS_FIELD_NUMBER = 43;
    public static final int ADDRESS_HOME_COUNTRY_FIELD_NUMBER = 12;
    public static final int ADDRESS_HOME_COUNTRY_STATUS_FIELD_NUMBER = 46;
    public static final int ADDRESS_HOME_DEPENDENT_LOCALITY_FIELD_NUMBER = 19;
    public static final int ADDRESS_HOME_DEPENDENT_LOCALITY_STATUS_FIELD_NUMBER = 49;
    public static final int ADDRESS_HOME_FLOOR_FIELD_NUMBER = 57;
    public static final int ADDRESS_HOME_FLOOR_STATUS_FIELD_NUMBER = 59;
    public static final int ADDRESS_HOME_LANDMARK_FIELD_NUMBER = 67;
    public static final int ADDRESS_HOME_LANDMARK_STATUS_FIELD_NUMBER = 68;
    public static final int ADDRESS_HOME_LANGUAGE_CODE_FIELD_NUMBER = 20;
    public static final int ADDRESS_HOME_LANGUAGE_CODE_STATUS_FIELD_NUMBER = 50;
    public static final int ADDRESS_HOME_LINE1_FIELD_NUMBER = 7;
    public static final int ADDRESS_HOME_LINE2_FIELD_NUMBER = 8;
    public static final int ADDRESS_HOME_OVERFLOW_AND_LANDMARK_FIELD_NUMBER = 83;
    public static final int ADDRESS_HOME_OVERFLOW_AND_LANDMARK_STATUS_FIELD_NUMBER = 84;
    public static final int ADDRESS_HOME_OVERFLOW_FIELD_NUMBER = 75;
    public static final int ADDRESS_HOME_OVERFLOW_STATUS_FIELD_NUMBER = 76;
    public static final int ADDRESS_HOME_SORTING_CODE_FIELD_NUMBER = 18;
    public static final int ADDRESS_HOME_SORTING_CODE_STATUS_FIELD_NUMBER = 48;
    public static final int ADDRESS_HOME_STATE_FIELD_NUMBER = 10;
    public static final int ADDRESS_HOME_STATE_STATUS_FIELD_NUMBER = 44;
    public static final int ADDRESS_HOME_STREET_ADDRESS_FIELD_NUMBER = 17;
    public static final int ADDRESS_HOME_STREET_ADDRESS_STATUS_FIELD_NUMBER = 47;
    public static final int ADDRESS_HOME_STREET_LOCATION_AND_LOCALITY_FIELD_NUMBER = 89;
    public static final int ADDRESS_HOME_STREET_LOCATION_AND_LOCALITY_STATUS_FIELD_NUMBER = 90;
    public static final int ADDRESS_HOME_STREET_LOCATION_FIELD_NUMBER = 73;
    public static final int ADDRESS_HOME_STREET_LOCATION_STATUS_FIELD_NUMBER = 74;
    public static final int ADDRESS_HOME_SUBPREMISE_NAME_FIELD_NUMBER = 42;
    public static final int ADDRESS_HOME_SUBPREMISE_NAME_STATUS_FIELD_NUMBER = 55;
    public static final int ADDRESS_HOME_THOROUGHFARE_NAME_FIELD_NUMBER = 38;
    public static final int ADDRESS_HOME_THOROUGHFARE_NAME_STATUS_FIELD_NUMBER = 51;
    public static final int ADDRESS_HOME_THOROUGHFARE_NUMBER_FIELD_NUMBER = 39;
    public static final int ADDRESS_HOME_THOROUGHFARE_NUMBER_STATUS_FIELD_NUMBER = 52;
    public static final int ADDRESS_HOME_ZIP_FIELD_NUMBER = 11;
    public static final int ADDRESS_HOME_ZIP_STATUS_FIELD_NUMBER = 45;
    public static final int COMPANY_NAME_FIELD_NUMBER = 6;
    public static final int DEPRECATED_LABEL_FIELD_NUMBER = 1;
    public static final int DEPRECATED_ORIGIN_FIELD_NUMBER = 16;
    public static final int EMAIL_ADDRESS_FIELD_NUMBER = 5;
    public static final int GUID_FIELD_NUMBER = 15;
    public static final int IS_CLIENT_VALIDITY_STATES_UPDATED_FIELD_NUMBER = 25;
    public static final int NAME_FIRST_FIELD_NUMBER = 2;
    public static final int NAME_FIRST_STATUS_FIELD_NUMBER = 31;
    public static final int NAME_FULL_FIELD_NUMBER = 21;
    public static final int NAME_FULL_STATUS_FIELD_NUMBER = 37;
    public static final int NAME_LAST_CONJUNCTION_FIELD_NUMBER = 28;
    public static final int NAME_LAST_CONJUNCTION_STATUS_FIELD_NUMBER = 35;
    public static final int NAME_LAST_FIELD_NUMBER = 4;
    public static final int NAME_LAST_FIRST_FIELD_NUMBER = 27;
    public static final int NAME_LAST_FIRST_STATUS_FIELD_NUMBER = 34;
    public static final int NAME_LAST_SECOND_FIELD_NUMBER = 29;
    public static final int NAME_LAST_SECOND_STATUS_FIELD_NUMBER = 36;
    public static final int NAME_LAST_STATUS_FIELD_NUMBER = 33;
    public static final int NAME_MIDDLE_FIELD_NUMBER = 3;
    public static final int NAME_MIDDLE_STATUS_FIELD_NUMBER = 32;
    /**
     * Written once under the class lock in GET_PARSER. volatile makes a thread that reads it
     * outside the lock see a fully built parser, not a partly constructed one.
     */
    private static volatile com.google.protobuf.Parser PARSER = null;
    public static final int PHONE_FAX_WHOLE_NUMBER_FIELD_NUMBER = 14;
    public static final int PHONE_HOME_WHOLE_NUMBER_FIELD_NUMBER = 13;
    public static final int PROFILE_LABEL_FIELD_NUMBER = 62;
    public static final int USE_COUNT_FIELD_NUMBER = 22;
    public static final int USE_DATE_FIELD_NUMBER = 23;
    public static final int VALIDITY_STATE_BITFIELD_FIELD_NUMBER = 24;
    /**
     * These are instances of the protobuf list adapter's Converter type, one per repeated name
     * status list, each built with its own index argument. They are static, so every message
     * instance shares them.
     */
    private static final com.google.protobuf.Internal.ListAdapter.Converter nameFirstStatus_converter_ = new ErrorMessageFactory.IndexedConverter(18);
    private static final com.google.protobuf.Internal.ListAdapter.Converter nameMiddleStatus_converter_ = new io.sentry.hints.i(19);
    private static final com.google.protobuf.Internal.ListAdapter.Converter nameLastStatus_converter_ = new ErrorMessageFactory.IndexedConverter(19);
    private static final com.google.protobuf.Internal.ListAdapter.Converter nameLastFirstStatus_converter_ = new io.sentry.hints.i(20);
    private static final com.google.protobuf.Internal.ListAdapter.Converter nameLastConjunctionStatus_converter_ = new ErrorMessageFactory.IndexedConverter(20);
    private static final com.google.protobuf.Internal.ListAdapter.Converter nameLastSecondStatus_converter_ = new io.sentry.hints.i(21);
    private static final com.google.protobuf.Internal.ListAdapter.Converter nameFullStatus_converter_ = new ErrorMessageFactory.IndexedConverter(21);
    /**
     * Created during class initialization, before the static block below registers it. Its
     * instance fields keep the defaults declared below, which are also the values an absent field
     * reads as.
     */
    private static final AutofillProfileMessage DEFAULT_INSTANCE = new AutofillProfileMessage();
    /**
     * The status fields store raw enum numbers, with 0 when the field is absent. Which numbers a
     * parse accepts is decided by the verifier placed after each status name in the schema array.
     */
    private int addressHomeAdminLevel2Status_ = 0;
    private int addressHomeAptNumStatus_ = 0;
    private int addressHomeAptStatus_ = 0;
    private int addressHomeAptTypeStatus_ = 0;
    private int addressHomeBetweenStreets1Status_ = 0;
    private int addressHomeBetweenStreets2Status_ = 0;
    private int addressHomeBetweenStreetsOrLandmarkStatus_ = 0;
    private int addressHomeBetweenStreetsStatus_ = 0;
    private int addressHomeCityStatus_ = 0;
    private int addressHomeCountryStatus_ = 0;
    private int addressHomeDependentLocalityStatus_ = 0;
    private int addressHomeFloorStatus_ = 0;
    private int addressHomeLandmarkStatus_ = 0;
    private int addressHomeLanguageCodeStatus_ = 0;
    private int addressHomeOverflowAndLandmarkStatus_ = 0;
    private int addressHomeOverflowStatus_ = 0;
    private int addressHomeSortingCodeStatus_ = 0;
    private int addressHomeStateStatus_ = 0;
    private int addressHomeStreetAddressStatus_ = 0;
    private int addressHomeStreetLocationAndLocalityStatus_ = 0;
    private int addressHomeStreetLocationStatus_ = 0;
    private int addressHomeSubpremiseNameStatus_ = 0;
    private int addressHomeThoroughfareNameStatus_ = 0;
    private int addressHomeThoroughfareNumberStatus_ = 0;
    private int addressHomeZipStatus_ = 0;
    /**
     * These hold presence flags for the singular fields. They use two ints because one int holds
     * only 32 flags. Both start at 0, meaning nothing is set.
     */
    private int bitField0_;
    private int bitField1_;
    /**
     * The scalars start at false and 0, the same values an absent field reads as, so a default
     * here cannot be told apart from an explicit zero except through the presence bits.
     */
    private boolean isClientValidityStatesUpdated_;
    private long useCount_;
    private long useDate_;
    private long validityStateBitfield_;
    private String guid_ = "";
    private String deprecatedOrigin_ = "";
    private String profileLabel_ = "";
    /**
     * Every repeated string field below starts out as the one shared empty list from the library,
     * which is immutable. A field must get its own list before anything is added to it; otherwise
     * the add would fail on, or spread through, the shared instance.
     */
    private com.google.protobuf.Internal.ProtobufList nameFirst_ = com.google.protobuf.GeneratedMessageLite.emptyProtobufList();
    private com.google.protobuf.Internal.ProtobufList nameMiddle_ = nameFirst_;
    private com.google.protobuf.Internal.ProtobufList nameLast_ = nameMiddle_;
    private com.google.protobuf.Internal.ProtobufList nameLastFirst_ = nameLast_;
    private com.google.protobuf.Internal.ProtobufList nameLastConjunction_ = nameLastFirst_;
    private com.google.protobuf.Internal.ProtobufList nameLastSecond_ = nameLastConjunction_;
    private com.google.protobuf.Internal.ProtobufList nameFull_ = nameLastSecond_;
    /**
     * The repeated status fields likewise all start on the library's single shared empty int list,
     * chained through each declaration.
     */
    private com.google.protobuf.Internal.IntList nameFirstStatus_ = com.google.protobuf.GeneratedMessageLite.emptyIntList();
    private com.google.protobuf.Internal.IntList nameMiddleStatus_ = nameFirstStatus_;
    private com.google.protobuf.Internal.IntList nameLastStatus_ = nameMiddleStatus_;
    private com.google.protobuf.Internal.IntList nameLastFirstStatus_ = nameLastStatus_;
    private com.google.protobuf.Internal.IntList nameLastConjunctionStatus_ = nameLastFirstStatus_;
    private com.google.protobuf.Internal.IntList nameLastSecondStatus_ = nameLastConjunctionStatus_;
    private com.google.protobuf.Internal.IntList nameFullStatus_ = nameLastSecondStatus_;
    /**
     * The email list reuses the same shared empty list as the name lists, as does the home phone
     * list further down.
     */
    private com.google.protobuf.Internal.ProtobufList emailAddress_ = nameFull_;
    private String companyName_ = "";
    private String addressHomeLine1_ = "";
    private String addressHomeLine2_ = "";
    private String addressHomeCity_ = "";
    private String addressHomeState_ = "";
    private String addressHomeZip_ = "";
    private String addressHomeCountry_ = "";
    private String addressHomeAdminLevel2_ = "";
    private String addressHomeStreetAddress_ = "";
    private String addressHomeSortingCode_ = "";
    private String addressHomeDependentLocality_ = "";
    private String addressHomeLanguageCode_ = "";
    private String addressHomeThoroughfareName_ = "";
    private String addressHomeThoroughfareNumber_ = "";
    private String addressHomeStreetLocation_ = "";
    private String addressHomeSubpremiseName_ = "";
    private String addressHomeApt_ = "";
    private String addressHomeAptNum_ = "";
    private String addressHomeAptType_ = "";
    private String addressHomeFloor_ = "";
    private String addressHomeLandmark_ = "";
    private String addressHomeBetweenStreets_ = "";
    private String addressHomeBetweenStreets1_ = "";
    private String addressHomeBetweenStreets2_ = "";
    private String addressHomeOverflow_ = "";
    private String addressHomeBetweenStreetsOrLandmark_ = "";
    private String addressHomeOverflowAndLandmark_ = "";
    private String addressHomeStreetLocationAndLocality_ = "";
    private com.google.protobuf.Internal.ProtobufList phoneHomeWholeNumber_ = emailAddress_;
    private String deprecatedLabel_ = "";
    private String phoneFaxWholeNumber_ = "";

    static {
        // Registration must follow DEFAULT_INSTANCE's initializer, which it does by text order.
        // Run earlier, it would register null.
        com.google.protobuf.GeneratedMessageLite.registerDefaultInstance(AutofillProfileMessage.class, DEFAULT_INSTANCE);
    }

    /**
     * Dispatches on the kind of request only; the message and unusedArg parameters are not read in
     * any branch here.
     */
    @Override
    protected final Object dynamicMethod(MethodToInvoke methodToInvoke, Object message, Object unusedArg) {
        switch (methodToInvoke) {
            case NEW_MUTABLE_INSTANCE:
                // A fresh instance with every field at its declared default, for the runtime to
                // fill during a parse or merge.
                return new AutofillProfileMessage();
            case NEW_BUILDER:
                // Builders start from the shared default instance, so a new builder begins with
                // every field unset.
                return new MessageBuilder(DEFAULT_INSTANCE);
            case BUILD_MESSAGE_INFO:
                // The schema array starts with the two presence ints. After that, entries run in
                // ascending field-number order: deprecatedLabel_ (1), nameFirst_ (2), and so on
                // through addressHomeStreetLocationAndLocalityStatus_ (90). Each enum-typed status
                // entry is followed directly by its verifier. A new field belongs at the position
                // its number gives it, with a verifier after it if it is an enum.
                return newMessageInfo(DEFAULT_INSTANCE, "", new Object[]{"bitField0_", "bitField1_", "deprecatedLabel_", "nameFirst_", "nameMiddle_", "nameLast_", "emailAddress_", "companyName_", "addressHomeLine1_", "addressHomeLine2_", "addressHomeCity_", "addressHomeState_", "addressHomeZip_", "addressHomeCountry_", "phoneHomeWholeNumber_", "phoneFaxWholeNumber_", "guid_", "deprecatedOrigin_", "addressHomeStreetAddress_", "addressHomeSortingCode_", "addressHomeDependentLocality_", "addressHomeLanguageCode_", "nameFull_", "useCount_", "useDate_", "validityStateBitfield_", "isClientValidityStatesUpdated_", "nameLastFirst_", "nameLastConjunction_", "nameLastSecond_", "nameFirstStatus_", AutofillProfileSpecifics$VerificationStatus.internalGetVerifier(), "nameMiddleStatus_", AutofillProfileSpecifics$VerificationStatus.internalGetVerifier(), "nameLastStatus_", AutofillProfileSpecifics$VerificationStatus.internalGetVerifier(), "nameLastFirstStatus_", AutofillProfileSpecifics$VerificationStatus.internalGetVerifier(), "nameLastConjunctionStatus_", AutofillProfileSpecifics$VerificationStatus.internalGetVerifier(), "nameLastSecondStatus_", AutofillProfileSpecifics$VerificationStatus.internalGetVerifier(), "nameFullStatus_", AutofillProfileSpecifics$VerificationStatus.internalGetVerifier(), "addressHomeThoroughfareName_", "addressHomeThoroughfareNumber_", "addressHomeSubpremiseName_", "addressHomeCityStatus_", AutofillProfileSpecifics$VerificationStatus.internalGetVerifier(), "addressHomeStateStatus_", AutofillProfileSpecifics$VerificationStatus.internalGetVerifier(), "addressHomeZipStatus_", AutofillProfileSpecifics$VerificationStatus.internalGetVerifier(), "addressHomeCountryStatus_", AutofillProfileSpecifics$VerificationStatus.internalGetVerifier(), "addressHomeStreetAddressStatus_", AutofillProfileSpecifics$VerificationStatus.internalGetVerifier(), "addressHomeSortingCodeStatus_", AutofillProfileSpecifics$VerificationStatus.internalGetVerifier(), "addressHomeDependentLocalityStatus_", AutofillProfileSpecifics$VerificationStatus.internalGetVerifier(), "addressHomeLanguageCodeStatus_", AutofillProfileSpecifics$VerificationStatus.internalGetVerifier(), "addressHomeThoroughfareNameStatus_", AutofillProfileSpecifics$VerificationStatus.internalGetVerifier(), "addressHomeThoroughfareNumberStatus_", AutofillProfileSpecifics$VerificationStatus.internalGetVerifier(), "addressHomeSubpremiseNameStatus_", AutofillProfileSpecifics$VerificationStatus.internalGetVerifier(), "addressHomeAptNum_", "addressHomeFloor_", "addressHomeAptNumStatus_", AutofillProfileSpecifics$VerificationStatus.internalGetVerifier(), "addressHomeFloorStatus_", AutofillProfileSpecifics$VerificationStatus.internalGetVerifier(), "profileLabel_", "addressHomeLandmark_", "addressHomeLandmarkStatus_", AutofillProfileSpecifics$VerificationStatus.internalGetVerifier(), "addressHomeBetweenStreets_", "addressHomeBetweenStreetsStatus_", AutofillProfileSpecifics$VerificationStatus.internalGetVerifier(), "addressHomeAdminLevel2_", "addressHomeAdminLevel2Status_", AutofillProfileSpecifics$VerificationStatus.internalGetVerifier(), "addressHomeStreetLocation_", "addressHomeStreetLocationStatus_", AutofillProfileSpecifics$VerificationStatus.internalGetVerifier(), "addressHomeOverflow_", "addressHomeOverflowStatus_", AutofillProfileSpecifics$VerificationStatus.internalGetVerifier(), "addressHomeBetweenStreets1_", "addressHomeBetweenStreets1Status_", AutofillProfileSpecifics$VerificationStatus.internalGetVerifier(), "addressHomeBetweenStreets2_", "addressHomeBetweenStreets2Status_", AutofillProfileSpecifics$VerificationStatus.internalGetVerifier(), "addressHomeBetweenStreetsOrLandmark_", "addressHomeBetweenStreetsOrLandmarkStatus_", AutofillProfileSpecifics$VerificationStatus.internalGetVerifier(), "addressHomeOverflowAndLandmark_", "addressHomeOverflowAndLandmarkStatus_", AutofillProfileSpecifics$VerificationStatus.internalGetVerifier(), "addressHomeApt_", "addressHomeAptStatus_", AutofillProfileSpecifics$VerificationStatus.internalGetVerifier(), "addressHomeAptType_", "addressHomeAptTypeStatus_", AutofillProfileSpecifics$VerificationStatus.internalGetVerifier(), "addressHomeStreetLocationAndLocality_", "addressHomeStreetLocationAndLocalityStatus_", AutofillProfileSpecifics$VerificationStatus.internalGetVerifier()});
            case GET_DEFAULT_INSTANCE:
                return DEFAULT_INSTANCE;
            case GET_PARSER:
                // Reads the volatile field once into a local. On the usual path, where the parser
                // already exists, there is no lock and only a single volatile read.
                com.google.protobuf.Parser parser = PARSER;
                if (parser == null) {
                    synchronized (AutofillProfileMessage.class) {
                        // This is a re-read under the lock. If two threads both saw null, the
                        // second to get the lock finds the first one's parser here and returns it
                        // instead of building another, so only one parser is ever stored.
                        parser = PARSER;
                        if (parser == null) {
                            // The parser is built from the default instance, which it uses as the
                            // template for the messages it creates.
                            parser = new com.google.protobuf.GeneratedMessageLite.DefaultInstanceBasedParser(DEFAULT_INSTANCE);
                            PARSER = parser;
                        }
                    }
                }
                return parser;
            case GET_MEMOIZED_IS_INITIALIZED:
                // Always answers 1, meaning initialized, without looking at any field. No build or
                // parse is turned down here for a missing value.
                return (byte) 1;
            case SET_MEMOIZED_IS_INITIALIZED:
                // Storing a memo is ignored, since the answer above is fixed.
                return null;
            default:
                // Any request kind not listed fails at once rather than returning null.
                throw new UnsupportedOperationException();
        }
    }
}
