/*
 * Singleton Compose text context menu provider that shows nothing, so text using it gets no
 * context menu from this provider.
 */
package com.bravador.ai.chat;

import androidx.compose.foundation.text.contextmenu.provider.TextContextMenuDataProvider;
import androidx.compose.foundation.text.contextmenu.provider.TextContextMenuProvider;
import androidx.compose.runtime.internal.StabilityInferred;

import kotlin.Unit;
import kotlin.coroutines.Continuation;

@StabilityInferred(parameters = 1)
public final class ChatNoNativeContextMenu implements TextContextMenuProvider {
    public static final ChatNoNativeContextMenu INSTANCE;
    public static final int $stable = 0;

    static {
        // Created once when the class loads, and the private constructor keeps any other code from
        // making a second instance.
        ChatNoNativeContextMenu that = new ChatNoNativeContextMenu();
        INSTANCE = that;
    }

    private  ChatNoNativeContextMenu() {
        super();
    }

    /**
     * Returns Unit at once, without suspending and without reading the data provider.
     */
    @Override
    public Object showTextContextMenu(TextContextMenuDataProvider textContextMenuDataProvider, Continuation continuation) {
        return Unit.INSTANCE;
    }
}
