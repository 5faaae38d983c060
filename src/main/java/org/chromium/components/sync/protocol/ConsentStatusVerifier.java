/*
 * Lets the protobuf runtime check whether an int names a UserConsentTypes$ConsentStatus value; the
 * single INSTANCE is shared.
 */
package org.chromium.components.sync.protocol;

import com.google.protobuf.Internal;

public final class ConsentStatusVerifier implements Internal.EnumVerifier {
   static final Internal.EnumVerifier INSTANCE = new ConsentStatusVerifier();

   @Override
   public final boolean isInRange(int number) {
      boolean inRange;
      // A null lookup result means out of range.
      if (UserConsentTypes$ConsentStatus.forNumber(number) != null) {
         inRange = true;
      } else {
         inRange = false;
      }

      return inRange;
   }
}
