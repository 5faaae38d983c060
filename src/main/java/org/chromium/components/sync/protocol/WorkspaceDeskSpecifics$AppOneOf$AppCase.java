/*
 * Maps the tag of a four-way app choice to a constant and back; APP_NOT_SET (0) means no choice is
 * set, and forNumber returns null for unlisted numbers such as 5.
 */
package org.chromium.components.sync.protocol;

public enum WorkspaceDeskSpecifics$AppOneOf$AppCase {
  BROWSER_APP_WINDOW(1),
  CHROME_APP(2),
  PROGRESS_WEB_APP(3),
  ARC_APP(4),
  /**
   * Declared last, so its ordinal is 4 while its number is 0; read getNumber, not ordinal(), for
   * the stored value.
   */
  APP_NOT_SET(0);
  private final int value;

  WorkspaceDeskSpecifics$AppOneOf$AppCase(int value) {
    this.value = value;
  }

  /**
   * @deprecated Use {@link #forNumber(int)} instead.
   */
  @Deprecated
  public static WorkspaceDeskSpecifics$AppOneOf$AppCase valueOf(int value) {
    return forNumber(value);
  }

  public static WorkspaceDeskSpecifics$AppOneOf$AppCase forNumber(int value) {
    switch (value) {
      case 1: return BROWSER_APP_WINDOW;
      case 2: return CHROME_APP;
      case 3: return PROGRESS_WEB_APP;
      case 4: return ARC_APP;
      case 0: return APP_NOT_SET;
      default: return null;
    }
  }

  public int getNumber() {
    return this.value;
  }
}
