/*
 * Saves the ringtone editor's selection on a background thread. It writes the chosen segment of
 * activity.mSoundFile to activity.outputName, reads the file back through SoundFile.create, then
 * posts result handling to activity.handler. There, a file of 512 bytes or less is deleted and
 * reported as too small. Otherwise it is inserted into the media store with flags taken from
 * fileKind, the activity result is set to the new URI, and a toast or dialog follows depending on
 * the kind. Any exception while writing or reloading dismisses the saving dialog and posts an
 * error dialog instead.
 */
package app.ringtone.editor.worker;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ContentValues;
import android.content.Intent;
import android.net.Uri;
import android.os.Message;
import android.provider.MediaStore;
import android.widget.Toast;

import com.app.music.ringtone.dialog.ResultDialog;
import com.app.music.ringtone.sound.SoundFile;
import app.strings.TextHelpers;

import com.app.musicplayer.bestcuttermerger.Activities.Ringtone_EditActivity;
import com.mp3musicplayer.music.player.R;

import java.io.File;

/**
 * Writes the selected segment to the output file and registers it in the media store.
 */

public class RingtoneSaveThread extends Thread {
    public final Ringtone_EditActivity activity;
    public final int startOffset, endOffset, durationSeconds;
    public final CharSequence title;

    public RingtoneSaveThread(Ringtone_EditActivity activity, int startOffset, int endOffset,
                             CharSequence title, int durationSeconds) {
        this.activity = activity;
        this.startOffset = startOffset;
        this.endOffset = endOffset;
        this.title = title;
        this.durationSeconds = durationSeconds;
    }

    @Override
    public void run() {
        final File outFile = new File(activity.outputName);
        try {
            // The third argument is a length, endOffset minus startOffset; for example offsets 100
            // and 250 give 150.
            activity.mSoundFile.writeSegment(outFile,
                    startOffset,
                    endOffset - startOffset);

            // Reload the saved file
            SoundFile.create(activity.outputName,
                     new SoundFile.ProgressListener() {
                         @Override
                         public boolean reportProgress(double frac) {
                             return true; // Keep going
                         }
                     });
            activity.savingDialog.dismiss();

            activity.handler.post(new Runnable() {
                 @Override
                 public void run() {
                     String outPath = activity.outputName;
                     long fileSize = outFile.length();
                     AlertDialog.Builder builder;
                     // A file of 512 bytes or less counts as a failed write: it is removed and no
                     // media store row is made.
                     if (fileSize <= 512) {
                         outFile.delete();
                         builder = new AlertDialog.Builder(activity)
                                 .setTitle(R.string.alert_title_failure)
                                 .setMessage(R.string.too_small_error)
                                 .setPositiveButton(R.string.alert_ok_button, null);
                     } else {
                         // The MIME type follows the extension: .m4a, .wav, and anything else as
                         // audio/mpeg.
                         String mimeType = outPath.endsWith(".m4a") ? "audio/mp4a-latm"
                                 : outPath.endsWith(".wav") ? "audio/wav" : "audio/mpeg";
                         String artist = TextHelpers.newBuilder("")
                                 .append(activity.getResources().getText(R.string.artist_name))
                                 .toString();
                         ContentValues values = new ContentValues();
                         values.put("_data", outPath);
                         values.put("title", title.toString());
                         values.put("_size", Long.valueOf(fileSize));
                         values.put("mime_type", mimeType);
                         values.put("artist", artist);
                         // The media store expects milliseconds, so 30 seconds is stored as 30000.
                         values.put("duration", Integer.valueOf(durationSeconds * 1000));
                         System.out.println(title.toString() + " Duration :" + durationSeconds);
                         // Exactly one flag is true for fileKind 0 to 3 (3 ringtone, 2
                         // notification, 1 alarm, 0 music); any other value leaves all four false.
                         values.put("is_ringtone", Boolean.valueOf(activity.fileKind == 3));
                         values.put("is_notification", Boolean.valueOf(activity.fileKind == 2));
                         values.put("is_alarm", Boolean.valueOf(activity.fileKind == 1));
                         values.put("is_music", Boolean.valueOf(activity.fileKind == 0));

                         // getContentUriForPath chooses the internal or external audio table from
                         // the path, and the inserted row's URI becomes the activity result.
                         Uri contentUri = MediaStore.Audio.Media.getContentUriForPath(outPath);
                         Uri newUri = activity.getContentResolver().insert(contentUri, values);
                         activity.savedUri = newUri;
                         System.out.println(newUri + "=====uri==" + contentUri);
                         activity.setResult(Activity.RESULT_OK, new Intent().setData(newUri));

                         int fileKind = activity.fileKind;
                         // Music and alarm end with a toast only; kind 3, or any value other than
                         // 0 to 2, also opens ResultDialog; kind 2 asks whether to set the default
                         // notification.
                         if (fileKind == 0 || fileKind == 1) {
                             Toast.makeText(activity, R.string.save_success_message,
                                     Toast.LENGTH_LONG).show();
                             return;
                         }
                         if (fileKind != 2) {
                             Toast.makeText(activity, R.string.save_success_message,
                                     Toast.LENGTH_LONG).show();
                             String fileName = outPath.substring(outPath.lastIndexOf("/"));
                             fileName.substring(0, fileName.lastIndexOf("."));
                             new ResultDialog(activity,
                                     Message.obtain(new ResultDialogHandler(activity))).show();
                             return;
                         }
                         builder = new AlertDialog.Builder(activity)
                                 .setTitle(R.string.alert_title_success)
                                 .setMessage(R.string.set_default_notification)
                                 .setPositiveButton(R.string.alert_yes_button,
                                         new SetDefaultNotificationListener(activity, newUri))
                                 .setNegativeButton(R.string.alert_no_button,
                                         new CancelClickListener(activity));
                     }
                     // Only the too-small failure and the notification question reach here; with
                     // cancel disabled the user has to press a button.
                     builder.setCancelable(false).show();
                 }
             });
        } catch (Exception e) {
            activity.savingDialog.dismiss();
            CharSequence errorMessage;
            // Only an exception whose message is exactly this text gets the no-space message;
            // every other one gets the generic write error.
            if ("No space left on device".equals(e.getMessage())) {
                errorMessage = activity.getResources().getText(
                        R.string.no_space_error);
            } else {
                errorMessage = activity.getResources().getText(R.string.write_error);
            }
            activity.handler.post(new Runnable() {
                @Override
                public void run() {
                    activity.showResultDialog(e, errorMessage);
                }
            });
        }
    }

}
