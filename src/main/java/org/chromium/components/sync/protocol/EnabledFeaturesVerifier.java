/*
 * Checks enum numbers for SharingSpecificFields$EnabledFeatures: isInRange returns true exactly
 * when forNumber resolves the number to a constant.
 */
package org.chromium.components.sync.protocol;

public final class EnabledFeaturesVerifier implements com.google.protobuf.Internal.EnumVerifier {
    static final com.google.protobuf.Internal.EnumVerifier INSTANCE = new EnabledFeaturesVerifier();

    @Override
    public final boolean isInRange(int n) {
        return SharingSpecificFields$EnabledFeatures.forNumber(n) != null;
    }
}
