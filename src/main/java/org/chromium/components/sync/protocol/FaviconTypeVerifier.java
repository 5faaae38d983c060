/*
 * Checks enum numbers for SessionTab$FaviconType: a number is in range only if forNumber returns a
 * constant for it.
 */
package org.chromium.components.sync.protocol;

public final class FaviconTypeVerifier implements com.google.protobuf.Internal.EnumVerifier {
    static final com.google.protobuf.Internal.EnumVerifier INSTANCE = new FaviconTypeVerifier();

    @Override 
    public final boolean isInRange(int n) {
        return SessionTab$FaviconType.forNumber(n) != null;
    }
}
