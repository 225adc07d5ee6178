/*
 * Confirms the typed name from the queue menu's create dialog. It creates the playlist, then
 * either shows an already-exists notice or adds the carried song ids, and finally closes the name
 * dialog.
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

public class PlaylistOkListener implements View.OnClickListener {
    public final CreatePlaylistClickListener createListener;
    public final EditText nameInput;
    public final Dialog dialog;

    public PlaylistOkListener(CreatePlaylistClickListener createListener, EditText nameInput, Dialog dialog) {
        this.createListener = createListener;
        this.nameInput = nameInput;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View view) {
        // Every context here is reached through createListener.menuListener, so this listener
        // needs a CreatePlaylistClickListener built with the queue constructor. A return of -1 is
        // the failure case that shows the notice.
        long playlistId = MusicUtils.createPlaylist(createListener.menuListener.popupListener.adapter.activity, nameInput.getText().toString());
        if (playlistId == -1) {
            Dialog existsDialog = new Dialog(createListener.menuListener.popupListener.adapter.activity);
            existsDialog.setContentView(R.layout.already_exist_dialog);
            existsDialog.setCancelable(true);
            TextView ok = (TextView) TextHelpers.setBackgroundAndFind(R.color.alertbg, existsDialog.getWindow(), existsDialog, R.id.dialogButtonOK);
            ok.setOnClickListener(new DialogCancelListener(this, existsDialog));
            existsDialog.show();
        } else {
            long songIds[] = createListener.songIds;
            // With no ids to add, the user still gets a confirmation toast.
            if (songIds == null || songIds.length == 0) {
                Toast.makeText(createListener.menuListener.popupListener.adapter.activity, "Created playlist", Toast.LENGTH_SHORT).show();
            } else {
                MusicUtils.addToPlaylist(createListener.menuListener.popupListener.adapter.activity, songIds, playlistId);
            }
        }
        // Runs after both outcomes, so the name dialog closes even when the name was rejected.
        dialog.cancel();
    }
}
