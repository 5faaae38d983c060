/*
 * Accepts a number only when WebAppSpecifics$UserDisplayMode.forNumber finds a constant for it,
 * and the one shared INSTANCE serves every check.
 */
package org.chromium.components.sync.protocol;

public final class WebAppUserDisplayModeVerifier implements com.google.protobuf.Internal.EnumVerifier {
    static final com.google.protobuf.Internal.EnumVerifier INSTANCE = new WebAppUserDisplayModeVerifier();

    @Override
    public final boolean isInRange(int number) {
        return WebAppSpecifics$UserDisplayMode.forNumber(number) != null;
    }
}
