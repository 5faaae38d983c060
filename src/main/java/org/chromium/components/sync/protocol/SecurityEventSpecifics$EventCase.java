/*
 * Maps event case numbers to constants: forNumber turns 0 into EVENT_NOT_SET and 1 into
 * GAIA_PASSWORD_REUSE_EVENT, and getNumber reverses it.
 */
package org.chromium.components.sync.protocol;

public enum SecurityEventSpecifics$EventCase {
    GAIA_PASSWORD_REUSE_EVENT(1),
    EVENT_NOT_SET(0);

    private final int value;

    private SecurityEventSpecifics$EventCase(int value) {
        this.value = value;
    }

    public static SecurityEventSpecifics$EventCase forNumber(int number) {
        if (number == 0) {
            return EVENT_NOT_SET;
        }
        // Negative or larger numbers, such as 2, return null rather than EVENT_NOT_SET.
        if (number != 1) {
            return null;
        }
        return GAIA_PASSWORD_REUSE_EVENT;
    }

    public int getNumber() {
        return this.value;
    }

    @Deprecated
    public static SecurityEventSpecifics$EventCase valueOf(int number) {
        return forNumber(number);
    }
}
