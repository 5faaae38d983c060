/*
 * Enumerates window-open dispositions as protobuf lite enum constants numbered 0 to 11, with
 * UNKNOWN at 0. Each constant keeps its number in a private final field set by the constructor;
 * getNumber reads it back and forNumber goes the other way through a switch. The _VALUE int
 * constants repeat the numbers so raw ints can be compared or switched on directly.
 */
package org.chromium.components.sync.protocol;

public enum WorkspaceDeskSpecifics$WindowOpenDisposition
  implements com.google.protobuf.Internal.EnumLite {
  UNKNOWN(0),
  CURRENT_TAB(1),
  SINGLETON_TAB(2),
  NEW_FOREGROUND_TAB(3),
  NEW_BACKGROUND_TAB(4),
  NEW_POPUP(5),
  NEW_WINDOW(6),
  SAVE_TO_DISK(7),
  OFF_THE_RECORD(8),
  IGNORE_ACTION(9),
  SWITCH_TO_TAB(10),
  NEW_PICTURE_IN_PICTURE(11),
  ;

  public static final int UNKNOWN_VALUE = 0;
  public static final int CURRENT_TAB_VALUE = 1;
  public static final int SINGLETON_TAB_VALUE = 2;
  public static final int NEW_FOREGROUND_TAB_VALUE = 3;
  public static final int NEW_BACKGROUND_TAB_VALUE = 4;
  public static final int NEW_POPUP_VALUE = 5;
  public static final int NEW_WINDOW_VALUE = 6;
  public static final int SAVE_TO_DISK_VALUE = 7;
  public static final int OFF_THE_RECORD_VALUE = 8;
  public static final int IGNORE_ACTION_VALUE = 9;
  public static final int SWITCH_TO_TAB_VALUE = 10;
  public static final int NEW_PICTURE_IN_PICTURE_VALUE = 11;


  public final int getNumber() {
    return this.value;
  }

  /**
   * @deprecated Use {@link #forNumber(int)} instead.
   */
  @Deprecated
  public static WorkspaceDeskSpecifics$WindowOpenDisposition valueOf(int value) {
    // An int overload that forwards to forNumber; it differs from the inherited valueOf(String),
    // which matches constant names and throws IllegalArgumentException on a miss.
    return forNumber(value);
  }

  public static WorkspaceDeskSpecifics$WindowOpenDisposition forNumber(int value) {
    switch (value) {
      case 0: return UNKNOWN;
      case 1: return CURRENT_TAB;
      case 2: return SINGLETON_TAB;
      case 3: return NEW_FOREGROUND_TAB;
      case 4: return NEW_BACKGROUND_TAB;
      case 5: return NEW_POPUP;
      case 6: return NEW_WINDOW;
      case 7: return SAVE_TO_DISK;
      case 8: return OFF_THE_RECORD;
      case 9: return IGNORE_ACTION;
      case 10: return SWITCH_TO_TAB;
      case 11: return NEW_PICTURE_IN_PICTURE;
      // Any number outside 0 to 11, such as 12 or -1, yields null instead of throwing.
      default: return null;
    }
  }

  public static com.google.protobuf.Internal.EnumLiteMap
      internalGetValueMap() {
    return internalValueMap;
  }
  /**
   * Method reference to forNumber, so EnumLiteMap lookups share its null result for unlisted
   * numbers.
   */
  private static final com.google.protobuf.Internal.EnumLiteMap
      internalValueMap =
        WorkspaceDeskSpecifics$WindowOpenDisposition::forNumber;
  public static com.google.protobuf.Internal.EnumVerifier internalGetVerifier() {
    return WindowOpenDispositionVerifier.INSTANCE;
  }

  private final int value;

  private WorkspaceDeskSpecifics$WindowOpenDisposition(int value) {
    this.value = value;
  }
}
