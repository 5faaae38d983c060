/*
 * Defines a lite protobuf message with one enum field, number 1, kept as a raw int in
 * interactionResult_ with its presence bit in bitField0_. The runtime calls dynamicMethod for
 * instances, builders, the reflective schema and a shared parser, all based on DEFAULT_INSTANCE
 * registered at class load.
 */
package org.chromium.components.sync.protocol;

import com.google.protobuf.GeneratedMessageLite;
import com.google.protobuf.GeneratedMessageLite.MethodToInvoke;
import com.google.protobuf.Parser;

public final class PasswordReuseInteractionSpecifics extends GeneratedMessageLite {
   private static final PasswordReuseInteractionSpecifics DEFAULT_INSTANCE = new PasswordReuseInteractionSpecifics();
   public static final int INTERACTION_RESULT_FIELD_NUMBER = 1;
   private static volatile Parser PARSER;
   private int bitField0_;
   /**
    * Stored as the enum's wire number, not as the enum object.
    */
   private int interactionResult_;

   static {
      com.google.protobuf.GeneratedMessageLite.registerDefaultInstance(PasswordReuseInteractionSpecifics.class, DEFAULT_INSTANCE);
   }

   @Override
   protected final Object dynamicMethod(MethodToInvoke method, Object argument, Object unusedArg) {
      switch (method) {
         case NEW_MUTABLE_INSTANCE:
            return new PasswordReuseInteractionSpecifics();
         case NEW_BUILDER:
            return new PasswordReuseEventBuilder(DEFAULT_INSTANCE);
         case BUILD_MESSAGE_INFO:
            // The InteractionResult verifier after the field name lets parsing test incoming
            // numbers against the enum's known values.
            Object[] objects = new Object[]{
               "bitField0_",
               "interactionResult_",
               GaiaPasswordReuse$PasswordReuseDialogInteraction$InteractionResult.internalGetVerifier()
            };
            return newMessageInfo(DEFAULT_INSTANCE, "", objects);
         case GET_DEFAULT_INSTANCE:
            return DEFAULT_INSTANCE;
         case GET_PARSER:
            // Lazily create the shared parser with double-checked locking.
            Parser parser = PARSER;
            if (parser == null) {
               synchronized (PasswordReuseInteractionSpecifics.class) {
                  // Checked again under the lock so racing callers share one parser instance.
                  parser = PARSER;
                  if (parser == null) {
                     parser = new com.google.protobuf.GeneratedMessageLite.DefaultInstanceBasedParser(DEFAULT_INSTANCE);
                     PARSER = parser;
                  }
               }
            }

            return parser;
         case GET_MEMOIZED_IS_INITIALIZED:
            // Always initialized: no field checks run.
            return (byte) 1;
         case SET_MEMOIZED_IS_INITIALIZED:
            return null;
         default:
            // Any operation not listed is unsupported.
            throw new UnsupportedOperationException();
      }
   }
}
