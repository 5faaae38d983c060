/*
 * Tells the protobuf library whether an int is a known account type: isInRange is true only when
 * BankAccountDetails$AccountType.forNumber finds a constant, and INSTANCE is the shared verifier.
 */
package org.chromium.components.sync.protocol;

public final class BankAccountTypeVerifier implements com.google.protobuf.Internal.EnumVerifier {
    static final com.google.protobuf.Internal.EnumVerifier INSTANCE = new BankAccountTypeVerifier();

    @Override
    public final boolean isInRange(int i) {
        return BankAccountDetails$AccountType.forNumber(i) != null;
    }
}
