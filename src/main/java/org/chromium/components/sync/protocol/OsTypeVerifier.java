/*
 * Tells the protobuf runtime whether a wire number maps to a known SyncEnums.OsType constant, by
 * checking that forNumber finds one.
 */
package org.chromium.components.sync.protocol;

import com.google.protobuf.Internal;

/** Verifier for {@code OsType}. */
public final class OsTypeVerifier implements Internal.EnumVerifier {
    @Override
    public final boolean isInRange(int number) {
        return SyncEnums.OsType.forNumber(number) != null;
    }

    static final Internal.EnumVerifier INSTANCE =
            new OsTypeVerifier();
}
