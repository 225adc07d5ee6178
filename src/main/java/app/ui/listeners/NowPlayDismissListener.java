/*
 * Button callback for a dialog on the now-playing list that only dismisses the dialog; it keeps a
 * reference to the list activity it was created for.
 */
package app.ui.listeners;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.app.musicplayer.Activity.Nowplay_SongsList;

public class NowPlayDismissListener implements MaterialDialog.SingleButtonCallback {

	public final Nowplay_SongsList songList;

	@Override
	public void onClick(MaterialDialog dialog, DialogAction which) {
		dialog.dismiss();
	}

	public NowPlayDismissListener(Nowplay_SongsList songList) {
		this.songList = songList;
	}
}
