/*
 * Numbers the kinds of activity setting a consent covers, 0 to 3 with SETTING_TYPE_UNSPECIFIED at
 * 0, and implements EnumLite so the protobuf-lite runtime can map wire integers to constants and
 * back. Every lookup path, whether valueOf, internalValueMap or a direct call, ends in the same
 * forNumber switch.
 */
package org.chromium.components.sync.protocol;

public enum UserConsentTypes$AssistantActivityControlConsent$SettingType
    implements com.google.protobuf.Internal.EnumLite {
  /**
   * <code>SETTING_TYPE_UNSPECIFIED = 0;</code>
   */
  SETTING_TYPE_UNSPECIFIED(0),
  /**
   * <code>ALL = 1;</code>
   */
  ALL(1),
  /**
   * <code>WEB_AND_APP_ACTIVITY = 2;</code>
   */
  WEB_AND_APP_ACTIVITY(2),
  /**
   * <code>DEVICE_APPS = 3;</code>
   */
  DEVICE_APPS(3),
  ;

  /**
   * <code>SETTING_TYPE_UNSPECIFIED = 0;</code>
   */
  public static final int SETTING_TYPE_UNSPECIFIED_VALUE = 0;
  /**
   * <code>ALL = 1;</code>
   */
  public static final int ALL_VALUE = 1;
  /**
   * <code>WEB_AND_APP_ACTIVITY = 2;</code>
   */
  public static final int WEB_AND_APP_ACTIVITY_VALUE = 2;
  /**
   * <code>DEVICE_APPS = 3;</code>
   */
  public static final int DEVICE_APPS_VALUE = 3;


  /**
   * Declared final so no constant can override it and report a number other than the one given to
   * its constructor.
   */
  public final int getNumber() {
    return value;
  }

  /**
   * @deprecated Use {@link #forNumber(int)} instead.
   */
  @java.lang.Deprecated
  public static UserConsentTypes$AssistantActivityControlConsent$SettingType valueOf(int value) {
    return forNumber(value);
  }

  /**
   * Maps 0 to SETTING_TYPE_UNSPECIFIED, 1 to ALL and so on up to 3; a number such as 4 returns
   * null rather than a fallback member.
   */
  public static UserConsentTypes$AssistantActivityControlConsent$SettingType forNumber(int value) {
    switch (value) {
      case 0: return SETTING_TYPE_UNSPECIFIED;
      case 1: return ALL;
      case 2: return WEB_AND_APP_ACTIVITY;
      case 3: return DEVICE_APPS;
      default: return null;
    }
  }

  public static com.google.protobuf.Internal.EnumLiteMap
      internalGetValueMap() {
    return internalValueMap;
  }
  /**
   * Uses forNumber as the lookup, so the runtime map and the public method cannot disagree about
   * any number.
   */
  private static final com.google.protobuf.Internal.EnumLiteMap
      internalValueMap = UserConsentTypes$AssistantActivityControlConsent$SettingType::forNumber;

  public static com.google.protobuf.Internal.EnumVerifier
      internalGetVerifier() {
    return UserConsentSettingTypeVerifier.INSTANCE;
  }

  private final int value;

  private UserConsentTypes$AssistantActivityControlConsent$SettingType(int value) {
    this.value = value;
  }
}
