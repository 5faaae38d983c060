/*
 * Renders a markdown string inside a rich-text container. The theme is built from the stored font
 * size, a fixed 600 and the stored line height. The actual content is a remembered lambda that
 * captures the markdown, the filter, the link set and the source cache. Unlike the plain replay
 * slots, this body reads its change mask and skips itself when nothing changed.
 */
package com.bravador.ai.chat;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.ComposerKt;
import androidx.compose.runtime.internal.ComposableLambdaKt;
import app.richtext.theme.RichTextComposables;
import java.util.Set;
import kotlin.Unit;

public final class ChatMarkdownRichTextComposable implements navigation.ComposableSlot {
    public final long fontSize;
    public final float lineHeight;

    public final String markdown;

    public final DownloadLinkFilter style;

    public final Set links;

    public final ChatSourceCache callbacks;

    public ChatMarkdownRichTextComposable(long fontSize, float lineHeight, String markdown, DownloadLinkFilter style, Set links, ChatSourceCache callbacks) {
        this.fontSize = fontSize;
        this.lineHeight = lineHeight;
        this.markdown = markdown;
        this.style = style;
        this.links = links;
        this.callbacks = callbacks;
    }

    @Override
    public final Object invoke(Object o, Object o1) {
        Composer composer = (Composer) o;
        // Unboxing throws if the mask is null. The mask is then checked below, and the body is
        // skipped when its low two bits are exactly 2.
        int changed = (Integer) o1;

        if (composer.shouldExecute((changed & 3) != 2, changed & 1)) {
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventStart(-1911789828, changed, -1, "com.bravador.ai.chat.ChatMarkdownRichTextContent.<anonymous> (ChatScreen.kt:12031)");
            }

            // rememberComposableLambda keeps one lambda instance for its key across recompositions
            // and updates the captured block. The 54 and 384 values are the change masks passed
            // along with each call.
            RichTextComposables.RichText(null, ChatMarkdownStyleFactoryKt.createMarkdownTheme(fontSize, 600, lineHeight, null),
                    ComposableLambdaKt.rememberComposableLambda(-1390523769, true, new lr(markdown, style, links, callbacks), composer, 54),
                    composer, 384);

            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventEnd();
            }
        } else {
            composer.skipToGroupEnd();
        }
        return Unit.INSTANCE;
    }
}
