/*
 * Maps the LaTeX display mode ordinals to case numbers once at class load, Inline to 1 and Block
 * to 2; a constant absent at runtime keeps slot 0.
 */
package com.bravador.ai.chat;

public abstract class LatexDisplayModeSwitchMap {
   public static final int[] $SwitchMap$com$bravador$ai$chat$ChatLatexDisplayMode;

   static {
      int[] mapping = new int[ChatLatexDisplayMode.values().length];
      try {
         mapping[ChatLatexDisplayMode.Inline.ordinal()] = 1;
      } catch (NoSuchFieldError e) {}
      try {
         mapping[ChatLatexDisplayMode.Block.ordinal()] = 2;
      } catch (NoSuchFieldError e) {}
      $SwitchMap$com$bravador$ai$chat$ChatLatexDisplayMode = mapping;
   }
}
