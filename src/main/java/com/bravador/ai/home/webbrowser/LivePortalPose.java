/*
 * Immutable value holding a scale, an x/y translation and a crop rectangle given by left, top,
 * width and height. Equality, hashing and the text form all use the seven floats.
 */
package com.bravador.ai.home.webbrowser;

public final class LivePortalPose {
    public final float cropHeight;
    public final float cropLeft;
    public final float cropTop;
    public final float cropWidth;
    public final float scale;
    public final float translationX;
    public final float translationY;

    public LivePortalPose(float scale, float translationX, float translationY, float cropLeft, float cropTop, float cropWidth, float cropHeight) {
        this.scale = scale;
        this.translationX = translationX;
        this.translationY = translationY;
        this.cropLeft = cropLeft;
        this.cropTop = cropTop;
        this.cropWidth = cropWidth;
        this.cropHeight = cropHeight;
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof LivePortalPose)) {
            return false;
        }
        LivePortalPose livePortalPose = (LivePortalPose) obj;
        // Float.compare is used rather than ==, so two NaN values count as equal while 0.0f and
        // -0.0f count as different, which matches the bit-based hash below.
        if (Float.compare(this.scale, livePortalPose.scale) != 0) {
            return false;
        }
        if (Float.compare(this.translationX, livePortalPose.translationX) != 0) {
            return false;
        }
        if (Float.compare(this.translationY, livePortalPose.translationY) != 0) {
            return false;
        }
        if (Float.compare(this.cropLeft, livePortalPose.cropLeft) != 0) {
            return false;
        }
        if (Float.compare(this.cropTop, livePortalPose.cropTop) != 0) {
            return false;
        }
        if (Float.compare(this.cropWidth, livePortalPose.cropWidth) != 0) {
            return false;
        }
        return Float.compare(this.cropHeight, livePortalPose.cropHeight) == 0;
    }

    @Override
    public final int hashCode() {
        // Folds the seven fields in declaration order, starting with scale, and multiplies by 31
        // at each step. Objects.hashCode on a boxed float yields the same bits as floatToIntBits,
        // so equal poses always hash equally; for example, all fields at 0.0f give 0.
        return Float.floatToIntBits(this.cropHeight) + (java.util.Objects.hashCode(this.cropWidth) + (java.util.Objects.hashCode(this.cropTop) + (java.util.Objects.hashCode(this.cropLeft) + (java.util.Objects.hashCode(this.translationY) + (java.util.Objects.hashCode(this.translationX) + Float.floatToIntBits(this.scale) * 31 * 31) * 31) * 31) * 31) * 31);
    }

    @Override
    public final String toString() {
        // Lists the fields in constructor order, each in Float's default text form.
        StringBuilder builder = new StringBuilder("HomeBrowserLivePortalPose(scale=");
        builder.append(this.scale);
        builder.append(", translationX=");
        builder.append(this.translationX);
        builder.append(", translationY=");
        builder.append(this.translationY);
        builder.append(", cropLeft=");
        builder.append(this.cropLeft);
        builder.append(", cropTop=");
        builder.append(this.cropTop);
        builder.append(", cropWidth=");
        builder.append(this.cropWidth);
        builder.append(", cropHeight=");
        return builder.append(this.cropHeight).append(")").toString();
    }
}
