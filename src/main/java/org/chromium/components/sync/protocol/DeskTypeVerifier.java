package org.chromium.components.sync.protocol;

// Accepts only numbers that map to a known desk type.
public final class DeskTypeVerifier implements com.google.protobuf.Internal.EnumVerifier {
    static final com.google.protobuf.Internal.EnumVerifier INSTANCE = new DeskTypeVerifier();

    @Override
    public final boolean isInRange(int num) {
        return WorkspaceDeskSpecifics$DeskType.forNumber(num) != null;
    }
}
