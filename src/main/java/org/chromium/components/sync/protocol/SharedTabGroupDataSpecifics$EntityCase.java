/*
 * Maps entity case numbers to constants: 3 is TAB_GROUP, 4 is TAB and 0 is ENTITY_NOT_SET.
 * getNumber returns the number.
 */
package org.chromium.components.sync.protocol;

public enum SharedTabGroupDataSpecifics$EntityCase {
    TAB_GROUP(3),
    TAB(4),
    ENTITY_NOT_SET(0);

    private final int value;

    private SharedTabGroupDataSpecifics$EntityCase(int value) {
        this.value = value;
    }

    /**
     * Unlisted numbers, for example 1, 2 or 5, return null. Numbers 3 and 4 sit at ordinals 0 and
     * 1, so ordinal() cannot stand in for getNumber().
     */
    public static SharedTabGroupDataSpecifics$EntityCase forNumber(int number) {
        if (number == 0) {
            return ENTITY_NOT_SET;
        }
        if (number == 3) {
            return TAB_GROUP;
        }
        if (number != 4) {
            return null;
        }
        return TAB;
    }

    public int getNumber() {
        return this.value;
    }

    @Deprecated
    public static SharedTabGroupDataSpecifics$EntityCase valueOf(int number) {
        return forNumber(number);
    }
}
