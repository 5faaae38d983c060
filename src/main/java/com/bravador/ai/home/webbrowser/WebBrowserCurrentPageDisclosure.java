/*
 * Immutable value holding two flags, showsAddress and allowsSharing, with equality, hashing and a
 * readable form based only on those two fields.
 */
package com.bravador.ai.home.webbrowser;

public final class WebBrowserCurrentPageDisclosure {
    public final boolean showsAddress;
    public final boolean allowsSharing;

    public WebBrowserCurrentPageDisclosure(boolean showsAddress, boolean allowsSharing) {
        this.showsAddress = showsAddress;
        this.allowsSharing = allowsSharing;
    }

    /**
     * Two instances are equal exactly when both flags match. Null or an object of any other type
     * is unequal.
     */
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof WebBrowserCurrentPageDisclosure)) {
            return false;
        }
        WebBrowserCurrentPageDisclosure homeWebBrowserCurrentPageDisclosure = (WebBrowserCurrentPageDisclosure) obj;
        if (this.showsAddress != homeWebBrowserCurrentPageDisclosure.showsAddress) {
            return false;
        }
        return this.allowsSharing == homeWebBrowserCurrentPageDisclosure.allowsSharing;
    }

    public final int hashCode() {
        // Uses 1231 for true and 1237 for false, as Boolean.hashCode does, so (true, false) gives
        // 1231 * 31 + 1237 = 39398.
        return (this.showsAddress ? 1231 : 1237) * 31 + (this.allowsSharing ? 1231 : 1237);
    }

    public final String toString() {
        StringBuilder sb = new StringBuilder("HomeWebBrowserCurrentPageDisclosure(showsAddress=");
        sb.append(this.showsAddress);
        sb.append(", allowsSharing=");
        sb.append(this.allowsSharing);
        sb.append(")");
        return sb.toString();
    }
}
