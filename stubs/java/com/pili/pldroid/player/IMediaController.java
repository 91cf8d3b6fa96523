/*
 * Stand-in for the PLDroid player SDK's media controller contract (com.pili.pldroid.player), which
 * no registry serves: the controller a video view shows, and the player it drives. Only the
 * members the app uses.
 */
package com.pili.pldroid.player;

import android.view.View;

public interface IMediaController {

    void setMediaPlayer(MediaPlayerControl player);

    void show();

    void show(int timeout);

    void hide();

    boolean isShowing();

    void setEnabled(boolean enabled);

    void setAnchorView(View view);

    /** The player a controller drives. */
    interface MediaPlayerControl {
        void start();

        void pause();

        long getDuration();

        long getCurrentPosition();

        void seekTo(long position);

        boolean isPlaying();

        boolean canPause();
    }
}
