/*
 * Carries sync invalidation state as a protobuf-lite message: a list of enabled type ids, flags
 * about tabs, cookie jars and single-client modes, and two repeated lists of FCM registration
 * tokens. Construction, schema building and parsing all go through dynamicMethod. Every request
 * that needs a prototype uses DEFAULT_INSTANCE, which the static block registers at class load.
 * The parser is created at most once, under a lock on the class.
 */
package org.chromium.components.sync.protocol;

import com.google.protobuf.GeneratedMessageLite.MethodToInvoke;

public final class InvalidationSyncState extends com.google.protobuf.GeneratedMessageLite {
  private int bitField0_;
  public static final int ENABLED_TYPE_IDS_FIELD_NUMBER = 1;
  /**
   * An IntList stores the ids as primitive ints, so adding ids does not box them into Integer
   * objects.
   */
  private com.google.protobuf.Internal.IntList enabledTypeIds_= com.google.protobuf.GeneratedMessageLite.emptyIntList();
  public static final int TABS_DATATYPE_ENABLED_FIELD_NUMBER = 2;
  private boolean tabsDatatypeEnabled_;
  public static final int COOKIE_JAR_MISMATCH_FIELD_NUMBER = 3;
  private boolean cookieJarMismatch_;
  public static final int SINGLE_CLIENT_FIELD_NUMBER = 4;
  private boolean singleClient_;
  public static final int DEVICES_FCM_REGISTRATION_TOKENS_FIELD_NUMBER = 5;
  /**
   * Starts as the shared empty protobuf list, so the field is never null on a new instance.
   */
  private com.google.protobuf.Internal.ProtobufList devicesFcmRegistrationTokens_= com.google.protobuf.GeneratedMessageLite.emptyProtobufList();
  public static final int SINGLE_CLIENT_WITH_STANDALONE_INVALIDATIONS_FIELD_NUMBER = 6;
  private boolean singleClientWithStandaloneInvalidations_;
  public static final int FCM_REGISTRATION_TOKENS_FOR_INTERESTED_CLIENTS_FIELD_NUMBER = 7;
  private com.google.protobuf.Internal.ProtobufList fcmRegistrationTokensForInterestedClients_=devicesFcmRegistrationTokens_;
  public static final int SINGLE_CLIENT_WITH_OLD_INVALIDATIONS_FIELD_NUMBER = 8;
  private boolean singleClientWithOldInvalidations_;

  @Override
  protected final Object dynamicMethod(MethodToInvoke method, Object arg0, Object unusedArg) {
    switch (method) {
      case NEW_MUTABLE_INSTANCE: {
        return new InvalidationSyncState ();
      }
      case NEW_BUILDER: {
        return new ProtoBuilderWrapper(DEFAULT_INSTANCE);
      }
      case BUILD_MESSAGE_INFO: {
          // Names appear in field-number order, 1 through 8, after bitField0_; each string must
          // match a member name exactly for the runtime to bind it.
          Object[] objects = new Object[] {
            "bitField0_",
            "enabledTypeIds_",
            "tabsDatatypeEnabled_",
            "cookieJarMismatch_",
            "singleClient_",
            "devicesFcmRegistrationTokens_",
            "singleClientWithStandaloneInvalidations_",
            "fcmRegistrationTokensForInterestedClients_",
            "singleClientWithOldInvalidations_",
          };
          String info =
              "";
          return newMessageInfo(DEFAULT_INSTANCE, info, objects);
      }
      case GET_DEFAULT_INSTANCE: {
        return DEFAULT_INSTANCE;
      }
        case GET_PARSER: {
 // If two threads both see null, only the first to enter the synchronized block creates the
 // parser; the second rereads PARSER inside the lock and reuses it.
 com.google.protobuf.Parser parser = PARSER;
        if (parser == null) {
          synchronized (InvalidationSyncState .class) {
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
      // The constant 1 means no required-field check is ever run, and the SET case below has
      // nothing to record.
      return (byte) 1;
    }
    case SET_MEMOIZED_IS_INITIALIZED: {
      return null;
    }
  }
  throw new UnsupportedOperationException();
  }


  private static final InvalidationSyncState DEFAULT_INSTANCE;
  static {
    // DEFAULT_INSTANCE is assigned before the registration call, so the runtime never sees the
    // class registered without its default.
    InvalidationSyncState defaultInstance = new InvalidationSyncState();
    DEFAULT_INSTANCE = defaultInstance;
    com.google.protobuf.GeneratedMessageLite.registerDefaultInstance(
      InvalidationSyncState.class, defaultInstance);
  }
  private static volatile com.google.protobuf.Parser PARSER;
}
