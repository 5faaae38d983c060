/*
 * Empty companion holder for the voice capability enum, with no members.
 */
package com.bravador.ai.chat.voice;

public final class TencentVoiceCapabilityCompanion {
}
