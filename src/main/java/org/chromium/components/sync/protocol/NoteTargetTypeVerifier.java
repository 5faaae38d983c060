/*
 * Accepts a number only when NoteEntity$TargetType.forNumber finds a constant for it, and the one
 * shared INSTANCE serves every check.
 */
package org.chromium.components.sync.protocol;

public final class NoteTargetTypeVerifier implements com.google.protobuf.Internal.EnumVerifier {
    static final com.google.protobuf.Internal.EnumVerifier INSTANCE = new NoteTargetTypeVerifier();

    @Override
    public final boolean isInRange(int number) {
        return NoteEntity$TargetType.forNumber(number) != null;
    }
}
