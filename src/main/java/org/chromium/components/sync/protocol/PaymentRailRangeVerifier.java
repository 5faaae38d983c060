/*
 * Reports a number as in range exactly when PaymentInstrument$SupportedRail.forNumber maps it to a
 * constant, so the runtime can reject unknown rail values.
 */
package org.chromium.components.sync.protocol;

public final class PaymentRailRangeVerifier implements com.google.protobuf.Internal.EnumVerifier {
   static final com.google.protobuf.Internal.EnumVerifier INSTANCE;

   static {
      INSTANCE = new PaymentRailRangeVerifier();
   }

   @Override
   public final boolean isInRange(int number) {
      boolean inRange;
      if (PaymentInstrument$SupportedRail.forNumber(number) != null) {
         inRange = true;
      } else {
         inRange = false;
      }

      return inRange;
   }
}
