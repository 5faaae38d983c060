/*
 * Protobuf lite message with a single string field, the collaboration id, which the runtime
 * creates, builds, describes and parses through dynamicMethod. Each case works from the default
 * instance set up in the static block.
 */
package org.chromium.components.sync.protocol;

import com.google.protobuf.GeneratedMessageLite.MethodToInvoke;

/**
 * Lite message holding a single collaboration id.
 */
public final class CollaborationSpecifics extends com.google.protobuf.GeneratedMessageLite {
  public static final int COLLABORATION_ID_FIELD_NUMBER = 1;
  private int bitField0_;
  /**
   * Starts non-null, so the field can be read before any value is set.
   */
  private String collaborationId_ = "";
  @Override
  protected final Object dynamicMethod(MethodToInvoke methodToInvoke, Object message, Object unusedArg) {
    switch (methodToInvoke) {
      case NEW_MUTABLE_INSTANCE: {
        return new CollaborationSpecifics();
      }
      case NEW_BUILDER: {
        return new ProtoBuilderWrapper(DEFAULT_INSTANCE);
      }
      case BUILD_MESSAGE_INFO: {
          // Must list bitField0_ and then collaborationId_ by their exact field names; renaming a
          // field without updating this list breaks the metadata.
          java.lang.Object[] objects = new java.lang.Object[] {
            "bitField0_",
            "collaborationId_",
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
          // The second read of PARSER under the class lock stops two threads that both saw null
          // from each creating a parser.
          synchronized (CollaborationSpecifics.class) {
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
    // Reached by any MethodToInvoke value not handled above.
    throw new UnsupportedOperationException();
  }

    private static final CollaborationSpecifics DEFAULT_INSTANCE;
    static {
    CollaborationSpecifics defaultInstance = new CollaborationSpecifics();
    DEFAULT_INSTANCE = defaultInstance;
    com.google.protobuf.GeneratedMessageLite.registerDefaultInstance(
      CollaborationSpecifics.class, defaultInstance);
  }
  private static volatile com.google.protobuf.Parser PARSER;
}
