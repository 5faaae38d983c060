/*
 * Maps entity case numbers to constants: forNumber turns a stored number into GROUP, TAB or
 * ENTITY_NOT_SET, and getNumber returns that number.
 */
package org.chromium.components.sync.protocol;

public enum SavedTabGroupSpecifics$EntityCase {
    GROUP(4),
    TAB(5),
    ENTITY_NOT_SET(0);

    private final int value;

    private SavedTabGroupSpecifics$EntityCase(int value) {
        this.value = value;
    }

    /**
     * Any number other than 0, 4 or 5 gives null, not ENTITY_NOT_SET. Ordinals differ from
     * numbers: ENTITY_NOT_SET is ordinal 2 but number 0.
     */
    public static SavedTabGroupSpecifics$EntityCase forNumber(int number) {
        if (number == 0) {
            return ENTITY_NOT_SET;
        }
        if (number == 4) {
            return GROUP;
        }
        if (number != 5) {
            return null;
        }
        return TAB;
    }

    public int getNumber() {
        return this.value;
    }

    @Deprecated
    public static SavedTabGroupSpecifics$EntityCase valueOf(int number) {
        return forNumber(number);
    }
}
