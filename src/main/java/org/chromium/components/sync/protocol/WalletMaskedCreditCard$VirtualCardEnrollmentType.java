/*
 * Numbers the virtual-card enrollment types, 0 to 2 with TYPE_UNSPECIFIED at 0, converts through
 * forNumber and getNumber, and hands forNumber to the protobuf-lite runtime as an EnumLiteMap.
 */
package org.chromium.components.sync.protocol;

public enum WalletMaskedCreditCard$VirtualCardEnrollmentType
    implements com.google.protobuf.Internal.EnumLite {
  /**
   * <code>TYPE_UNSPECIFIED = 0;</code>
   */
  TYPE_UNSPECIFIED(0),
  /**
   * <code>ISSUER = 1;</code>
   */
  ISSUER(1),
  /**
   * <code>NETWORK = 2;</code>
   */
  NETWORK(2),
  ;

  /**
   * <code>TYPE_UNSPECIFIED = 0;</code>
   */
  public static final int TYPE_UNSPECIFIED_VALUE = 0;
  /**
   * <code>ISSUER = 1;</code>
   */
  public static final int ISSUER_VALUE = 1;
  /**
   * <code>NETWORK = 2;</code>
   */
  public static final int NETWORK_VALUE = 2;


  public final int getNumber() {
    return value;
  }

  /**
   * @deprecated Use {@link #forNumber(int)} instead.
   */
  @java.lang.Deprecated
  public static WalletMaskedCreditCard$VirtualCardEnrollmentType valueOf(int value) {
    return forNumber(value);
  }

  /**
   * Example: forNumber(2) returns NETWORK, forNumber(-1) returns null, and forNumber(0) returns
   * TYPE_UNSPECIFIED rather than null.
   */
  public static WalletMaskedCreditCard$VirtualCardEnrollmentType forNumber(int value) {
    switch (value) {
      case 0: return TYPE_UNSPECIFIED;
      case 1: return ISSUER;
      case 2: return NETWORK;
      default: return null;
    }
  }

  public static com.google.protobuf.Internal.EnumLiteMap
      internalGetValueMap() {
    return internalValueMap;
  }
  /**
   * Reuses forNumber as the map, so the runtime and direct callers get the same constant, or null,
   * for each number.
   */
  private static final com.google.protobuf.Internal.EnumLiteMap
      internalValueMap = WalletMaskedCreditCard$VirtualCardEnrollmentType::forNumber;

  public static com.google.protobuf.Internal.EnumVerifier
      internalGetVerifier() {
    return VirtualCardEnrollmentTypeVerifier.INSTANCE;
  }

  private final int value;

  private WalletMaskedCreditCard$VirtualCardEnrollmentType(int value) {
    this.value = value;
  }
}
