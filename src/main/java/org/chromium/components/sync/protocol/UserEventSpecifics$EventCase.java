/*
 * Identifies which kind of user event an event record carries, by number, with EVENT_NOT_SET for
 * 0; the numbers are neither contiguous nor in declaration order.
 */
package org.chromium.components.sync.protocol;

public enum UserEventSpecifics$EventCase {
  TEST_EVENT(8),
  LANGUAGE_DETECTION_EVENT(10),
  TRANSLATION_EVENT(11),
  GAIA_PASSWORD_REUSE_EVENT(104),
  GAIA_PASSWORD_CAPTURED_EVENT(15),
  FLOC_ID_COMPUTED_EVENT(16),
  EVENT_NOT_SET(0);
  private final int value;

  private UserEventSpecifics$EventCase(int value) {
    this.value = value;
  }

  /**
   * @deprecated Use {@link #forNumber(int)} instead.
   */
  @java.lang.Deprecated
  public static UserEventSpecifics$EventCase valueOf(int value) {
    return forNumber(value);
  }

  /**
   * 104 maps to the constant declared fourth, while 9 and 12 to 14 have no case and return null;
   * position in the enum never decides the result.
   */
  public static UserEventSpecifics$EventCase forNumber(int value) {
    switch (value) {
      case 0: return EVENT_NOT_SET;
      case 8: return TEST_EVENT;
      case 104: return GAIA_PASSWORD_REUSE_EVENT;
      case 10: return LANGUAGE_DETECTION_EVENT;
      case 11: return TRANSLATION_EVENT;
      case 15: return GAIA_PASSWORD_CAPTURED_EVENT;
      case 16: return FLOC_ID_COMPUTED_EVENT;
      default: return null;
    }
  }

  public int getNumber() {
    return this.value;
  }
}
