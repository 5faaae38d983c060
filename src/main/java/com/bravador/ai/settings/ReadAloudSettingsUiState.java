/*
 * Immutable value holding the read-aloud settings state, with equality, hashing and text built
 * from all four fields.
 */
package com.bravador.ai.settings;

public final class ReadAloudSettingsUiState {
    public final boolean autoReadEnabled;
    public final int selectedVoiceType;
    public final float selectedSpeed;
    public final boolean isPreviewing;

    public ReadAloudSettingsUiState(boolean autoReadEnabled, int selectedVoiceType, float selectedSpeed, boolean isPreviewing) {
        this.autoReadEnabled = autoReadEnabled;
        this.selectedVoiceType = selectedVoiceType;
        this.selectedSpeed = selectedSpeed;
        this.isPreviewing = isPreviewing;
    }

    @Override
    public final boolean equals(Object other) {
        if (this == other) return true;
        if (!(other instanceof ReadAloudSettingsUiState)) return false;
        ReadAloudSettingsUiState that = (ReadAloudSettingsUiState) other;
        if (this.autoReadEnabled != that.autoReadEnabled) return false;
        if (this.selectedVoiceType != that.selectedVoiceType) return false;
        // Float.compare treats NaN as equal to NaN and 0.0f as different from -0.0f, unlike ==,
        // which keeps equals consistent with Float.hashCode.
        if (Float.compare(this.selectedSpeed, that.selectedSpeed) != 0) return false;
        return this.isPreviewing == that.isPreviewing;
    }

    @Override
    public final int hashCode() {
        // Booleans hash as 1231 for true and 1237 for false, as Boolean.hashCode does. For
        // example, autoReadEnabled true and voice type 2 give (1231*31+2)*31 = 1183053 before the
        // speed is added.
        int result = ((this.autoReadEnabled ? 1231 : 1237) * 31 + this.selectedVoiceType) * 31;
        return (result + Float.hashCode(this.selectedSpeed)) * 31 + (this.isPreviewing ? 1231 : 1237);
    }

    @Override
    public final String toString() {
        return "ReadAloudSettingsUiState(autoReadEnabled=" + this.autoReadEnabled + ", selectedVoiceType=" + this.selectedVoiceType + ", selectedSpeed=" + this.selectedSpeed + ", isPreviewing=" + this.isPreviewing + ")";
    }
}
