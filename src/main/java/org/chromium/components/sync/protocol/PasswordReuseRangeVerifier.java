/*
 * Tells the protobuf runtime whether an int names a constant of the nested ReportingPopulation
 * enum; forNumber returning null marks the number as out of range.
 */
package org.chromium.components.sync.protocol;

public final class PasswordReuseRangeVerifier implements com.google.protobuf.Internal.EnumVerifier {
   static final com.google.protobuf.Internal.EnumVerifier INSTANCE;

   static {
      INSTANCE = new PasswordReuseRangeVerifier();
   }

   @Override
   public final boolean isInRange(int number) {
      boolean inRange;
      if (GaiaPasswordReuse$PasswordReuseDetected$SafeBrowsingStatus$ReportingPopulation.forNumber(number) != null) {
         inRange = true;
      } else {
         inRange = false;
      }

      return inRange;
   }
}
