/*
 * Immutable value with three boolean flags and a float progress. Equality, hashing and the text
 * form all cover the four fields, so equal states can be compared or deduplicated by value.
 */
package com.bravador.ai;

public final class WebBrowserNavigationState {

    public final boolean canGoBack;
    public final boolean canGoForward;
    public final boolean isLoading;
    public final float loadingProgress;

    public WebBrowserNavigationState(boolean canGoBack, boolean canGoForward, boolean isLoading, float loadingProgress) {
        super();
        this.canGoBack = canGoBack;
        this.canGoForward = canGoForward;
        this.isLoading = isLoading;
        this.loadingProgress = loadingProgress;
    }

    @Override
    public final boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        if (!(other instanceof WebBrowserNavigationState)) {
            return false;
        }
        final WebBrowserNavigationState that = (WebBrowserNavigationState) other;
        if (canGoBack != that.canGoBack) {
            return false;
        }
        if (canGoForward != that.canGoForward) {
            return false;
        }
        if (isLoading != that.isLoading) {
            return false;
        }
        // Unlike ==, Float.compare treats NaN as equal to NaN and 0.0f as different from -0.0f.
        // This keeps equals consistent with the floatToIntBits used in hashCode.
        if (java.lang.Float.compare(loadingProgress, that.loadingProgress) != 0) {
            return false;
        }
        return true;
    }

    @Override
    public final int hashCode() {
        // With all flags false and loadingProgress 0f, this gives ((1237*31+1237)*31+1237)*31 =
        // 38078571, and floatToIntBits(0f) adds 0.
        int result = (((canGoBack ? 1231 : 1237) * 31
                + (canGoForward ? 1231 : 1237)) * 31
                + (isLoading ? 1231 : 1237)) * 31;
        return result + java.lang.Float.floatToIntBits(loadingProgress);
    }

    @Override
    public final String toString() {
        // The label reads HomeWebBrowserNavigationState, not the class name.
        return "HomeWebBrowserNavigationState(canGoBack=" +
                canGoBack +
                ", canGoForward=" +
                canGoForward +
                ", isLoading=" +
                isLoading +
                ", loadingProgress=" +
                loadingProgress +
                ")";
    }
}
