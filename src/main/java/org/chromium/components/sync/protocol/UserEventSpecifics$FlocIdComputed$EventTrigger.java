/*
 * Numbers the triggers of a computed-id event, 0 to 3 with UNSPECIFIED at 0, and implements
 * EnumLite so the protobuf-lite runtime can convert wire integers. forNumber does the lookup that
 * valueOf and internalValueMap reuse, and getNumber returns the number stored at construction.
 */
package org.chromium.components.sync.protocol;

public enum UserEventSpecifics$FlocIdComputed$EventTrigger
    implements com.google.protobuf.Internal.EnumLite {
  /**
   * <code>UNSPECIFIED = 0;</code>
   */
  UNSPECIFIED(0),
  /**
   * <code>NEW = 1;</code>
   */
  NEW(1),
  /**
   * <code>REFRESHED = 2;</code>
   */
  REFRESHED(2),
  /**
   * <code>HISTORY_DELETE = 3;</code>
   */
  HISTORY_DELETE(3),
  ;

  /**
   * <code>UNSPECIFIED = 0;</code>
   */
  public static final int UNSPECIFIED_VALUE = 0;
  /**
   * <code>NEW = 1;</code>
   */
  public static final int NEW_VALUE = 1;
  /**
   * <code>REFRESHED = 2;</code>
   */
  public static final int REFRESHED_VALUE = 2;
  /**
   * <code>HISTORY_DELETE = 3;</code>
   */
  public static final int HISTORY_DELETE_VALUE = 3;


  public final int getNumber() {
    return value;
  }

  /**
   * @deprecated Use {@link #forNumber(int)} instead.
   */
  @java.lang.Deprecated
  public static UserEventSpecifics$FlocIdComputed$EventTrigger valueOf(int value) {
    return forNumber(value);
  }

  /**
   * Switches on the exact number: 3 gives HISTORY_DELETE, and anything above 3 or below 0 gives
   * null.
   */
  public static UserEventSpecifics$FlocIdComputed$EventTrigger forNumber(int value) {
    switch (value) {
      case 0: return UNSPECIFIED;
      case 1: return NEW;
      case 2: return REFRESHED;
      case 3: return HISTORY_DELETE;
      default: return null;
    }
  }

  public static com.google.protobuf.Internal.EnumLiteMap
      internalGetValueMap() {
    return internalValueMap;
  }
  private static final com.google.protobuf.Internal.EnumLiteMap
      internalValueMap = UserEventSpecifics$FlocIdComputed$EventTrigger::forNumber;

  /**
   * Returns the shared INSTANCE from FlocIdComputedEventTriggerVerifier rather than a new object
   * per call.
   */
  public static com.google.protobuf.Internal.EnumVerifier
      internalGetVerifier() {
    return FlocIdComputedEventTriggerVerifier.INSTANCE;
  }

  private final int value;

  private UserEventSpecifics$FlocIdComputed$EventTrigger(int value) {
    this.value = value;
  }
}
