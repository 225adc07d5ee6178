/*
 * Creates a playlist from the name typed in the song menu's create dialog. If
 * MusicUtils.createPlaylist returns -1, it opens the already_exist_dialog layout, whose OK button
 * cancels that dialog. Otherwise it adds the owner's song ids to the new playlist, or shows a
 * toast when there are none.
 */
package app.playlist.ui;

import android.app.Dialog;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import app.music.MusicUtils;
import app.strings.TextHelpers;

import com.mp3musicplayer.music.player.R;

public class CreatePlaylistConfirmListener implements View.OnClickListener {
    public final CreatePlaylistClickListener owner;
    public final EditText text;
    public final Dialog dialog;

    public CreatePlaylistConfirmListener(final CreatePlaylistClickListener owner, EditText text, Dialog dialog) {
        this.owner = owner;
        this.text = text;
        this.dialog = dialog;
    }

    public void onClick(View v) {
        // The activity is reached by following the owner links back to the song adapter. The typed
        // text is passed on unchanged, including an empty string.
        long playlistID = MusicUtils.createPlaylist(this.owner.owner.owner.adapter.activity, this.text.getText().toString());
        if (playlistID != -1) {
            long[] ids = this.owner.songIds;
            // Null and empty id arrays are both treated as nothing to add, and the new playlist is
            // only confirmed with a toast.
            if (ids != null && ids.length != 0) {
                MusicUtils.addToPlaylist(this.owner.owner.owner.adapter.activity, ids, playlistID);
            } else {
                Toast.makeText(this.owner.owner.owner.adapter.activity, "Created playlist", Toast.LENGTH_SHORT).show();
            }
        } else {
            Dialog dialog = new Dialog(this.owner.owner.owner.adapter.activity);
            dialog.setContentView(R.layout.already_exist_dialog);
            dialog.setCancelable(true);
            ((TextView) TextHelpers.setBackgroundAndFind(R.color.alertbg, dialog.getWindow(), dialog, R.id.dialogButtonOK)).setOnClickListener(new CancelDialogClickListener(this, dialog));
            dialog.show();
        }
        // The name dialog is cancelled on both paths, after any already-exists dialog has been
        // shown.
        this.dialog.cancel();
    }
}
