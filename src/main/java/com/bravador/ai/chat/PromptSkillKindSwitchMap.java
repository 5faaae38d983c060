/*
 * Maps five prompt skill kind ordinals to case numbers 1 through 5 in the order listed, built once
 * at class load; a kind that is not listed, or is missing at runtime, reads as 0.
 */
package com.bravador.ai.chat;

public abstract class PromptSkillKindSwitchMap {
   public static final int[] $SwitchMap$com$bravador$ai$chat$ChatPromptSkillKind;

   static {
      // The array is sized by the current number of kinds, so every ordinal is a valid index.
      int[] mapping = new int[ChatPromptSkillKind.values().length];
      try {
         mapping[ChatPromptSkillKind.Prompt.ordinal()] = 1;
      } catch (NoSuchFieldError e) {}
      try {
         mapping[ChatPromptSkillKind.ImageGeneration.ordinal()] = 2;
      } catch (NoSuchFieldError e) {}
      try {
         mapping[ChatPromptSkillKind.WebSearch.ordinal()] = 3;
      } catch (NoSuchFieldError e) {}
      try {
         mapping[ChatPromptSkillKind.WebPageCreation.ordinal()] = 4;
      } catch (NoSuchFieldError e) {}
      try {
         mapping[ChatPromptSkillKind.MeituanCouponRuntime.ordinal()] = 5;
      } catch (NoSuchFieldError e) {}
      $SwitchMap$com$bravador$ai$chat$ChatPromptSkillKind = mapping;
   }
}
