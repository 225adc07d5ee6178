/*
 * Handles the create-new tap in an album's add-to-playlist dialog. It dismisses that list dialog
 * and opens a name-entry dialog. That dialog's OK button passes the name field, the new dialog and
 * this listener (which carries the album's song ids) to AlbumCreatePlaylistConfirmListener.
 */
package app.playlist.ui;

import android.app.Dialog;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import app.strings.TextHelpers;

import com.mp3musicplayer.music.player.R;

public class AlbumCreatePlaylistClickListener implements View.OnClickListener {
    public final AlbumMenuItemListener owner;
    public final Dialog dialog;
    /**
     * The album's song ids, read back by the confirm listener through its owner field; that
     * listener treats null or empty as nothing to add.
     */
    public final long[] songIds;

    public AlbumCreatePlaylistClickListener(final AlbumMenuItemListener owner, Dialog dialog, long[] songIds) {
        this.owner = owner;
        this.dialog = dialog;
        this.songIds = songIds;
    }

    public void onClick(View view) {
        this.dialog.dismiss();
        // The activity is reached through owner (the album menu item listener), then its owner
        // (the album menu click listener), then that listener's adapter.
        final Dialog dialog = new Dialog(this.owner.owner.adapter.activity);
        dialog.setContentView(R.layout.custom_dailog_box);
        ((TextView) dialog.findViewById(R.id.dialogtexttt)).setText("Create Playlist                       ");
        dialog.setCancelable(true);
        EditText text = (EditText) dialog.findViewById(R.id.name);
        ((TextView) TextHelpers.setBackgroundAndFind(R.color.alertbg, dialog.getWindow(), dialog, R.id.dialogButtonOK)).setOnClickListener(new AlbumCreatePlaylistConfirmListener(this, text, dialog));
        ((TextView) dialog.findViewById(R.id.dialogButtoncancel)).setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                dialog.cancel();
            }
        });
        dialog.show();
    }
}
