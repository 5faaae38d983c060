/*
 * Enumerates window states as protobuf lite enum constants numbered 0 to 7, with
 * UNKNOWN_WINDOW_STATE at 0. Declaration order follows the numbers, so ordinal() equals
 * getNumber() for every constant here, but getNumber is the value the number lookups use.
 * internalGetValueMap and internalGetVerifier expose the number lookup and a verifier through the
 * protobuf lite interfaces.
 */
package org.chromium.components.sync.protocol;

public enum WorkspaceDeskSpecifics$WindowState
  implements com.google.protobuf.Internal.EnumLite {
  UNKNOWN_WINDOW_STATE(0),
  NORMAL(1),
  MINIMIZED(2),
  MAXIMIZED(3),
  FULLSCREEN(4),
  PRIMARY_SNAPPED(5),
  SECONDARY_SNAPPED(6),
  FLOATED(7),
  ;

  public static final int UNKNOWN_WINDOW_STATE_VALUE = 0;
  public static final int NORMAL_VALUE = 1;
  public static final int MINIMIZED_VALUE = 2;
  public static final int MAXIMIZED_VALUE = 3;
  public static final int FULLSCREEN_VALUE = 4;
  public static final int PRIMARY_SNAPPED_VALUE = 5;
  public static final int SECONDARY_SNAPPED_VALUE = 6;
  public static final int FLOATED_VALUE = 7;


  public final int getNumber() {
    return this.value;
  }

  /**
   * @deprecated Use {@link #forNumber(int)} instead.
   */
  @Deprecated
  public static WorkspaceDeskSpecifics$WindowState valueOf(int value) {
    return forNumber(value);
  }

  /**
   * Switch over the eight listed numbers; forNumber(5) gives PRIMARY_SNAPPED, and 8 or any
   * negative number gives null.
   */
  public static WorkspaceDeskSpecifics$WindowState forNumber(int value) {
    switch (value) {
      case 0: return UNKNOWN_WINDOW_STATE;
      case 1: return NORMAL;
      case 2: return MINIMIZED;
      case 3: return MAXIMIZED;
      case 4: return FULLSCREEN;
      case 5: return PRIMARY_SNAPPED;
      case 6: return SECONDARY_SNAPPED;
      case 7: return FLOATED;
      default: return null;
    }
  }

  public static com.google.protobuf.Internal.EnumLiteMap
      internalGetValueMap() {
    return internalValueMap;
  }
  private static final com.google.protobuf.Internal.EnumLiteMap
      internalValueMap =
        WorkspaceDeskSpecifics$WindowState::forNumber;
  /**
   * Returns WindowStateVerifier's instance; its accepted range is decided in that class, not here.
   */
  public static com.google.protobuf.Internal.EnumVerifier internalGetVerifier() {
    return WindowStateVerifier.INSTANCE;
  }

  private final int value;

  private WorkspaceDeskSpecifics$WindowState(int value) {
    this.value = value;
  }
}
