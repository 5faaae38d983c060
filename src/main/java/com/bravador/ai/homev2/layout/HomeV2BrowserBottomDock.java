/*
 * Immutable value holding a dock's height, gap, width and horizontal inset, compared and hashed by
 * value across all four fields.
 */
package com.bravador.ai.homev2.layout;

public final class HomeV2BrowserBottomDock {
    public final int height;
    public final int gap;
    public final int width;
    public final int horizontalInset;

    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof HomeV2BrowserBottomDock)) {
            return false;
        }
        HomeV2BrowserBottomDock homeV2BrowserBottomDock = (HomeV2BrowserBottomDock) obj;
        // Two docks are equal only when all four ints match.
        return this.height == homeV2BrowserBottomDock.height && this.gap == homeV2BrowserBottomDock.gap && this.width == homeV2BrowserBottomDock.width && this.horizontalInset == homeV2BrowserBottomDock.horizontalInset;
    }

    @Override
    public int hashCode() {
        // Uses the usual multiply-by-31 fold in the same field order as equals, so equal docks
        // hash alike; for example (1, 2, 3, 4) gives ((1*31+2)*31+3)*31+4 = 31810.
        return (((((this.height * 31) + this.gap) * 31) + this.width) * 31) + this.horizontalInset;
    }

    @Override
    public String toString() {
        return "HomeV2BrowserBottomDock(height=" + this.height + ", gap=" + this.gap + ", width=" + this.width + ", horizontalInset=" + this.horizontalInset + ")";
    }

    public HomeV2BrowserBottomDock(int height2, int gap2, int width2, int horizontalInset2) {
        this.height = height2;
        this.gap = gap2;
        this.width = width2;
        this.horizontalInset = horizontalInset2;
    }
}
