package org.chromium.components.sync.protocol;

// Accepts only numbers that map to a known shared tab group colour.
public final class SharedTabGroupColorVerifier implements com.google.protobuf.Internal.EnumVerifier {
    static final com.google.protobuf.Internal.EnumVerifier INSTANCE = new SharedTabGroupColorVerifier();

    @Override
    public final boolean isInRange(int num) {
        return SharedTabGroup$Color.forNumber(num) != null;
    }
}
