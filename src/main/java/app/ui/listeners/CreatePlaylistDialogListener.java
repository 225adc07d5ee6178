package app.ui.listeners;

import android.app.Dialog;
import android.view.View;
import android.view.Window;
import android.widget.EditText;
import android.widget.TextView;

import com.mp3musicplayer.music.player.R;

import app.strings.TextHelpers;

/**
 * Closes the playlist picker and opens a name dialog. OK goes to CreatePlaylistConfirmListener
 * with the same song ids, and cancel only cancels.
 */
public class CreatePlaylistDialogListener implements View.OnClickListener {

	public final SongMenuItemListener itemListener;
	public final Dialog dialog;
	public final long[] songIds;

	@Override
	public void onClick(View view) {
		// The picker is dismissed first so only the name dialog stays on screen.
		dialog.dismiss();
		final Dialog createPlaylistDilog = new Dialog(itemListener.clickListener.holder.context);
		createPlaylistDilog.setContentView(R.layout.custom_dailog_box);
		TextView txttext = createPlaylistDilog.findViewById(R.id.dialogtexttt);
		txttext.setText("Create Playlist                       ");
		createPlaylistDilog.setCancelable(true);

		final EditText edittext = createPlaylistDilog.findViewById(R.id.name);

		Window window = createPlaylistDilog.getWindow();
		TextView ok = (TextView) TextHelpers.setBackgroundAndFind(R.color.alertbg, window, createPlaylistDilog, R.id.dialogButtonOK);

		ok.setOnClickListener(new CreatePlaylistConfirmListener(this, edittext, createPlaylistDilog));

		TextView cancel = createPlaylistDilog.findViewById(R.id.dialogButtoncancel);

		cancel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				createPlaylistDilog.cancel();
			}
		});

		// Shown only after both buttons have listeners.
		createPlaylistDilog.show();
	}

	public CreatePlaylistDialogListener(SongMenuItemListener itemListener, Dialog dialog, long[] songIds) {
		this.itemListener = itemListener;
		this.dialog = dialog;
		this.songIds = songIds;
	}
}
