/*
 * Immutable value holding five vertical measurements of the SMS login screen: hero top, hero size,
 * form top, agreement top and content height. It has value equality, so two instances built from
 * the same numbers compare equal.
 */
package com.bravador.ai.ui.screens.login;

public final class SmsLoginGeometry {
    public final float heroTop;
    public final float heroSize;
    public final float formTop;
    public final float agreementTop;
    public final float contentHeight;

    public SmsLoginGeometry(float heroTop, float heroSize, float formTop, float agreementTop, float contentHeight) {
        this.heroTop = heroTop;
        this.heroSize = heroSize;
        this.formTop = formTop;
        this.agreementTop = agreementTop;
        this.contentHeight = contentHeight;
    }

    @Override
    public final boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        if (!(other instanceof SmsLoginGeometry)) {
            return false;
        }
        SmsLoginGeometry smsLoginGeometry = (SmsLoginGeometry) other;
        // Fields are compared with Float.compare rather than ==. As a result NaN equals NaN and 0f
        // differs from -0f. Two all-zero instances are equal, but changing one heroTop to -0f
        // makes them unequal.
        if (Float.compare(this.heroTop, smsLoginGeometry.heroTop) != 0 || Float.compare(this.heroSize, smsLoginGeometry.heroSize) != 0 || Float.compare(this.formTop, smsLoginGeometry.formTop) != 0 || Float.compare(this.agreementTop, smsLoginGeometry.agreementTop) != 0 || Float.compare(this.contentHeight, smsLoginGeometry.contentHeight) != 0) {
            return false;
        }
        return true;
    }

    @Override
    public final int hashCode() {
        // floatToIntBits follows the same rules as Float.compare, so equal instances always
        // produce equal hashes. Fields are folded in declaration order with multiplier 31.
        return (((((((Float.floatToIntBits(this.heroTop) * 31) + Float.floatToIntBits(this.heroSize)) * 31) + Float.floatToIntBits(this.formTop)) * 31) + Float.floatToIntBits(this.agreementTop)) * 31) + Float.floatToIntBits(this.contentHeight);
    }

    @Override
    public final String toString() {
        return "SmsLoginGeometry(heroTop=" + this.heroTop + ", heroSize=" + this.heroSize + ", formTop=" + this.formTop + ", agreementTop=" + this.agreementTop + ", contentHeight=" + this.contentHeight + ")";
    }
}
