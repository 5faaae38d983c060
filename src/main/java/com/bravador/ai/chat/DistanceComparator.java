/*
 * Orders hits by the value SelectionGroup.verticalDistance gives for a packed point and each hit's
 * bounds, smallest first; when useDistance is false, every pair compares equal.
 */
package com.bravador.ai.chat;

import java.util.Comparator;

public final class DistanceComparator implements Comparator<Hit> {
   public final boolean useDistance;

   public final long point;

   public DistanceComparator(boolean useDistance, long point) {
      this.useDistance = useDistance;
      this.point = point;
   }

   @Override
   public int compare(Hit left, Hit right) {
      return kotlin.comparisons.ComparisonsKt.compareValues(
         this.useDistance ? SelectionGroup.verticalDistance(this.point, left.bounds) : 0.0F,
         this.useDistance ? SelectionGroup.verticalDistance(this.point, right.bounds) : 0.0F
      );
   }
}
