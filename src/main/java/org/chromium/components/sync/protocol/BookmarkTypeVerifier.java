/*
 * Tells the protobuf runtime whether an int is a known BookmarkSpecifics.Type number; a null
 * result from forNumber means out of range.
 */
package org.chromium.components.sync.protocol;

public final class BookmarkTypeVerifier implements com.google.protobuf.Internal.EnumVerifier {
    static final com.google.protobuf.Internal.EnumVerifier INSTANCE = new BookmarkTypeVerifier();

    @Override // com.google.protobuf.Internal.EnumVerifier
    public final boolean isInRange(int val) {
        return BookmarkSpecifics.Type.forNumber(val) != null;
    }
}
