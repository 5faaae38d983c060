/*
 * Maps each ChatExecutionMode ordinal to a switch case number: Conversation to 1, Task to 2, and
 * any other constant to 0.
 */
package com.bravador.ai.chat;

public abstract class ChatExecutionModeSwitchMap {

   public static final int[] $SwitchMap$com$bravador$ai$chat$ChatExecutionMode;

   static {
      int[] executionModeMap = new int[ChatExecutionMode.values().length];
      // A NoSuchFieldError for a constant is caught, and that constant's slot stays 0.
      try {
         executionModeMap[ChatExecutionMode.Conversation.ordinal()] = 1;
      } catch (NoSuchFieldError ignored) {}
      try {
         executionModeMap[ChatExecutionMode.Task.ordinal()] = 2;
      } catch (NoSuchFieldError ignored) {}
      $SwitchMap$com$bravador$ai$chat$ChatExecutionMode = executionModeMap;
   }
}
