/*
 * Holds one pending authorization: its state string, its start time and a deferred result for a
 * waiter to complete, plus a reassignable job slot and a mutex that starts unlocked. Equality,
 * hash and text form use only state, started and result, so two records that differ only in job or
 * mutex compare equal.
 */
package com.bravador.ai.wallet;

public final class WalletAuthorization {
    public kotlinx.coroutines.Job job;
    public final String state;
    public final long started;
    public final kotlinx.coroutines.CompletableDeferred result;

    public final kotlinx.coroutines.sync.Mutex mutex;

    public WalletAuthorization(String state, long started, kotlinx.coroutines.CompletableDeferred result) {
        this.state = state;
        this.started = started;
        this.result = result;
        this.mutex = kotlinx.coroutines.sync.MutexKt.Mutex(false);
    }

    @Override
    public final boolean equals(Object where) {
        if (this != where) {
            if (where instanceof WalletAuthorization) {
                WalletAuthorization authorization = (WalletAuthorization) where;
                if (this.state
                    .equals(authorization.state)) {
                    if (this.started == authorization.started) {
                        if (this.result.equals(authorization.result))
                            return true;
                    }
                }
            }

            return false;
        }
        return true;
    }

    @Override
    public final int hashCode() {
        // Computes (stateHash * 31 + foldedStarted) * 31 + resultHash, where the long start time
        // is folded by XOR-ing its high and low 32 bits into an int.
        int state$hashCode = this.state
            .hashCode();
        long started = this.started;
        return this.result
            .hashCode()
            + ((state$hashCode * 31
            + (int) (started ^ started >>> 32)) * 31);
    }

    @Override
    public final String toString() {
        // The text form omits job and mutex, matching equals.
        return new StringBuilder("Authorization(state=").append(this.state).append(", started=").append(this.started)
            .append(", result=")
            .append(this.result)
            .append(")")
            .toString();
    }
}
