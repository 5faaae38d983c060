package org.chromium.components.sync.protocol;

import com.google.protobuf.GeneratedMessageLite$MethodToInvoke;

public final class UrlSizeMessage extends com.google.protobuf.g0_2 {
   private static final UrlSizeMessage DEFAULT_INSTANCE;
   private static volatile com.google.protobuf.k1_2 PARSER;
   public static final int SIZE_FIELD_NUMBER = 2;
   public static final int URL_FIELD_NUMBER = 1;
   private int bitField0_;
   private int size_;
   private String url_ = "";

   static {
      UrlSizeMessage instance = new UrlSizeMessage();
      DEFAULT_INSTANCE = instance;
      com.google.protobuf.g0_2.l(UrlSizeMessage.class, instance);
   }

   public UrlSizeMessage() {
   }

   @Override
   public final Object d(GeneratedMessageLite$MethodToInvoke method, com.google.protobuf.g0_2 argument) {
      switch(method) {
      case NEW_MUTABLE_INSTANCE:
         return new UrlSizeMessage();
      case NEW_BUILDER:
         return new PasswordReuseEventBuilder(DEFAULT_INSTANCE);
      case BUILD_MESSAGE_INFO:
         Object[] objects = new Object[]{"bitField0_", "url_", "size_"};
         return new com.google.protobuf.o1_2(DEFAULT_INSTANCE, "", objects);
      case GET_DEFAULT_INSTANCE:
         return DEFAULT_INSTANCE;
      case GET_PARSER:
         // Lazily create the parser with double-checked locking.
         com.google.protobuf.k1_2 parser = PARSER;
         if (parser == null) {
            synchronized(UrlSizeMessage.class) {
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
