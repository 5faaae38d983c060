package org.chromium.components.sync.protocol;

public final class FlocIdComputedEventTriggerVerifier implements com.google.protobuf.k0_2 {
    static final com.google.protobuf.k0_2 INSTANCE = new FlocIdComputedEventTriggerVerifier();

    @Override
    public final boolean isInRange(int i) {
        return UserEventSpecifics$FlocIdComputed$EventTrigger.forNumber(i) != null;
    }
}
