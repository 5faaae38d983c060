/*
 * Adapts an eight-argument ContractMapper call to ComposableSingletons$ContextMenuUiKt.b by
 * casting each argument, in order, to the type b takes.
 */
package androidx.compose.foundation.contextmenu;

import androidx.compose.runtime.Composer;
import androidx.compose.ui.Modifier;

import navigation.ActionCallback;
import navigation.ComposableContent;
import navigation.ContractMapper;

public final class ContextMenuUiLambda implements ContractMapper {
    @Override
    public final Object invoke(Object obj, Object obj2, Object obj3, Object obj4, Object obj5, Object obj6, Object obj7, Object obj8) {
        // The Boolean and Integer stay boxed, so casting lets nulls through to b unchanged. An
        // argument of the wrong type fails its cast.
        return ComposableSingletons$ContextMenuUiKt.b((Modifier) obj, (String) obj2, (Boolean) obj3, (ContextMenuColors) obj4, (ComposableContent) obj5, (ActionCallback) obj6, (Composer) obj7, (Integer) obj8);
    }
}
