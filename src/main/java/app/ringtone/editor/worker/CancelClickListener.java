/*
 * Dialog button handler that closes the ringtone editor activity when clicked, ignoring which
 * button or dialog triggered it.
 */
package app.ringtone.editor.worker;

import android.content.DialogInterface;

import com.app.musicplayer.bestcuttermerger.Activities.Ringtone_EditActivity;

public class CancelClickListener implements DialogInterface.OnClickListener {
    public final Ringtone_EditActivity activity;

    public CancelClickListener(Ringtone_EditActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        activity.finish();
    }
}
