/*
 * Lists device platform types with their protobuf numbers, 0 to 7 with no gaps. forNumber maps a
 * number to its constant and getNumber maps back. The value map and verifier expose that lookup to
 * the protobuf runtime. The public _VALUE constants repeat the numbers for use where a
 * compile-time int is needed, such as switch labels.
 */
package org.chromium.components.sync.protocol;

import com.google.protobuf.Internal;

public enum SegmentationSpecifics$DeviceMetadata$PlatformType implements Internal.EnumLite {
    PLATFORM_TYPE_UNSPECIFIED(0),
    PLATFORM_WINDOWS(1),
    PLATFORM_MAC(2),
    PLATFORM_LINUX(3),
    PLATFORM_CHROMEOS_ASH(4),
    PLATFORM_ANDROID(5),
    PLATFORM_IOS(6),
    PLATFORM_CHROMEOS_LACROS(7);
    
    public static final int PLATFORM_ANDROID_VALUE = 5;
    public static final int PLATFORM_CHROMEOS_ASH_VALUE = 4;
    public static final int PLATFORM_CHROMEOS_LACROS_VALUE = 7;
    public static final int PLATFORM_IOS_VALUE = 6;
    public static final int PLATFORM_LINUX_VALUE = 3;
    public static final int PLATFORM_MAC_VALUE = 2;
    public static final int PLATFORM_TYPE_UNSPECIFIED_VALUE = 0;
    public static final int PLATFORM_WINDOWS_VALUE = 1;
    /**
     * Delegates to forNumber, so the runtime gets null for unlisted numbers just as callers do.
     */
    private static final Internal.EnumLiteMap internalValueMap = SegmentationSpecifics$DeviceMetadata$PlatformType::forNumber;
    private final int value;

    private SegmentationSpecifics$DeviceMetadata$PlatformType(int value) {
        this.value = value;
    }

    /**
     * Each case returns the constant whose number matches the label, for example 4 gives
     * PLATFORM_CHROMEOS_ASH. The numbers follow declaration order, so here ordinal() and
     * getNumber() happen to be equal. That stops holding if a constant is inserted out of order.
     */
    public static SegmentationSpecifics$DeviceMetadata$PlatformType forNumber(int number) {
        switch (number) {
            case 0:
                return PLATFORM_TYPE_UNSPECIFIED;
            case 1:
                return PLATFORM_WINDOWS;
            case 2:
                return PLATFORM_MAC;
            case 3:
                return PLATFORM_LINUX;
            case 4:
                return PLATFORM_CHROMEOS_ASH;
            case 5:
                return PLATFORM_ANDROID;
            case 6:
                return PLATFORM_IOS;
            case 7:
                return PLATFORM_CHROMEOS_LACROS;
            // Numbers outside 0 to 7 return null. PLATFORM_TYPE_UNSPECIFIED is not used as a
            // fallback.
            default:
                return null;
        }
    }

    public static Internal.EnumLiteMap internalGetValueMap() {
        return internalValueMap;
    }

    public static Internal.EnumVerifier internalGetVerifier() {
        return DevicePlatformTypeVerifier.INSTANCE;
    }

    public final int getNumber() {
        return this.value;
    }

    @Deprecated
    public static SegmentationSpecifics$DeviceMetadata$PlatformType valueOf(int number) {
        return forNumber(number);
    }
}
