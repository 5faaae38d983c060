/*
 * Gives the protobuf runtime a range check for WorkspaceDeskSpecifics$WindowState numbers, shared
 * as one stateless INSTANCE.
 */
package org.chromium.components.sync.protocol;

import com.google.protobuf.Internal;

public final class WindowStateVerifier implements Internal.EnumVerifier {
   static final Internal.EnumVerifier INSTANCE = new WindowStateVerifier();

   @Override
   public final boolean isInRange(int number) {
      boolean inRange;
      // Unlisted numbers make forNumber return null, so they fail.
      if (WorkspaceDeskSpecifics$WindowState.forNumber(number) != null) {
         inRange = true;
      } else {
         inRange = false;
      }

      return inRange;
   }
}
