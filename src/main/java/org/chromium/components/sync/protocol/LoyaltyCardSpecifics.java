/*
 * Defines a lite protobuf message of four string fields and one repeated field, numbered 1 through
 * 5, with presence bits in bitField0_. The constructor gives every field a non-null empty value,
 * and since DEFAULT_INSTANCE is made by that constructor, unset fields hold empty values rather
 * than null. The runtime reaches creation, builders, schema and the shared parser through
 * dynamicMethod.
 */
package org.chromium.components.sync.protocol;

import com.google.protobuf.GeneratedMessageLite;
import com.google.protobuf.GeneratedMessageLite.MethodToInvoke;
import com.google.protobuf.Parser;

public final class LoyaltyCardSpecifics extends GeneratedMessageLite {
   private static final LoyaltyCardSpecifics DEFAULT_INSTANCE = new LoyaltyCardSpecifics();
   public static final int LOYALTY_CARD_NUMBER_FIELD_NUMBER = 4;
   public static final int MERCHANT_DOMAINS_FIELD_NUMBER = 5;
   public static final int MERCHANT_NAME_FIELD_NUMBER = 1;
   private static volatile Parser PARSER;
   public static final int PROGRAM_LOGO_FIELD_NUMBER = 3;
   public static final int PROGRAM_NAME_FIELD_NUMBER = 2;
   private int bitField0_;
   private String loyaltyCardNumber_;
   /**
    * Repeated field; it starts as the runtime's shared empty list, not a per-instance one.
    */
   private com.google.protobuf.Internal.ProtobufList merchantDomains_;
   private String merchantName_;
   private String programLogo_;
   private String programName_;

   static {
      com.google.protobuf.GeneratedMessageLite.registerDefaultInstance(LoyaltyCardSpecifics.class, DEFAULT_INSTANCE);
   }

   public LoyaltyCardSpecifics() {
      this.merchantName_ = "";
      this.programName_ = "";
      this.programLogo_ = "";
      this.loyaltyCardNumber_ = "";
      this.merchantDomains_ = com.google.protobuf.GeneratedMessageLite.emptyProtobufList();
   }

   @Override
   protected final Object dynamicMethod(MethodToInvoke method, Object argument, Object unusedArg) {
      switch (method) {
         case NEW_MUTABLE_INSTANCE:
            return new LoyaltyCardSpecifics();
         case NEW_BUILDER:
            return new MessageBuilder(DEFAULT_INSTANCE);
         case BUILD_MESSAGE_INFO:
            // Names follow field numbers 1 to 5 (merchantName_ is 1 through merchantDomains_ at
            // 5), not the alphabetical order of the constants above, and must match the field
            // names exactly.
            Object[] objects = new Object[]{
               "bitField0_", "merchantName_", "programName_", "programLogo_", "loyaltyCardNumber_", "merchantDomains_"
            };
            return newMessageInfo(DEFAULT_INSTANCE, "", objects);
         case GET_DEFAULT_INSTANCE:
            return DEFAULT_INSTANCE;
         case GET_PARSER:
            // Lazily create the shared parser with double-checked locking.
            Parser parser = PARSER;
            if (parser == null) {
               synchronized (LoyaltyCardSpecifics.class) {
                  // Re-read inside the lock so only one parser is ever assigned.
                  parser = PARSER;
                  if (parser == null) {
                     parser = new com.google.protobuf.GeneratedMessageLite.DefaultInstanceBasedParser(DEFAULT_INSTANCE);
                     PARSER = parser;
                  }
               }
            }

            return parser;
         case GET_MEMOIZED_IS_INITIALIZED:
            // Returns 1, meaning initialized, with no field checks.
            return (byte) 1;
         case SET_MEMOIZED_IS_INITIALIZED:
            return null;
         default:
            throw new UnsupportedOperationException();
      }
   }
}
