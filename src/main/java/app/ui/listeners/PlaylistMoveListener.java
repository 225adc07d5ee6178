/*
 * Keeps the now-playing list and the playback queue in step when a row is dragged: the adapter's
 * song list is reordered and redrawn, then MusicUtils.moveQueueItem receives the same indices.
 */
package app.ui.listeners;

import android.util.Log;

import com.app.musicplayer.Activity.Nowplay_SongsList;

import app.music.MusicUtils;
import app.music.model.Song;
import app.music.drag.DragSortController;

public class PlaylistMoveListener implements DragSortController.OnItemMovedListener {

	public final Nowplay_SongsList.SongsLoadTask owner;

	@Override
	public void onItemMoved(int from, int to) {
		Log.d("playlist", "onItemMoved " + from + " to " + to);
		Song song = owner.songList.songAdapter.songs.get(from);
		// The song is removed before it is inserted, so to counts after the removal: [A,B,C,D]
		// with from 0 and to 2 gives [B,C,A,D].
		owner.songList.songAdapter.songs.remove(from);
		owner.songList.songAdapter.songs.add(to, song);
		owner.songList.songAdapter.notifyDataSetChanged();

		MusicUtils.moveQueueItem(from, to);
	}

	public PlaylistMoveListener(Nowplay_SongsList.SongsLoadTask owner) {
		this.owner = owner;
	}
}
