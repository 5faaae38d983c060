/*
 * Immutable value for one focused element's reported geometry: top, bottom, CSS height and pageY
 * as doubles, plus the integer layout height the values were measured against. Equality and
 * hashing cover all five fields.
 */
package com.bravador.ai.homev2.layout;

public final class HomeV2BrowserFocusGeometry {
    public final double bottom;
    public final double cssHeight;
    public final int layoutHeight;
    public final double pageY;
    public final double top;

    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof HomeV2BrowserFocusGeometry)) {
            return false;
        }
        HomeV2BrowserFocusGeometry homeV2BrowserFocusGeometry = (HomeV2BrowserFocusGeometry) obj;
        // Double.compare, unlike ==, treats NaN as equal to itself and tells 0.0 from -0.0, which
        // keeps equals consistent with the bit-based hashCode.
        return Double.compare(this.top, homeV2BrowserFocusGeometry.top) == 0 && Double.compare(this.bottom, homeV2BrowserFocusGeometry.bottom) == 0 && Double.compare(this.cssHeight, homeV2BrowserFocusGeometry.cssHeight) == 0 && Double.compare(this.pageY, homeV2BrowserFocusGeometry.pageY) == 0 && this.layoutHeight == homeV2BrowserFocusGeometry.layoutHeight;
    }

    @Override
    public int hashCode() {
        // Each double is folded from 64 to 32 bits by XORing its high and low halves, the same
        // fold Double.hashCode uses.
        long topBits = Double.doubleToLongBits(this.top);
        long bottomBits = Double.doubleToLongBits(this.bottom);
        long cssHeightBits = Double.doubleToLongBits(this.cssHeight);
        long pageYBits = Double.doubleToLongBits(this.pageY);
        // pageY's halves are XORed in the opposite order, which gives the same result because XOR
        // is commutative.
        return (((((((((int) (topBits ^ (topBits >>> 32))) * 31) + ((int) (bottomBits ^ (bottomBits >>> 32)))) * 31) + ((int) (cssHeightBits ^ (cssHeightBits >>> 32)))) * 31) + ((int) ((pageYBits >>> 32) ^ pageYBits))) * 31) + this.layoutHeight;
    }

    @Override
    public String toString() {
        return "HomeV2BrowserFocusGeometry(top=" + this.top + ", bottom=" + this.bottom + ", cssHeight=" + this.cssHeight + ", pageY=" + this.pageY + ", layoutHeight=" + this.layoutHeight + ")";
    }

    /**
     * FocusGeometryCallback constructs this in exactly this argument order, so reordering
     * parameters would silently swap values.
     */
    public HomeV2BrowserFocusGeometry(double top2, double bottom2, double cssHeight2, double pageY2, int layoutHeight2) {
        this.top = top2;
        this.bottom = bottom2;
        this.cssHeight = cssHeight2;
        this.pageY = pageY2;
        this.layoutHeight = layoutHeight2;
    }
}
