/*
 * Returns one preset value per id when invoked. Depending on the id, that is a current timestamp,
 * a serializer for an image-template type, a fixed Boolean, Unit or null, or a new helper object
 * such as another ValueSupplier. Results come back as Object, so callers must cast to the type
 * their id implies.
 */
package com.bravador.ai.chat;

import androidx.compose.runtime.ProvidableCompositionLocal;

import navigation.ActionCallback;
import serialization.ElementSerializer;

import java.util.concurrent.atomic.AtomicLong;

public final class ValueSupplier implements ActionCallback {
    /**
     * Selects the branch of invoke. Ids 0 to 28 have their own case, and every other value,
     * negatives included, reaches the default branch.
     */
    public final int id;

    public ValueSupplier(int id) {
        this.id = id;
    }

    @Override
    public final Object invoke() {
        switch (this.id) {
            case 0:
                // Autoboxed to Long. This is wall-clock milliseconds, so it can jump if the device
                // clock is changed.
                return System.currentTimeMillis();
            case 1:
                return ChatImageTemplateCategory.createSerializer();
            case 2:
                // Ids 2 and 5 make the same Companion.serializer() call, while ids 1 and 3 use
                // createSerializer on their types instead.
                return ChatImageTemplateGenerationMode.Companion.serializer();
            case 3:
                return ChatImageTemplateGenerationMode.createSerializer();
            case 4:
                return ChatImageTemplateCategory.Companion.serializer();
            case 5:
                return ChatImageTemplateGenerationMode.Companion.serializer();
            case 6:
                return new ElementSerializer(ChatImageTemplateListItemSerializer.Companion, 0);
            case 7:
                {
                    // Reading the holder's field makes sure its class is initialized before the default is returned.
                    ProvidableCompositionLocal local = ChatInlineTextSelectionKt.LocalChatInlineTextScope;
                    return null;
                }
            case 8:
                {
                    ProvidableCompositionLocal local = ChatFlagLocalsKt.LocalChatFlag;
                    return Boolean.TRUE;
                }
            case 9:
                return new ChatLambdaSwitch(21);
            case 10:
                return new ChatLambdaSwitch(20);
            case 11:
                {
                    ProvidableCompositionLocal local = ChatLatexRendererKt.formulaCacheLocal;
                    return null;
                }
            case 12:
                // Returns a supplier rather than a value: invoking the new ValueSupplier(14) later
                // yields Unit after touching formulaCacheLocal.
                return new ValueSupplier(14);
            case 13:
                {
                    ProvidableCompositionLocal local = ChatLatexRendererKt.formulaCacheLocal;
                    return Boolean.FALSE;
                }
            case 14:
                {
                    ProvidableCompositionLocal local = ChatLatexRendererKt.formulaCacheLocal;
                    return kotlin.Unit.INSTANCE;
                }
            case 15:
                return new ChatComposeLambda2(0);
            case 16:
                return "readyOwner=true";
            case 17:
                return Boolean.FALSE;
            case 18:
                {
                    // Ids 18 through 21 all read ChatMermaidRenderer.idCounter first and then
                    // return null, FALSE, TRUE or an empty string respectively.
                    AtomicLong counter = ChatMermaidRenderer.idCounter;
                    return null;
                }
            case 19:
                {
                    AtomicLong counter = ChatMermaidRenderer.idCounter;
                    return Boolean.FALSE;
                }
            case 20:
                {
                    AtomicLong counter = ChatMermaidRenderer.idCounter;
                    return Boolean.TRUE;
                }
            case 21:
                {
                    AtomicLong counter = ChatMermaidRenderer.idCounter;
                    return "";
                }
            case 22:
                // Ids 22 and 23 nest one level deeper. They hand back suppliers whose own invoke
                // returns TRUE (id 20) or FALSE (id 19).
                return new ValueSupplier(20);
            case 23:
                return new ValueSupplier(19);
            case 24:
                return Boolean.TRUE;
            case 25:
                {
                    ProvidableCompositionLocal local = ChatMermaidPreviewKt.LocalChatMermaidPreviewHeight;
                    return null;
                }
            case 26:
                {
                    ProvidableCompositionLocal local = ChatMessageTranslationHost.LocalTranslationHost;
                    return null;
                }
            case 27:
                return new LambdaDispatcher(0);
            case 28:
                {
                    ProvidableCompositionLocal local = ChatNativeTextSelection.LocalTextSelectionContainer;
                    return null;
                }
            default:
                {
                    // Reached for id 29 and any other unlisted id, so an out-of-range id yields
                    // null instead of throwing.
                    ProvidableCompositionLocal local = ChatRenderedSelection.LocalChatSelectionKey;
                    return null;
                }
        }
    }
}
