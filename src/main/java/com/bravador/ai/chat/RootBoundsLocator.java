/*
 * Locates a local point relative to the root bounds of the layout coordinates held in its field.
 */
package com.bravador.ai.chat;

import androidx.compose.ui.geometry.Offset;
import androidx.compose.ui.geometry.Rect;
import androidx.compose.ui.layout.LayoutCoordinates;
import androidx.compose.ui.layout.LayoutCoordinatesKt;

import kotlin.Pair;

public final class RootBoundsLocator {
   public LayoutCoordinates coordinates;

   // Root bounds and the point's offset from their top-left corner; null while not attached.
   public Pair<Rect, Offset> rootBoundsAndOffset(long localPoint) {
      LayoutCoordinates coordinates = this.coordinates;
      // Missing coordinates and detached coordinates both yield null, so callers must handle the
      // unattached case.
      if (coordinates != null) {
         if (!coordinates.isAttached()) {
            coordinates = null;
         }
         if (coordinates != null) {
            Rect rect = LayoutCoordinatesKt.boundsInRoot(coordinates);
            // The point is mapped to root space and the top-left corner of the bounds is
            // subtracted; with top-left (100, 200) and root point (130, 260), the offset is (30,
            // 60).
            Offset offset = Offset.box_impl(Offset.minus_MK_Hz9U(coordinates.localToRoot_MK_Hz9U(localPoint),
                  rect.getTopLeft_F1C5BW0()));
            return new Pair<>(rect, offset);
         }
      }
      return null;
   }
}
