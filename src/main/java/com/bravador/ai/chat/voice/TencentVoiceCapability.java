/*
 * Enumerates the two voice capabilities, asr and tts, each paired with the lowercase string used
 * for it on the wire. A Kotlin-style entries list and a companion instance sit alongside the
 * constants.
 */
package com.bravador.ai.chat.voice;

import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesKt;

public enum TencentVoiceCapability {
    Asr("asr"),
    Tts("tts");

    private static final EnumEntries<TencentVoiceCapability> $ENTRIES;
    public static final TencentVoiceCapabilityCompanion Companion = new TencentVoiceCapabilityCompanion();
    private final String wireValue;

    public static EnumEntries<TencentVoiceCapability> getEntries() {
        return $ENTRIES;
    }

    static {
        // Built once from values() during class initialisation, so getEntries returns the same
        // list on every call.
        $ENTRIES = EnumEntriesKt.enumEntries(values());
    }

    TencentVoiceCapability(String wireValue) {
        this.wireValue = wireValue;
    }

    public final String getWireValue() {
        return this.wireValue;
    }
}
