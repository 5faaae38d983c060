package org.chromium.components.sync.protocol;

// Accepts only numbers that map to a known desk tab group colour.
public final class TabGroupColorVerifier implements com.google.protobuf.Internal.EnumVerifier {
    static final com.google.protobuf.Internal.EnumVerifier INSTANCE = new TabGroupColorVerifier();

    @Override
    public final boolean isInRange(int num) {
        return WorkspaceDeskSpecifics$TabGroupColor.forNumber(num) != null;
    }
}
