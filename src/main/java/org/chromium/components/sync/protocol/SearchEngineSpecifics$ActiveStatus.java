/*
 * Defines a three-state active status with its protobuf numbers. forNumber decodes a number and
 * getNumber encodes a constant. The static value map and verifier pass the same lookup to the
 * protobuf runtime, so parsed values and direct calls agree.
 */
package org.chromium.components.sync.protocol;

import com.google.protobuf.Internal;

public enum SearchEngineSpecifics$ActiveStatus implements Internal.EnumLite {
    ACTIVE_STATUS_UNSPECIFIED(0),
    ACTIVE_STATUS_TRUE(1),
    ACTIVE_STATUS_FALSE(2);
    
    public static final int ACTIVE_STATUS_FALSE_VALUE = 2;
    public static final int ACTIVE_STATUS_TRUE_VALUE = 1;
    public static final int ACTIVE_STATUS_UNSPECIFIED_VALUE = 0;
    /**
     * Refers to forNumber, so runtime lookups through this map also yield null for any number
     * outside 0 to 2.
     */
    private static final Internal.EnumLiteMap internalValueMap = SearchEngineSpecifics$ActiveStatus::forNumber;
    private final int value;

    private SearchEngineSpecifics$ActiveStatus(int value) {
        this.value = value;
    }

    public static SearchEngineSpecifics$ActiveStatus forNumber(int number) {
        if (number == 0) {
            return ACTIVE_STATUS_UNSPECIFIED;
        }
        if (number == 1) {
            return ACTIVE_STATUS_TRUE;
        }
        // Reached only for numbers other than 0 and 1, so only 2 maps to ACTIVE_STATUS_FALSE and
        // every other number returns null.
        if (number != 2) {
            return null;
        }
        return ACTIVE_STATUS_FALSE;
    }

    public static Internal.EnumLiteMap internalGetValueMap() {
        return internalValueMap;
    }

    public static Internal.EnumVerifier internalGetVerifier() {
        return ActiveStatusVerifier.INSTANCE;
    }

    public final int getNumber() {
        return this.value;
    }

    @Deprecated
    public static SearchEngineSpecifics$ActiveStatus valueOf(int number) {
        return forNumber(number);
    }
}
