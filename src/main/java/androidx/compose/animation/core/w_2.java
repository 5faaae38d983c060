/*
 * Static helpers over a VectorizedDurationBasedAnimationSpec; b routes to a, while c and d
 * delegate to v.a and x.a.
 */
package androidx.compose.animation.core;

public abstract class w_2 {
    /**
     * Returns exactly what a computes for the same arguments.
     */
    public static long b(VectorizedDurationBasedAnimationSpec spec, AnimationVector vector, AnimationVector animationVector2, AnimationVector animationVector3) {
        return a(spec, vector, animationVector2, animationVector3);
    }

    public static boolean d(VectorizedDurationBasedAnimationSpec spec) {
        return x.a(spec);
    }

    public static AnimationVector c(VectorizedDurationBasedAnimationSpec spec, AnimationVector vector, AnimationVector animationVector2, AnimationVector animationVector3) {
        return v.a(spec, vector, animationVector2, animationVector3);
    }

    // Delay plus duration, converted from milliseconds to nanoseconds.
    public static long a(VectorizedDurationBasedAnimationSpec spec, AnimationVector vector, AnimationVector animationVector2, AnimationVector animationVector3) {
        // Example: delay 100 and duration 250 give 350 × 1,000,000 = 350,000,000 ns.
        return (spec.getDelayMillis() + spec.getDurationMillis()) * 1000000l;
    }
}
