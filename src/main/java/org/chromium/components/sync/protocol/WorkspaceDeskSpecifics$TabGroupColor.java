/*
 * Enumerates tab group colors as protobuf lite enum constants numbered 0 to 9, with UNKNOWN_COLOR
 * at 0. getNumber returns the stored number, forNumber maps a number back, and internalValueMap
 * wraps forNumber as an EnumLiteMap, so a map lookup and a direct call give the same result.
 */
package org.chromium.components.sync.protocol;

public enum WorkspaceDeskSpecifics$TabGroupColor
  implements com.google.protobuf.Internal.EnumLite {
  UNKNOWN_COLOR(0),
  GREY(1),
  BLUE(2),
  RED(3),
  YELLOW(4),
  GREEN(5),
  PINK(6),
  PURPLE(7),
  CYAN(8),
  ORANGE(9),
  ;

  public static final int UNKNOWN_COLOR_VALUE = 0;
  public static final int GREY_VALUE = 1;
  public static final int BLUE_VALUE = 2;
  public static final int RED_VALUE = 3;
  public static final int YELLOW_VALUE = 4;
  public static final int GREEN_VALUE = 5;
  public static final int PINK_VALUE = 6;
  public static final int PURPLE_VALUE = 7;
  public static final int CYAN_VALUE = 8;
  public static final int ORANGE_VALUE = 9;


  public final int getNumber() {
    return this.value;
  }

  /**
   * @deprecated Use {@link #forNumber(int)} instead.
   */
  @Deprecated
  public static WorkspaceDeskSpecifics$TabGroupColor valueOf(int value) {
    return forNumber(value);
  }

  /**
   * For example forNumber(5) returns GREEN while forNumber(10) returns null, so callers must
   * handle null for any number the enum does not list.
   */
  public static WorkspaceDeskSpecifics$TabGroupColor forNumber(int value) {
    switch (value) {
      case 0: return UNKNOWN_COLOR;
      case 1: return GREY;
      case 2: return BLUE;
      case 3: return RED;
      case 4: return YELLOW;
      case 5: return GREEN;
      case 6: return PINK;
      case 7: return PURPLE;
      case 8: return CYAN;
      case 9: return ORANGE;
      default: return null;
    }
  }

  public static com.google.protobuf.Internal.EnumLiteMap
      internalGetValueMap() {
    return internalValueMap;
  }
  private static final com.google.protobuf.Internal.EnumLiteMap
      internalValueMap =
        WorkspaceDeskSpecifics$TabGroupColor::forNumber;
  /**
   * Returns a verifier from another class; what it accepts is decided there, not by forNumber.
   */
  public static com.google.protobuf.Internal.EnumVerifier internalGetVerifier() {
    return TabGroupColorVerifier.INSTANCE;
  }

  private final int value;

  private WorkspaceDeskSpecifics$TabGroupColor(int value) {
    this.value = value;
  }
}
