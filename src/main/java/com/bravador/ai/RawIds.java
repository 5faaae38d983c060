/*
 * Holds integer resource identifiers for raw assets as static fields.
 */
package com.bravador.ai;

public abstract class RawIds {
   /**
    * This field is zero until the static block below runs, and class initialization completes that
    * block before any outside read.
    */
   public static int chat_empty_welcome;
   public static int coupon_referral_share_cover = 2131623938;
   public static int bravador_loading_rubber = 2131623939;

   static {
      chat_empty_welcome = 2131623937;
   }
}
