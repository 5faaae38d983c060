package org.chromium.components.sync.protocol;

// Accepts only numbers that map to a known consent feature.
public final class sd implements com.google.protobuf.k0_2 {
    static final com.google.protobuf.k0_2 INSTANCE = new sd();

    @Override
    public final boolean isInRange(int num) {
        return UserConsentSpecifics$Feature.forNumber(num) != null;
    }
}
