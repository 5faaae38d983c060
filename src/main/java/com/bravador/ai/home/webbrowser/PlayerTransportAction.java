/*
 * Handles the transport buttons of an ExoPlayer: type 0 steps to the previous media item, type 1
 * to the next, and any other type toggles between play and pause.
 */
package com.bravador.ai.home.webbrowser;

import androidx.media3.common.Player;
import androidx.media3.exoplayer.ExoPlayer;

import kotlin.Unit;
import navigation.ActionCallback;

public final class PlayerTransportAction implements ActionCallback {
    public final int $type;
    public final ExoPlayer player;

    public PlayerTransportAction(ExoPlayer exoPlayer, int i) {
        this.$type = i;
        this.player = exoPlayer;
    }

    @Override // navigation.ActionCallback
    public final Object invoke() {
        switch ($type) {
            case 0: {
                Player player = this.player;
                // Does nothing when there is no previous item. After a seek, play() resumes
                // playback even if the player was paused, so stepping always leaves it playing.
                if (player.hasPreviousMediaItem()) {
                    player.seekToPreviousMediaItem();
                    player.play();
                }
                return Unit.INSTANCE;
            }
            case 1: {
                Player player = this.player;
                if (player.hasNextMediaItem()) {
                    player.seekToNextMediaItem();
                    player.play();
                }
                return Unit.INSTANCE;
            }
            default: {
                Player player = this.player;
                // Toggles on isPlaying: a playing player is paused, and in any other state play()
                // is called.
                if (player.isPlaying()) {
                    player.pause();
                } else {
                    player.play();
                }
                return Unit.INSTANCE;
            }
        }
    }
}
