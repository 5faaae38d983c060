/*
 * Defines a lite protobuf message with two int fields, numbers 1 and 2, whose presence is tracked
 * in bitField0_. The runtime obtains instances, builders, schema and a lazily built shared parser
 * through dynamicMethod, all derived from DEFAULT_INSTANCE, which the static block registers when
 * the class loads.
 */
package org.chromium.components.sync.protocol;

import com.google.protobuf.GeneratedMessageLite;
import com.google.protobuf.GeneratedMessageLite.MethodToInvoke;
import com.google.protobuf.Parser;

public final class ColorSpecifics extends GeneratedMessageLite {
   public static final int BACKGROUND_COLOR_FIELD_NUMBER = 1;
   private static final ColorSpecifics DEFAULT_INSTANCE = new ColorSpecifics();
   private static volatile Parser PARSER;
   public static final int HUE_FIELD_NUMBER = 2;
   private int backgroundColor_;
   private int bitField0_;
   private int hue_;

   static {
      com.google.protobuf.GeneratedMessageLite.registerDefaultInstance(ColorSpecifics.class, DEFAULT_INSTANCE);
   }

   @Override
   protected final Object dynamicMethod(MethodToInvoke method, Object argument, Object unusedArg) {
      switch (method) {
         case NEW_MUTABLE_INSTANCE:
            return new ColorSpecifics();
         case NEW_BUILDER:
            return new MessageBuilder(DEFAULT_INSTANCE);
         case BUILD_MESSAGE_INFO:
            // backgroundColor_ is paired with the AppListSpecifics$ColorGroup verifier, so parsed
            // numbers are checked against that verifier's range.
            Object[] objects = new Object[]{
               "bitField0_",
               "backgroundColor_",
               AppListSpecifics$ColorGroup.internalGetVerifier(),
               ""
            };
            return newMessageInfo(DEFAULT_INSTANCE, "", objects);
         case GET_DEFAULT_INSTANCE:
            return DEFAULT_INSTANCE;
         case GET_PARSER:
            // Lazily create the shared parser with double-checked locking.
            Parser parser = PARSER;
            if (parser == null) {
               synchronized (ColorSpecifics.class) {
                  // A second read under the class lock keeps creation to one parser even when
                  // threads race past the first null check.
                  parser = PARSER;
                  if (parser == null) {
                     parser = new com.google.protobuf.GeneratedMessageLite.DefaultInstanceBasedParser(DEFAULT_INSTANCE);
                     PARSER = parser;
                  }
               }
            }

            return parser;
         case GET_MEMOIZED_IS_INITIALIZED:
            // Always reports initialized; no required-field check runs.
            return (byte) 1;
         case SET_MEMOIZED_IS_INITIALIZED:
            // Nothing is memoized, so the argument is dropped.
            return null;
         default:
            throw new UnsupportedOperationException();
      }
   }
}
