/*
 * Joins separate x and y keyframe paths into one AnimatableValue. createAnimation builds each
 * axis's animation and pairs them in an o_2. isStatic holds only when both axes are static.
 * getKeyframes always throws, because there is no single keyframe list.
 */
package animation.keyframe;

import java.util.List;

import x0.o_2;

public final class SplitDimensionPathValue implements AnimatableValue {
    public final PathKeyframeValue xPath;
    public final PathKeyframeValue yPath;

    public SplitDimensionPathValue(PathKeyframeValue xPath, PathKeyframeValue yPath) {
        this.xPath = xPath;
        this.yPath = yPath;
    }

    @Override
    public final x0.e createAnimation() {
        return new o_2(this.xPath.createAnimation(), this.yPath.createAnimation());
    }

    @Override
    public final List getKeyframes() {
        throw new UnsupportedOperationException("Cannot call getKeyframes on AnimatableSplitDimensionPathValue.");
    }

    @Override
    public final boolean isStatic() {
        return this.xPath.isStatic() && this.yPath.isStatic();
    }
}
