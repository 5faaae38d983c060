/*
 * Tells the protobuf runtime whether an int is a known WalletMetadataSpecifics$Type value, by
 * calling forNumber.
 */
package org.chromium.components.sync.protocol;

import com.google.protobuf.Internal;

public final class WalletMetadataTypeVerifier implements Internal.EnumVerifier {
    /**
     * One stateless shared instance is enough.
     */
    static final Internal.EnumVerifier INSTANCE = new WalletMetadataTypeVerifier();

    @Override
    public final boolean isInRange(int number) {
        return WalletMetadataSpecifics$Type.forNumber(number) != null;
    }
}
