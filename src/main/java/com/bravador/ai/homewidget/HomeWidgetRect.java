/*
 * Immutable rectangle holding a float position and size, compared field by field with
 * Float.compare and hashed from the raw float bits.
 */
package com.bravador.ai.homewidget;

public final class HomeWidgetRect {
    public final float x;
    public final float y;
    public final float width;
    public final float height;

    public HomeWidgetRect(float x, float y, float width, float height) {
        this.x = x;
        this.y = y;
        this.width = width;
        this.height = height;
    }

    public boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        if (!(other instanceof HomeWidgetRect)) {
            return false;
        }
        HomeWidgetRect rect = (HomeWidgetRect) other;
        // Float.compare treats NaN as equal to itself and 0.0 as unequal to -0.0, which keeps
        // equals consistent with the floatToIntBits used in hashCode.
        if (Float.compare(this.x, rect.x) != 0) {
            return false;
        }
        if (Float.compare(this.y, rect.y) != 0) {
            return false;
        }
        if (Float.compare(this.width, rect.width) != 0) {
            return false;
        }
        return Float.compare(this.height, rect.height) == 0;
    }

    public int hashCode() {
        int i = Float.floatToIntBits(this.x) * 31;
        int iB = (i + Float.floatToIntBits(this.y)) * 31;

        // Computes ((x*31 + y)*31 + width)*31 + height over the float bit patterns, with int
        // overflow wrapping silently. For example, an all-zero rectangle hashes to 0, while one
        // with x = -0.0 does not.
        return Float.floatToIntBits(this.height) + (iB + Float.floatToIntBits(this.width)) * 31;
    }

    public String toString() {
        StringBuilder sb = new StringBuilder("HomeWidgetRect(x=");
        sb.append(this.x);
        sb.append(", y=");
        sb.append(this.y);
        sb.append(", width=");
        sb.append(this.width);
        sb.append(", height=");
        sb.append(this.height);
        sb.append(")");
        return sb.toString();
    }
}
