/*
 * A value holder for text-to-speech settings, a voice type and a speed. Equality compares only
 * those two, while hashCode and toString also fold in the shared SAMPLE_RATE of
 * TencentTtsSpeechSynthesizer.
 */
package com.bravador.ai.chat;

public final class TencentTtsConfiguration {
    public final float speed;
    public final int voiceType;

    public TencentTtsConfiguration(int voiceType, float speed) {
        this.voiceType = voiceType;
        this.speed = speed;
    }

    @Override
    public final boolean equals(Object other) {
        if (this != other) {
            if (other instanceof TencentTtsConfiguration) {
                TencentTtsConfiguration config = (TencentTtsConfiguration) other;
                if (this.voiceType != config.voiceType) {
                    return false;
                }
                // Float.compare treats NaN as equal to NaN and 0.0f as different from -0.0f, which
                // matches floatToIntBits in hashCode.
                if (Float.compare(this.speed, config.speed) != 0) {
                    return false;
                }
                return true;
            }
            return false;
        }
        return true;
    }

    @Override
    public final int hashCode() {
        // SAMPLE_RATE is the same for every instance, so it shifts every hash by a fixed amount
        // without changing which objects collide.
        return ((((this.voiceType * 31) + TencentTtsSpeechSynthesizer.SAMPLE_RATE) * 31) + Float.floatToIntBits(this.speed));
    }

    @Override
    public final String toString() {
        return "TencentTtsConfiguration(voiceType=" + this.voiceType + ", sampleRate=" + TencentTtsSpeechSynthesizer.SAMPLE_RATE + ", speed=" + this.speed + ")";
    }
}
