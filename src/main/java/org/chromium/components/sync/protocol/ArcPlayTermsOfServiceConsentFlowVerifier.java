/*
 * Tells protobuf whether an int is a known consent-flow enum number, using the single shared
 * instance in INSTANCE.
 */
package org.chromium.components.sync.protocol;

import com.google.protobuf.Internal.EnumVerifier;

public final class ArcPlayTermsOfServiceConsentFlowVerifier implements EnumVerifier {
    static final EnumVerifier INSTANCE = new ArcPlayTermsOfServiceConsentFlowVerifier();

    @Override
    public final boolean isInRange(int number) {
        boolean inRange;
        // A null from forNumber means no constant has this number, so it counts as out of range.
        if (UserConsentTypes$ArcPlayTermsOfServiceConsent$ConsentFlow.forNumber(number) != null) {
            inRange = true;
        } else {
            inRange = false;
        }

        return inRange;
    }
}
