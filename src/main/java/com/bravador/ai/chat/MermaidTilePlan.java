/*
 * A value holder for a width, a height, a scale and a list of slices, with a pixelCount sum
 * computed from each slice's capture span. Equality and hashing include the slice list, so two
 * plans are equal only when their lists are equal element by element and the other three fields
 * match.
 */
package com.bravador.ai.chat;

import java.util.ArrayList;
import java.util.Iterator;

public final class MermaidTilePlan {
    public final int widthPx;
    public final int heightPx;
    public final double scale;
    public final ArrayList slices;

    public MermaidTilePlan(int widthPx, int heightPx, double scale, ArrayList slices) {
        this.widthPx = widthPx;
        this.heightPx = heightPx;
        this.scale = scale;
        this.slices = slices;
    }

    /**
     * Sums (captureRight - captureLeft) * 4 * heightPx over all slices in long arithmetic, so an
     * empty list gives 0. For example, height 100 with capture spans 0..50 and 40..100 gives
     * 50*400 + 60*400 = 44000; overlapping spans are counted twice.
     */
    public final long pixelCount() {
        Iterable iterable = this.slices;
        Iterator it = iterable.iterator();
        long count = 0;
        while (it.hasNext()) {
            MermaidTileSlice slice = (MermaidTileSlice) it.next();
            // A slice whose captureRight is below its captureLeft adds a negative amount to the
            // total.
            long sliceWidth = slice.captureRight - slice.captureLeft;
            count += sliceWidth * 4 * (long) this.heightPx;
        }
        return count;
    }

    @Override
    public final boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        if (!(other instanceof MermaidTilePlan)) {
            return false;
        }
        MermaidTilePlan that = (MermaidTilePlan) other;
        if (this.widthPx != that.widthPx) {
            return false;
        }
        if (this.heightPx != that.heightPx) {
            return false;
        }
        if (Double.compare(this.scale, that.scale) != 0) {
            return false;
        }
        return this.slices.equals(that.slices);
    }

    @Override
    public final int hashCode() {
        // Combines as ((widthPx*31 + heightPx)*31 + scaleHash)*31 + slices.hashCode(), where
        // scaleHash folds the double's 64 bits by XORing the two halves.
        int hash = ((int) (Double.doubleToLongBits(this.scale) ^ (Double.doubleToLongBits(this.scale) >>> 32))) + ((this.widthPx * 31) + this.heightPx) * 31;
        return (hash * 31) + this.slices.hashCode();
    }

    @Override
    public final String toString() {
        StringBuilder builder = new StringBuilder("MermaidTilePlan(widthPx=");
        builder.append(this.widthPx);
        builder.append(", heightPx=");
        builder.append(this.heightPx);
        builder.append(", scale=");
        builder.append(this.scale);
        builder.append(", slices=");
        builder.append(this.slices);
        builder.append(')');
        return builder.toString();
    }
}
