/*
 * A two-argument Compose lambda that redraws an ArtifactRef with a content callback. It picks the
 * primary or secondary artifact composable by variant: 0 calls ArtifactRefContent and any other
 * value calls ArtifactRefSecondaryContent. Both branches forward the same stored state, callback
 * and flags.
 */
package com.bravador.ai.chat;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;

public final class ChatSwitchContentLambda implements kotlin.jvm.functions.Function2 {
    public final int variant;
    public final ArtifactRef state;
    public final kotlin.jvm.functions.Function1 content;
    public final int changed;

    public ChatSwitchContentLambda(ArtifactRef state, kotlin.jvm.functions.Function1 content, int changed, int variant) {
        this.variant = variant;
        this.state = state;
        this.content = content;
        this.changed = changed;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        int i = this.variant;
        Composer composer = (Composer) obj;
        ((Integer) obj2).intValue();
        switch (i) {
            case 0:
                {
                    // The stored flags with bit 1 set, after updateChangedFlags, replace the
                    // Integer the caller passed, which is read and discarded.
                    int updateChangedFlags = RecomposeScopeImplKt.updateChangedFlags(this.changed | 1);
                    ChatComposables2.ArtifactRefContent(state, content, composer, updateChangedFlags);
                    break;
                }
            default:
                {
                    // This is the same flag handling as above, so the two branches differ only in
                    // the composable they call.
                    int updateChangedFlags = RecomposeScopeImplKt.updateChangedFlags(this.changed | 1);
                    ChatComposables2.ArtifactRefSecondaryContent(state, content, composer, updateChangedFlags);
                    break;
                }
        }
        return kotlin.Unit.INSTANCE;
    }
}
