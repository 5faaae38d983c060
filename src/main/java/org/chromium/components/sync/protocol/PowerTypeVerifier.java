/*
 * Lets protobuf-lite check enum values: a number is in range exactly when
 * PowerBookmarkSpecifics$PowerType.forNumber maps it to a constant.
 */
package org.chromium.components.sync.protocol;

public final class PowerTypeVerifier implements com.google.protobuf.Internal.EnumVerifier {
   static final com.google.protobuf.Internal.EnumVerifier INSTANCE = new PowerTypeVerifier();

   @Override
   public final boolean isInRange(int number) {
      return PowerBookmarkSpecifics$PowerType.forNumber(number) != null;
   }
}
