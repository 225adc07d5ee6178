/*
 * A click handler that opens the system share chooser with a plain-text message: the app name as
 * subject, and as text a recommendation line followed by the app's store page address.
 */
package app.music.ui;

import android.content.Intent;
import android.view.View;

import com.app.musicplayer.Activity.StartActivity;
import com.mp3musicplayer.music.player.R;

/**
 * Shares the app's store link through the system chooser (WhatsAppShareListener does the same
 * for WhatsApp only).
 */
public class ShareAppListener implements View.OnClickListener {
    public final StartActivity activity;

    public ShareAppListener(StartActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // ACTION_SEND with the text/plain type lets any app that accepts shared text appear in the
        // list.
        final Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("text/plain");
        intent.putExtra(Intent.EXTRA_SUBJECT, activity.getString(R.string.app_name));
        final StringBuilder sb = new StringBuilder();
        sb.append("\nLet Me Recommend You This Application\n\n");
        sb.append("https://play.google.com/store/apps/details?id=com.mp3musicplayer.music.player\n\n");
        intent.putExtra(Intent.EXTRA_TEXT, sb.toString());
        // createChooser shows the picker on each click, even when a default app for this kind of
        // share is set.
        activity.startActivity(Intent.createChooser(intent, "Share via"));
    }
}
