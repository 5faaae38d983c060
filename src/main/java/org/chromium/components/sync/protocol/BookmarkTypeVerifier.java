package org.chromium.components.sync.protocol;

public final class BookmarkTypeVerifier implements com.google.protobuf.k0_2 {
    static final com.google.protobuf.k0_2 INSTANCE = new BookmarkTypeVerifier();

    @Override // com.google.protobuf.k0_2
    public final boolean isInRange(int val) {
        return BookmarkSpecifics$Type.forNumber(val) != null;
    }
}
