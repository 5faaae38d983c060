/*
 * Returns a value chosen by kind each time invoke runs. The values include constant diagnostic
 * strings, newly built objects such as an AsrPcmRecorder or a dispatcher, and plain defaults such
 * as null, false, 0, an empty map or Unit. Several cases first read a static field of another
 * class, which makes the JVM initialize that class before the value is returned. The result type
 * differs by kind, so each caller must cast to the type its kind produces.
 */
package com.bravador.ai.chat;

import androidx.compose.animation.core.CubicBezierEasing;
import androidx.compose.runtime.ProvidableCompositionLocal;
import androidx.compose.runtime.internal.ComposableLambda;

public final class ChatDefaultsSupplier implements kotlin.jvm.functions.Function0 {
    /**
     * Set at construction. Values 0 through 28 have their own case, and any other value falls
     * through to the default.
     */
    public final int kind;

    public ChatDefaultsSupplier(final int kind) {
        this.kind = kind;
    }

    @Override
    public final Object invoke() {
        final int kind = this.kind;
        // Shared by the cases that return Unit.
        final kotlin.Unit unit = kotlin.Unit.INSTANCE;
        switch (kind) {
            default: {
                // Returns a boxed Float 0.0, while kind 2 returns an Integer 0, so a caller
                // casting to the wrong box type fails.
                return 0.0f;
            }
            case 28: {
                return null;
            }
            case 27: {
                return "voice recognizer local pcm recorder started";
            }
            case 26: {
                // Builds a new recorder on every call, so callers that need a single instance must
                // keep the first result.
                return new AsrPcmRecorder();
            }
            case 25: {
                return "voice recognizer credential start ignored after cancel";
            }
            case 24: {
                // The byte limit is part of the constant text, not computed.
                return "voice recognizer pcm safety limit reached bytes=3840000";
            }
            case 23: {
                return "voice recognizer didStopRecord";
            }
            case 22: {
                return "voice recognizer didStartRecord";
            }
            case 21: {
                return "voice recognizer didStartRecord ignored after cancel";
            }
            case 20: {
                return "voice recognizer pcm accumulation stopped at safety limit";
            }
            case 19: {
                final ComposableLambda content = ChatComposableLambdas.content;
                return unit;
            }
            case 18: {
                return "chat tts playback foreground stop deferred reason=promotion_pending";
            }
            case 17: {
                return "chat streaming foreground stop deferred reason=promotion_pending";
            }
            case 16: {
                return "chat streaming foreground service onCreate";
            }
            case 15: {
                return "chat streaming foreground service timeout stop calls returned awaiting=onDestroy";
            }
            case 14: {
                return "chat streaming foreground service onDestroy";
            }
            case 13: {
                final ProvidableCompositionLocal localMarkdownSelection = ChatSharedMarkdownSelectionKt.LocalMarkdownSelection;
                return null;
            }
            case 12: {
                // Returns the library's shared empty map, which is read-only.
                return kotlin.collections.MapsKt.emptyMap();
            }
            case 11: {
                final ProvidableCompositionLocal chatLocalsCompositionLocal = ChatLocals2.ChatLocalsCompositionLocal;
                return null;
            }
            case 10: {
                final ProvidableCompositionLocal chatSelectionLocal = ChatSelectionBlankTapKt.ChatSelectionLocal;
                return Boolean.FALSE;
            }
            case 9: {
                final CubicBezierEasing easing = ChatComposables2.easing;
                return unit;
            }
            case 8: {
                final CubicBezierEasing easing = ChatComposables2.easing;
                return unit;
            }
            case 7: {
                // Kinds 7, 6 and 4 each build a new dispatcher instance on every call.
                return new ChatLambdaDispatcher3(4);
            }
            case 6: {
                return new ChatScreenLambdaDispatcher(8);
            }
            case 5: {
                final CubicBezierEasing easing = ChatComposables2.easing;
                return Boolean.FALSE;
            }
            case 4: {
                return new ChatScreenLambdaDispatcher(1);
            }
            case 3: {
                final CubicBezierEasing easing = ChatComposables2.easing;
                return null;
            }
            case 2: {
                final CubicBezierEasing easing = ChatComposables2.easing;
                return 0;
            }
            case 1: {
                final ProvidableCompositionLocal chatRichContentAction = ChatRichContentChromeKt.LocalChatRichContentAction;
                return unit;
            }
            case 0: {
                // Returns another supplier of kind 1 instead of a value, so the caller gets a
                // second Function0 that yields Unit when invoked.
                return new ChatDefaultsSupplier(1);
            }
        }
    }
}
