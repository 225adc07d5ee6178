/*
 * Dialog button handler that makes the given URI the system's default notification sound through
 * RingtoneManager and then closes the ringtone editor; RingtoneSaveThread passes it the URI of the
 * newly inserted media store row.
 */
package app.ringtone.editor.worker;

import android.content.DialogInterface;
import android.media.RingtoneManager;
import android.net.Uri;

import com.app.musicplayer.bestcuttermerger.Activities.Ringtone_EditActivity;

public class SetDefaultNotificationListener implements DialogInterface.OnClickListener {
    public final Ringtone_EditActivity activity;
    public final Uri ringtoneUri;

    public SetDefaultNotificationListener(Ringtone_EditActivity activity, Uri ringtoneUri) {
        this.activity = activity;
        this.ringtoneUri = ringtoneUri;
    }

    @Override
    public void onClick(DialogInterface dialog, int whichButton) {
        RingtoneManager.setActualDefaultRingtoneUri(
                activity,
                RingtoneManager.TYPE_NOTIFICATION,
                ringtoneUri);
        activity.finish();
    }
}
