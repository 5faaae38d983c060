/*
 * Lets the protobuf runtime test an int against NigoriSpecifics$PassphraseType: a number that
 * forNumber maps to null is out of range.
 */
package org.chromium.components.sync.protocol;

public final class PassphraseTypeVerifier implements com.google.protobuf.Internal.EnumVerifier {
    static final com.google.protobuf.Internal.EnumVerifier INSTANCE = new PassphraseTypeVerifier();

    @Override // com.google.protobuf.Internal.EnumVerifier
    public final boolean isInRange(int val) {
        return NigoriSpecifics$PassphraseType.forNumber(val) != null;
    }
}
