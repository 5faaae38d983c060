/*
 * Enum verifier that tells the protobuf runtime whether an int is a known FlocIdComputed
 * EventTrigger number; forNumber yields null for an unknown number, which gives false.
 */
package org.chromium.components.sync.protocol;

public final class FlocIdComputedEventTriggerVerifier implements com.google.protobuf.Internal.EnumVerifier {
    static final com.google.protobuf.Internal.EnumVerifier INSTANCE = new FlocIdComputedEventTriggerVerifier();

    @Override
    public final boolean isInRange(int i) {
        return UserEventSpecifics$FlocIdComputed$EventTrigger.forNumber(i) != null;
    }
}
