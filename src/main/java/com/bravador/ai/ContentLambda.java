package com.bravador.ai;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;

import com.bravador.ai.chat.ChatInteractionMenuKt;
import com.bravador.ai.homev2.content.HomeV2ChatWebPreviewDialogKt;

/**
 * Both constructors take an explicit kind and differ only in the order of the first two arguments.
 * Kind 0 renders ClickableContent, 1 or 2 renders ChatInteractionDropdown, and any other value
 * renders HomeV2ChatWebPreviewDialog.
 */
public final class ContentLambda implements s4.n {
    public final int kind;
    public final s4.a_2 onClick;
    public final boolean enabled;
    public final s4.o_2 content;
    public final int changeFlags;

    public ContentLambda(s4.a_2 onClick, boolean enabled, s4.o_2 content, int changeFlags, int kind) {
        this.kind = kind;
        this.onClick = onClick;
        this.enabled = enabled;
        this.content = content;
        this.changeFlags = changeFlags;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        int kind = this.kind;
        Composer composer = (Composer) obj;
        Integer integer = (Integer) obj2;
        switch (kind) {
            case 0:
                // The unboxing or getClass call only checks the Integer; its value is not used. In
                // every branch "| 1" forces the restarted group to run.
                integer.getClass();
                AppDispatchers.ClickableContent(RecomposeScopeImplKt.updateChangedFlags(changeFlags | 1), composer, onClick, content, enabled);
                break;
            case 1:
            case 2:
                integer.intValue();
                ChatInteractionMenuKt.ChatInteractionDropdown(RecomposeScopeImplKt.updateChangedFlags(changeFlags | 1), composer, onClick, content, enabled);
                break;
            case 3:
                integer.getClass();
                HomeV2ChatWebPreviewDialogKt.HomeV2ChatWebPreviewDialog(RecomposeScopeImplKt.updateChangedFlags(changeFlags | 1), composer, onClick, content, enabled);
                break;
            // This is the same call as kind 3.
            default:
                integer.getClass();
                HomeV2ChatWebPreviewDialogKt.HomeV2ChatWebPreviewDialog(RecomposeScopeImplKt.updateChangedFlags(changeFlags | 1), composer, onClick, content, enabled);
                break;
        }
        return kotlin.v.a;
    }

    public ContentLambda(boolean enabled, s4.a_2 onClick, s4.o_2 content, int changeFlags, int kind) {
        this.kind = kind;
        this.enabled = enabled;
        this.onClick = onClick;
        this.content = content;
        this.changeFlags = changeFlags;
    }
}
