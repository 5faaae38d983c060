/*
 * Holds a name and a value as two strings in a protobuf-lite message, with dynamicMethod answering
 * every request from the runtime. The static block registers the default instance, and GET_PARSER
 * lazily creates a shared parser from it.
 */
package org.chromium.components.sync.protocol;

import com.google.protobuf.GeneratedMessageLite.MethodToInvoke;

public final class NameValuePair extends com.google.protobuf.GeneratedMessageLite {
  private int bitField0_;
  public static final int NAME_FIELD_NUMBER = 1;
  /**
   * Both strings start non-null, so a fresh instance never holds null here.
   */
  private String name_= "";
  public static final int VALUE_FIELD_NUMBER = 2;
  private String value_= "";
  @Override
  protected final Object dynamicMethod(MethodToInvoke method, Object arg0, Object unusedArg) {
    switch (method) {
      case NEW_MUTABLE_INSTANCE: {
        return new NameValuePair();
      }
      case NEW_BUILDER: {
        return new ProtoBuilderWrapper(DEFAULT_INSTANCE);
      }
      case BUILD_MESSAGE_INFO: {
          // The names after bitField0_ follow the field order 1 and 2.
          Object[] objects = new Object[] {
            "bitField0_",
            "name_",
            "value_",
          };
          String info =
              "";
          return newMessageInfo(DEFAULT_INSTANCE, info, objects);
      }
      case GET_DEFAULT_INSTANCE: {
        return DEFAULT_INSTANCE;
      }
        case GET_PARSER: {
 // The lock is taken only while PARSER is still null; later calls return the cached parser without
 // locking.
 com.google.protobuf.Parser parser = PARSER;
        if (parser == null) {
          synchronized (NameValuePair.class) {
            parser = PARSER;
            if (parser == null) {
              parser =
                  new com.google.protobuf.GeneratedMessageLite.DefaultInstanceBasedParser(DEFAULT_INSTANCE);
              PARSER = parser;
            }
          }
        }
        return parser;
    }
    case GET_MEMOIZED_IS_INITIALIZED: {
      // Returns 1 for every instance, so parsing performs no required-field check.
      return (byte) 1;
    }
    case SET_MEMOIZED_IS_INITIALIZED: {
      return null;
    }
  }
  throw new UnsupportedOperationException();
  }


  private static final NameValuePair DEFAULT_INSTANCE;
  static {
    // The default instance is created and registered once, and every builder and parser is built
    // from it.
    NameValuePair defaultInstance = new NameValuePair();
    DEFAULT_INSTANCE = defaultInstance;
    com.google.protobuf.GeneratedMessageLite.registerDefaultInstance(
      NameValuePair.class, defaultInstance);
  }
  private static volatile com.google.protobuf.Parser PARSER;
}
