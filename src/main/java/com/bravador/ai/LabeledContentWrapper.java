/*
 * Defers composing a text-labelled section: kind 0 calls LabeledSection and kind 1 calls
 * ReadAloudSection, each with the stored text, content slot and changed flags.
 */
package com.bravador.ai;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;

import com.bravador.ai.settings.ReadAloudSettingsScreenKt;

public final class LabeledContentWrapper implements kotlin.jvm.functions.Function2 {
    public final int kind;
    public final String text;
    public final kotlin.jvm.functions.Function2 content;
    public final int changeFlags;

    /**
     * The text-first argument order yields kind 1, the ReadAloudSection path.
     */
    public LabeledContentWrapper(String text, kotlin.jvm.functions.Function2 content, int changeFlags) {
        this.kind = 1;
        this.text = text;
        this.content = content;
        this.changeFlags = changeFlags;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        int kind = this.kind;
        Composer composer = (Composer) obj;
        ((Integer) obj2).intValue();
        // The Integer argument, unboxed just above, only makes a null value throw; kind alone
        // picks the section.
        switch (kind) {
            case 0:
                AppDispatchers.LabeledSection(text, content, composer, RecomposeScopeImplKt.updateChangedFlags(changeFlags | 1));
                break;
            default:
                ReadAloudSettingsScreenKt.ReadAloudSection(text, content, composer, RecomposeScopeImplKt.updateChangedFlags(changeFlags | 1));
                break;
        }
        return kotlin.Unit.INSTANCE;
    }

    /**
     * The content-first argument order yields kind 0, the LabeledSection path, so picking the
     * other constructor changes which section is rendered.
     */
    public LabeledContentWrapper(kotlin.jvm.functions.Function2 content, String text, int changeFlags) {
        this.kind = 0;
        this.content = content;
        this.text = text;
        this.changeFlags = changeFlags;
    }
}
