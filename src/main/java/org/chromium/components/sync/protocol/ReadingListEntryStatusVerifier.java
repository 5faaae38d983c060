/*
 * Tells the protobuf runtime whether an int is a defined ReadingListEntryStatus number, returning
 * true exactly when forNumber finds a constant for it. One shared instance is kept in INSTANCE.
 */
package org.chromium.components.sync.protocol;

import com.google.protobuf.Internal;

public final class ReadingListEntryStatusVerifier implements Internal.EnumVerifier {
    static final Internal.EnumVerifier INSTANCE = new ReadingListEntryStatusVerifier();

    public ReadingListEntryStatusVerifier() {
    }

    @Override // com.google.protobuf.Internal.EnumVerifier
    public final boolean isInRange(int number) {
        return ReadingListSpecifics$ReadingListEntryStatus.forNumber(number) != null;
    }
}
