/*
 * Treats an int as valid only when GarbageCollectionDirective$Type.forNumber maps it to a
 * constant, so unknown numbers are rejected.
 */
package org.chromium.components.sync.protocol;

import com.google.protobuf.Internal;

public final class GarbageCollectionTypeVerifier implements Internal.EnumVerifier {
    static final Internal.EnumVerifier INSTANCE = new GarbageCollectionTypeVerifier();

    @Override
    public final boolean isInRange(int i) {
        return GarbageCollectionDirective$Type.forNumber(i) != null;
    }
}
