/*
 * Records a key migration as a protobuf-lite message: a migration time, a key version, a nested
 * AutoUpgradeDebugInfo message and that message's modification time. dynamicMethod answers the
 * runtime's requests for new instances, a builder, the field schema and the parser, using the
 * default instance that the static block registers.
 */
package org.chromium.components.sync.protocol;

import com.google.protobuf.GeneratedMessageLite.MethodToInvoke;

public final class KeyMigrationState extends com.google.protobuf.GeneratedMessageLite {
  private int bitField0_;
  public static final int MIGRATION_TIME_FIELD_NUMBER = 1;
  private long migrationTime_;
  public static final int KEY_VERSION_FIELD_NUMBER = 2;
  private int keyVersion_;
  public static final int AUTO_UPGRADE_DEBUG_INFO_FIELD_NUMBER = 3;
  /**
   * Has no initializer, so it stays null until a value is assigned.
   */
  private AutoUpgradeDebugInfo autoUpgradeDebugInfo_;
  public static final int AUTO_UPGRADE_DEBUG_INFO_MODIFICATION_TIME_UNIX_EPOCH_MILLIS_FIELD_NUMBER = 4;
  /**
   * Held as a long; a millisecond count passes Integer.MAX_VALUE after about 24.8 days, so an int
   * could not hold it.
   */
  private long autoUpgradeDebugInfoModificationTimeUnixEpochMillis_;
  @Override
  protected final Object dynamicMethod(MethodToInvoke method, Object arg0, Object unusedArg) {
    switch (method) {
      case NEW_MUTABLE_INSTANCE: {
        return new KeyMigrationState();
      }
      case NEW_BUILDER: {
        return new ProtoBuilderWrapper(DEFAULT_INSTANCE);
      }
      case BUILD_MESSAGE_INFO: {
          // The nested message field is named just like the scalar ones, and the order matches
          // field numbers 1 to 4.
          Object[] objects = new Object[] {
            "bitField0_",
            "migrationTime_",
            "keyVersion_",
            "autoUpgradeDebugInfo_",
            "autoUpgradeDebugInfoModificationTimeUnixEpochMillis_",
          };
          String info =
              "";
          return newMessageInfo(DEFAULT_INSTANCE, info, objects);
      }
      case GET_DEFAULT_INSTANCE: {
        return DEFAULT_INSTANCE;
      }
        case GET_PARSER: {
 // Double-checked locking on the volatile PARSER field, so at most one parser is ever stored.
 com.google.protobuf.Parser parser = PARSER;
        if (parser == null) {
          synchronized (KeyMigrationState.class) {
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
      // Unconditionally reports an initialized message.
      return (byte) 1;
    }
    case SET_MEMOIZED_IS_INITIALIZED: {
      return null;
    }
  }
  throw new UnsupportedOperationException();
  }


  private static final KeyMigrationState DEFAULT_INSTANCE;
  static {
    // Runs when the class loads, before any caller can reach dynamicMethod.
    KeyMigrationState defaultInstance = new KeyMigrationState();
    DEFAULT_INSTANCE = defaultInstance;
    com.google.protobuf.GeneratedMessageLite.registerDefaultInstance(
      KeyMigrationState.class, defaultInstance);
  }
  private static volatile com.google.protobuf.Parser PARSER;
}
