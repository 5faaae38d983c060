/*
 * Identifies which kind of consent a user consent record holds, keyed by number, with
 * CONSENT_NOT_SET standing for 0 when none is set; forNumber turns a number into a constant and
 * getNumber turns it back.
 */
package org.chromium.components.sync.protocol;

public enum UserConsentSpecifics$ConsentCase {
  SYNC_CONSENT(7),
  ARC_BACKUP_AND_RESTORE_CONSENT(8),
  ARC_LOCATION_SERVICE_CONSENT(9),
  ARC_PLAY_TERMS_OF_SERVICE_CONSENT(10),
  UNIFIED_CONSENT(13),
  ASSISTANT_ACTIVITY_CONTROL_CONSENT(14),
  ACCOUNT_PASSWORDS_CONSENT(15),
  CONSENT_NOT_SET(0);
  private final int value;

  private UserConsentSpecifics$ConsentCase(int value) {
    this.value = value;
  }

  /**
   * @deprecated Use {@link #forNumber(int)} instead.
   */
  @java.lang.Deprecated
  public static UserConsentSpecifics$ConsentCase valueOf(int value) {
    return forNumber(value);
  }

  /**
   * Looks the number up by switch, not by position: numbers 11 and 12 have no case, so
   * forNumber(11) returns null.
   */
  public static UserConsentSpecifics$ConsentCase forNumber(int value) {
    switch (value) {
      case 0: return CONSENT_NOT_SET;
      case 7: return SYNC_CONSENT;
      case 8: return ARC_BACKUP_AND_RESTORE_CONSENT;
      case 9: return ARC_LOCATION_SERVICE_CONSENT;
      case 10: return ARC_PLAY_TERMS_OF_SERVICE_CONSENT;
      case 13: return UNIFIED_CONSENT;
      case 14: return ASSISTANT_ACTIVITY_CONTROL_CONSENT;
      case 15: return ACCOUNT_PASSWORDS_CONSENT;
      default: return null;
    }
  }

  /**
   * Returns the stored number, not the ordinal: CONSENT_NOT_SET is declared last, yet its
   * getNumber() is 0.
   */
  public int getNumber() {
    return value;
  }
}
