/*
 * Keyframe list whose createAnimation wraps the inherited keyframes in a new x0.i on every call.
 */
package animation.keyframe;

import java.util.List;

import x0.i;

public final class PathKeyframeValue extends BaseAnimatableValue {
    @Override
    public final i createAnimation() {
        return new i((List) this.keyframes);
    }

    public PathKeyframeValue(List list) {
        super(list);
    }
}
