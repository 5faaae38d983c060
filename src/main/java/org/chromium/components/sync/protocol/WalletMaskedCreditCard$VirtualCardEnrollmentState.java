/*
 * Numbers the virtual-card enrollment states of a masked card, 0 to 4 with UNSPECIFIED at 0, and
 * implements EnumLite for number conversion in the protobuf-lite runtime. UNENROLLED, number 1,
 * carries Java's @Deprecated on both the constant and UNENROLLED_VALUE, which flags uses with
 * deprecation warnings but leaves it a normal member for lookup and getNumber.
 */
package org.chromium.components.sync.protocol;

public enum WalletMaskedCreditCard$VirtualCardEnrollmentState
    implements com.google.protobuf.Internal.EnumLite {
  /**
   * <code>UNSPECIFIED = 0;</code>
   */
  UNSPECIFIED(0),
  /**
   * <code>UNENROLLED = 1 [deprecated = true];</code>
   */
  @java.lang.Deprecated UNENROLLED(1),
  /**
   * <code>ENROLLED = 2;</code>
   */
  ENROLLED(2),
  /**
   * <code>UNENROLLED_AND_NOT_ELIGIBLE = 3;</code>
   */
  UNENROLLED_AND_NOT_ELIGIBLE(3),
  /**
   * <code>UNENROLLED_AND_ELIGIBLE = 4;</code>
   */
  UNENROLLED_AND_ELIGIBLE(4),
  ;

  /**
   * <code>UNSPECIFIED = 0;</code>
   */
  public static final int UNSPECIFIED_VALUE = 0;
  /**
   * <code>UNENROLLED = 1 [deprecated = true];</code>
   */
  @java.lang.Deprecated public static final int UNENROLLED_VALUE = 1;
  /**
   * <code>ENROLLED = 2;</code>
   */
  public static final int ENROLLED_VALUE = 2;
  /**
   * <code>UNENROLLED_AND_NOT_ELIGIBLE = 3;</code>
   */
  public static final int UNENROLLED_AND_NOT_ELIGIBLE_VALUE = 3;
  /**
   * <code>UNENROLLED_AND_ELIGIBLE = 4;</code>
   */
  public static final int UNENROLLED_AND_ELIGIBLE_VALUE = 4;


  public final int getNumber() {
    return value;
  }

  /**
   * @deprecated Use {@link #forNumber(int)} instead.
   */
  @java.lang.Deprecated
  public static WalletMaskedCreditCard$VirtualCardEnrollmentState valueOf(int value) {
    return forNumber(value);
  }

  /**
   * Still maps 1 to the deprecated UNENROLLED, so data carrying that number reads back as a real
   * constant; 3 and 4 give the two eligibility states, and numbers above 4 or below 0 give null.
   */
  public static WalletMaskedCreditCard$VirtualCardEnrollmentState forNumber(int value) {
    switch (value) {
      case 0: return UNSPECIFIED;
      case 1: return UNENROLLED;
      case 2: return ENROLLED;
      case 3: return UNENROLLED_AND_NOT_ELIGIBLE;
      case 4: return UNENROLLED_AND_ELIGIBLE;
      default: return null;
    }
  }

  public static com.google.protobuf.Internal.EnumLiteMap
      internalGetValueMap() {
    return internalValueMap;
  }
  private static final com.google.protobuf.Internal.EnumLiteMap
      internalValueMap = WalletMaskedCreditCard$VirtualCardEnrollmentState::forNumber;

  /**
   * Returns the shared INSTANCE from VirtualCardEnrollmentStateVerifier instead of creating one
   * per call.
   */
  public static com.google.protobuf.Internal.EnumVerifier
      internalGetVerifier() {
    return VirtualCardEnrollmentStateVerifier.INSTANCE;
  }

  private final int value;

  private WalletMaskedCreditCard$VirtualCardEnrollmentState(int value) {
    this.value = value;
  }
}
