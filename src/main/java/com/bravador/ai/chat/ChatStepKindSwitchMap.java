/*
 * Builds two lookup tables that turn enum ordinals into switch case numbers. Step kinds Markdown
 * and ToolStatus become 1 and 2, and body tones Primary, Secondary, Error, Tool and Status become
 * 1 to 5.
 */
package com.bravador.ai.chat;

public abstract class ChatStepKindSwitchMap {

   public static final int[] $SwitchMap$com$bravador$ai$chat$ChatBrowserUseExecutionStepKind;
   public static final int[] $SwitchMap$com$bravador$ai$chat$ChatMessageBodyTone;

   static {
      // Each array is sized to every constant of its enum, so any constant not listed reads as 0
      // and lands in a switch's default branch.
      int[] stepKindMap = new int[ChatBrowserUseExecutionStepKind.values().length];
      // If a listed constant cannot be resolved at run time, the NoSuchFieldError is caught and
      // that slot also stays 0.
      try {
         stepKindMap[ChatBrowserUseExecutionStepKind.Markdown.ordinal()] = 1;
      } catch (NoSuchFieldError ignored) {}
      try {
         stepKindMap[ChatBrowserUseExecutionStepKind.ToolStatus.ordinal()] = 2;
      } catch (NoSuchFieldError ignored) {}
      $SwitchMap$com$bravador$ai$chat$ChatBrowserUseExecutionStepKind = stepKindMap;
      int[] bodyToneMap = new int[ChatMessageBodyTone.values().length];
      try {
         bodyToneMap[ChatMessageBodyTone.Primary.ordinal()] = 1;
      } catch (NoSuchFieldError ignored) {}
      try {
         bodyToneMap[ChatMessageBodyTone.Secondary.ordinal()] = 2;
      } catch (NoSuchFieldError ignored) {}
      try {
         bodyToneMap[ChatMessageBodyTone.Error.ordinal()] = 3;
      } catch (NoSuchFieldError ignored) {}
      try {
         bodyToneMap[ChatMessageBodyTone.Tool.ordinal()] = 4;
      } catch (NoSuchFieldError ignored) {}
      try {
         bodyToneMap[ChatMessageBodyTone.Status.ordinal()] = 5;
      } catch (NoSuchFieldError ignored) {}
      $SwitchMap$com$bravador$ai$chat$ChatMessageBodyTone = bodyToneMap;
   }
}
