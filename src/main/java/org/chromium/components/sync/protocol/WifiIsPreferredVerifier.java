/*
 * Answers the protobuf runtime's range check for WifiConfigurationSpecifics$IsPreferredOption
 * numbers through a single shared INSTANCE.
 */
package org.chromium.components.sync.protocol;

import com.google.protobuf.Internal;

public final class WifiIsPreferredVerifier implements Internal.EnumVerifier {
   static final Internal.EnumVerifier INSTANCE = new WifiIsPreferredVerifier();

   @Override
   public final boolean isInRange(int number) {
      boolean inRange;
      // Any number without a matching constant yields null here and is rejected.
      if (WifiConfigurationSpecifics$IsPreferredOption.forNumber(number) != null) {
         inRange = true;
      } else {
         inRange = false;
      }

      return inRange;
   }
}
