/*
 * Encodes whether consent was given as numbers 0 to 2. CONSENT_STATUS_UNSPECIFIED at 0 is kept
 * apart from NOT_GIVEN at 1, so a number left at zero is not read as a refusal. Conversion runs
 * through forNumber and getNumber.
 */
package org.chromium.components.sync.protocol;

public enum UserConsentTypes$ConsentStatus
    implements com.google.protobuf.Internal.EnumLite {
  /**
   * <code>CONSENT_STATUS_UNSPECIFIED = 0;</code>
   */
  CONSENT_STATUS_UNSPECIFIED(0),
  /**
   * <code>NOT_GIVEN = 1;</code>
   */
  NOT_GIVEN(1),
  /**
   * <code>GIVEN = 2;</code>
   */
  GIVEN(2),
  ;

  /**
   * <code>CONSENT_STATUS_UNSPECIFIED = 0;</code>
   */
  public static final int CONSENT_STATUS_UNSPECIFIED_VALUE = 0;
  /**
   * <code>NOT_GIVEN = 1;</code>
   */
  public static final int NOT_GIVEN_VALUE = 1;
  /**
   * <code>GIVEN = 2;</code>
   */
  public static final int GIVEN_VALUE = 2;


  public final int getNumber() {
    return value;
  }

  /**
   * @deprecated Use {@link #forNumber(int)} instead.
   */
  @java.lang.Deprecated
  public static UserConsentTypes$ConsentStatus valueOf(int value) {
    return forNumber(value);
  }

  /**
   * Returns null for any number outside 0 to 2, for example forNumber(3); no exception is thrown,
   * so the caller must test for null.
   */
  public static UserConsentTypes$ConsentStatus forNumber(int value) {
    switch (value) {
      case 0: return CONSENT_STATUS_UNSPECIFIED;
      case 1: return NOT_GIVEN;
      case 2: return GIVEN;
      default: return null;
    }
  }

  public static com.google.protobuf.Internal.EnumLiteMap
      internalGetValueMap() {
    return internalValueMap;
  }
  /**
   * Passes forNumber itself as the EnumLiteMap, so the map and the method always give the same
   * constant.
   */
  private static final com.google.protobuf.Internal.EnumLiteMap
      internalValueMap = UserConsentTypes$ConsentStatus::forNumber;

  public static com.google.protobuf.Internal.EnumVerifier
      internalGetVerifier() {
    return ConsentStatusVerifier.INSTANCE;
  }

  private final int value;

  private UserConsentTypes$ConsentStatus(int value) {
    this.value = value;
  }
}
