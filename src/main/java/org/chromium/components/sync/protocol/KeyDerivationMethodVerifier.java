package org.chromium.components.sync.protocol;

/**
 * Accepts only numbers that map to a known key derivation method.
 */
public final class KeyDerivationMethodVerifier implements com.google.protobuf.Internal.EnumVerifier {
    static final com.google.protobuf.Internal.EnumVerifier INSTANCE = new KeyDerivationMethodVerifier();

    @Override
    public final boolean isInRange(int number) {
        return NigoriSpecifics$KeyDerivationMethod.forNumber(number) != null;
    }
}
