/*
 * Lists consent features by number and implements protobuf-lite's Internal.EnumLite so the runtime
 * can read and write them as integers. forNumber is the one number-to-constant lookup; valueOf and
 * the shared internalValueMap both go through it, so they give the same answer for any number,
 * null included. Each *_VALUE int repeats a constant's number for places that need a compile-time
 * int, such as a switch label over raw numbers.
 */
package org.chromium.components.sync.protocol;

public enum UserConsentSpecifics$Feature
    implements com.google.protobuf.Internal.EnumLite {
  FEATURE_UNSPECIFIED(0),
  CHROME_SYNC(1),
  PLAY_STORE(2),
  BACKUP_AND_RESTORE(3),
  GOOGLE_LOCATION_SERVICE(4),
  CHROME_UNIFIED_CONSENT(5),
  ASSISTANT_ACTIVITY_CONTROL(6),
  ;

  /**
   * <code>FEATURE_UNSPECIFIED = 0;</code>
   */
  public static final int FEATURE_UNSPECIFIED_VALUE = 0;
  /**
   * <code>CHROME_SYNC = 1;</code>
   */
  public static final int CHROME_SYNC_VALUE = 1;
  /**
   * <code>PLAY_STORE = 2;</code>
   */
  public static final int PLAY_STORE_VALUE = 2;
  /**
   * <code>BACKUP_AND_RESTORE = 3;</code>
   */
  public static final int BACKUP_AND_RESTORE_VALUE = 3;
  /**
   * <code>GOOGLE_LOCATION_SERVICE = 4;</code>
   */
  public static final int GOOGLE_LOCATION_SERVICE_VALUE = 4;
  /**
   * <code>CHROME_UNIFIED_CONSENT = 5;</code>
   */
  public static final int CHROME_UNIFIED_CONSENT_VALUE = 5;
  /**
   * <code>ASSISTANT_ACTIVITY_CONTROL = 6;</code>
   */
  public static final int ASSISTANT_ACTIVITY_CONTROL_VALUE = 6;


  public final int getNumber() {
    return value;
  }

  /**
   * @deprecated Use {@link #forNumber(int)} instead.
   */
  @java.lang.Deprecated
  public static UserConsentSpecifics$Feature valueOf(int value) {
    return forNumber(value);
  }

  /**
   * Only 0 through 6 match; any other number, negatives included, falls to the default and returns
   * null, so callers must check before using the result.
   */
  public static UserConsentSpecifics$Feature forNumber(int value) {
    switch (value) {
      case 0: return FEATURE_UNSPECIFIED;
      case 1: return CHROME_SYNC;
      case 2: return PLAY_STORE;
      case 3: return BACKUP_AND_RESTORE;
      case 4: return GOOGLE_LOCATION_SERVICE;
      case 5: return CHROME_UNIFIED_CONSENT;
      case 6: return ASSISTANT_ACTIVITY_CONTROL;
      default: return null;
    }
  }

  public static com.google.protobuf.Internal.EnumLiteMap
      internalGetValueMap() {
    return internalValueMap;
  }
  /**
   * A method reference to forNumber serving as the EnumLiteMap, so it keeps no table of its own
   * that could drift from the switch.
   */
  private static final com.google.protobuf.Internal.EnumLiteMap
      internalValueMap = UserConsentSpecifics$Feature::forNumber;

  /**
   * Returns the shared INSTANCE held by UserConsentFeatureVerifier instead of building an object
   * on each call.
   */
  public static com.google.protobuf.Internal.EnumVerifier
      internalGetVerifier() {
    return UserConsentFeatureVerifier.INSTANCE;
  }

  private final int value;

  private UserConsentSpecifics$Feature(int value) {
    this.value = value;
  }
}
