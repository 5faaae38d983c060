/*
 * Defines a protobuf-lite message with two fields, a language code string (field 1) and a
 * reliability flag (field 2), and declares no accessors of its own. The protobuf runtime drives it
 * through dynamicMethod to get the field layout, fresh instances, a builder, the shared default
 * instance and a parser. Each of these is built around the one default instance that is created
 * and registered when the class loads.
 */
package org.chromium.components.sync.protocol;

import com.google.protobuf.GeneratedMessageLite.MethodToInvoke;

public final class LanguageInfo extends com.google.protobuf.GeneratedMessageLite {
   public static final int IS_RELIABLE_FIELD_NUMBER = 2;
   public static final int LANGUAGE_CODE_FIELD_NUMBER = 1;
   private static volatile com.google.protobuf.Parser PARSER;
   private static final LanguageInfo DEFAULT_INSTANCE;
   /**
    * Presence bits for the two fields; the runtime reads and writes this by name through the
    * layout list below.
    */
   private int bitField0_;
   private boolean isReliable_;
   private String languageCode_ = "";

   static {
      LanguageInfo defaultInstance = new LanguageInfo();
      DEFAULT_INSTANCE = defaultInstance;
      com.google.protobuf.GeneratedMessageLite.registerDefaultInstance(LanguageInfo.class, defaultInstance);
   }

   @Override
   protected final Object dynamicMethod(MethodToInvoke method, Object message, Object unusedArg) {
      switch (method) {
         case GET_MEMOIZED_IS_INITIALIZED:
            return (byte) 1;
         case SET_MEMOIZED_IS_INITIALIZED:
            return null;
         case BUILD_MESSAGE_INFO:
            // Names the presence bits first, then the fields in field-number order; the runtime
            // binds these names to fields, so a renamed field must be renamed here too.
            Object[] objects = new Object[]{"bitField0_", "languageCode_", "isReliable_"};
            LanguageInfo defaultInstance = DEFAULT_INSTANCE;
            return newMessageInfo(defaultInstance, "", objects);
         case NEW_MUTABLE_INSTANCE:
            return new LanguageInfo();
         case NEW_BUILDER:
            return new ProtoBuilderStub(DEFAULT_INSTANCE);
         case GET_DEFAULT_INSTANCE:
            return DEFAULT_INSTANCE;
         case GET_PARSER:
            // Double-checked lazy setup: once a parser exists, the volatile read skips the lock,
            // and the second read inside the lock stops two racing threads from each publishing
            // their own parser.
            com.google.protobuf.Parser parser = PARSER;
            if (parser == null) {
               synchronized (LanguageInfo.class) {
                  parser = PARSER;
                  if (parser == null) {
                     parser = new com.google.protobuf.GeneratedMessageLite.DefaultInstanceBasedParser(DEFAULT_INSTANCE);
                     PARSER = parser;
                  }
               }
            }

            return parser;
         default:
            throw new UnsupportedOperationException();
      }
   }
}
