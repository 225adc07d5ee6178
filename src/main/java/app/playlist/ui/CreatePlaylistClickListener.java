/*
 * Replaces the playlist chooser dialog with a name-entry dialog and wires up its buttons: cancel
 * just closes it, while OK goes to one of two confirm listeners, chosen by which constructor built
 * this listener. The confirm listener receives this object, so it reads songIds and the menu
 * reference from here once the name is typed.
 */
package app.playlist.ui;

import android.app.Dialog;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import app.strings.TextHelpers;

import com.mp3musicplayer.music.player.R;

/**
 * Swaps the playlist chooser for a name-entry dialog; songIds travel on to be added once the
 * playlist exists. Serves two menus: the queue's (menuListener, OK goes to PlaylistOkListener) and
 * the songs tab's (owner, OK goes to CreatePlaylistConfirmListener); the other field is null.
 */
public class CreatePlaylistClickListener implements View.OnClickListener {

    public final long songIds[];
    public final PopupMenuItemListener menuListener;
    public final SongMenuItemListener owner;
    public final Dialog dialog;

    /**
     * Queue-menu path: owner stays null, and onClick tests menuListener to choose
     * PlaylistOkListener.
     */
    public CreatePlaylistClickListener(PopupMenuItemListener menuListener, Dialog dialog, long songIds[]) {
        this.menuListener = menuListener;
        this.owner = null;
        this.dialog = dialog;
        this.songIds = songIds;
    }

    /**
     * Songs-tab path: menuListener stays null, so onClick takes the owner branch for both the
     * activity and the OK listener.
     */
    public CreatePlaylistClickListener(final SongMenuItemListener owner, Dialog dialog, long[] songIds) {
        this.menuListener = null;
        this.owner = owner;
        this.dialog = dialog;
        this.songIds = songIds;
    }

    @Override
    public void onClick(View v) {
        // The chooser closes before the new dialog opens, so only one of them is on screen.
        dialog.dismiss();

        // Exactly one of menuListener and owner is non-null, so the dialog's context comes from
        // whichever menu opened the chooser.
        final Dialog newPlaylistDialog = new Dialog(menuListener != null ? menuListener.popupListener.adapter.activity : owner.owner.adapter.activity);
        newPlaylistDialog.setContentView(R.layout.custom_dailog_box);
        TextView title = (TextView) newPlaylistDialog.findViewById(R.id.dialogtexttt);
        title.setText("Create Playlist                       ");
        newPlaylistDialog.setCancelable(true);

        final EditText nameInput = (EditText) newPlaylistDialog.findViewById(R.id.name);
        TextView ok = (TextView) TextHelpers.setBackgroundAndFind(R.color.alertbg, newPlaylistDialog.getWindow(), newPlaylistDialog, R.id.dialogButtonOK);
        if (menuListener != null) {
            ok.setOnClickListener(new PlaylistOkListener(this, nameInput, newPlaylistDialog));
        } else {
            ok.setOnClickListener(new CreatePlaylistConfirmListener(this, nameInput, newPlaylistDialog));
        }
        TextView cancel = (TextView) newPlaylistDialog.findViewById(R.id.dialogButtoncancel);
        cancel.setOnClickListener(new View.OnClickListener() {

            public void onClick(View v1) {
                newPlaylistDialog.cancel();
            }

        });
        newPlaylistDialog.show();
    }
}
