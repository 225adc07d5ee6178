package app.ringtone.editor.worker;

import com.app.music.ringtone.sound.SoundFile;

import com.app.musicplayer.bestcuttermerger.Activities.Ringtone_EditActivity;
import com.app.musicplayer.bestcuttermerger.view.CircularSeekBar;

/**
 * called by loader thread to update progress.
 */
public class ProgressReporter implements SoundFile.ProgressListener {
    public final Ringtone_EditActivity activity;
    public final CircularSeekBar seekBar;

    public ProgressReporter(Ringtone_EditActivity activity, CircularSeekBar seekBar) {
        this.activity = activity;
        this.seekBar = seekBar;
    }

    /**
     * Throttles seek bar updates to at most one every 100 ms. For example, a max of 1000 at 0.42
     * complete gives 420.
     */
    @Override
    public boolean reportProgress(final double fractionComplete) {
        final long now = activity.nowMillis();

        if (now - activity.lastProgressTime > 100) {
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    seekBar.setProgress((int) (seekBar.getMax() * fractionComplete));
                }
            });
            activity.lastProgressTime = now;
        }
        // The activity's mIsActive flag goes back to the loader on every call, throttled or not.
        return activity.mIsActive;
    }
}
