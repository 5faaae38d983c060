package org.chromium.components.sync.protocol;

public final class NoteTargetTypeVerifier implements com.google.protobuf.k0_2 {
    static final com.google.protobuf.k0_2 INSTANCE = new NoteTargetTypeVerifier();

    @Override
    public final boolean isInRange(int number) {
        return NoteEntity$TargetType.forNumber(number) != null;
    }
}
