/*
 * Builds either a scroll value or a log message from one stored int, and the string is assembled
 * only when invoke() runs. Kind 0 returns ScrollKt.a(value). Kinds 1 through 4 and any higher kind
 * append the value to fixed text about chat streaming, the text-to-speech foreground service,
 * voice recognizer reads or audio focus.
 */
package androidx.compose.foundation;

import android.os.Build;

import com.google.common.collect.f9;
import com.bravador.ai.chat.ChatEmptyListHolder;
import com.bravador.ai.chat.ChatTtsPlaybackForegroundService;

import navigation.ActionCallback;

public final class l0_2 implements ActionCallback {
    // Selects which value or log message invoke() builds.
    public final int a;
    public final int b;

    public l0_2(int value, int kind) {
        this.a = kind;
        this.b = value;
    }

    @Override
    public final Object invoke() {
        int kind = this.a;
        int value = this.b;
        switch (kind) {
            case 0:
                return ScrollKt.a(value);
            case 1:
                return "chat streaming foreground stop executed mode=deferred_until_foreground startId=" + value;
            case 2:
                // Static reads kept for their class-initialization side effect.
                int serviceDefault = ChatTtsPlaybackForegroundService.DEFAULT_VALUE;
                int sdk = Build.VERSION.SDK_INT;
                f9 emptyList = ChatEmptyListHolder.EMPTY;
                // The service type label maps 0 to none and 2 to media_playback, and prints any
                // other value as its number, so a value of 1 gives fgsType=1.
                return "chat tts playback foreground service startForeground success sdk=" + sdk + " fgsType=" + (value != 0 ? value != 2 ? String.valueOf(value) : "media_playback" : "none");
            case 3:
                int stopDefault = ChatTtsPlaybackForegroundService.DEFAULT_VALUE;
                return "chat tts playback foreground stop executed mode=deferred_until_foreground startId=" + value;
            case 4:
                return "voice recognizer pcm read failed code=" + value;
            default:
                return "tts playback stopped by audio focus change=" + value;
        }
    }
}
