package androidx.compose.runtime.retain;

import kotlin.jvm.functions.Function1;

public final class a_2 implements kotlin.jvm.functions.Function0 {

    // Selects which of the merged lambda bodies runs.
    public final int a;
    public final Object b;

    public a_2(Object content, int kind) {
        this.a = kind;
        this.b = content;
    }

    @Override
    public final Object invoke() {
        // Kinds 0 to 3 cast b to Function1; any other kind, negatives included, casts it to
        // RetainContentPresenceIndicator. That is why b is typed Object.
        switch (a) {
            case 0:
                return RetainedEffectKt.c((Function1) b);
            case 1:
                return RetainedEffectKt.b((Function1) b);
            case 2:
                return RetainedEffectKt.d((Function1) b);
            case 3:
                return RetainedEffectKt.a((Function1) b);
            default:
                return RetainContentPresenceIndicator.a((RetainContentPresenceIndicator) b);
        }
    }
}
