/*
 * Immutable value holding a rectangle's position, size and corner radius. Its equality, hashing
 * and text output are built from all five floats.
 */
package com.bravador.ai;

public final class RoundedRect implements Marker {
    public final float x;
    public final float y;
    public final float width;
    public final float height;
    public final float radius;

    public RoundedRect(float x, float y, float width, float height, float radius) {
        this.x = x;
        this.y = y;
        this.width = width;
        this.height = height;
        this.radius = radius;
    }

    @Override
    public final boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        if (!(other instanceof RoundedRect)) {
            return false;
        }
        RoundedRect other2 = (RoundedRect)other;
        if (Float.compare(this.x, other2.x) != 0) {
            return false;
        }
        if (Float.compare(this.y, other2.y) != 0) {
            return false;
        }
        if (Float.compare(this.width, other2.width) != 0) {
            return false;
        }
        if (Float.compare(this.height, other2.height) != 0) {
            return false;
        }
        return Float.compare(this.radius, other2.radius) == 0;
    }

    @Override
    public final int hashCode() {
        int hashCode = Float.floatToIntBits(this.x) * 31;
        int withY = java.util.Objects.hashCode(this.y) + hashCode * 31;
        int withWidth = java.util.Objects.hashCode(this.width) + withY * 31;
        int withHeight = java.util.Objects.hashCode(this.height) + withWidth * 31;
        return Float.floatToIntBits(this.radius) + withHeight;
    }

    @Override
    public final String toString() {
        StringBuilder rect = new StringBuilder("Rect(x=").append(this.x).append(", y=").append(this.y).append(", width=").append(this.width).append(", height=").append(this.height).append(", radius=");
        return rect.append(this.radius).append(")").toString();
    }
}
