/*
 * Immutable line segment from (startX, startY) to (endX, endY) that serves as a Marker and is
 * compared by value on its four coordinates.
 */
package com.bravador.ai;

public final class Line implements Marker {
    public final float startX;
    public final float startY;
    public final float endX;
    public final float endY;

    public Line(float startX, float startY, float endX, float endY) {
        this.startX = startX;
        this.startY = startY;
        this.endX = endX;
        this.endY = endY;
    }

    /**
     * Float.compare treats NaN as equal to itself and 0.0f as different from -0.0f, unlike ==.
     */
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof Line)) {
            return false;
        }
        Line line = (Line) obj;
        return Float.compare(this.startX, line.startX) == 0 && Float.compare(this.startY, line.startY) == 0 && Float.compare(this.endX, line.endX) == 0 && Float.compare(this.endY, line.endY) == 0;
    }

    /**
     * Sums the float bit patterns as startX·31³ + startY·31 + endX + endY (Objects.hashCode of a
     * boxed Float gives the same bits), which stays consistent with equals because floats equal
     * under Float.compare have equal bits.
     */
    public final int hashCode() {
        return Float.floatToIntBits(this.endY) + (java.util.Objects.hashCode(this.endX) + (java.util.Objects.hashCode(this.startY) + Float.floatToIntBits(this.startX) * 31 * 31) * 31);
    }

    public final String toString() {
        return "Line(startX=" + this.startX + ", startY=" + this.startY + ", endX=" + this.endX + ", endY=" + this.endY + ')';
    }
}
