package com.bravador.ai.chat;

public final class AttemptCounter {
    public int count;
    public final int limit;

    public AttemptCounter(int limit) {
        this.limit = limit;
    }

    /** Returns the next attempt number, or null once the limit (at least 0) is exceeded. */
    public final Integer nextAttempt() {
        // count grows on every call. A negative limit acts as 0, so null is returned at once;
        // limit 2 yields 1, 2, then null.
        int i = this.count + 1;
        this.count = i;
        int max = this.limit < 0 ? 0 : this.limit;
        if (i > max) {
            return null;
        }
        return Integer.valueOf(i);
    }
}
