/*
 * Holds a rectangle's four edges as floats, with value equality, hashing and a readable toString.
 */
package com.bravador.ai.home;

public final class HomeWebBrowserTransitionFrame {
    public final float left;
    public final float top;
    public final float right;
    public final float bottom;

    public HomeWebBrowserTransitionFrame(float left, float top, float right, float bottom) {
        this.left = left;
        this.top = top;
        this.right = right;
        this.bottom = bottom;
    }

    @Override
    public final boolean equals(Object that) {
        if (this == that) return true;
        if (!(that instanceof HomeWebBrowserTransitionFrame)) return false;
        HomeWebBrowserTransitionFrame frame2 = (HomeWebBrowserTransitionFrame) that;
        // Float.compare treats NaN as equal to NaN and tells 0.0 apart from -0.0, unlike ==. This
        // matches the floatToIntBits values that hashCode uses.
        if (Float.compare(this.left, frame2.left) != 0) return false;
        if (Float.compare(this.top, frame2.top) != 0) return false;
        if (Float.compare(this.right, frame2.right) != 0) return false;
        return Float.compare(this.bottom, frame2.bottom) == 0;
    }

    @Override
    public final int hashCode() {
        // Objects.hashCode on a boxed Float gives the same value as floatToIntBits, so all four
        // edges hash by their bits. For example, a frame of all 0.0 edges hashes to 0.
        int h0 = Float.floatToIntBits(this.left) * 31;
        int h1 = java.util.Objects.hashCode(this.top) + h0 * 31;
        int h2 = java.util.Objects.hashCode(this.right) + h1 * 31;
        return Float.floatToIntBits(this.bottom) + h2;
    }

    @Override
    public final String toString() {
        return "HomeWebBrowserTransitionFrame(left=" + this.left + ", top=" + this.top + ", right=" + this.right + ", bottom=" + this.bottom + ")";
    }
}
