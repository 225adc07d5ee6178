package app.ui.listeners;

import android.util.Log;

import com.app.musicplayer.Activity.Nowplay_SongsList;

import app.music.MusicUtils;
import app.music.model.Song;
import app.music.widgets.DragSortHelper;

public class PlaylistMoveListener implements DragSortHelper.OnItemMovedListener {

	public final Nowplay_SongsList.LoadSongsTask owner;

	@Override
	public void onItemMoved(int from, int to) {
		Log.d("playlist", "onItemMoved " + from + " to " + to);
		Song song = owner.songList.adapter.songs.get(from);
		owner.songList.adapter.songs.remove(from);
		owner.songList.adapter.songs.add(to, song);
		owner.songList.adapter.a.b();

		MusicUtils.moveQueueItem(from, to);
	}

	public PlaylistMoveListener(Nowplay_SongsList.LoadSongsTask owner) {
		this.owner = owner;
	}
}
