/*
 * Enumerates feature identifiers with protobuf numbers 0 to 9, skipping 5. forNumber decodes a
 * number to a feature and getNumber encodes it back. The value map and verifier route the protobuf
 * runtime through the same lookup. The _VALUE ints copy each number for compile-time use.
 */
package org.chromium.components.sync.protocol;

import com.google.protobuf.Internal;

public enum SharingSpecificFields$EnabledFeatures implements Internal.EnumLite {
    UNKNOWN(0),
    CLICK_TO_CALL_VAPID(1),
    SHARED_CLIPBOARD_VAPID(2),
    SMS_FETCHER(3),
    REMOTE_COPY(4),
    /**
     * Numbering jumps from 4 to 6 here, so from this constant on the ordinal is one less than the
     * number. DISCOVERY has ordinal 5 but number 6.
     */
    DISCOVERY(6),
    CLICK_TO_CALL_V2(7),
    SHARED_CLIPBOARD_V2(8),
    OPTIMIZATION_GUIDE_PUSH_NOTIFICATION(9);
    
    public static final int CLICK_TO_CALL_V2_VALUE = 7;
    public static final int CLICK_TO_CALL_VAPID_VALUE = 1;
    public static final int DISCOVERY_VALUE = 6;
    public static final int OPTIMIZATION_GUIDE_PUSH_NOTIFICATION_VALUE = 9;
    public static final int REMOTE_COPY_VALUE = 4;
    public static final int SHARED_CLIPBOARD_V2_VALUE = 8;
    public static final int SHARED_CLIPBOARD_VAPID_VALUE = 2;
    public static final int SMS_FETCHER_VALUE = 3;
    public static final int UNKNOWN_VALUE = 0;
    /**
     * Refers to forNumber, so runtime lookups also return null for 5 and for anything outside 0 to
     * 9.
     */
    private static final Internal.EnumLiteMap internalValueMap = SharingSpecificFields$EnabledFeatures::forNumber;
    private final int value;

    private SharingSpecificFields$EnabledFeatures(int value) {
        this.value = value;
    }

    /**
     * No case handles 5, so forNumber(5) falls to default and returns null even though it lies
     * between REMOTE_COPY and DISCOVERY.
     */
    public static SharingSpecificFields$EnabledFeatures forNumber(int number) {
        switch (number) {
            case 0:
                return UNKNOWN;
            case 1:
                return CLICK_TO_CALL_VAPID;
            case 2:
                return SHARED_CLIPBOARD_VAPID;
            case 3:
                return SMS_FETCHER;
            case 4:
                return REMOTE_COPY;
            case 6:
                return DISCOVERY;
            case 7:
                return CLICK_TO_CALL_V2;
            case 8:
                return SHARED_CLIPBOARD_V2;
            case 9:
                return OPTIMIZATION_GUIDE_PUSH_NOTIFICATION;
            default:
                return null;
        }
    }

    public static Internal.EnumLiteMap internalGetValueMap() {
        return internalValueMap;
    }

    public static Internal.EnumVerifier internalGetVerifier() {
        return EnabledFeaturesVerifier.INSTANCE;
    }

    /**
     * Use this, not ordinal(), to store a feature. For OPTIMIZATION_GUIDE_PUSH_NOTIFICATION the
     * ordinal is 8 but the number is 9.
     */
    public final int getNumber() {
        return this.value;
    }

    @Deprecated
    public static SharingSpecificFields$EnabledFeatures valueOf(int number) {
        return forNumber(number);
    }
}
