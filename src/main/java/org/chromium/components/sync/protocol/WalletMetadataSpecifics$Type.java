/*
 * Numbers what a wallet metadata entry refers to, 0 to 3 with UNKNOWN at 0, and maps numbers to
 * constants and back for the protobuf-lite runtime through forNumber, getNumber and
 * internalValueMap.
 */
package org.chromium.components.sync.protocol;

public enum WalletMetadataSpecifics$Type
    implements com.google.protobuf.Internal.EnumLite {
  /**
   * <code>UNKNOWN = 0;</code>
   */
  UNKNOWN(0),
  /**
   * <code>CARD = 1;</code>
   */
  CARD(1),
  /**
   * <code>ADDRESS = 2;</code>
   */
  ADDRESS(2),
  /**
   * <code>IBAN = 3;</code>
   */
  IBAN(3),
  ;

  /**
   * <code>UNKNOWN = 0;</code>
   */
  public static final int UNKNOWN_VALUE = 0;
  /**
   * <code>CARD = 1;</code>
   */
  public static final int CARD_VALUE = 1;
  /**
   * <code>ADDRESS = 2;</code>
   */
  public static final int ADDRESS_VALUE = 2;
  /**
   * <code>IBAN = 3;</code>
   */
  public static final int IBAN_VALUE = 3;


  public final int getNumber() {
    return value;
  }

  /**
   * @deprecated Use {@link #forNumber(int)} instead.
   */
  @java.lang.Deprecated
  public static WalletMetadataSpecifics$Type valueOf(int value) {
    return forNumber(value);
  }

  /**
   * 3 returns IBAN, the highest number; 4 and above, or any negative number, returns null.
   */
  public static WalletMetadataSpecifics$Type forNumber(int value) {
    switch (value) {
      case 0: return UNKNOWN;
      case 1: return CARD;
      case 2: return ADDRESS;
      case 3: return IBAN;
      default: return null;
    }
  }

  public static com.google.protobuf.Internal.EnumLiteMap
      internalGetValueMap() {
    return internalValueMap;
  }
  /**
   * Points at forNumber so the runtime map adds no table of its own; a new constant needs only its
   * switch case.
   */
  private static final com.google.protobuf.Internal.EnumLiteMap
      internalValueMap = WalletMetadataSpecifics$Type::forNumber;

  public static com.google.protobuf.Internal.EnumVerifier
      internalGetVerifier() {
    return WalletMetadataTypeVerifier.INSTANCE;
  }

  private final int value;

  private WalletMetadataSpecifics$Type(int value) {
    this.value = value;
  }
}
