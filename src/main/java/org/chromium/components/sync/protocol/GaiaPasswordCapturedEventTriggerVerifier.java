package org.chromium.components.sync.protocol;

public final class GaiaPasswordCapturedEventTriggerVerifier implements com.google.protobuf.k0_2 {
    static final com.google.protobuf.k0_2 INSTANCE;

    static {
        INSTANCE = new GaiaPasswordCapturedEventTriggerVerifier();
    }

    @Override
    public final boolean isInRange(int number) {
        return UserEventSpecifics$GaiaPasswordCaptured$EventTrigger.forNumber(number) != null ? true : false;
    }
}
