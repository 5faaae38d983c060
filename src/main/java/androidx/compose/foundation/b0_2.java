/*
 * Turns a combined-clickable node into a one-argument callback that takes a pointer Offset, then
 * passes the node and offset to one of three pointer-input helpers chosen by kind.
 */
package androidx.compose.foundation;

import androidx.compose.ui.geometry.Offset;

import navigation.ValueCallback2;

public final class b0_2 implements ValueCallback2 {
    // Selects which pointer callback invoke() runs.
    public final int a;
    public final CombinedClickableNode b;

    public b0_2(CombinedClickableNode node, int kind) {
        this.a = kind;
        this.b = node;
    }

    @Override
    public final Object invoke(Object offset) {
        switch (this.a) {
            case 0:
                return CombinedClickableNode$createPointerInputNodeIfNeeded$1.b(this.b, (Offset) offset);
            case 1:
                return CombinedClickableNode$createPointerInputNodeIfNeeded$1.c(this.b, (Offset) offset);
            default:
                return CombinedClickableNode$createPointerInputNodeIfNeeded$1.a(this.b, (Offset) offset);
        }
    }
}
