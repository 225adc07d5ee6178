/*
 * Seeks the playing track to wherever the user drags the now-playing seek bar and refreshes the
 * fragment's elapsed-time label; the touch start and stop callbacks do nothing.
 */
package app.ui.nowplaying;

import android.os.RemoteException;
import android.widget.SeekBar;

import app.music.MusicUtils;

import app.util.AppUtils;

/** The now-playing seek bar: a user's move seeks the track there and shows the new elapsed time. */
public class ProgressChangeListener implements SeekBar.OnSeekBarChangeListener {
    public final NowPlayingFragment fragment;

    public ProgressChangeListener(NowPlayingFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        // Progress set from code also lands here, so without the fromUser check every programmatic
        // bar update would seek the track.
        if (!fromUser || MusicUtils.sService == null) {
            return;
        }
        try {
            MusicUtils.sService.seek(progress);
        } catch (RemoteException e) {
        }
        if (fragment.elapsedText != null) {
            // Progress is in milliseconds while formatDuration takes seconds: 75000 becomes 75,
            // shown as "1:15".
            fragment.elapsedText.setText(AppUtils.formatDuration(seekBar.getContext(), progress / 1000));
        }
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
    }
}
