/*
 * Numbers the triggers of a captured-password event, 0 to 2 with UNSPECIFIED at 0, and converts
 * between numbers and constants through forNumber and getNumber. The *_VALUE ints give the same
 * numbers as compile-time constants for switch labels.
 */
package org.chromium.components.sync.protocol;

public enum UserEventSpecifics$GaiaPasswordCaptured$EventTrigger
    implements com.google.protobuf.Internal.EnumLite {
  /**
   * <code>UNSPECIFIED = 0;</code>
   */
  UNSPECIFIED(0),
  /**
   * <code>USER_LOGGED_IN = 1;</code>
   */
  USER_LOGGED_IN(1),
  /**
   * <code>EXPIRED_28D_TIMER = 2;</code>
   */
  EXPIRED_28D_TIMER(2),
  ;

  /**
   * <code>UNSPECIFIED = 0;</code>
   */
  public static final int UNSPECIFIED_VALUE = 0;
  /**
   * <code>USER_LOGGED_IN = 1;</code>
   */
  public static final int USER_LOGGED_IN_VALUE = 1;
  /**
   * <code>EXPIRED_28D_TIMER = 2;</code>
   */
  public static final int EXPIRED_28D_TIMER_VALUE = 2;


  /**
   * The number equals the ordinal here only because the constants are declared in numeric order
   * from 0, so code should call getNumber and not ordinal().
   */
  public final int getNumber() {
    return value;
  }

  /**
   * @deprecated Use {@link #forNumber(int)} instead.
   */
  @java.lang.Deprecated
  public static UserEventSpecifics$GaiaPasswordCaptured$EventTrigger valueOf(int value) {
    return forNumber(value);
  }

  /**
   * 0 to 2 map to UNSPECIFIED, USER_LOGGED_IN and EXPIRED_28D_TIMER; any other number returns
   * null, so a reader that gets 5 must handle the missing constant.
   */
  public static UserEventSpecifics$GaiaPasswordCaptured$EventTrigger forNumber(int value) {
    switch (value) {
      case 0: return UNSPECIFIED;
      case 1: return USER_LOGGED_IN;
      case 2: return EXPIRED_28D_TIMER;
      default: return null;
    }
  }

  public static com.google.protobuf.Internal.EnumLiteMap
      internalGetValueMap() {
    return internalValueMap;
  }
  private static final com.google.protobuf.Internal.EnumLiteMap
      internalValueMap = UserEventSpecifics$GaiaPasswordCaptured$EventTrigger::forNumber;

  public static com.google.protobuf.Internal.EnumVerifier
      internalGetVerifier() {
    return GaiaPasswordCapturedEventTriggerVerifier.INSTANCE;
  }

  private final int value;

  private UserEventSpecifics$GaiaPasswordCaptured$EventTrigger(int value) {
    this.value = value;
  }
}
