/*
 * Click listener for the create-new entry of the add-to-playlist dialog. It dismisses that dialog
 * and opens a name-entry dialog. Its OK button is wired to CreatePlaylistConfirmListener with the
 * name field, the new dialog and, through this listener, the song ids to add. The cancel button
 * only cancels the name dialog.
 */
package app.ui.listeners;

import android.app.Dialog;
import android.view.View;
import android.view.Window;
import android.widget.EditText;
import android.widget.TextView;

import com.mp3musicplayer.music.player.R;

import app.strings.TextHelpers;

public class CreatePlaylistDialogListener implements View.OnClickListener {

	public final SongMenuItemListener itemListener;
	public final Dialog dialog;
	/**
	 * Songs to add once the playlist exists; null or empty means the playlist is only created.
	 */
	public final long[] songIds;

	@Override
	public void onClick(View view) {
		dialog.dismiss();
		final Dialog nameDialog = new Dialog(itemListener.clickListener.adapter.context);
		nameDialog.setContentView(R.layout.custom_dailog_box);
		TextView titleText = nameDialog.findViewById(R.id.dialogtexttt);
		titleText.setText("Create Playlist                       ");
		nameDialog.setCancelable(true);

		final EditText nameInput = nameDialog.findViewById(R.id.name);

		Window window = nameDialog.getWindow();
		TextView ok = (TextView) TextHelpers.setBackgroundAndFind(R.color.alertbg, window, nameDialog, R.id.dialogButtonOK);

		ok.setOnClickListener(new CreatePlaylistConfirmListener(this, nameInput, nameDialog));

		TextView cancel = nameDialog.findViewById(R.id.dialogButtoncancel);

		cancel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				nameDialog.cancel();
			}
		});

		nameDialog.show();
	}

	public CreatePlaylistDialogListener(SongMenuItemListener itemListener, Dialog dialog, long[] songIds) {
		this.itemListener = itemListener;
		this.dialog = dialog;
		this.songIds = songIds;
	}
}
