/*
 * Numbers the ways a user can respond to a translation, 0 to 9 with UNKNOWN at 0, and implements
 * EnumLite so the protobuf-lite runtime can turn wire integers into constants and back. Every
 * number lookup (valueOf, internalValueMap, forNumber) runs the one switch, so all three agree,
 * null included. The *_VALUE ints repeat each constant's number for code that needs a compile-time
 * constant, such as a switch label over raw numbers.
 */
package org.chromium.components.sync.protocol;

public enum UserEventSpecifics$Translation$Interaction
    implements com.google.protobuf.Internal.EnumLite {
  /**
   * <code>UNKNOWN = 0;</code>
   */
  UNKNOWN(0),
  /**
   * <code>ACCEPT = 1;</code>
   */
  ACCEPT(1),
  /**
   * <code>DECLINE = 2;</code>
   */
  DECLINE(2),
  /**
   * <code>IGNORED = 3;</code>
   */
  IGNORED(3),
  /**
   * <code>DISMISSED = 4;</code>
   */
  DISMISSED(4),
  /**
   * <code>MANUAL = 5;</code>
   */
  MANUAL(5),
  /**
   * <code>TRANSLATION_REVERTED = 6;</code>
   */
  TRANSLATION_REVERTED(6),
  /**
   * <code>AUTO_TRANSLATION_BY_PREF = 7;</code>
   */
  AUTO_TRANSLATION_BY_PREF(7),
  /**
   * <code>AUTO_TRANSLATION_BY_LINK = 8;</code>
   */
  AUTO_TRANSLATION_BY_LINK(8),
  /**
   * <code>INITIALIZATION_ERROR = 9;</code>
   */
  INITIALIZATION_ERROR(9),
  ;

  /**
   * <code>UNKNOWN = 0;</code>
   */
  public static final int UNKNOWN_VALUE = 0;
  /**
   * <code>ACCEPT = 1;</code>
   */
  public static final int ACCEPT_VALUE = 1;
  /**
   * <code>DECLINE = 2;</code>
   */
  public static final int DECLINE_VALUE = 2;
  /**
   * <code>IGNORED = 3;</code>
   */
  public static final int IGNORED_VALUE = 3;
  /**
   * <code>DISMISSED = 4;</code>
   */
  public static final int DISMISSED_VALUE = 4;
  /**
   * <code>MANUAL = 5;</code>
   */
  public static final int MANUAL_VALUE = 5;
  /**
   * <code>TRANSLATION_REVERTED = 6;</code>
   */
  public static final int TRANSLATION_REVERTED_VALUE = 6;
  /**
   * <code>AUTO_TRANSLATION_BY_PREF = 7;</code>
   */
  public static final int AUTO_TRANSLATION_BY_PREF_VALUE = 7;
  /**
   * <code>AUTO_TRANSLATION_BY_LINK = 8;</code>
   */
  public static final int AUTO_TRANSLATION_BY_LINK_VALUE = 8;
  /**
   * <code>INITIALIZATION_ERROR = 9;</code>
   */
  public static final int INITIALIZATION_ERROR_VALUE = 9;


  /**
   * Final, so getNumber always reports the constructor's number; each constant's number and its
   * *_VALUE int must stay equal.
   */
  public final int getNumber() {
    return value;
  }

  /**
   * @deprecated Use {@link #forNumber(int)} instead.
   */
  @java.lang.Deprecated
  public static UserEventSpecifics$Translation$Interaction valueOf(int value) {
    return forNumber(value);
  }

  /**
   * Ten cases cover 0 through 9 with no gaps: forNumber(6) gives TRANSLATION_REVERTED and
   * forNumber(10) gives null. A newly added constant also needs a case here, or its number reads
   * back as null.
   */
  public static UserEventSpecifics$Translation$Interaction forNumber(int value) {
    switch (value) {
      case 0: return UNKNOWN;
      case 1: return ACCEPT;
      case 2: return DECLINE;
      case 3: return IGNORED;
      case 4: return DISMISSED;
      case 5: return MANUAL;
      case 6: return TRANSLATION_REVERTED;
      case 7: return AUTO_TRANSLATION_BY_PREF;
      case 8: return AUTO_TRANSLATION_BY_LINK;
      case 9: return INITIALIZATION_ERROR;
      default: return null;
    }
  }

  public static com.google.protobuf.Internal.EnumLiteMap
      internalGetValueMap() {
    return internalValueMap;
  }
  /**
   * Holds forNumber as a method reference, so the runtime lookup cannot diverge from the switch.
   */
  private static final com.google.protobuf.Internal.EnumLiteMap
      internalValueMap = UserEventSpecifics$Translation$Interaction::forNumber;

  public static com.google.protobuf.Internal.EnumVerifier
      internalGetVerifier() {
    return TranslationInteractionVerifier.INSTANCE;
  }

  /**
   * Set once by the private constructor; Java allows no enum instances outside the declared
   * constants, so only those ten ever hold a value.
   */
  private final int value;

  private UserEventSpecifics$Translation$Interaction(int value) {
    this.value = value;
  }
}
