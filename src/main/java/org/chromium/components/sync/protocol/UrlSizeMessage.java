/*
 * Protobuf-lite message that pairs a url string (field 1) with an int size (field 2), with
 * presence tracked in bitField0_. dynamicMethod supplies new instances, a
 * PasswordReuseEventBuilder seeded from the shared default instance, the field layout and a lazily
 * built parser.
 */
package org.chromium.components.sync.protocol;

import com.google.protobuf.GeneratedMessageLite.MethodToInvoke;

public final class UrlSizeMessage extends com.google.protobuf.GeneratedMessageLite {
   private static final UrlSizeMessage DEFAULT_INSTANCE;
   private static volatile com.google.protobuf.Parser PARSER;
   public static final int SIZE_FIELD_NUMBER = 2;
   public static final int URL_FIELD_NUMBER = 1;
   private int bitField0_;
   private int size_;
   private String url_ = "";

   static {
      UrlSizeMessage instance = new UrlSizeMessage();
      DEFAULT_INSTANCE = instance;
      com.google.protobuf.GeneratedMessageLite.registerDefaultInstance(UrlSizeMessage.class, instance);
   }

   public UrlSizeMessage() {
   }

   @Override
   protected final Object dynamicMethod(MethodToInvoke method, Object argument, Object unusedArg) {
      switch(method) {
      case NEW_MUTABLE_INSTANCE:
         return new UrlSizeMessage();
      case NEW_BUILDER:
         return new PasswordReuseEventBuilder(DEFAULT_INSTANCE);
      case BUILD_MESSAGE_INFO:
         // bitField0_ comes first, then url_ and size_ in field-number order, and the runtime maps
         // fields by this position.
         Object[] objects = new Object[]{"bitField0_", "url_", "size_"};
         return newMessageInfo(DEFAULT_INSTANCE, "", objects);
      case GET_DEFAULT_INSTANCE:
         return DEFAULT_INSTANCE;
      case GET_PARSER:
         // Lazily create the parser with double-checked locking.
         com.google.protobuf.Parser parser = PARSER;
         if (parser == null) {
            synchronized(UrlSizeMessage.class) {
               parser = PARSER;
               // Checked again under the lock because another thread may have set PARSER after the
               // unlocked read.
               if (parser == null) {
                  parser = new com.google.protobuf.GeneratedMessageLite.DefaultInstanceBasedParser(DEFAULT_INSTANCE);
                  PARSER = parser;
               }
            }
         }

         return parser;
      case GET_MEMOIZED_IS_INITIALIZED:
         // Always reports initialized and ignores the setter case, so no check result is ever
         // cached.
         return (byte)1;
      case SET_MEMOIZED_IS_INITIALIZED:
         return null;
      default:
         throw new UnsupportedOperationException();
      }
   }
}
