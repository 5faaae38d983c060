/*
 * A stateless ActionCallback: kind 0 returns IndicationKt.a() and any other kind returns
 * OverscrollConfiguration_androidKt.a().
 */
package androidx.compose.foundation;

import navigation.ActionCallback;

public final class g0_2 implements ActionCallback {
    // Selects which provider invoke() calls.
    public final int a;

    public g0_2(int kind) {
        this.a = kind;
    }

    @Override
    public final Object invoke() {
        int i = this.a;
        if (i == 0) {
            return IndicationKt.a();
        }
        return OverscrollConfiguration_androidKt.a();
    }
}
