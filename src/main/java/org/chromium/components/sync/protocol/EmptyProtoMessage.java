package org.chromium.components.sync.protocol;

import com.google.protobuf.GeneratedMessageLite$MethodToInvoke;

public final class EmptyProtoMessage extends com.google.protobuf.g0_2 {
   private static final EmptyProtoMessage DEFAULT_INSTANCE;
   private static volatile com.google.protobuf.k1_2 PARSER = null;

   static {
      EmptyProtoMessage instance = new EmptyProtoMessage();
      DEFAULT_INSTANCE = instance;
      com.google.protobuf.g0_2.l(EmptyProtoMessage.class, instance);
   }

   public EmptyProtoMessage() {
   }

   @Override
   public final Object d(GeneratedMessageLite$MethodToInvoke method, com.google.protobuf.g0_2 argument) {
      switch(method) {
      case NEW_MUTABLE_INSTANCE:
         return new EmptyProtoMessage();
      case NEW_BUILDER:
         return new GenericMessageBuilder(DEFAULT_INSTANCE);
      case BUILD_MESSAGE_INFO:
         return new com.google.protobuf.o1_2(DEFAULT_INSTANCE, "", (Object[])null);
      case GET_DEFAULT_INSTANCE:
         return DEFAULT_INSTANCE;
      case GET_PARSER:
         // Lazily create the parser with double-checked locking.
         com.google.protobuf.k1_2 parser = PARSER;
         if (parser == null) {
            synchronized(EmptyProtoMessage.class) {
               parser = PARSER;
               if (parser == null) {
                  parser = new com.google.protobuf.f0_2();
                  PARSER = parser;
               }
            }
         }

         return parser;
      case GET_MEMOIZED_IS_INITIALIZED:
         return (byte)1;
      case SET_MEMOIZED_IS_INITIALIZED:
         return null;
      default:
         throw new UnsupportedOperationException();
      }
   }
}
