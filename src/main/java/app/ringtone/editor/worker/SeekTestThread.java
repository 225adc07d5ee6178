/*
 * Measures, at most once every seven days, whether MediaPlayer can start partway into an MP3
 * quickly. It writes a temporary file from SeekTestData.silence, plays a slice near its end with
 * PlaybackCompleteListener attached, and checks whether SeekTestData.seekDoneTime lands within two
 * seconds after playback began. The outcome and the test time go into the activity's private
 * preferences, and between tests the stored result is reused. In every case the result is handed
 * to activity.seekTestResult and a MediaPlayer for activity.mFile is then prepared into
 * activity.mediaPlayer, with a read error dialog posted on IOException.
 */
package app.ringtone.editor.worker;

import android.content.Context;
import android.content.SharedPreferences;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.util.Log;

import app.strings.TextHelpers;

import com.app.musicplayer.bestcuttermerger.Activities.Ringtone_EditActivity;
import com.mp3musicplayer.music.player.R;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.util.Date;
import java.util.Random;

/**
 * Tests whether fast seeking in MP3 files works with MediaPlayer, then creates the
 * media player for the edited file.
 */

public class SeekTestThread extends Thread {
    public final Ringtone_EditActivity activity;

    public SeekTestThread(Ringtone_EditActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        SharedPreferences prefs = activity.getPreferences(Context.MODE_PRIVATE);
        long lastSeekTestTime = prefs.getLong("seek_test_date", 0);
        boolean seekTestResult = prefs.getBoolean("seek_test_result", false);
        // Wall-clock milliseconds; the seven-day window is 604,800,000 ms, which still fits in int
        // arithmetic, and a missing date of 0 makes the first run test.
        long now = new Date().getTime();

        // The test is repeated at most once a week
        if (now - lastSeekTestTime >= 7 * 24 * 3600 * 1000) {
            seekTestResult = false; // only this run's test can set it
            // A random long in the name makes a clash with an existing file unlikely.
            String testFilename = TextHelpers.newBuilder("/sdcard/silence")
                                             .append(new Random().nextLong()).append(".mp3")
                                             .toString();

            boolean fileExists = false;
            File testFile = new File(testFilename);

            // Opening for read is only an existence check: if the name is taken, the test is
            // skipped, nothing is saved and the result stays false.
            try {
                RandomAccessFile raf = new RandomAccessFile(testFile, "r");
                fileExists = true;
            } catch (Exception ie) {
            }

            // Set only when the test ran to the end and its result is kept
            boolean testFinished = false;
            if (!fileExists) {
                boolean created = false;
                try {
                    testFile.createNewFile();
                    created = true;
                } catch (Exception e) {
                }

                if (!created) {
                    Log.i("Ringdroid", "Couldn't output for writing");
                } else {
                    boolean wrote = false;
                    try {
                        FileOutputStream out = new FileOutputStream(testFile);
                        // Eighty copies of the buffer are written, so the file is 80 times
                        // silence.length bytes.
                        for (int i = 0; i < 80; i++) {
                            out.write(SeekTestData.silence, 0, SeekTestData.silence.length);
                        }
                        out.close();
                        wrote = true;
                    } catch (Exception e) {
                    }

                    if (!wrote) {
                        Log.i("Ringdroid", "Couldn't write temp silence file");
                        try {
                            testFile.delete();
                        } catch (Exception e) {
                        }
                    } else {
                        try {
                            Log.i("Ringdroid", "File written, starting to play");
                            final MediaPlayer player = new MediaPlayer();
                            player.setAudioStreamType(AudioManager.STREAM_MUSIC);
                            FileInputStream infile =
                                    new FileInputStream(testFilename);
                            // Only copies 70 to 79 are played: with a 100-byte buffer the offset
                            // would be 7000 and the length 1000.
                            player.setDataSource(
                                    infile.getFD(),
                                    SeekTestData.silence.length * 70,
                                    SeekTestData.silence.length * 10);

                            Log.i("Ringdroid", "Preparing");
                            player.prepare();
                            // Both timestamps are zeroed before start so values from an earlier
                            // run cannot satisfy the checks below.
                            SeekTestData.playStartTime = 0;
                            SeekTestData.seekDoneTime = 0;
                            player.setOnCompletionListener(new PlaybackCompleteListener());
                            Log.i("Ringdroid", "Starting");
                            player.start();

                            // Polls every 10 ms for at most 200 rounds, about two seconds, and
                            // records playStartTime once the position moves past zero.
                            for (int i = 0; i < 200; i++) {
                                if (SeekTestData.playStartTime != 0) {
                                    break;
                                }
                                if (player.getCurrentPosition() > 0) {
                                    Log.i("Ringdroid", "Started playing after " + (i * 10) + " ms");
                                    SeekTestData.playStartTime = System.currentTimeMillis();
                                }
                                Thread.sleep(10);
                            }

                            if (SeekTestData.playStartTime != 0) {
                                Log.i("Ringdroid", "Sleeping");
                                // Then waits up to 300 rounds of 10 ms, about three seconds, for
                                // seekDoneTime to be set.
                                for (int i = 0; i < 300; i++) {
                                    if (SeekTestData.seekDoneTime != 0) {
                                        break;
                                    }
                                    Log.i("Ringdroid", "Pos: " + player.getCurrentPosition());
                                    Thread.sleep(10);
                                }
                                Log.i("Ringdroid", "Result: " + SeekTestData.playStartTime + ", "
                                        + SeekTestData.seekDoneTime);
                                // Fast seek is accepted only if the finish comes after the start
                                // and less than 2000 ms later: start 1000 with done 1800 passes,
                                // done 3500 fails.
                                if (SeekTestData.seekDoneTime > SeekTestData.playStartTime &&
                                        SeekTestData.seekDoneTime < SeekTestData.playStartTime + 2000) {
                                    Log.i("Ringdroid",
                                            "Fast MP3 seek enabled: " +
                                                    (SeekTestData.seekDoneTime > SeekTestData.playStartTime
                                                    ? (SeekTestData.seekDoneTime - SeekTestData.playStartTime)
                                                    : -1));
                                    seekTestResult = true;
                                } else {
                                    Log.i("Ringdroid", "Fast MP3 seek disabled");
                                }

                                // The date is stored on failure as well, so a failed test also
                                // waits a week before the next attempt.
                                SharedPreferences.Editor editor = prefs.edit();
                                editor.putLong("seek_test_date", now);
                                editor.putBoolean("seek_test_result", seekTestResult);
                                editor.commit();

                                try {
                                    testFile.delete();
                                } catch (Exception e) {
                                }
                                testFinished = true;
                            } else {
                                Log.i("Ringdroid", "Never started playing.");
                                Log.i("Ringdroid", "Fast MP3 seek disabled by default");

                                try {
                                    testFile.delete();
                                } catch (Exception e) {
                                }
                                SharedPreferences.Editor editor = prefs.edit();
                                editor.putLong("seek_test_date", now);
                                editor.putBoolean("seek_test_result", seekTestResult);
                                editor.commit();
                            }
                            player.release();
                            infile.close();
                        } catch (Exception e) {
                            e.printStackTrace();
                            Log.i("Ringdroid", "Couldn't play: " + e.toString());
                            Log.i("Ringdroid", "Fast MP3 seek disabled by default");
                            try {
                                testFile.delete();
                            } catch (Exception e2) {
                            }
                            SharedPreferences.Editor editor = prefs.edit();
                            editor.putLong("seek_test_date", now);
                            editor.putBoolean("seek_test_result", seekTestResult);
                            editor.commit();
                        }
                    }
                }
            } else {
                Log.i("Ringdroid", "Couldn't find temporary filename");
            }
            if (!testFinished) {
                seekTestResult = false;
            }
        }
        // When no test was due, this is the result stored by the last test.
        activity.seekTestResult = seekTestResult;

        System.out.println("Seek test done, creating media player.");
        try {
            // This player is built whether or not a test ran; on IOException mediaPlayer is left
            // unset and the read error is posted.
            MediaPlayer player = new MediaPlayer();
            player.setDataSource(activity.mFile.getAbsolutePath());
            player.setAudioStreamType(AudioManager.STREAM_MUSIC);
            player.prepare();
            activity.mediaPlayer = player;
        } catch (final IOException e) {
            activity.handler.post(new Runnable() {
                @Override
                public void run() {
                    activity.showResultDialog(e, activity.getResources()
                                                                         .getText(R.string.read_error));
                }
            });
        }
    }
}
