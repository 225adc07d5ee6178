/*
 * Handles the "later" button of the update dialog. It stores the day taken from the start
 * activity's date text under the "days" key, then cancels the dialog.
 */
package app.ui.listeners;

import android.app.Dialog;
import android.view.View;

import app.music.ThemePreferences;

import com.app.musicplayer.Activity.StartActivity;

public class UpdateLaterClickListener implements View.OnClickListener {

    public final StartActivity.UpdateCheckListener host;
    public final Dialog dialog;

    public UpdateLaterClickListener(StartActivity.UpdateCheckListener host,
                                   Dialog dialog) {
        this.host = host;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        // host.outer is the start activity; its settings supply the shared editor.
        StartActivity activity = host.outer;
        ThemePreferences settings = activity.settings;
        // Third word of the date text is the day of the month
        String days = String.valueOf(activity.startDate).split("\\s+")[2];
        settings.editor.putString("days", days);
        // commit writes synchronously, so the saved day is on disk before the dialog closes.
        settings.editor.commit();
        dialog.cancel();
    }

}
