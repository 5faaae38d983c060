/*
 * Maps entity case numbers to constants: 3 is SHARED_TAB_DETAILS, 4 is SHARED_TAB_GROUP_DETAILS
 * and 0 is ENTITY_NOT_SET. getNumber returns the number.
 */
package org.chromium.components.sync.protocol;

public enum SharedTabGroupAccountDataSpecifics$EntityCase {
    SHARED_TAB_DETAILS(3),
    SHARED_TAB_GROUP_DETAILS(4),
    ENTITY_NOT_SET(0);

    private final int value;

    private SharedTabGroupAccountDataSpecifics$EntityCase(int value) {
        this.value = value;
    }

    /**
     * Numbers 1, 2 and anything above 4 return null. ENTITY_NOT_SET is declared last, so its
     * ordinal is 2 while its number is 0.
     */
    public static SharedTabGroupAccountDataSpecifics$EntityCase forNumber(int number) {
        if (number == 0) {
            return ENTITY_NOT_SET;
        }
        if (number == 3) {
            return SHARED_TAB_DETAILS;
        }
        if (number != 4) {
            return null;
        }
        return SHARED_TAB_GROUP_DETAILS;
    }

    public int getNumber() {
        return this.value;
    }

    @Deprecated
    public static SharedTabGroupAccountDataSpecifics$EntityCase valueOf(int number) {
        return forNumber(number);
    }
}
