/*
 * Mutable box for one enabled flag, so code can share and change a boolean by reference.
 */
package com.bravador.ai.wallet;

public final class WalletEnabledHolder {
    public boolean enabled;
}
