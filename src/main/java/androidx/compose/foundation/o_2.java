/*
 * Holds one string and applies it to a semantics receiver when invoked. Kind 0 uses the tooltip
 * helper, kind 1 the canvas helper and any other kind the image helper, and the helper's return
 * value is passed back unchanged.
 */
package androidx.compose.foundation;

import androidx.compose.ui.semantics.SemanticsPropertyReceiver;

import navigation.ValueCallback2;

public final class o_2 implements ValueCallback2 {
    // Selects which semantics setter invoke() runs.
    public final int a;
    public final String b;

    public o_2(String text, int kind) {
        this.a = kind;
        this.b = text;
    }

    @Override
    public final Object invoke(Object receiver) {
        switch (this.a) {
            case 0:
                return BasicTooltipKt.d(this.b, (SemanticsPropertyReceiver) receiver);
            case 1:
                return CanvasKt.b(this.b, (SemanticsPropertyReceiver) receiver);
            default:
                return ImageKt.b(this.b, (SemanticsPropertyReceiver) receiver);
        }
    }
}
