/*
 * Opens the per-song popup menu on the playlist detail screen and hands clicks to
 * SongMenuItemListener, which reads this listener's adapter and row position.
 */
package app.ui.listeners;

import android.view.View;
import android.widget.PopupMenu;

import com.app.musicplayer.Activity.PlaylistDetail_Activity;
import com.mp3musicplayer.music.player.R;

public class SongMenuClickListener implements View.OnClickListener {

	public final PlaylistDetail_Activity.SongsAdapter adapter;
	public final int position;

	@Override
	public void onClick(View v) {
		PopupMenu popup = new PopupMenu(adapter.context, v);
		popup.setOnMenuItemClickListener(new SongMenuItemListener(this));
		popup.inflate(R.menu.popup_playlist_songs);
		popup.show();

		// The remove-from-playlist item is hidden for the last-added list and shown for the recent
		// list, and the other actions keep the menu resource's default. action must not be null,
		// because a string switch on null throws.
		switch (adapter.activity.action) {
			case "navigate_playlist_lastadded":
				popup.getMenu().findItem(R.id.popup_song_remove_playlist).setVisible(false);
				break;
			case "navigate_playlist_recent":
				popup.getMenu().findItem(R.id.popup_song_remove_playlist).setVisible(true);
				break;
			case "navigate_playlist_toptracks":
				break;
			case "navigate_playlist":
				break;
		}
	}

	public SongMenuClickListener(PlaylistDetail_Activity.SongsAdapter adapter, int position) {
		this.adapter = adapter;
		this.position = position;
	}
}
