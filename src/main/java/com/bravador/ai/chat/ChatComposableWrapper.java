/*
 * A two-argument Compose lambda that re-invokes one of four chat composables with arguments
 * captured at construction. Each constructor fixes variant: 0 for the overlay layout, 1 for text,
 * 2 for a clickable item and 3 for a list of items. invoke receives the Composer and an Integer,
 * switches on variant, and casts primary and secondary back to the types that constructor stored.
 * Variants 0, 2 and 3 rebuild change flags from a stored int and call straight through, while
 * variant 1 first checks whether it may skip.
 */
package com.bravador.ai.chat;

import androidx.compose.material3.TextKt;
import androidx.compose.runtime.Composer;
import androidx.compose.runtime.ComposerKt;
import androidx.compose.runtime.RecomposeScopeImplKt;
import androidx.compose.ui.Modifier;
import androidx.compose.ui.text.TextStyle;

import java.util.List;

public final class ChatComposableWrapper implements kotlin.jvm.functions.Function2 {
    /**
     * Only the constructors set this, to 0, 1, 2 or 3, and 3 reaches the default branch. A payload
     * of the wrong type for its variant fails with ClassCastException in invoke.
     */
    public final int variant;
    /**
     * Its meaning depends on variant. It becomes the change flags for the list composable but is a
     * plain argument for the overlay, the text and the clickable item.
     */
    public final int firstInt;
    public final Object secondary;
    public final Object primary;
    /**
     * For variants 0 and 2 this is the value turned into change flags. For 1 and 3 it is passed
     * through as an ordinary argument.
     */
    public final int secondInt;

    public ChatComposableWrapper(int firstInt, int secondInt, Modifier primary, kotlin.jvm.functions.Function0 secondary) {
        this.variant = 2;
        this.firstInt = firstInt;
        this.secondary = secondary;
        this.primary = primary;
        this.secondInt = secondInt;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        Composer composer;
        switch (this.variant) {
            case 0:
                Modifier modifier = (Modifier) this.primary;
                kotlin.jvm.functions.Function2 content = (kotlin.jvm.functions.Function2) this.secondary;
                Composer composer2 = (Composer) obj;
                ((Integer) obj2).getClass();
                // The stored flags get bit 1 set and are normalized by updateChangedFlags. The
                // incoming Integer is only cast-checked and otherwise ignored.
                int updateChangedFlags = RecomposeScopeImplKt.updateChangedFlags(this.secondInt | 1);
                ChatComposerOverlayLayoutKt.ChatComposerOverlayLayout(modifier, content, this.firstInt, composer2, updateChangedFlags);
                break;
            case 1:
                String text = (String) this.primary;
                TextStyle style = (TextStyle) this.secondary;
                composer = (Composer) obj;
                // Only this branch uses the incoming Integer as the live change flags.
                int changed = (Integer) obj2;
                // Under mask 3, the value 2 means nothing changed, and that is the only case in
                // which the text is skipped.
                if (composer.shouldExecute((changed & 3) != 2, changed & 1)) {
                    if (ComposerKt.isTraceInProgress()) {
                        ComposerKt.traceEventStart(541333830, changed, -1, "com.bravador.ai.chat.ChatSelectableMessageText.<anonymous> (ChatInlineTextSelection.kt:169)");
                    }
                    // Only the text, the two stored ints and the style are filled in. Every other
                    // slot gets null, zero or false.
                    TextKt.Text_Nvy7gAk(text, null, 0L, null, 0L, null, null, null, 0L, null, null, 0L, this.firstInt, false, this.secondInt, 0, null, style, composer, 0, 0, 110590);
                    if (ComposerKt.isTraceInProgress()) {
                        ComposerKt.traceEventEnd();
                    }
                } else {
                    composer.skipToGroupEnd();
                }
                return kotlin.Unit.INSTANCE;
            case 2:
                kotlin.jvm.functions.Function0 callback = (kotlin.jvm.functions.Function0) this.secondary;
                Modifier modifier2 = (Modifier) this.primary;
                Composer composer3 = (Composer) obj;
                ((Integer) obj2).getClass();
                int updateChangedFlags2 = RecomposeScopeImplKt.updateChangedFlags(this.secondInt | 1);
                // The normalized flags come second here, before the composer, instead of last as
                // in the other branches.
                ChatComposables2.ChatClickableItem(this.firstInt, updateChangedFlags2, composer3, modifier2, callback);
                break;
            default:
                List items = (List) this.secondary;
                Modifier modifier3 = (Modifier) this.primary;
                composer = (Composer) obj;
                ((Integer) obj2).getClass();
                // Here firstInt is made into change flags, while secondInt passes through
                // unchanged as the last argument.
                ChatComposables2.ChatListItems(items, modifier3, composer, RecomposeScopeImplKt.updateChangedFlags(this.firstInt | 1), this.secondInt);
                break;
        }
        return kotlin.Unit.INSTANCE;
    }

    /**
     * Builds variant 0, where primary holds the Modifier and secondary the content lambda for
     * ChatComposerOverlayLayout.
     */
    public ChatComposableWrapper(Modifier primary, kotlin.jvm.functions.Function2 secondary, int firstInt, int secondInt) {
        this.variant = 0;
        this.firstInt = firstInt;
        this.primary = primary;
        this.secondary = secondary;
        this.secondInt = secondInt;
    }

    /**
     * Builds variant 1, where primary is the text and secondary the TextStyle given to Text.
     */
    public ChatComposableWrapper(String primary, int firstInt, int secondInt, TextStyle secondary) {
        this.variant = 1;
        this.primary = primary;
        this.firstInt = firstInt;
        this.secondInt = secondInt;
        this.secondary = secondary;
    }

    /**
     * Builds variant 3, where secondary is the item list and primary the Modifier for
     * ChatListItems.
     */
    public ChatComposableWrapper(List secondary, Modifier primary, int firstInt, int secondInt) {
        this.variant = 3;
        this.secondary = secondary;
        this.primary = primary;
        this.firstInt = firstInt;
        this.secondInt = secondInt;
    }
}
