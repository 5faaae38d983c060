/*
 * Keyframed value that builds an animation and reports whether it is static.
 */
package animation.keyframe;

import java.util.List;

public interface AnimatableValue {
    x0.e createAnimation();

    List getKeyframes();

    boolean isStatic();
}
