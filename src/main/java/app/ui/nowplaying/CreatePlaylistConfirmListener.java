/*
 * Handles the OK button of the playlist-name dialog. It asks MusicUtils to create a playlist with
 * the typed name, and a result of -1 opens a second dialog; otherwise it adds the pending song ids
 * to the new playlist, or only toasts when there are none. It reaches the activity through parent
 * (CreatePlaylistOpenListener), then its NowPlayingMenuItemListener, then its
 * NowPlayingMenuClickListener, then the NowPlayingFragment, so every link must still be set when
 * the button is pressed.
 */
package app.ui.nowplaying;

import android.app.Dialog;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.ContextCompat;

import app.music.MusicUtils;

import com.mp3musicplayer.music.player.R;

public class CreatePlaylistConfirmListener implements View.OnClickListener {

    /**
     * Supplies the song ids to add and the chain to the fragment's activity.
     */
    public final CreatePlaylistOpenListener parent;
    /**
     * Its text is read only at click time, so edits made up to the press become the name.
     */
    public final EditText nameField;
    public final Dialog dialog;

    public CreatePlaylistConfirmListener(CreatePlaylistOpenListener parent, EditText nameField, Dialog dialog) {
        this.parent = parent;
        this.nameField = nameField;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        // The name is passed exactly as typed, including an empty string; -1 is the only result
        // treated as failure, and any other value is used as the new playlist's id.
        long newId = MusicUtils.createPlaylist(parent.listener.listener.fragment.getActivity(), nameField.getText().toString());
        if (newId == -1) {
            // The follow-up dialog uses the already_exist_dialog layout with the shared alertbg
            // background, and its OK button gets a DialogCancelListener that only cancels it.
            final Dialog existsDialog = new Dialog(parent.listener.listener.fragment.getActivity());
            existsDialog.setContentView(R.layout.already_exist_dialog);
            existsDialog.setCancelable(true);
            existsDialog.getWindow().setBackgroundDrawable(new ColorDrawable(ContextCompat.getColor(existsDialog.getContext(), R.color.alertbg)));
            TextView ok = existsDialog.findViewById(R.id.dialogButtonOK);
            ok.setOnClickListener(new DialogCancelListener(this, existsDialog));
            existsDialog.show();
        } else {
            // A null or zero-length array leaves the new playlist empty with just a toast; for
            // example, songIds {42} adds song 42 to playlist newId.
            if (parent.songIds != null && parent.songIds.length != 0) {
                MusicUtils.addToPlaylist(parent.listener.listener.fragment.getActivity(),parent.songIds, newId);
            } else {
                Toast.makeText(parent.listener.listener.fragment.getActivity(), "Created playlist", Toast.LENGTH_SHORT).show();
            }
        }
        // Runs on both paths, so the name dialog closes even when the -1 dialog opens.
        dialog.cancel();
    }
}
