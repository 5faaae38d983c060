package org.chromium.components.sync.protocol;

// Accepts only numbers that map to a known consent feature.
public final class sd implements com.google.protobuf.Internal.EnumVerifier {
    static final com.google.protobuf.Internal.EnumVerifier INSTANCE = new sd();

    @Override
    public final boolean isInRange(int num) {
        return UserConsentSpecifics$Feature.forNumber(num) != null;
    }
}
