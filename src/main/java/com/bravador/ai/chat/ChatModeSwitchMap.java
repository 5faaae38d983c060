/*
 * Maps four ChatMode constants to switch cases 1 to 4 and leaves every other ordinal at 0.
 */
package com.bravador.ai.chat;

// Ordinal lookup table used by switches over ChatMode.
public abstract class ChatModeSwitchMap {
   public static final int[] $SwitchMap$com$bravador$ai$chat$ChatMode;

   static {
      // Sizing by values() gives every constant an entry. Each try block ignores NoSuchFieldError,
      // so the table still loads if a listed constant is missing at runtime.
      int[] mapping = new int[ChatMode.values().length];
      try {
         mapping[ChatMode.ImageGeneration.ordinal()] = 1;
      } catch (NoSuchFieldError e) {
      }
      try {
         mapping[ChatMode.MeituanCoupon.ordinal()] = 2;
      } catch (NoSuchFieldError e) {
      }
      try {
         mapping[ChatMode.Ask.ordinal()] = 3;
      } catch (NoSuchFieldError e) {
      }
      try {
         mapping[ChatMode.MultiModel.ordinal()] = 4;
      } catch (NoSuchFieldError e) {
      }
      $SwitchMap$com$bravador$ai$chat$ChatMode = mapping;
   }
}
