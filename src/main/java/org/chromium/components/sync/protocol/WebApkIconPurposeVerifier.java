/*
 * Tells the protobuf library whether an int is a known icon purpose: isInRange is true only when
 * WebApkIconInfo$Purpose.forNumber returns a constant, and INSTANCE is shared.
 */
package org.chromium.components.sync.protocol;

public final class WebApkIconPurposeVerifier implements com.google.protobuf.Internal.EnumVerifier {
    static final com.google.protobuf.Internal.EnumVerifier INSTANCE = new WebApkIconPurposeVerifier();

    @Override
    public final boolean isInRange(int i) {
        return WebApkIconInfo$Purpose.forNumber(i) != null;
    }
}
