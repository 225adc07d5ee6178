/*
 * Receives media session transport commands and relays each one to the music service, which owns
 * all playback state; the callback itself keeps only the service reference.
 */
package app.music;

import android.support.v4.media.session.MediaSessionCompat;

import com.app.musicplayer.MusicService;

/**
 * Media session callback that forwards the transport controls
 * (play, pause, stop, seek, next, previous) to the music service.
 */

public class MediaControlCallback extends MediaSessionCompat.Callback {
    public final MusicService service;

    public MediaControlCallback(MusicService service) {
        this.service = service;
    }

    @Override
    public void onSeekTo(long pos) {
        service.seekTo(pos);
    }


    @Override
    public void onStop() {
        // Stop pauses, clears the service's playing flag and rewinds to position 0 before calling
        // stopPlayback, so the next play starts from the beginning.
        service.pause();
        service.playing = false;
        service.seekTo(0L);
        service.stopPlayback();
    }
    @Override
    public void onPlay() {
        service.setPlaying(true);
    }
    @Override
    public void onPause() {
        service.pause();
        service.playing = false;
    }
    @Override
    public void onSkipToNext() {
        service.next(true);

    }
    @Override
    public void onSkipToPrevious() {
        service.previous(false);
    }
}
