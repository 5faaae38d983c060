/*
 * Draws the chevron into a DrawScope using fractions of the current canvas size, so the shape
 * scales with the canvas. Both variant branches run the same steps, and narrow picks one of two
 * sets of fractions. Each point is made by reading width and height out of the packed size and
 * packing x and y back into an Offset long.
 */
package com.bravador.ai;

import androidx.compose.ui.geometry.Offset;
import androidx.compose.ui.graphics.StrokeCap;
import androidx.compose.ui.graphics.drawscope.DrawScope;

import kotlin.Unit;

// Draws a right-pointing chevron as two round-capped lines meeting at the vertical middle.
public final class StrokeDrawer implements kotlin.jvm.functions.Function1 {
   public final int variant;
   /**
    * Given in dp and passed through BorderModifiers.dpToPx with the scope. The result is the width
    * handed to both DrawScope.E calls.
    */
   public final float strokeWidth;
   /**
    * True moves the outer ends inward and stretches the vertical span: outer x 0.38 instead of
    * 0.32, tip x 0.66 instead of 0.68, top 0.16 instead of 0.18 and bottom 0.84 instead of 0.82.
    */
   public final boolean narrow;
   /**
    * Packed color long, handed unchanged to both DrawScope.E calls.
    */
   public final long color;

   public StrokeDrawer(long color, boolean narrow, int variant, float strokeWidth) {
      this.variant = variant;
      this.strokeWidth = strokeWidth;
      this.narrow = narrow;
      this.color = color;
   }

   @Override
   public Object invoke(Object target) {
      int variant = this.variant;
      DrawScope scope = (DrawScope)target;
      switch (variant) {
         case 0: {
            float strokePx = BorderModifiers.dpToPx(scope, "$this$Canvas", this.strokeWidth);
            boolean narrow = this.narrow;
            // On a 100 by 100 canvas with narrow false the points are start (32, 18), tip (68, 50)
            // and end (32, 82). With narrow true they are (38, 16), (66, 50) and (38, 84).
            float outerX = narrow ? 0.38F : 0.32F;
            float tipX = narrow ? 0.66F : 0.68F;
            float topY = narrow ? 0.16F : 0.18F;
            float bottomY = narrow ? 0.84F : 0.82F;
            // The packed size keeps the width's float bits in the upper 32 bits and the height's
            // in the lower 32. Shifting right by 32 yields the width, and masking yields the
            // height.
            float startX = Float.intBitsToFloat((int) (scope.getSize_NH_jbRc() >> 32)) * outerX;
            float startY = Float.intBitsToFloat((int) (scope.getSize_NH_jbRc() & 0xffffffffL)) * topY;
            // The y bits are masked to 32 bits before the OR, so a negative y's sign extension
            // cannot overwrite the x bits in the upper half.
            long start = Offset.constructor_impl((long) Float.floatToRawIntBits(startX) << 32
                  | Float.floatToRawIntBits(startY) & 0xffffffffL);
            float tipXPx = Float.intBitsToFloat((int) (scope.getSize_NH_jbRc() >> 32)) * tipX;
            // The tip's y fraction is fixed at 0.5 whatever narrow is. Only its x fraction
            // changes.
            float tipYPx = Float.intBitsToFloat((int) (scope.getSize_NH_jbRc() & 0xffffffffL)) * 0.5F;
            long tipXBits = Float.floatToRawIntBits(tipXPx);
            long tip = Offset.constructor_impl(Float.floatToRawIntBits(tipYPx) & 0xffffffffL | tipXBits << 32);
            StrokeCap.Companion companion = StrokeCap.Companion;
            int roundCap = companion.getRound_KaPHkGw();
            long color = this.color;
            DrawScope.E(scope, color, start, tip, strokePx, roundCap, null, 0.0F, null, 0, 480, null);
            // The tip is read again from the size instead of reusing tip. It gives the same point,
            // so the second segment starts exactly where the first one ended.
            float secondTipXPx = Float.intBitsToFloat((int) (scope.getSize_NH_jbRc() >> 32)) * tipX;
            float secondTipYPx = Float.intBitsToFloat((int) (scope.getSize_NH_jbRc() & 0xffffffffL)) * 0.5F;
            long secondTipXBits = Float.floatToRawIntBits(secondTipXPx);
            long secondTip = Offset.constructor_impl(Float.floatToRawIntBits(secondTipYPx) & 0xffffffffL
                  | secondTipXBits << 32);
            float endX = Float.intBitsToFloat((int) (scope.getSize_NH_jbRc() >> 32)) * outerX;
            float endY = Float.intBitsToFloat((int) (scope.getSize_NH_jbRc() & 0xffffffffL)) * bottomY;
            long endXBits = Float.floatToRawIntBits(endX);
            DrawScope.E(scope, color, secondTip,
                  Offset.constructor_impl(Float.floatToRawIntBits(endY) & 0xffffffffL | endXBits << 32), strokePx,
                  companion.getRound_KaPHkGw(), null, 0.0F, null, 0, 480, null);
            break;
         }
         // Any variant other than 0 arrives here and draws the same chevron with the same
         // fractions.
         default: {
            float strokePx = BorderModifiers.dpToPx(scope, "$this$Canvas", this.strokeWidth);
            boolean narrow = this.narrow;
            float outerX = narrow ? 0.38F : 0.32F;
            float tipX = narrow ? 0.66F : 0.68F;
            float topY = narrow ? 0.16F : 0.18F;
            float bottomY = narrow ? 0.84F : 0.82F;
            float startX = Float.intBitsToFloat((int) (scope.getSize_NH_jbRc() >> 32)) * outerX;
            float startY = Float.intBitsToFloat((int) (scope.getSize_NH_jbRc() & 0xffffffffL)) * topY;
            long start = Offset.constructor_impl((long) Float.floatToRawIntBits(startX) << 32
                  | Float.floatToRawIntBits(startY) & 0xffffffffL);
            float tipXPx = Float.intBitsToFloat((int) (scope.getSize_NH_jbRc() >> 32)) * tipX;
            float tipYPx = Float.intBitsToFloat((int) (scope.getSize_NH_jbRc() & 0xffffffffL)) * 0.5F;
            long tipXBits = Float.floatToRawIntBits(tipXPx);
            long tip = Offset.constructor_impl(Float.floatToRawIntBits(tipYPx) & 0xffffffffL | tipXBits << 32);
            StrokeCap.Companion companion = StrokeCap.Companion;
            int roundCap = companion.getRound_KaPHkGw();
            long color = this.color;
            DrawScope.E(scope, color, start, tip, strokePx, roundCap, null, 0.0F, null, 0, 480, null);
            float secondTipXPx = Float.intBitsToFloat((int) (scope.getSize_NH_jbRc() >> 32)) * tipX;
            float secondTipYPx = Float.intBitsToFloat((int) (scope.getSize_NH_jbRc() & 0xffffffffL)) * 0.5F;
            long secondTipXBits = Float.floatToRawIntBits(secondTipXPx);
            long secondTip = Offset.constructor_impl(Float.floatToRawIntBits(secondTipYPx) & 0xffffffffL
                  | secondTipXBits << 32);
            float endX = Float.intBitsToFloat((int) (scope.getSize_NH_jbRc() >> 32)) * outerX;
            float endY = Float.intBitsToFloat((int) (scope.getSize_NH_jbRc() & 0xffffffffL)) * bottomY;
            long endXBits = Float.floatToRawIntBits(endX);
            DrawScope.E(scope, color, secondTip,
                  Offset.constructor_impl(Float.floatToRawIntBits(endY) & 0xffffffffL | endXBits << 32), strokePx,
                  companion.getRound_KaPHkGw(), null, 0.0F, null, 0, 480, null);
            break;
         }
      }
      return Unit.INSTANCE;
   }
}
