/*
 * Immutable marker value holding a circle's centre, radius and fill flag, with field-by-field
 * equality.
 */
package com.bravador.ai;

public final class Circle implements Marker {

    public final float centerX;
    public final float centerY;
    public final float radius;
    public final boolean filled;

    public Circle(float centerX, float centerY, float radius, boolean filled) {
        this.centerX = centerX;
        this.centerY = centerY;
        this.radius = radius;
        this.filled = filled;
    }

    @Override // java.lang.Object
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof Circle)) {
            return false;
        }
        Circle circle = (Circle) obj;
        // Float.compare, unlike ==, treats NaN as equal to NaN and tells 0.0f apart from -0.0f.
        // This matches floatToIntBits in hashCode, so equal circles always hash alike.
        return Float.compare(this.centerX, circle.centerX) == 0 && Float.compare(this.centerY, circle.centerY) == 0 && Float.compare(this.radius, circle.radius) == 0 && this.filled == circle.filled;
    }

    @Override // java.lang.Object
    public final int hashCode() {
        // Folds centerX, centerY and radius with factor 31, then adds 1231 or 1237, the
        // Boolean.hashCode values. Example: Circle(0, 0, 0, true) hashes to 1231.
        return (this.filled ? 1231 : 1237) + ((Float.floatToIntBits(this.radius) + ((Float.floatToIntBits(this.centerY) + (Float.floatToIntBits(this.centerX) * 31)) * 31)) * 31);
    }

    @Override // java.lang.Object
    public final String toString() {
        return "Circle(centerX=" + this.centerX + ", centerY=" + this.centerY + ", radius=" + this.radius + ", filled=" + this.filled + ")";
    }
}
