/*
 * Shared stateless predicate that answers true only for MessageListEntry instances, so null gives
 * false.
 */
package com.bravador.ai.chat;

import chat.render.MessageListEntry;

public final class TypeCheckPredicate implements navigation.ValueCallback2 {
   public static final TypeCheckPredicate INSTANCE = new TypeCheckPredicate();

   @Override
   public final Boolean invoke(Object p1) {
      return p1 instanceof MessageListEntry;
   }
}
