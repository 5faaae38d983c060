/*
 * Supplies the default values of three composition locals, chosen by kind: false for the assistant
 * bubble flag, 0 for list depth and null for the table context.
 */
package com.bravador.ai.chat.rendering.ui;

import androidx.compose.runtime.ProvidableCompositionLocal;

import navigation.ActionCallback;

public final class CompositionLocalDefault implements ActionCallback {
    public final int kind;

    public CompositionLocalDefault(int kind) {
        this.kind = kind;
    }

    @Override
    public final Object invoke() {
        // Any kind other than 0 or 1 falls to the table context default, so it returns null.
        switch (this.kind) {
            case 0: {
                ProvidableCompositionLocal local = ChatAssistantBubbleKt.LocalAssistantBubbleFlag;
                return Boolean.FALSE;
            }
            case 1: {
                ProvidableCompositionLocal local = ChatListLocalsKt.LocalListDepth;
                return 0;
            }
            default: {
                ProvidableCompositionLocal local = ChatMarkdownTableContent.LocalTableContext;
                return null;
            }
        }
    }
}
