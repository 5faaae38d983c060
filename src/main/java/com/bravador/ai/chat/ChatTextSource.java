/*
 * Supplies a title and a subtitle string; implementers decide both values.
 */
package com.bravador.ai.chat;

public interface ChatTextSource {
   String getSubtitle();

   String getTitle();
}
