package org.chromium.components.sync.protocol;

import com.google.protobuf.k0_2;

public final class ArcPlayTermsOfServiceConsentFlowVerifier implements k0_2 {
    static final k0_2 INSTANCE = new ArcPlayTermsOfServiceConsentFlowVerifier();

    @Override
    public final boolean isInRange(int number) {
        boolean inRange;
        if (UserConsentTypes$ArcPlayTermsOfServiceConsent$ConsentFlow.forNumber(number) != null) {
            inRange = true;
        } else {
            inRange = false;
        }

        return inRange;
    }
}
