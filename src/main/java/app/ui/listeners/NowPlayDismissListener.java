package app.ui.listeners;

import com.app.musicplayer.Activity.Nowplay_SongsList;

/**
 * Only dismisses the dialog passed in. The song list is kept but never read.
 */
public class NowPlayDismissListener implements c.b.b.MaterialDialog.SingleButtonCallback {

	public final Nowplay_SongsList songList;

	@Override
	public void a(c.b.b.MaterialDialog dialog, c.b.b.DialogAction which) {
		dialog.dismiss();
	}

	public NowPlayDismissListener(Nowplay_SongsList songList) {
		this.songList = songList;
	}
}
