/*
 * Describes invalidation health as a protobuf-lite message: a repeated hint list, several boolean
 * flags and two long nudge counters. The runtime reaches the class only through dynamicMethod,
 * which builds instances, the field schema and a lazily created parser. All of these start from
 * DEFAULT_INSTANCE, which the static block creates and registers when the class loads.
 */
package org.chromium.components.sync.protocol;

import com.google.protobuf.GeneratedMessageLite.MethodToInvoke;

public final class InvalidationStatus extends com.google.protobuf.GeneratedMessageLite {
  private int bitField0_;
  public static final int NOTIFICATION_HINT_FIELD_NUMBER = 1;
  /**
   * Starts as the shared empty protobuf list rather than null, so an instance with no hints still
   * has a list to read.
   */
  private com.google.protobuf.Internal.ProtobufList notificationHint_ = com.google.protobuf.GeneratedMessageLite.emptyProtobufList();
  public static final int CLIENT_DROPPED_HINTS_FIELD_NUMBER = 2;
  private boolean clientDroppedHints_;
  public static final int INVALIDATIONS_OUT_OF_SYNC_FIELD_NUMBER = 3;
  private boolean invalidationsOutOfSync_;
  public static final int LOCAL_MODIFICATION_NUDGES_FIELD_NUMBER = 4;
  /**
   * Held as longs, so these counters do not wrap at Integer.MAX_VALUE (2,147,483,647).
   */
  private long localModificationNudges_;
  public static final int DATATYPE_REFRESH_NUDGES_FIELD_NUMBER = 5;
  private long datatypeRefreshNudges_;
  public static final int SERVER_DROPPED_HINTS_FIELD_NUMBER = 6;
  private boolean serverDroppedHints_;
  public static final int INITIAL_SYNC_IN_PROGRESS_FIELD_NUMBER = 7;
  private boolean initialSyncInProgress_;
  public static final int SYNC_FOR_RESOLVE_CONFLICT_IN_PROGRESS_FIELD_NUMBER = 8;
  private boolean syncForResolveConflictInProgress_;

  @Override
  protected final Object dynamicMethod(MethodToInvoke method, Object arg0, Object unusedArg) {
    switch (method) {
      case NEW_MUTABLE_INSTANCE: {
        return new InvalidationStatus();
      }
      case NEW_BUILDER: {
        return new PasswordReuseEventBuilder(DEFAULT_INSTANCE);
      }
      case BUILD_MESSAGE_INFO: {
          // Field names are listed in the same order as their field numbers 1 to 8, after
          // bitField0_; the runtime resolves each name to the member declared above, so renaming a
          // member without changing its string here breaks the lookup.
          Object[] objects = new Object[] {
            "bitField0_",
            "notificationHint_",
            "clientDroppedHints_",
            "invalidationsOutOfSync_",
            "localModificationNudges_",
            "datatypeRefreshNudges_",
            "serverDroppedHints_",
            "initialSyncInProgress_",
            "syncForResolveConflictInProgress_",
          };
          String info =
              "";
          return newMessageInfo(DEFAULT_INSTANCE, info, objects);
      }
      case GET_DEFAULT_INSTANCE: {
        return DEFAULT_INSTANCE;
      }
        case GET_PARSER: {
 // Reads the volatile field once into a local so the common path costs a single volatile read; the
 // lock is taken only while PARSER is still null.
 com.google.protobuf.Parser parser = PARSER;
        if (parser == null) {
          synchronized (InvalidationStatus.class) {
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
      // Returns 1 every time, so the runtime treats each instance as fully initialized.
      return (byte) 1;
    }
    case SET_MEMOIZED_IS_INITIALIZED: {
      return null;
    }
  }
  throw new UnsupportedOperationException();
  }


  private static final InvalidationStatus DEFAULT_INSTANCE;
  static {
    // Runs once at class load; DEFAULT_INSTANCE must be assigned here before any dynamicMethod
    // case can return it.
    InvalidationStatus defaultInstance = new InvalidationStatus();
    DEFAULT_INSTANCE = defaultInstance;
    com.google.protobuf.GeneratedMessageLite.registerDefaultInstance(
      InvalidationStatus.class, defaultInstance);
  }
  private static volatile com.google.protobuf.Parser PARSER;
}
