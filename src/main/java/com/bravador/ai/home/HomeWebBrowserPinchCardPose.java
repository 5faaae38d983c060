/*
 * An immutable value holding ten float measurements for a pinch card: scale, card height, two
 * corner radii, x and y translation, and four glow values. Only scale has a getter; the rest are
 * read through the public final fields. toString, hashCode and equals each cover every field in
 * declaration order. A new field must be added to all three and to the constructor, or equal poses
 * could hash differently.
 */
package com.bravador.ai.home;

public final class HomeWebBrowserPinchCardPose {
   public final float scale;

   public final float cardHeightPx;

   public final float maskCornerRadiusDp;

   public final float visualCornerRadiusDp;

   public final float translationXPx;

   public final float translationYPx;

   public final float glowOpacity;

   public final float glowEdgeProgress;

   public final float glowPaddingDp;

   public final float glowBlurRadiusDp;

   /**
    * No checks are made; NaN, infinities and negative values are stored as given.
    */
   public HomeWebBrowserPinchCardPose(float scale, float cardHeightPx, float maskCornerRadiusDp, float visualCornerRadiusDp, float translationXPx, float translationYPx, float glowOpacity, float glowEdgeProgress, float glowPaddingDp, float glowBlurRadiusDp) {
      this.scale = scale;
      this.cardHeightPx = cardHeightPx;
      this.maskCornerRadiusDp = maskCornerRadiusDp;
      this.visualCornerRadiusDp = visualCornerRadiusDp;
      this.translationXPx = translationXPx;
      this.translationYPx = translationYPx;
      this.glowOpacity = glowOpacity;
      this.glowEdgeProgress = glowEdgeProgress;
      this.glowPaddingDp = glowPaddingDp;
      this.glowBlurRadiusDp = glowBlurRadiusDp;
   }

   public final float getScale() {
      return this.scale;
   }

   @Override
   public String toString() {
      return "HomeWebBrowserPinchCardPose(scale=" + this.scale + ", cardHeightPx=" + this.cardHeightPx + ", maskCornerRadiusDp=" + this.maskCornerRadiusDp + ", visualCornerRadiusDp=" + this.visualCornerRadiusDp + ", translationXPx=" + this.translationXPx + ", translationYPx=" + this.translationYPx + ", glowOpacity=" + this.glowOpacity + ", glowEdgeProgress=" + this.glowEdgeProgress + ", glowPaddingDp=" + this.glowPaddingDp + ", glowBlurRadiusDp=" + this.glowBlurRadiusDp + ")";
   }

   @Override
   public int hashCode() {
      // Folds the bit pattern of each float in with the usual multiply-by-31 step, and int
      // overflow simply wraps. floatToIntBits agrees with equals: 0.0f and -0.0f give bits 0 and
      // 0x80000000 and so hash differently, and every NaN collapses to one pattern.
      int result = Float.floatToIntBits(this.scale);
      result = result * 31 + Float.floatToIntBits(this.cardHeightPx);
      result = result * 31 + Float.floatToIntBits(this.maskCornerRadiusDp);
      result = result * 31 + Float.floatToIntBits(this.visualCornerRadiusDp);
      result = result * 31 + Float.floatToIntBits(this.translationXPx);
      result = result * 31 + Float.floatToIntBits(this.translationYPx);
      result = result * 31 + Float.floatToIntBits(this.glowOpacity);
      result = result * 31 + Float.floatToIntBits(this.glowEdgeProgress);
      result = result * 31 + Float.floatToIntBits(this.glowPaddingDp);
      return result * 31 + Float.floatToIntBits(this.glowBlurRadiusDp);
   }

   @Override
   public boolean equals(Object other) {
      // The same-instance check comes first; a null or non-pose argument fails the instanceof test
      // and returns false.
      if (this == other) {
         return true;
      } else if (!(other instanceof HomeWebBrowserPinchCardPose)) {
         return false;
      } else {
         HomeWebBrowserPinchCardPose pose = (HomeWebBrowserPinchCardPose) other;
         // Float.compare is used instead of == so that NaN equals NaN and 0.0f differs from -0.0f.
         // For example, Float.compare(0.0f, -0.0f) is 1, which makes those poses unequal even
         // though 0.0f == -0.0f is true.
         if (Float.compare(this.scale, pose.scale) != 0) {
            return false;
         } else if (Float.compare(this.cardHeightPx, pose.cardHeightPx) != 0) {
            return false;
         } else if (Float.compare(this.maskCornerRadiusDp, pose.maskCornerRadiusDp) != 0) {
            return false;
         } else if (Float.compare(this.visualCornerRadiusDp, pose.visualCornerRadiusDp) != 0) {
            return false;
         } else if (Float.compare(this.translationXPx, pose.translationXPx) != 0) {
            return false;
         } else if (Float.compare(this.translationYPx, pose.translationYPx) != 0) {
            return false;
         } else if (Float.compare(this.glowOpacity, pose.glowOpacity) != 0) {
            return false;
         } else if (Float.compare(this.glowEdgeProgress, pose.glowEdgeProgress) != 0) {
            return false;
         } else if (Float.compare(this.glowPaddingDp, pose.glowPaddingDp) != 0) {
            return false;
         } else {
            return Float.compare(this.glowBlurRadiusDp, pose.glowBlurRadiusDp) == 0;
         }
      }
   }
}
