/*
 * Enumerates launch-container values as protobuf lite enum constants, each tied to a fixed number
 * from 0 to 4 that getNumber returns and forNumber maps back. Declaration order matches the
 * numbers, so ordinal() equals getNumber() here, but getNumber is the value the number lookups
 * use. The _VALUE ints mirror the same numbers as compile-time constants for use with raw ints.
 */
package org.chromium.components.sync.protocol;

public enum WorkspaceDeskSpecifics$LaunchContainer
  implements com.google.protobuf.Internal.EnumLite {
  LAUNCH_CONTAINER_UNSPECIFIED(0),
  LAUNCH_CONTAINER_WINDOW(1),
  LAUNCH_CONTAINER_PANEL_DEPRECATED(2),
  LAUNCH_CONTAINER_TAB(3),
  LAUNCH_CONTAINER_NONE(4),
  ;

  public static final int LAUNCH_CONTAINER_UNSPECIFIED_VALUE = 0;
  public static final int LAUNCH_CONTAINER_WINDOW_VALUE = 1;
  public static final int LAUNCH_CONTAINER_PANEL_DEPRECATED_VALUE = 2;
  public static final int LAUNCH_CONTAINER_TAB_VALUE = 3;
  public static final int LAUNCH_CONTAINER_NONE_VALUE = 4;


  public final int getNumber() {
    return this.value;
  }

  /**
   * @deprecated Use {@link #forNumber(int)} instead.
   */
  @Deprecated
  public static WorkspaceDeskSpecifics$LaunchContainer valueOf(int value) {
    return forNumber(value);
  }

  /**
   * Number 2 still resolves to the deprecated panel constant, so data carrying it decodes to a
   * constant instead of null; any number below 0 or above 4 gives null.
   */
  public static WorkspaceDeskSpecifics$LaunchContainer forNumber(int value) {
    switch (value) {
      case 0: return LAUNCH_CONTAINER_UNSPECIFIED;
      case 1: return LAUNCH_CONTAINER_WINDOW;
      case 2: return LAUNCH_CONTAINER_PANEL_DEPRECATED;
      case 3: return LAUNCH_CONTAINER_TAB;
      case 4: return LAUNCH_CONTAINER_NONE;
      default: return null;
    }
  }

  public static com.google.protobuf.Internal.EnumLiteMap
      internalGetValueMap() {
    return internalValueMap;
  }
  private static final com.google.protobuf.Internal.EnumLiteMap
      internalValueMap =
        WorkspaceDeskSpecifics$LaunchContainer::forNumber;
  public static com.google.protobuf.Internal.EnumVerifier internalGetVerifier() {
    return WorkspaceDeskLaunchContainerVerifier.INSTANCE;
  }

  private final int value;

  private WorkspaceDeskSpecifics$LaunchContainer(int value) {
    this.value = value;
  }
}
