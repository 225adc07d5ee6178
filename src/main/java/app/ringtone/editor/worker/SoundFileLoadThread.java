/*
 * Loads activity.mFile into activity.mSoundFile on a worker thread, passing progressListener to
 * SoundFile.create, then hands the outcome to the UI. A null result is treated as an unsupported
 * file and posts an error naming the extension. On success, if the activity is still active, a
 * handler task binds the waveform, resets scroll and marker state, fills the info line and records
 * that help has been seen. An exception dismisses the progress dialog, shows its text in the info
 * line and posts a read error dialog.
 */
package app.ringtone.editor.worker;

import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.app.music.ringtone.sound.SoundFile;

import com.app.musicplayer.bestcuttermerger.Activities.Ringtone_EditActivity;
import com.mp3musicplayer.music.player.R;

public class SoundFileLoadThread extends Thread {
    public final Ringtone_EditActivity activity;
    public final SoundFile.ProgressListener progressListener;

    public SoundFileLoadThread(Ringtone_EditActivity activity, SoundFile.ProgressListener progressListener) {
        this.activity = activity;
        this.progressListener = progressListener;
    }

    @Override
    public void run() {

        try {
            activity.mSoundFile = SoundFile.create(activity.mFile.getAbsolutePath(),
                    progressListener);
            if (activity.mSoundFile == null) {
                activity.progressDialog.dismiss();
                // The last piece after splitting on dots is the extension: "song.Mp3.FLAC" gives
                // flac, while "name" or "name." give a single piece and the no-extension text.
                final String[] components = activity.mFile.getName().toLowerCase().split("\\.");
                final String message;
                if (components.length < 2) {
                    message = activity.getResources().getString(R.string.no_extension_error);
                } else {
                    message = activity.getResources().getString(R.string.bad_extension_error) + " " + components[components.length - 1];
                }

                activity.handler.post(new Runnable() {
                    @Override
                    public void run() {
                        // The new Exception carries no detail; the reason is in the message text.
                        activity.showResultDialog(new Exception(), message);
                    }
                });
                return;
            }
            // Dismissed before mIsActive is checked, so the dialog closes even when nothing is
            // shown.
            activity.progressDialog.dismiss();
            if (activity.mIsActive) {
                activity.handler.post(new Runnable() {
                    @Override
                    public void run() {
                        activity.waveform.setSoundFile(activity.mSoundFile);
                        activity.waveform.setDensity(activity.mScreenDensity);
                        // mMaxPos is the waveform length at the current zoom level. Markers are
                        // reset first, then endPos is clamped to it.
                        activity.mMaxPos = activity.waveform.lenByZoomLevel[activity.waveform.zoomLevel];

                        activity.mLastDisplayedStartPos = -1;
                        activity.mLastDisplayedEndPos = -1;
                        activity.isScrollLocked = false;

                        // Scroll offset, its target and fling speed start at zero so no motion
                        // from an earlier file carries over.
                        activity.mOffset = 0;
                        activity.mOffsetGoal = 0;
                        activity.mFlingVelocity = 0;

                        activity.resetMarkers();
                        if (activity.endPos > activity.mMaxPos) {
                            activity.endPos = activity.mMaxPos;
                        }
                        // Joins format, sample rate in Hz, bitrate in kbps and formatTime of
                        // mMaxPos with the seconds label, in that order.
                        activity.infoString = activity.mSoundFile.getFormat() + ", "
                                + activity.mSoundFile.getSampleRate() + " Hz, "
                                + activity.mSoundFile.getBitrate() + " kbps, "
                                + activity.formatTime(activity.mMaxPos) + " "
                                + activity.getResources().getString(R.string.time_seconds);

                        activity.infoView.setText(activity.infoString);
                        activity.updateDisplay();
                        activity.settingsPrefs =
                                PreferenceManager.getDefaultSharedPreferences(activity);
                        // helpPref is read first and then set to true, so helpShown is
                        // false only on the first load.
                        activity.helpShown = activity.settingsPrefs.getBoolean("helpPref", false);
                        if (!activity.helpShown) {
                            SharedPreferences.Editor preferenceEditor = activity.settingsPrefs.edit();
                            preferenceEditor.putBoolean("helpPref", true);
                            preferenceEditor.commit();
                        }
                    }
                });
            } else {
                // The load result is not shown once the activity is no longer active; it is closed
                // only when mIsRecording is set.
                if (activity.mIsRecording) {
                    activity.finish();
                }
            }
        } catch (final Exception e) {
            activity.progressDialog.dismiss();
            e.printStackTrace();

            // The exception text is kept in loadErrorText, shown in the info line and followed by the
            // read error dialog.
            activity.loadErrorText = e.toString();
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    activity.infoView.setText(activity.loadErrorText);
                }
            });

            activity.handler.post(new Runnable() {
                @Override
                public void run() {
                    activity.showResultDialog(e, activity
                            .getResources().getText(R.string.read_error));
                }
            });
        }
    }
}
