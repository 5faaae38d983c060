/*
 * Wraps a single repeated field of NamedValueEntry messages in a protobuf-lite message. Unlike the
 * neighbouring messages it keeps no bitField0_, and its schema array starts directly with the
 * list. The runtime reaches the class only through dynamicMethod, which uses the default instance
 * registered at class load.
 */
package org.chromium.components.sync.protocol;

import com.google.protobuf.GeneratedMessageLite.MethodToInvoke;

public final class NoteList extends com.google.protobuf.GeneratedMessageLite {
  public static final int NOTE_FIELD_NUMBER = 1;
  /**
   * Starts as the shared empty protobuf list, so an instance with no notes still has a non-null
   * list.
   */
  private com.google.protobuf.Internal.ProtobufList note_ = com.google.protobuf.GeneratedMessageLite.emptyProtobufList();
  @Override
  protected final Object dynamicMethod(MethodToInvoke method, Object arg0, Object unusedArg) {
    switch (method) {
      case NEW_MUTABLE_INSTANCE: {
        return new NoteList();
      }
      case NEW_BUILDER: {
        return new ProtoBuilderWrapper(DEFAULT_INSTANCE);
      }
      case BUILD_MESSAGE_INFO: {
          // The class that follows the list's name tells the runtime which message type each
          // element parses into.
          Object[] objects = new Object[] {
            "note_",
            NamedValueEntry.class,
          };
          String info =
              "";
          return newMessageInfo(DEFAULT_INSTANCE, info, objects);
      }
      case GET_DEFAULT_INSTANCE: {
        return DEFAULT_INSTANCE;
      }
        case GET_PARSER: {
 // A lazy, thread-safe creation of one parser, shared after the first call.
 com.google.protobuf.Parser parser = PARSER;
        if (parser == null) {
          synchronized (NoteList.class) {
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
      // The value 1 marks every instance as initialized, so nothing is ever memoized.
      return (byte) 1;
    }
    case SET_MEMOIZED_IS_INITIALIZED: {
      return null;
    }
  }
  throw new UnsupportedOperationException();
  }


  private static final NoteList DEFAULT_INSTANCE;
  static {
    // Creates and registers the default instance at class load.
    NoteList defaultInstance = new NoteList();
    DEFAULT_INSTANCE = defaultInstance;
    com.google.protobuf.GeneratedMessageLite.registerDefaultInstance(
      NoteList.class, defaultInstance);
  }
  private static volatile com.google.protobuf.Parser PARSER;
}
