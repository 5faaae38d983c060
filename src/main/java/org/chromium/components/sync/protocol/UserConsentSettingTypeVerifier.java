/*
 * Checks whether an int is a defined UserConsentTypes$AssistantActivityControlConsent$SettingType
 * number, through one shared verifier object that the protobuf runtime can call.
 */
package org.chromium.components.sync.protocol;

public final class UserConsentSettingTypeVerifier implements com.google.protobuf.Internal.EnumVerifier
{
    static final com.google.protobuf.Internal.EnumVerifier INSTANCE;
    
    static {
        INSTANCE = new UserConsentSettingTypeVerifier();
    }
    
    @Override
    public final boolean isInRange(final int n) {
        // forNumber gives null for an unknown number, so such a value is reported as out of range.
        return UserConsentTypes$AssistantActivityControlConsent$SettingType.forNumber(n) != null;
    }
}
