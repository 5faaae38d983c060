/*
 * Defines a protobuf-lite message for password-entry data: a scheme number and six strings for the
 * realm, origin, form element names, display name and avatar address. No accessors are declared
 * here, so the protobuf runtime reaches every field by name through dynamicMethod. That method
 * also supplies fresh instances, a builder, a parser and the default instance registered when the
 * class loads.
 */
package org.chromium.components.sync.protocol;

import com.google.protobuf.GeneratedMessageLite.MethodToInvoke;

public final class PasswordSpecificsData extends com.google.protobuf.GeneratedMessageLite {
   public static final int AVATAR_URL_FIELD_NUMBER = 9;
   public static final int DISPLAY_NAME_FIELD_NUMBER = 8;
   public static final int ORIGIN_FIELD_NUMBER = 4;
   private static volatile com.google.protobuf.Parser PARSER;
   public static final int PASSWORD_ELEMENT_FIELD_NUMBER = 7;
   public static final int SCHEME_FIELD_NUMBER = 2;
   public static final int SIGNON_REALM_FIELD_NUMBER = 3;
   public static final int USERNAME_ELEMENT_FIELD_NUMBER = 5;
   private static final PasswordSpecificsData DEFAULT_INSTANCE;
   private int bitField0_;
   /**
    * The scheme is kept as a raw number, and 0 is its unset value.
    */
   private int scheme_ = 0;
   private String signonRealm_ = "";
   private String origin_ = "";
   private String usernameElement_ = "";
   private String passwordElement_ = "";
   private String displayName_ = "";
   private String avatarUrl_ = "";

   static {
      PasswordSpecificsData defaultInstance = new PasswordSpecificsData();
      DEFAULT_INSTANCE = defaultInstance;
      com.google.protobuf.GeneratedMessageLite.registerDefaultInstance(PasswordSpecificsData.class, defaultInstance);
   }

   @Override
   protected final Object dynamicMethod(MethodToInvoke method, Object message, Object unusedArg) {
      switch (method) {
         // The message always reports itself initialized, so no required-field check runs; the SET
         // request has nothing to store.
         case GET_MEMOIZED_IS_INITIALIZED:
            return (byte) 1;
         case SET_MEMOIZED_IS_INITIALIZED:
            return null;
         case BUILD_MESSAGE_INFO:
            // Lists the presence bits, then the seven fields in field-number order 2, 3, 4, 5, 7,
            // 8, 9; the runtime binds each name to a field, so this list must change along with
            // any field.
            Object[] objects = new Object[]{"bitField0_", "scheme_", "signonRealm_", "origin_", "usernameElement_", "passwordElement_", "displayName_", "avatarUrl_"};
            PasswordSpecificsData defaultInstance = DEFAULT_INSTANCE;
            return newMessageInfo(defaultInstance, "", objects);
         case NEW_MUTABLE_INSTANCE:
            return new PasswordSpecificsData();
         case NEW_BUILDER:
            return new ProtoBuilderWrapper(DEFAULT_INSTANCE);
         case GET_DEFAULT_INSTANCE:
            return DEFAULT_INSTANCE;
         case GET_PARSER:
            // Double-checked lazy setup: the volatile read skips the lock once a parser exists,
            // and the second read under the lock keeps racing threads from building two parsers.
            com.google.protobuf.Parser parser = PARSER;
            if (parser == null) {
               synchronized (PasswordSpecificsData.class) {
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
