/*
 * Defines a protobuf-lite message with no fields, whose default instance is registered when the
 * class loads. dynamicMethod serves the runtime: builders are ProtoBuilderWrapper instances over
 * that default instance, and a single parser is created lazily under the class lock.
 */
package org.chromium.components.sync.protocol;

import com.google.protobuf.GeneratedMessageLite.MethodToInvoke;

public final class EmptyProtoMessage extends com.google.protobuf.GeneratedMessageLite {
   private static final EmptyProtoMessage DEFAULT_INSTANCE;
   private static volatile com.google.protobuf.Parser PARSER = null;

   static {
      EmptyProtoMessage instance = new EmptyProtoMessage();
      DEFAULT_INSTANCE = instance;
      com.google.protobuf.GeneratedMessageLite.registerDefaultInstance(EmptyProtoMessage.class, instance);
   }

   public EmptyProtoMessage() {
   }

   @Override
   protected final Object dynamicMethod(MethodToInvoke method, Object argument, Object unusedArg) {
      switch(method) {
      case NEW_MUTABLE_INSTANCE:
         return new EmptyProtoMessage();
      case NEW_BUILDER:
         return new ProtoBuilderWrapper(DEFAULT_INSTANCE);
      case BUILD_MESSAGE_INFO:
         // A null field array fits a message that has no fields to describe.
         return newMessageInfo(DEFAULT_INSTANCE, "", (Object[])null);
      case GET_DEFAULT_INSTANCE:
         return DEFAULT_INSTANCE;
      case GET_PARSER:
         // Lazily create the parser with double-checked locking.
         com.google.protobuf.Parser parser = PARSER;
         if (parser == null) {
            synchronized(EmptyProtoMessage.class) {
               // Checked again under the lock because another thread may have set PARSER after the
               // unlocked read.
               parser = PARSER;
               if (parser == null) {
                  parser = new com.google.protobuf.GeneratedMessageLite.DefaultInstanceBasedParser(DEFAULT_INSTANCE);
                  PARSER = parser;
               }
            }
         }

         return parser;
      case GET_MEMOIZED_IS_INITIALIZED:
         // With no fields there is nothing to check, so this always reports initialized, and the
         // setter case below caches nothing.
         return (byte)1;
      case SET_MEMOIZED_IS_INITIALIZED:
         return null;
      default:
         throw new UnsupportedOperationException();
      }
   }
}
