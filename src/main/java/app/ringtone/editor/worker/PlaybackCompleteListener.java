package app.ringtone.editor.worker;

import android.media.MediaPlayer;

/**
 * Marks the end of the seek test's playback.
 */
public class PlaybackCompleteListener implements MediaPlayer.OnCompletionListener {
    @Override
    public void onCompletion(MediaPlayer mediaPlayer) {
        SeekTestData.seekDoneTime = System.currentTimeMillis();
    }
}
