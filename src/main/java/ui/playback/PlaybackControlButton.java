/*
 * Serves as a Compose content function that forwards to one of eight media3 button functions,
 * chosen by kind: 0 mute, 1 next, 2 play/pause, 3 playback speed, 4 previous, 5 seek back, 6 seek
 * forward, and any other value shuffle. Each call passes the captured player, content and changed
 * value, then the Composer and int supplied by the caller. It returns whatever that function
 * returns.
 */
package ui.playback;

import androidx.compose.runtime.Composer;
import androidx.media3.common.Player;
import androidx.media3.ui.compose.buttons.MuteButtonKt;
import androidx.media3.ui.compose.buttons.NextButtonKt;
import androidx.media3.ui.compose.buttons.PlayPauseButtonKt;
import androidx.media3.ui.compose.buttons.PlaybackSpeedControlKt;
import androidx.media3.ui.compose.buttons.PreviousButtonKt;
import androidx.media3.ui.compose.buttons.SeekBackButtonKt;
import androidx.media3.ui.compose.buttons.SeekForwardButtonKt;
import androidx.media3.ui.compose.buttons.ShuffleButtonKt;

import kotlin.jvm.functions.Function2;
import kotlin.jvm.functions.Function3;

public final class PlaybackControlButton implements Function2 {
    public final int kind;
    public final Function3 content;
    public final int changed;
    public final Player player;

    /**
     * kind is the last parameter but the first field, so positional callers must keep this order.
     */
    public PlaybackControlButton(Player player, Function3 content, int changed, int kind) {
        this.kind = kind;
        this.player = player;
        this.content = content;
        this.changed = changed;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        switch (kind) {
            case 0:
                // The first argument must be a Composer and the second a non-null Integer,
                // otherwise the cast or the unboxing throws.
                return MuteButtonKt.a(this.player, this.content, this.changed, (Composer) obj, ((Integer) obj2).intValue());
            case 1:
                return NextButtonKt.a(this.player, this.content, this.changed, (Composer) obj, ((Integer) obj2).intValue());
            case 2:
                return PlayPauseButtonKt.a(this.player, this.content, this.changed, (Composer) obj, ((Integer) obj2).intValue());
            case 3:
                return PlaybackSpeedControlKt.a(this.player, this.content, this.changed, (Composer) obj, ((Integer) obj2).intValue());
            case 4:
                return PreviousButtonKt.a(this.player, this.content, this.changed, (Composer) obj, ((Integer) obj2).intValue());
            case 5:
                return SeekBackButtonKt.a(this.player, this.content, this.changed, (Composer) obj, ((Integer) obj2).intValue());
            case 6:
                return SeekForwardButtonKt.a(this.player, this.content, this.changed, (Composer) obj, ((Integer) obj2).intValue());
            default:
                return ShuffleButtonKt.a(this.player, this.content, this.changed, (Composer) obj, ((Integer) obj2).intValue());
        }
    }
}
