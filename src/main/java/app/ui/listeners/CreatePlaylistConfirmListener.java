/*
 * Handles the OK button of the create-playlist name dialog. It creates a playlist from the typed
 * name. A result of -1 opens a small dialog whose OK button cancels that dialog. Otherwise the
 * pending song ids are added to the new playlist, or, when there are none, a short toast confirms
 * the creation. The name dialog is cancelled in every case.
 */
package app.ui.listeners;

import android.app.Dialog;
import android.view.View;
import android.view.Window;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.mp3musicplayer.music.player.R;

import app.music.MusicUtils;
import app.strings.TextHelpers;

public class CreatePlaylistConfirmListener implements View.OnClickListener {

	public final CreatePlaylistDialogListener dialogListener;
	public final EditText nameInput;
	public final Dialog dialog;

	@Override
	public void onClick(View view) {
		// The context is reached through the chain of listeners back to the song adapter, so every
		// link in that chain must be non-null.
		long playlistId = MusicUtils.createPlaylist(dialogListener.itemListener.clickListener.adapter.context, nameInput.getText().toString());
		if (playlistId == -1) {

			final Dialog already_exist_dialog = new Dialog(dialogListener.itemListener.clickListener.adapter.context);
			already_exist_dialog.setContentView(R.layout.already_exist_dialog);
			already_exist_dialog.setCancelable(true);

			Window window = already_exist_dialog.getWindow();
			TextView ok = (TextView) TextHelpers.setBackgroundAndFind(R.color.alertbg, window, already_exist_dialog, R.id.dialogButtonOK);
			ok.setOnClickListener(new CancelDialogListener(this, already_exist_dialog));
			already_exist_dialog.show();
		} else {
			if (dialogListener.songIds != null && dialogListener.songIds.length != 0) {
				MusicUtils.addToPlaylist(dialogListener.itemListener.clickListener.adapter.context, dialogListener.songIds, playlistId);

			} else {
				Toast.makeText(dialogListener.itemListener.clickListener.adapter.context, "Created playlist", Toast.LENGTH_SHORT).show();

			}

		}
		// This runs after both branches, so the name dialog closes even when the name was
		// rejected.
		dialog.cancel();
	}

	public CreatePlaylistConfirmListener(CreatePlaylistDialogListener dialogListener, EditText nameInput, Dialog dialog) {
		this.dialogListener = dialogListener;
		this.nameInput = nameInput;
		this.dialog = dialog;
	}
}
