/*
 * Supplies the protobuf enum range check for CookieSpecifics$CookieSourceType numbers via one
 * shared, stateless INSTANCE.
 */
package org.chromium.components.sync.protocol;

import com.google.protobuf.Internal;

public final class CookieSourceTypeVerifier implements Internal.EnumVerifier {
   static final Internal.EnumVerifier INSTANCE = new CookieSourceTypeVerifier();

   @Override
   public final boolean isInRange(int number) {
      boolean inRange;
      // Only numbers that forNumber resolves to a constant are accepted.
      if (CookieSpecifics$CookieSourceType.forNumber(number) != null) {
         inRange = true;
      } else {
         inRange = false;
      }

      return inRange;
   }
}
