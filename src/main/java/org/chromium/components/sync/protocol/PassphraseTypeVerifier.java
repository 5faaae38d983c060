package org.chromium.components.sync.protocol;

public final class PassphraseTypeVerifier implements com.google.protobuf.k0_2 {
    static final com.google.protobuf.k0_2 INSTANCE = new PassphraseTypeVerifier();

    @Override // com.google.protobuf.k0_2
    public final boolean isInRange(int val) {
        return NigoriSpecifics$PassphraseType.forNumber(val) != null;
    }
}
