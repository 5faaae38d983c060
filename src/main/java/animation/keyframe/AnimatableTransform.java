/*
 * Holds the animatable properties of a transform: anchor, position, scale, rotation, opacity, the
 * skews, and start and end opacity and rotation. Each property is final and set once by the
 * twelve-argument constructor. The no-argument constructor leaves all of them null, so readers
 * must expect null for any property. The c1.b_2 method a returns null for every input.
 */
package animation.keyframe;

import com.airbnb.lottie.LottieComposition;
import com.airbnb.lottie.y_2;

public final class AnimatableTransform implements c1.b_2 {
    public final AnchorValue anchor;
    public boolean disposed = false;
    public final ListKeyframeAnimatable opacity;
    public final AnimatableValue position;
    public final PathKeyframeValue rotation;
    public final ListKeyframeAnimatable scale;
    public final PathKeyframeValue skew;
    public final PathKeyframeValue skewAngle;
    public final PathKeyframeValue startOpacity;
    public final PathKeyframeValue endOpacity;
    public final PathKeyframeValue skewAxis;
    public final PathKeyframeValue startRotation;
    public final PathKeyframeValue endRotation;

    public AnimatableTransform() {
        // Passes twelve nulls, so the result has no animated properties.
        this(null, null, null, null, null, null, null, null, null, null, null, null);
    }

    @Override
    public final w0.c_2 a(y_2 lottieDrawable, LottieComposition baseLayer, d1.b_2 updateHandler) {
        return null;
    }

    /**
     * Parameters run anchor, position, scale, rotation, opacity, then the skew, opacity and
     * rotation values, which differs from the field order. Positional callers must follow this
     * order.
     */
    public AnimatableTransform(AnchorValue anchor, AnimatableValue position, ListKeyframeAnimatable scale, PathKeyframeValue rotation, ListKeyframeAnimatable opacity, PathKeyframeValue skew, PathKeyframeValue skewAngle, PathKeyframeValue startOpacity, PathKeyframeValue endOpacity, PathKeyframeValue skewAxis, PathKeyframeValue startRotation, PathKeyframeValue endRotation) {
        this.anchor = anchor;
        this.position = position;
        this.scale = scale;
        this.rotation = rotation;
        this.opacity = opacity;
        this.skew = skew;
        this.skewAngle = skewAngle;
        this.startOpacity = startOpacity;
        this.endOpacity = endOpacity;
        this.skewAxis = skewAxis;
        this.startRotation = startRotation;
        this.endRotation = endRotation;
    }
}
