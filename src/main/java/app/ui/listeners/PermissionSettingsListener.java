/*
 * When the dialog button is pressed, opens the system details screen for this app's package as a
 * result-returning activity and shows a short hint toast about the storage permission.
 */
package app.ui.listeners;

import android.content.Intent;
import android.net.Uri;
import android.provider.Settings;
import android.widget.Toast;

import app.strings.TextHelpers;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;

import com.app.musicplayer.Activity.LanguageSelect_Activity;
import com.mp3musicplayer.music.player.R;

/**
 * Opens the app details settings so the user can grant the permission
 */

public class PermissionSettingsListener implements MaterialDialog.SingleButtonCallback {

    public final LanguageSelect_Activity activity;

    public PermissionSettingsListener(LanguageSelect_Activity activity) {
        this.activity = activity;
    }


    @Override
    public void onClick(MaterialDialog dialog, DialogAction which) {
        // The data URI is the "package:" scheme followed by this app's package name, which selects
        // the app's own page. When the user returns, the result arrives at the activity with
        // request code 4.
        activity.startActivityForResult(new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                Uri.parse(TextHelpers.newBuilder("package:")
                        .append(activity.getPackageName())
                        .toString())), 4);
        Toast.makeText(activity, R.string.how_set_permission_storage, Toast.LENGTH_SHORT).show();
    }

}
