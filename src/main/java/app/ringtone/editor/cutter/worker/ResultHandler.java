/*
 * Runs on the main thread because it is built on the main Looper, so it can show dialogs and set
 * the activity's fields. It stores the kind and output path on the activity and converts the
 * selection from waveform pixels to seconds to frames. It then hands the frames, the raw title and
 * the rounded length to the save thread. When no free file name exists it shows an error dialog
 * and starts nothing.
 */
package app.ringtone.editor.cutter.worker;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import app.ringtone.editor.cutter.ui.SavingDialog;
import app.ringtone.editor.worker.RingtoneSaveThread;

import com.app.musicplayer.bestcuttermerger.Activities.Ringtone_EditActivity;
import com.mp3musicplayer.music.player.R;

import java.io.File;
import java.util.Locale;

/**
 * Receives SaveDialog's answer (obj = the name, arg1 = the kind) and starts the save: a unique
 * output path in Ringtone_EditActivity.RINGTONE_DIR with the source's extension, the selection
 * in frames, the "saving" dialog and RingtoneSaveThread.
 */
public class ResultHandler extends Handler {
    public final Ringtone_EditActivity activity;

    public ResultHandler(Ringtone_EditActivity activity) {
        super(Looper.getMainLooper());
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        CharSequence title = (CharSequence) msg.obj;
        activity.fileKind = msg.arg1;
        activity.outputName = makeOutputName(title);
        if (activity.outputName == null) {
            activity.showResultDialog(new Exception(), activity.getResources().getText(R.string.no_unique_filename));
            return;
        }
        double startSeconds = activity.waveform.pixelsToSeconds(activity.startPos);
        double endSeconds = activity.waveform.pixelsToSeconds(activity.endPos);
        int startFrame = activity.waveform.secondsToFrames(startSeconds);
        int endFrame = activity.waveform.secondsToFrames(endSeconds);
        // Rounds the length to the nearest second: 12.4 s gives 12 and 12.6 s gives 13.
        int durationSeconds = (int) (endSeconds - startSeconds + 0.5);

        activity.savingDialog = new SavingDialog(activity, activity.getResources().getText(R.string.progress_dialog_saving));
        activity.savingDialog.show();
        activity.saveThread = new RingtoneSaveThread(activity, startFrame, endFrame, title, durationSeconds);
        activity.saveThread.start();
    }

    /** The title with only letters, digits, spaces, '-' and '_', made unique with a number. */
    public String makeOutputName(CharSequence title) {
        File dir = new File(Ringtone_EditActivity.RINGTONE_DIR);
        dir.mkdirs();
        // Letters and digits of any script are kept: "Best Song!" becomes "Best Song", while a
        // title made only of symbols becomes empty and falls back to "ringtone".
        String name = title.toString().replaceAll("[^\\p{L}\\p{N} _-]", "").trim();
        if (name.length() == 0) {
            name = "ringtone";
        }
        String suffix = activity.fileSuffix.toLowerCase(Locale.US);
        // Tries the plain name, then name1 to name99, adding the lowercased suffix as it is. When
        // all 100 files exist it returns null, which handleMessage reports as no unique file name.
        for (int i = 0; i < 100; i++) {
            File file = new File(dir, (i == 0 ? name : name + i) + suffix);
            if (!file.exists()) {
                return file.getPath();
            }
        }
        return null;
    }
}
