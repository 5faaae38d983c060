/*
 * Implements the protobuf EnumVerifier check for
 * NigoriSpecifics$AutoUpgradeDebugInfo$AutoUpgradeState values through one shared instance.
 */
package org.chromium.components.sync.protocol;

import com.google.protobuf.Internal.EnumVerifier;

public final class AutoUpgradeStateVerifier implements EnumVerifier {
    static final EnumVerifier INSTANCE = new AutoUpgradeStateVerifier();

    @Override
    public final boolean isInRange(int number) {
        // True only when forNumber maps the number to a constant; a number with no constant yields
        // null and so false.
        return NigoriSpecifics$AutoUpgradeDebugInfo$AutoUpgradeState.forNumber(number) != null;
    }
}
