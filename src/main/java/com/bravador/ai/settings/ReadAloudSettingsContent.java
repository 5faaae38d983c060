/*
 * Holds every argument of one SettingsDetentSlider call and replays that call when invoked with a
 * Composer, so the slider can be drawn again with the same inputs. The first invoke argument is
 * cast to the Composer and the second is not read. The four int fields supply the trailing flag
 * arguments.
 */
package com.bravador.ai.settings;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;
import androidx.compose.ui.Modifier;
import androidx.compose.ui.graphics.Color;

public final class ReadAloudSettingsContent implements kotlin.jvm.functions.Function2 {
    /**
     * Every index value leads to the same call below, so it does not change what is drawn.
     */
    public final int index;
    public final float dialogWidth;
    public final int sliderSteps;
    public final kotlin.jvm.functions.Function1 onSpeedChange;
    public final kotlin.jvm.functions.Function1 onVoiceChange;
    public final kotlin.jvm.functions.Function1 onPreviewChange;
    public final String title;
    public final String subtitle;
    public final Modifier modifier;
    public final boolean enabled;
    public final float startPadding;
    public final float endPadding;
    public final float topPadding;
    public final float bottomPadding;
    public final float sliderWidth;
    public final float thumbSize;
    public final float trackHeight;
    public final float cornerRadius;
    public final float iconSize;
    public final float labelSize;
    public final boolean previewing;
    public final Color tint;
    public final boolean selected;
    public final int voiceCount;
    public final int maxSpeedIndex;
    public final int minSpeedIndex;
    /**
     * Passed as the final int argument as it is, unlike the three flag fields before it, which go
     * through updateChangedFlags.
     */
    public final int changedFlags;

    /**
     * The index comes last here, but every other parameter is in the same order as
     * SettingsDetentSlider's parameters and is passed on in that order. Adding or moving one means
     * changing the constructor, the fields and both calls together.
     */
    public ReadAloudSettingsContent(float dialogWidth, int sliderSteps, kotlin.jvm.functions.Function1 onSpeedChange, kotlin.jvm.functions.Function1 onVoiceChange, kotlin.jvm.functions.Function1 onPreviewChange, String title, String subtitle, Modifier modifier, boolean enabled, float startPadding, float endPadding, float topPadding, float bottomPadding, float sliderWidth, float thumbSize, float trackHeight, float cornerRadius, float iconSize, float labelSize, boolean previewing, Color tint, boolean selected, int voiceCount, int maxSpeedIndex, int minSpeedIndex, int changedFlags, int index) {
        super();
        this.index = index;
        this.dialogWidth = dialogWidth;
        this.sliderSteps = sliderSteps;
        this.onSpeedChange = onSpeedChange;
        this.onVoiceChange = onVoiceChange;
        this.onPreviewChange = onPreviewChange;
        this.title = title;
        this.subtitle = subtitle;
        this.modifier = modifier;
        this.enabled = enabled;
        this.startPadding = startPadding;
        this.endPadding = endPadding;
        this.topPadding = topPadding;
        this.bottomPadding = bottomPadding;
        this.sliderWidth = sliderWidth;
        this.thumbSize = thumbSize;
        this.trackHeight = trackHeight;
        this.cornerRadius = cornerRadius;
        this.iconSize = iconSize;
        this.labelSize = labelSize;
        this.previewing = previewing;
        this.tint = tint;
        this.selected = selected;
        this.voiceCount = voiceCount;
        this.maxSpeedIndex = maxSpeedIndex;
        this.minSpeedIndex = minSpeedIndex;
        this.changedFlags = changedFlags;
    }

    @Override
    public final Object invoke(Object object, Object object2) {
        switch (this.index) {
            case 0:
                // voiceCount is OR-ed with 1 before updateChangedFlags, so its lowest bit is
                // always set; for example 0x10 becomes 0x11. maxSpeedIndex and minSpeedIndex go
                // through updateChangedFlags without that bit, and changedFlags goes last with no
                // conversion.
                SettingsDetentSliderKt.SettingsDetentSlider(this.dialogWidth, this.sliderSteps, this.onSpeedChange, this.onVoiceChange, this.onPreviewChange, this.title, this.subtitle, this.modifier, this.enabled, this.startPadding, this.endPadding, this.topPadding, this.bottomPadding, this.sliderWidth, this.thumbSize, this.trackHeight, this.cornerRadius, this.iconSize, this.labelSize, this.previewing, this.tint, this.selected, (Composer)object, RecomposeScopeImplKt.updateChangedFlags(this.voiceCount | 0x1), RecomposeScopeImplKt.updateChangedFlags(this.maxSpeedIndex), RecomposeScopeImplKt.updateChangedFlags(this.minSpeedIndex), this.changedFlags);
                break;
            default:
                SettingsDetentSliderKt.SettingsDetentSlider(this.dialogWidth, this.sliderSteps, this.onSpeedChange, this.onVoiceChange, this.onPreviewChange, this.title, this.subtitle, this.modifier, this.enabled, this.startPadding, this.endPadding, this.topPadding, this.bottomPadding, this.sliderWidth, this.thumbSize, this.trackHeight, this.cornerRadius, this.iconSize, this.labelSize, this.previewing, this.tint, this.selected, (Composer)object, RecomposeScopeImplKt.updateChangedFlags(this.voiceCount | 0x1), RecomposeScopeImplKt.updateChangedFlags(this.maxSpeedIndex), RecomposeScopeImplKt.updateChangedFlags(this.minSpeedIndex), this.changedFlags);
                break;
        }
        // Returns Unit whatever the index; the slider call does its work through the Composer.
        return kotlin.Unit.INSTANCE;
    }
}
