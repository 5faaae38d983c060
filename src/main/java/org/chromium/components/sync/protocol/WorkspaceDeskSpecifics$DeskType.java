/*
 * Enumerates desk kinds as protobuf lite enum constants, each tied to a fixed number that
 * getNumber returns and forNumber resolves. The _VALUE int constants repeat those numbers as
 * compile-time constants, so raw ints can be used as switch case labels. internalGetValueMap and
 * internalGetVerifier expose forNumber and a verifier through the EnumLiteMap and EnumVerifier
 * interfaces.
 */
package org.chromium.components.sync.protocol;

public enum WorkspaceDeskSpecifics$DeskType
  implements com.google.protobuf.Internal.EnumLite {
  UNKNOWN_TYPE(0),
  TEMPLATE(1),
  SAVE_AND_RECALL(2),
  FLOATING_WORKSPACE(3),
  ;

  public static final int UNKNOWN_TYPE_VALUE = 0;
  public static final int TEMPLATE_VALUE = 1;
  public static final int SAVE_AND_RECALL_VALUE = 2;
  public static final int FLOATING_WORKSPACE_VALUE = 3;


  public final int getNumber() {
    return this.value;
  }

  /**
   * @deprecated Use {@link #forNumber(int)} instead.
   */
  @Deprecated
  public static WorkspaceDeskSpecifics$DeskType valueOf(int value) {
    return forNumber(value);
  }

  /**
   * Numbers outside 0 to 3 return null, while the inherited valueOf(String) looks up by name and
   * throws IllegalArgumentException on an unknown one.
   */
  public static WorkspaceDeskSpecifics$DeskType forNumber(int value) {
    switch (value) {
      case 0: return UNKNOWN_TYPE;
      case 1: return TEMPLATE;
      case 2: return SAVE_AND_RECALL;
      case 3: return FLOATING_WORKSPACE;
      default: return null;
    }
  }

  public static com.google.protobuf.Internal.EnumLiteMap
      internalGetValueMap() {
    return internalValueMap;
  }
  private static final com.google.protobuf.Internal.EnumLiteMap
      internalValueMap =
        WorkspaceDeskSpecifics$DeskType::forNumber;
  public static com.google.protobuf.Internal.EnumVerifier internalGetVerifier() {
    return DeskTypeVerifier.INSTANCE;
  }

  private final int value;

  private WorkspaceDeskSpecifics$DeskType(int value) {
    this.value = value;
  }
}
