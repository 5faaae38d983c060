/*
 * Reads a boolean from a scroll state on each call and boxes it. Kind 0 returns ScrollState.c and
 * any other kind returns ScrollState.a.
 */
package androidx.compose.foundation;

import navigation.ActionCallback;

public final class p0_2 implements ActionCallback {
    // Selects which scroll flag invoke() reads.
    public final int a;
    public final ScrollState b;

    public p0_2(ScrollState scrollState, int kind) {
        this.a = kind;
        this.b = scrollState;
    }

    @Override
    public final Object invoke() {
        int kind = this.a;
        ScrollState scrollState = this.b;
        if (kind != 0) {
            return Boolean.valueOf(ScrollState.a(scrollState));
        }
        return Boolean.valueOf(ScrollState.c(scrollState));
    }
}
