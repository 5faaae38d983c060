/*
 * Orders hits first by the wrapped DistanceComparator and, on a tie, by the squared distance from
 * a packed point to each hit's bounds. That distance combines a horizontal gap with the
 * SelectionGroup.verticalDistance value.
 */
package com.bravador.ai.chat;

import androidx.compose.ui.geometry.Rect;

import java.util.Comparator;

public final class RectDistanceComparator implements Comparator<Hit> {
   public final DistanceComparator distanceComparator;

   public final long point;

   public RectDistanceComparator(DistanceComparator distanceComparator, long point) {
      this.distanceComparator = distanceComparator;
      this.point = point;
   }

   @Override
   public int compare(Hit left, Hit right) {
      int distanceComparison = this.distanceComparator.compare(left, right);
      if (distanceComparison != 0) {
         return distanceComparison;
      } else {
         // Ties are broken by the squared distance from the point to each rectangle.
         float pointX = Float.intBitsToFloat((int)(this.point >> 32));
         Rect leftBounds = left.bounds;
         float leftBefore = leftBounds.getLeft() - pointX;
         float leftAfter = pointX - leftBounds.getRight();
         // For a rectangle whose left is at or below its right, at most one gap is positive, so dx
         // is the horizontal distance outside the rectangle and zero inside it; for left 10, right
         // 20 and x 25, before is -15 clamped to 0 and after is 5, giving 5.
         float leftDx = (leftBefore < 0.0F ? 0.0F : leftBefore) + (leftAfter < 0.0F ? 0.0F : leftAfter);
         float leftDy = SelectionGroup.verticalDistance(this.point, leftBounds);
         Float leftDistance = leftDy * leftDy + leftDx * leftDx;
         Rect rightBounds = right.bounds;
         float rightBefore = rightBounds.getLeft() - pointX;
         float rightAfter = pointX - rightBounds.getRight();
         float rightDx = (rightBefore < 0.0F ? 0.0F : rightBefore) + (!(rightAfter < 0.0F) ? rightAfter : 0.0F);
         float rightDy = SelectionGroup.verticalDistance(this.point, rightBounds);
         Float rightDistance = rightDy * rightDy + rightDx * rightDx;
         return kotlin.comparisons.ComparisonsKt.compareValues(leftDistance, rightDistance);
      }
   }
}
