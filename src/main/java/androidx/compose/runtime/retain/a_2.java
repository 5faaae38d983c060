package androidx.compose.runtime.retain;

import s4.k_2;

public final class a_2 implements s4.a_2 {

    // Selects which of the merged lambda bodies runs.
    public final int a;
    public final Object b;

    public a_2(Object content, int kind) {
        this.a = kind;
        this.b = content;
    }

    @Override
    public final Object invoke() {
        // Kinds 0 to 3 cast b to k_2; any other kind, negatives included, casts it to
        // RetainContentPresenceIndicator. That is why b is typed Object.
        switch (a) {
            case 0:
                return RetainedEffectKt.c((k_2) b);
            case 1:
                return RetainedEffectKt.b((k_2) b);
            case 2:
                return RetainedEffectKt.d((k_2) b);
            case 3:
                return RetainedEffectKt.a((k_2) b);
            default:
                return RetainContentPresenceIndicator.a((RetainContentPresenceIndicator) b);
        }
    }
}
