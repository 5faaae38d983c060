/*
 * Captures a placeable and two ints so a placement block can run later inside a
 * Placeable.PlacementScope. The constructor's parameter order picks the kind: placeable first
 * gives kind 0 and ScrollNode.c, and an int first gives kind 1 and
 * MinimumInteractiveModifierNode.a.
 */
package androidx.compose.foundation;

import androidx.compose.material3.MinimumInteractiveModifierNode;
import androidx.compose.ui.layout.Placeable;

import navigation.ValueCallback2;

public final class n0_2 implements ValueCallback2 {
    // Selects which placement callback invoke() runs.
    public final int a;
    public final int b;
    public final Placeable c;
    public final int d;

    public n0_2(int offsetX, Placeable placeable, int offsetY) {
        this.a = 1;
        this.b = offsetX;
        this.c = placeable;
        this.d = offsetY;
    }

    @Override
    public final Object invoke(Object scope) {
        switch (this.a) {
            case 0:
                return ScrollNode.c(this.b, this.c, this.d, (Placeable.PlacementScope) scope);
            default:
                return MinimumInteractiveModifierNode.a(this.b, this.c, this.d, (Placeable.PlacementScope) scope);
        }
    }

    public n0_2(Placeable placeable, int offsetX, int offsetY) {
        this.a = 0;
        this.c = placeable;
        this.b = offsetX;
        this.d = offsetY;
    }
}
