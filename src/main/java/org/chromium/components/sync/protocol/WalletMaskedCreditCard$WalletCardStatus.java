/*
 * Numbers a masked card's status with two values, VALID at 0 and EXPIRED at 1, converting through
 * forNumber and getNumber.
 */
package org.chromium.components.sync.protocol;

public enum WalletMaskedCreditCard$WalletCardStatus
    implements com.google.protobuf.Internal.EnumLite {
  /**
   * <code>VALID = 0;</code>
   */
  VALID(0),
  /**
   * <code>EXPIRED = 1;</code>
   */
  EXPIRED(1),
  ;

  /**
   * <code>VALID = 0;</code>
   */
  public static final int VALID_VALUE = 0;
  /**
   * <code>EXPIRED = 1;</code>
   */
  public static final int EXPIRED_VALUE = 1;


  public final int getNumber() {
    return value;
  }

  /**
   * @deprecated Use {@link #forNumber(int)} instead.
   */
  @java.lang.Deprecated
  public static WalletMaskedCreditCard$WalletCardStatus valueOf(int value) {
    return forNumber(value);
  }

  /**
   * No member stands for "unspecified", so the number 0 maps to VALID; every number other than 0
   * and 1 returns null.
   */
  public static WalletMaskedCreditCard$WalletCardStatus forNumber(int value) {
    switch (value) {
      case 0: return VALID;
      case 1: return EXPIRED;
      default: return null;
    }
  }

  public static com.google.protobuf.Internal.EnumLiteMap
      internalGetValueMap() {
    return internalValueMap;
  }
  private static final com.google.protobuf.Internal.EnumLiteMap
      internalValueMap = WalletMaskedCreditCard$WalletCardStatus::forNumber;

  public static com.google.protobuf.Internal.EnumVerifier
      internalGetVerifier() {
    return WalletCardStatusVerifier.INSTANCE;
  }

  private final int value;

  private WalletMaskedCreditCard$WalletCardStatus(int value) {
    this.value = value;
  }
}
