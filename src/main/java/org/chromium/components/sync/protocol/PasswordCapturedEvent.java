/*
 * Protobuf lite message holding one enum field, the event trigger, stored as an int. dynamicMethod
 * gives the runtime instances, a ProtoBuilderStub, field metadata and a lazily made parser, all
 * from the default instance registered when the class loads.
 */
package org.chromium.components.sync.protocol;

import com.google.protobuf.GeneratedMessageLite.MethodToInvoke;

public final class PasswordCapturedEvent extends com.google.protobuf.GeneratedMessageLite {
    public static final int EVENT_TRIGGER_FIELD_NUMBER = 1;
    private int bitField0_;
    /**
     * Holds the enum's number, not an enum object.
     */
    private int eventTrigger_;
    @Override
    protected final Object dynamicMethod(MethodToInvoke methodToInvoke, Object message, Object unusedArg) {
    switch (methodToInvoke) {
      case NEW_MUTABLE_INSTANCE: {
        return new PasswordCapturedEvent();
      }
      case NEW_BUILDER: {
        return new ProtoBuilderStub(DEFAULT_INSTANCE);
      }
      case BUILD_MESSAGE_INFO: {
          // The verifier listed after eventTrigger_ lets the runtime test parsed numbers against
          // UserEventSpecifics$GaiaPasswordCaptured$EventTrigger.
          java.lang.Object[] objects = new java.lang.Object[] {
            "bitField0_",
            "eventTrigger_",
            UserEventSpecifics$GaiaPasswordCaptured$EventTrigger.internalGetVerifier(),
          };
          java.lang.String info = "";
          return newMessageInfo(DEFAULT_INSTANCE, info, objects);
      }
      case GET_DEFAULT_INSTANCE: {
        return DEFAULT_INSTANCE;
      }
      case GET_PARSER: {
          // Lazily creates the shared parser with double-checked locking.
          com.google.protobuf.Parser parser = PARSER;
          if (parser == null) {
          // Rechecking PARSER inside the lock stops racing threads from each creating a parser.
          synchronized (PasswordCapturedEvent.class) {
            parser = PARSER;
            if (parser == null) {
              parser = new com.google.protobuf.GeneratedMessageLite.DefaultInstanceBasedParser(DEFAULT_INSTANCE);
              PARSER = parser;
            }
          }
        }
          return parser;
      }
      case GET_MEMOIZED_IS_INITIALIZED: {
        return (byte) 1;
          }
      case SET_MEMOIZED_IS_INITIALIZED: {
        return null;
      }
  }
    // Any MethodToInvoke constant without a case above ends in this exception.
    throw new UnsupportedOperationException();
  }

    private static final PasswordCapturedEvent DEFAULT_INSTANCE;
    static {
    PasswordCapturedEvent defaultInstance = new PasswordCapturedEvent();
    DEFAULT_INSTANCE = defaultInstance;
    com.google.protobuf.GeneratedMessageLite.registerDefaultInstance(
      PasswordCapturedEvent.class, defaultInstance);
  }
  private static volatile com.google.protobuf.Parser PARSER;
}
