/*
 * Shares a recommendation text with a store link through WhatsApp alone. When nothing can handle
 * the intent, a short toast says so.
 */
package app.ui.listeners;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.view.View;
import android.widget.Toast;

import com.app.musicplayer.Activity.StartActivity;
import com.mp3musicplayer.music.player.R;

public class WhatsAppShareListener implements View.OnClickListener {
    public final StartActivity activity;

    public WhatsAppShareListener(StartActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {

        final Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("text/plain");
        intent.putExtra(Intent.EXTRA_SUBJECT, activity.getString(R.string.app_name));
        // setPackage limits the send to that one package, so no chooser appears and no other app
        // is offered.
        intent.setPackage("com.whatsapp");

        final StringBuilder sb = new StringBuilder();
        sb.append("\nLet Me Recommend You This Application\n\n");
        sb.append("https://play.google.com/store/apps/details?id=com.mp3musicplayer.music.player\n\n");
        intent.putExtra(Intent.EXTRA_TEXT, sb.toString());
        try {
            activity.startActivity(intent);
        } catch (ActivityNotFoundException ex) {
            Toast.makeText(activity, "Whatsapp have not been installed.", Toast.LENGTH_SHORT)
                    .show();
        }
    }
}
