package org.chromium.components.sync.protocol;

// Accepts only numbers that map to a known consent feature.
public final class UserConsentFeatureVerifier implements com.google.protobuf.Internal.EnumVerifier {
    static final com.google.protobuf.Internal.EnumVerifier INSTANCE = new UserConsentFeatureVerifier();

    @Override
    public final boolean isInRange(int num) {
        return UserConsentSpecifics$Feature.forNumber(num) != null;
    }
}
