/*
 * Defers a Compose call to one of three composables chosen by kind, passing the stored click
 * callback, content slot, enabled flag and changed flags. Invoke receives the Composer and an
 * Integer that is only checked for null. Case 0 uses ClickableContent, cases 1 and 2 both open
 * ChatInteractionDropdown, and 3 or any other value uses HomeV2ChatWebPreviewDialog.
 */
package com.bravador.ai;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;

import com.bravador.ai.chat.ChatInteractionMenuKt;
import com.bravador.ai.homev2.content.HomeV2ChatWebPreviewDialogKt;

public final class ContentLambda implements kotlin.jvm.functions.Function2 {
    public final int kind;
    public final kotlin.jvm.functions.Function0 onClick;
    public final boolean enabled;
    public final kotlin.jvm.functions.Function3 content;
    public final int changeFlags;

    /**
     * Both constructors fill the same fields and differ only in whether onClick or enabled comes
     * first.
     */
    public ContentLambda(kotlin.jvm.functions.Function0 onClick, boolean enabled, kotlin.jvm.functions.Function3 content, int changeFlags, int kind) {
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
                // Throws NullPointerException if the Integer argument is null; its value is not
                // used.
                integer.getClass();
                // Bit 0 is set on the stored flags before updateChangedFlags, so the callee always
                // receives them with the low bit on.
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
            default:
                integer.getClass();
                HomeV2ChatWebPreviewDialogKt.HomeV2ChatWebPreviewDialog(RecomposeScopeImplKt.updateChangedFlags(changeFlags | 1), composer, onClick, content, enabled);
                break;
        }
        return kotlin.Unit.INSTANCE;
    }

    public ContentLambda(boolean enabled, kotlin.jvm.functions.Function0 onClick, kotlin.jvm.functions.Function3 content, int changeFlags, int kind) {
        this.kind = kind;
        this.enabled = enabled;
        this.onClick = onClick;
        this.content = content;
        this.changeFlags = changeFlags;
    }
}
