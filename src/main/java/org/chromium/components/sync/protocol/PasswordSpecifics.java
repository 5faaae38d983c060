/*
 * Protobuf lite message with a username string, a password string and a repeated list of
 * PasswordSpecificsData entries. dynamicMethod is the runtime's single entry point. It makes
 * instances and a ProtoBuilderWrapper, lists the fields for the metadata and lazily creates one
 * parser shared by all threads, each from DEFAULT_INSTANCE.
 */
package org.chromium.components.sync.protocol;

import com.google.protobuf.GeneratedMessageLite.MethodToInvoke;

/**
 * Lite message holding a username, a password and a repeated list of element data.
 */
public final class PasswordSpecifics extends com.google.protobuf.GeneratedMessageLite {
  public static final int ELEMENT_DATA_FIELD_NUMBER = 3;
  /**
   * Declared ahead of the static block with no initializer, so it stays null until the first
   * GET_PARSER request; volatile makes the stored parser visible to threads that skip the lock.
   */
  private static volatile com.google.protobuf.Parser PARSER;
  public static final int PASSWORD_VALUE_FIELD_NUMBER = 2;
  public static final int USERNAME_VALUE_FIELD_NUMBER = 1;

  private int bitField0_;
  private String usernameValue_ = "";
  private String passwordValue_ = "";
  /**
   * Starts as the shared empty list, never null.
   */
  private com.google.protobuf.Internal.ProtobufList elementData_ =
      com.google.protobuf.GeneratedMessageLite.emptyProtobufList();
  @Override
  protected final Object dynamicMethod(MethodToInvoke methodToInvoke, Object message, Object unusedArg) {
    switch (methodToInvoke) {
      case NEW_MUTABLE_INSTANCE: {
        return new PasswordSpecifics();
      }
      case NEW_BUILDER: {
        return new ProtoBuilderWrapper(DEFAULT_INSTANCE);
      }
      case BUILD_MESSAGE_INFO: {
          // The class listed after elementData_ tells the runtime what type each list element has
          // when parsing.
          java.lang.Object[] objects = new java.lang.Object[] {
            "bitField0_",
            "usernameValue_",
            "passwordValue_",
            "elementData_",
            PasswordSpecificsData.class,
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
          synchronized (PasswordSpecifics.class) {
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
        // Returns 1 for every instance, with no field inspected.
        return (byte) 1;
          }
      case SET_MEMOIZED_IS_INITIALIZED: {
        return null;
      }
  }
    throw new UnsupportedOperationException();
  }

  private static final PasswordSpecifics DEFAULT_INSTANCE;
  static {
    PasswordSpecifics defaultInstance = new PasswordSpecifics();
    DEFAULT_INSTANCE = defaultInstance;
    com.google.protobuf.GeneratedMessageLite.registerDefaultInstance(
      PasswordSpecifics.class, defaultInstance);
  }
}
