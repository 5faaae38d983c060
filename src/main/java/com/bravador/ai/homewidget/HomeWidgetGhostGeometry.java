/*
 * Value type for a ghost widget's size and its right and bottom overflow in dp. Equality, hashing
 * and toString also cover the fixed dot pitch, radius ratio and alpha.
 */
package com.bravador.ai.homewidget;

public final class HomeWidgetGhostGeometry {
    public final float sizeDp;
    public final float rightOverflowDp;
    public final float bottomOverflowDp;

    public HomeWidgetGhostGeometry(float sizeDp, float rightOverflowDp, float bottomOverflowDp) {
        this.sizeDp = sizeDp;
        this.rightOverflowDp = rightOverflowDp;
        this.bottomOverflowDp = bottomOverflowDp;
    }

    // Dot pitch (4.8), dot radius ratio (0.24) and alpha (1.0) are fixed values.
    public boolean equals(Object other) {
        if (this != other) {
            if (!(other instanceof HomeWidgetGhostGeometry)) {
                return false;
            }
            HomeWidgetGhostGeometry geometry = (HomeWidgetGhostGeometry) other;
            // Float.compare treats NaN as equal to NaN and 0.0 as unequal to -0.0. The comparisons
            // of each constant with itself always pass, so only the three stored floats decide the
            // result.
            if (Float.compare(this.sizeDp, geometry.sizeDp) != 0 || Float.compare(this.rightOverflowDp, geometry.rightOverflowDp) != 0 || Float.compare(this.bottomOverflowDp, geometry.bottomOverflowDp) != 0 || Float.compare(4.8F, 4.8F) != 0 || Float.compare(0.24F, 0.24F) != 0 || Float.compare(1.0F, 1.0F) != 0) {
                return false;
            }
        }
        return true;
    }

    public int hashCode() {
        int i = Float.floatToIntBits(this.sizeDp) * 31;
        // Objects.hashCode on a boxed float returns Float.hashCode, which equals floatToIntBits.
        // The fields are mixed in the same order that equals checks them, so equal objects always
        // hash alike.
        int iB = java.util.Objects.hashCode(0.24F) + (java.util.Objects.hashCode(4.8F) + (java.util.Objects.hashCode(this.bottomOverflowDp) + (java.util.Objects.hashCode(this.rightOverflowDp) + i * 31) * 31) * 31) * 31;

        return iB + Float.floatToIntBits(1.0F);
    }

    public String toString() {
        StringBuilder sb = new StringBuilder("HomeWidgetGhostGeometry(sizeDp=");
        sb.append(this.sizeDp);
        sb.append(", rightOverflowDp=");
        sb.append(this.rightOverflowDp);
        sb.append(", bottomOverflowDp=");
        // The constants are written as fixed text, so toString always reports 4.8, 0.24 and 1.0.
        return sb.append(this.bottomOverflowDp).append(", dotPitchDp=4.8, dotRadiusRatio=0.24, alpha=1.0)").toString();
    }
}
