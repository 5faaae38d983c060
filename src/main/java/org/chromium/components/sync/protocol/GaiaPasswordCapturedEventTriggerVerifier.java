/*
 * Decides whether an int is a known EventTrigger number, for the protobuf runtime's enum checks;
 * INSTANCE is a single shared verifier.
 */
package org.chromium.components.sync.protocol;

public final class GaiaPasswordCapturedEventTriggerVerifier implements com.google.protobuf.Internal.EnumVerifier {
    static final com.google.protobuf.Internal.EnumVerifier INSTANCE;

    static {
        INSTANCE = new GaiaPasswordCapturedEventTriggerVerifier();
    }

    @Override
    public final boolean isInRange(int number) {
        // Returns true exactly when forNumber finds a constant for the number; unknown numbers
        // give null, so the result is false.
        return UserEventSpecifics$GaiaPasswordCaptured$EventTrigger.forNumber(number) != null ? true : false;
    }
}
