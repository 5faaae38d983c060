/*
 * Keyframe list whose kind picks which animation class createAnimation builds. Each call builds a
 * new object.
 */
package animation.keyframe;

import java.util.List;

import x0.j_2;
import x0.n;

public final class ListKeyframeAnimatable extends BaseAnimatableValue {
    public final int kind;

    public ListKeyframeAnimatable(List list, int i) {
        super(list);
        this.kind = i;
    }

    @Override
    public final x0.e createAnimation() {
        // Kinds 0 and 2 give x0.f variants 0 and 1. Kinds 1, 3 and 4 give j_2 variants 0 to 2.
        // Kind 5 gives n. Any other kind gives x0.f variant 2.
        switch (kind) {
            case 0:
                return new x0.f((List) this.keyframes, 0);
            case 1:
                return new j_2((List) this.keyframes, 0);
            case 2:
                return new x0.f((List) this.keyframes, 1);
            case 3:
                return new j_2((List) this.keyframes, 1);
            case 4:
                return new j_2((List) this.keyframes, 2);
            case 5:
                return new n((List) this.keyframes);
            default:
                return new x0.f((List) this.keyframes, 2);
        }
    }
}
