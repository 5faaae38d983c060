/*
 * Defines a lite protobuf message whose content is a oneof of two members, field numbers 1 and 2,
 * held in one Object slot with a case tag. The protobuf runtime reaches it only through
 * dynamicMethod, asking for new instances, builders, the reflective schema, the shared parser and
 * the default instance, all keyed off DEFAULT_INSTANCE registered at class load.
 */
package org.chromium.components.sync.protocol;

import com.google.protobuf.GeneratedMessageLite;
import com.google.protobuf.GeneratedMessageLite.MethodToInvoke;
import com.google.protobuf.Parser;

public final class ChannelConfigurationSpecifics extends GeneratedMessageLite {
   public static final int FCM_FIELD_NUMBER = 1;
   private static final ChannelConfigurationSpecifics DEFAULT_INSTANCE = new ChannelConfigurationSpecifics();
   private static volatile Parser PARSER;
   public static final int SERVER_FIELD_NUMBER = 2;
   /**
    * Holds whichever oneof member is set; its type depends on channelConfigurationCase_, where 0
    * means none is set.
    */
   private Object channelConfiguration_;
   private int channelConfigurationCase_ = 0;

   static {
      com.google.protobuf.GeneratedMessageLite.registerDefaultInstance(ChannelConfigurationSpecifics.class, DEFAULT_INSTANCE);
   }

   @Override
   protected final Object dynamicMethod(MethodToInvoke method, Object argument, Object unusedArg) {
      switch (method) {
         case NEW_MUTABLE_INSTANCE:
            return new ChannelConfigurationSpecifics();
         case NEW_BUILDER:
            return new ProtoBuilderWrapper(DEFAULT_INSTANCE);
         case BUILD_MESSAGE_INFO:
            // The runtime finds fields by these exact names, so renaming channelConfiguration_ or
            // channelConfigurationCase_ needs a matching change here.
            Object[] objects = new Object[]{
               "channelConfiguration_",
               "channelConfigurationCase_",
               AccessToken.class
            };
            return newMessageInfo(DEFAULT_INSTANCE, "", objects);
         case GET_DEFAULT_INSTANCE:
            return DEFAULT_INSTANCE;
         case GET_PARSER:
            // Lazily create the shared parser with double-checked locking.
            Parser parser = PARSER;
            if (parser == null) {
               synchronized (ChannelConfigurationSpecifics.class) {
                  parser = PARSER;
                  // Rechecking under the lock stops two racing threads from each building a
                  // parser; volatile PARSER makes the published one visible to later readers.
                  if (parser == null) {
                     parser = new com.google.protobuf.GeneratedMessageLite.DefaultInstanceBasedParser(DEFAULT_INSTANCE);
                     PARSER = parser;
                  }
               }
            }

            return parser;
         case GET_MEMOIZED_IS_INITIALIZED:
            // Reported as initialized without any field check.
            return (byte) 1;
         case SET_MEMOIZED_IS_INITIALIZED:
            return null;
         default:
            throw new UnsupportedOperationException();
      }
   }
}
