/*
 * Tells the protobuf runtime whether an int is a known CardIssuer$Issuer number, through one
 * shared stateless instance.
 */
package org.chromium.components.sync.protocol;

import com.google.protobuf.Internal;

public final class CardIssuerVerifier implements Internal.EnumVerifier {
   static final Internal.EnumVerifier INSTANCE = new CardIssuerVerifier();

   @Override
   public final boolean isInRange(int number) {
      boolean inRange;
      // A null result from forNumber means the number is unknown.
      if (CardIssuer$Issuer.forNumber(number) != null) {
         inRange = true;
      } else {
         inRange = false;
      }

      return inRange;
   }
}
