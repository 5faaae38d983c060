package org.chromium.components.sync.protocol;

// Accepts only numbers that map to a known translation interaction.
public final class TranslationInteractionVerifier implements com.google.protobuf.Internal.EnumVerifier {
    static final com.google.protobuf.Internal.EnumVerifier INSTANCE = new TranslationInteractionVerifier();

    @Override
    public final boolean isInRange(int num) {
        return UserEventSpecifics$Translation$Interaction.forNumber(num) != null;
    }
}
