/*
 * Gives the two flows of a terms-of-service consent, numbered 1 and 2, and converts between those
 * numbers and constants through forNumber and getNumber; no member has the number 0.
 */
package org.chromium.components.sync.protocol;

public enum UserConsentTypes$ArcPlayTermsOfServiceConsent$ConsentFlow
    implements com.google.protobuf.Internal.EnumLite {
  /**
   * <code>SETUP = 1;</code>
   */
  SETUP(1),
  /**
   * <code>SETTING_CHANGE = 2;</code>
   */
  SETTING_CHANGE(2),
  ;

  /**
   * <code>SETUP = 1;</code>
   */
  public static final int SETUP_VALUE = 1;
  /**
   * <code>SETTING_CHANGE = 2;</code>
   */
  public static final int SETTING_CHANGE_VALUE = 2;


  public final int getNumber() {
    return value;
  }

  /**
   * @deprecated Use {@link #forNumber(int)} instead.
   */
  @java.lang.Deprecated
  public static UserConsentTypes$ArcPlayTermsOfServiceConsent$ConsentFlow valueOf(int value) {
    return forNumber(value);
  }

  /**
   * Only 1 and 2 match, so forNumber(0) returns null: with no constant numbered 0, a zero number
   * cannot be read as a default member here.
   */
  public static UserConsentTypes$ArcPlayTermsOfServiceConsent$ConsentFlow forNumber(int value) {
    switch (value) {
      case 1: return SETUP;
      case 2: return SETTING_CHANGE;
      default: return null;
    }
  }

  public static com.google.protobuf.Internal.EnumLiteMap
      internalGetValueMap() {
    return internalValueMap;
  }
  private static final com.google.protobuf.Internal.EnumLiteMap
      internalValueMap = UserConsentTypes$ArcPlayTermsOfServiceConsent$ConsentFlow::forNumber;

  public static com.google.protobuf.Internal.EnumVerifier
      internalGetVerifier() {
    return ArcPlayTermsOfServiceConsentFlowVerifier.INSTANCE;
  }

  /**
   * The number fixed for each constant by the constructor and returned by getNumber, for example 2
   * for SETTING_CHANGE.
   */
  private final int value;

  private UserConsentTypes$ArcPlayTermsOfServiceConsent$ConsentFlow(int value) {
    this.value = value;
  }
}
