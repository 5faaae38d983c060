package org.chromium.components.sync.protocol;

public final class EnabledFeaturesVerifier implements com.google.protobuf.k0_2 {
    static final com.google.protobuf.k0_2 INSTANCE = new EnabledFeaturesVerifier();

    @Override
    public final boolean isInRange(int n) {
        boolean inRange = SharingSpecificFields$EnabledFeatures.forNumber(n) != null;
        return inRange;
    }
}
