/*
 * Runs on the main thread and switches on msg.arg1. One case writes the system ringtone setting.
 * One opens the contact picker, but only once both contact permissions are granted. Every other
 * value finishes the activity. The default-ringtone path finishes the editor itself, while the
 * contact path leaves it open for the picker's or the permission request's result.
 */
package app.ringtone.editor.worker;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.provider.ContactsContract;
import android.provider.Settings;
import android.widget.Toast;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.app.music.ringtone.dialog.ResultDialog;
import com.app.musicplayer.bestcuttermerger.Activities.Ringtone_EditActivity;
import com.mp3musicplayer.music.player.R;

/**
 * Acts on ResultDialog's choice for the saved ringtone (activity.savedUri): make it the default
 * ringtone, pick a contact for it (onActivityResult writes it), or close the editor.
 */
public class ResultDialogHandler extends Handler {
    public final Ringtone_EditActivity activity;

    public ResultDialogHandler(Ringtone_EditActivity activity) {
        super(Looper.getMainLooper());
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.arg1) {
            case ResultDialog.MAKE_DEFAULT:
                // Changing a system setting needs the user's permission from API 23 on.
                if (Build.VERSION.SDK_INT >= 23 && !Settings.System.canWrite(activity)) {
                    // Opens the write-settings page for this package. Nothing is written on this
                    // pass and the activity stays open.
                    activity.startActivity(new Intent(Settings.ACTION_MANAGE_WRITE_SETTINGS,
                            Uri.parse("package:" + activity.getPackageName())));
                    new ResultDialog(activity, Message.obtain(this)).show(); // to choose again on the way back
                    return;
                }
                // Reached only when writing is allowed, or below API 23, where no runtime check
                // applies.
                RingtoneManager.setActualDefaultRingtoneUri(activity, RingtoneManager.TYPE_RINGTONE, activity.savedUri);
                Toast.makeText(activity, R.string.default_ringtone_success_message, Toast.LENGTH_SHORT).show();
                activity.finish();
                break;
            case ResultDialog.CHOOSE_CONTACT:
                if (ContextCompat.checkSelfPermission(activity, Manifest.permission.READ_CONTACTS) == PackageManager.PERMISSION_GRANTED
                        && ContextCompat.checkSelfPermission(activity, Manifest.permission.WRITE_CONTACTS) == PackageManager.PERMISSION_GRANTED) {
                    // pickRequestCode lets onActivityResult tell the picked contact apart from
                    // other results.
                    activity.startActivityForResult(new Intent(Intent.ACTION_PICK, ContactsContract.Contacts.CONTENT_URI),
                            activity.pickRequestCode);
                } else {
                    // Asks for both permissions together. The picker is not opened here after they
                    // are granted, so the user has to choose again.
                    ActivityCompat.requestPermissions(activity,
                            new String[]{Manifest.permission.READ_CONTACTS, Manifest.permission.WRITE_CONTACTS}, 101);
                }
                break;
            // Any other arg1, including a close choice, finishes the editor.
            default:
                activity.finish();
                break;
        }
    }
}
