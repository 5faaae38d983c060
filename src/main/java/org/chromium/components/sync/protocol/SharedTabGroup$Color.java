/*
 * Enumerates tab group colors numbered 0 to 9 without gaps, with UNSPECIFIED at 0. forNumber
 * converts a stored number to a color and getNumber converts back. The static map and verifier
 * route protobuf runtime lookups through forNumber. The _VALUE constants mirror each number as a
 * compile-time int.
 */
package org.chromium.components.sync.protocol;

import com.google.protobuf.Internal;

public enum SharedTabGroup$Color implements Internal.EnumLite {
    UNSPECIFIED(0),
    GREY(1),
    BLUE(2),
    RED(3),
    YELLOW(4),
    GREEN(5),
    PINK(6),
    PURPLE(7),
    CYAN(8),
    ORANGE(9);
    
    public static final int BLUE_VALUE = 2;
    public static final int CYAN_VALUE = 8;
    public static final int GREEN_VALUE = 5;
    public static final int GREY_VALUE = 1;
    public static final int ORANGE_VALUE = 9;
    public static final int PINK_VALUE = 6;
    public static final int PURPLE_VALUE = 7;
    public static final int RED_VALUE = 3;
    public static final int UNSPECIFIED_VALUE = 0;
    public static final int YELLOW_VALUE = 4;
    /**
     * Uses forNumber as the lookup, so runtime decoding and direct calls give the same constant or
     * null.
     */
    private static final Internal.EnumLiteMap internalValueMap = SharedTabGroup$Color::forNumber;
    private final int value;

    private SharedTabGroup$Color(int value) {
        this.value = value;
    }

    /**
     * Each case returns the color numbered like the label, for example 7 gives PURPLE. Ordinals
     * equal numbers only because the constants are declared in numeric order.
     */
    public static SharedTabGroup$Color forNumber(int number) {
        switch (number) {
            case 0:
                return UNSPECIFIED;
            case 1:
                return GREY;
            case 2:
                return BLUE;
            case 3:
                return RED;
            case 4:
                return YELLOW;
            case 5:
                return GREEN;
            case 6:
                return PINK;
            case 7:
                return PURPLE;
            case 8:
                return CYAN;
            case 9:
                return ORANGE;
            // Numbers below 0 or above 9 return null, not UNSPECIFIED.
            default:
                return null;
        }
    }

    public static Internal.EnumLiteMap internalGetValueMap() {
        return internalValueMap;
    }

    public static Internal.EnumVerifier internalGetVerifier() {
        return SharedTabGroupColorVerifier.INSTANCE;
    }

    /**
     * Returns the protobuf number, not ordinal(). The two match here only by declaration order.
     */
    public final int getNumber() {
        return this.value;
    }

    @Deprecated
    public static SharedTabGroup$Color valueOf(int number) {
        return forNumber(number);
    }
}
