/*
 * Builds log lines about voice credential fetches on demand. Mode 0 describes a fetch start with
 * the capability set printed as the set's own toString. Any other mode describes a cache hit and
 * lists the capabilities' wire values in sorted order.
 */
package com.bravador.ai.chat.voice;

import java.util.ArrayList;
import java.util.Set;

import navigation.ActionCallback;

public final class TencentVoiceCacheLogMessage implements ActionCallback {
    public final int mode;
    public final Set capabilities;

    public TencentVoiceCacheLogMessage(Set capabilities, int mode) {
        this.mode = mode;
        this.capabilities = capabilities;
    }

    @Override // navigation.ActionCallback
    public final Object invoke() {
        switch (this.mode) {
            case 0:
                return "fetch voice credentials start path=/api/v0/mobile/voice/tencent/credentials capabilities=" + this.capabilities;
            default: {
                // The list is sized to the set's element count, then each capability is mapped to
                // its wire value. The set must hold only voice capability values, or the cast in
                // the loop throws.
                ArrayList<String> wireValues = new ArrayList<>(kotlin.collections.CollectionsKt.collectionSizeOrDefault(this.capabilities, 10));
                for (TencentVoiceCapability capability : (Iterable<TencentVoiceCapability>) this.capabilities) {
                    wireValues.add(capability.getWireValue());
                }
                // Sorting keeps the line the same whatever the set's iteration order, so {Tts,
                // Asr} logs "[asr, tts]". A limit of -1 means the join never truncates.
                return "voice credentials cache hit capabilities=" + kotlin.collections.CollectionsKt.joinToString(kotlin.collections.CollectionsKt.sorted(wireValues), ", ", "[", "]", -1, "...", null);
            }
        }
    }
}
