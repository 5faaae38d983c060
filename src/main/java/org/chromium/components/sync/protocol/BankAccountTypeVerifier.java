package org.chromium.components.sync.protocol;

public final class BankAccountTypeVerifier implements com.google.protobuf.k0_2 {
    static final com.google.protobuf.k0_2 INSTANCE = new BankAccountTypeVerifier();

    @Override
    public final boolean isInRange(int i) {
        return BankAccountDetails$AccountType.forNumber(i) != null;
    }
}
