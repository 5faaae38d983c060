/*
 * Width and height in whole dp, with value equality over both fields. HomeWidgetStyle.previewSize
 * builds one of these.
 */
package com.bravador.ai.homewidget;

public final class HomeWidgetSize {
    public final int widthDp;
    public final int heightDp;

    public HomeWidgetSize(int widthDp, int heightDp) {
        this.widthDp = widthDp;
        this.heightDp = heightDp;
    }

    public boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        if (!(other instanceof HomeWidgetSize)) {
            return false;
        }
        HomeWidgetSize size = (HomeWidgetSize) other;
        if (this.widthDp != size.widthDp) {
            return false;
        }
        return this.heightDp == size.heightDp;
    }

    public int hashCode() {
        // For example, 160 by 160 hashes to 160*31+160 = 5120, and 328 by 160 hashes to 10328.
        return (this.widthDp * 31) + this.heightDp;
    }

    public String toString() {
        return "HomeWidgetSize(widthDp=" + this.widthDp + ", heightDp=" + this.heightDp + ")";
    }
}
