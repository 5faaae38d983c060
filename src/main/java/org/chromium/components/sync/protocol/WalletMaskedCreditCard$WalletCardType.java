/*
 * Numbers the card kinds a masked card can have, 0 to 10 with UNKNOWN at 0, and implements
 * EnumLite so the protobuf-lite runtime can convert wire integers. forNumber holds the only
 * number-to-constant table; valueOf and internalValueMap defer to it, and getNumber gives the
 * reverse direction from the stored field.
 */
package org.chromium.components.sync.protocol;

public enum WalletMaskedCreditCard$WalletCardType
    implements com.google.protobuf.Internal.EnumLite {
  /**
   * <code>UNKNOWN = 0;</code>
   */
  UNKNOWN(0),
  /**
   * <code>AMEX = 1;</code>
   */
  AMEX(1),
  /**
   * <code>DISCOVER = 2;</code>
   */
  DISCOVER(2),
  /**
   * <code>JCB = 3;</code>
   */
  JCB(3),
  /**
   * <code>MAESTRO = 4;</code>
   */
  MAESTRO(4),
  /**
   * <code>MASTER_CARD = 5;</code>
   */
  MASTER_CARD(5),
  /**
   * <code>SOLO = 6;</code>
   */
  SOLO(6),
  /**
   * <code>SWITCH = 7;</code>
   */
  SWITCH(7),
  /**
   * <code>VISA = 8;</code>
   */
  VISA(8),
  /**
   * <code>UNIONPAY = 9;</code>
   */
  UNIONPAY(9),
  /**
   * <code>ELO = 10;</code>
   */
  ELO(10),
  ;

  /**
   * <code>UNKNOWN = 0;</code>
   */
  public static final int UNKNOWN_VALUE = 0;
  /**
   * <code>AMEX = 1;</code>
   */
  public static final int AMEX_VALUE = 1;
  /**
   * <code>DISCOVER = 2;</code>
   */
  public static final int DISCOVER_VALUE = 2;
  /**
   * <code>JCB = 3;</code>
   */
  public static final int JCB_VALUE = 3;
  /**
   * <code>MAESTRO = 4;</code>
   */
  public static final int MAESTRO_VALUE = 4;
  /**
   * <code>MASTER_CARD = 5;</code>
   */
  public static final int MASTER_CARD_VALUE = 5;
  /**
   * <code>SOLO = 6;</code>
   */
  public static final int SOLO_VALUE = 6;
  /**
   * <code>SWITCH = 7;</code>
   */
  public static final int SWITCH_VALUE = 7;
  /**
   * <code>VISA = 8;</code>
   */
  public static final int VISA_VALUE = 8;
  /**
   * <code>UNIONPAY = 9;</code>
   */
  public static final int UNIONPAY_VALUE = 9;
  /**
   * <code>ELO = 10;</code>
   */
  public static final int ELO_VALUE = 10;


  /**
   * Final, so every constant reports the number passed to its constructor, which matches its
   * *_VALUE int.
   */
  public final int getNumber() {
    return value;
  }

  /**
   * @deprecated Use {@link #forNumber(int)} instead.
   */
  @java.lang.Deprecated
  public static WalletMaskedCreditCard$WalletCardType valueOf(int value) {
    return forNumber(value);
  }

  /**
   * Eleven contiguous cases cover 0 through 10: forNumber(8) returns the constant declared ninth
   * and forNumber(11) returns null. Null is not UNKNOWN, so a caller that wants a fallback must
   * substitute UNKNOWN itself.
   */
  public static WalletMaskedCreditCard$WalletCardType forNumber(int value) {
    switch (value) {
      case 0: return UNKNOWN;
      case 1: return AMEX;
      case 2: return DISCOVER;
      case 3: return JCB;
      case 4: return MAESTRO;
      case 5: return MASTER_CARD;
      case 6: return SOLO;
      case 7: return SWITCH;
      case 8: return VISA;
      case 9: return UNIONPAY;
      case 10: return ELO;
      default: return null;
    }
  }

  public static com.google.protobuf.Internal.EnumLiteMap
      internalGetValueMap() {
    return internalValueMap;
  }
  private static final com.google.protobuf.Internal.EnumLiteMap
      internalValueMap = WalletMaskedCreditCard$WalletCardType::forNumber;

  /**
   * Returns the shared INSTANCE from WalletCardTypeVerifier instead of building a new object per
   * call.
   */
  public static com.google.protobuf.Internal.EnumVerifier
      internalGetVerifier() {
    return WalletCardTypeVerifier.INSTANCE;
  }

  /**
   * Fixed per constant by the private constructor; this is the number getNumber returns.
   */
  private final int value;

  private WalletMaskedCreditCard$WalletCardType(int value) {
    this.value = value;
  }
}
