package app.ui.listeners;

import android.app.Dialog;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;
import android.provider.Settings;
import android.view.MenuItem;
import android.view.Window;
import android.widget.PopupMenu;
import android.widget.TextView;

import com.app.musicplayer.bestcuttermerger.Activities.Ringtone_EditActivity;
import com.github.paolorotolo.expandableheightlistview.ExpandableHeightListView;
import com.mp3musicplayer.music.player.R;

import java.util.List;

import app.music.MusicUtils;
import app.music.model.Playlist;
import app.music.model.PlaySource;
import app.playlist.ui.PlaylistDialogAdapter;
import app.strings.TextHelpers;
import app.util.AppUtils;

/**
 * Acts on holder.songs at clickListener.position. It always returns true, so every click counts as
 * handled, even for unmatched ids.
 */
public class SongMenuItemListener implements PopupMenu.OnMenuItemClickListener {

	public final SongMenuClickListener clickListener;

	@Override
	public boolean onMenuItemClick(MenuItem item) {
		PlaySource source = PlaySource.NA;
		switch (item.getItemId()) {
			case R.id.popup_song_play:
				// Passes the full id list plus the position, so playback starts at this song
				// within the list.
				MusicUtils.playAll(clickListener.holder.context, clickListener.holder.songIds, clickListener.position, -1, source, false);
				break;
			case R.id.popup_song_play_next:
				MusicUtils.appendToQueue(clickListener.holder.context, new long[]{clickListener.holder.songs.get(clickListener.position).id}, -1, source);
				break;
			case R.id.popup_song_addto_queue:
				MusicUtils.addToQueue(clickListener.holder.context, new long[]{clickListener.holder.songs.get(clickListener.position).id}, -1, source);
				break;
			case R.id.popup_song_cut:
				// Column 1 of this projection is _data, which becomes the "key" extra. Reordering
				// the projection changes what the editor receives. A null or empty cursor skips the editor.
				String[] songIds = new String[]{"_id", "_data", "album_id"};
				StringBuilder cut = TextHelpers.newBuilder("_id IN (");
				cut.append(clickListener.holder.songs.get(clickListener.position).id).append(")");
				String selectedSong = cut.toString();
				Cursor audiocursor = clickListener.holder.context.getContentResolver().query(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, songIds, selectedSong, null, null);
				if (audiocursor != null) {
					if (audiocursor.moveToFirst()) {
						Intent intent = new Intent(clickListener.holder.context, Ringtone_EditActivity.class);
						intent.putExtra("key", audiocursor.getString(1));
						clickListener.holder.context.startActivity(intent);
					}
					audiocursor.close();
				}
				break;
			case R.id.popup_song_addto_playlist:
				final long[] songId = new long[]{clickListener.holder.songs.get(clickListener.position).id};

				// Lists all playlists in a dialog for this one song id. The dialog is shown before
				// its views are looked up, and "create new" reuses the same id.
				List<Playlist> allPlayList = AppUtils.getPlaylists(clickListener.holder.context, false);
				final Dialog openPlaylistDilog = new Dialog(clickListener.holder.context);
				openPlaylistDilog.setContentView(R.layout.alert_dialog_with_list);
				openPlaylistDilog.setCancelable(true);
				openPlaylistDilog.show();

				Window window = openPlaylistDilog.getWindow();
				ExpandableHeightListView list_palylist = (ExpandableHeightListView) TextHelpers.setBackgroundAndFind(R.color.alertbg, window, openPlaylistDilog, R.id.playist_list);

				PlaylistDialogAdapter playlistAdapter = new PlaylistDialogAdapter(clickListener.holder.context, allPlayList, songId, openPlaylistDilog);
				list_palylist.setAdapter(playlistAdapter);

				TextView create_new = openPlaylistDilog.findViewById(R.id.create_new);
				create_new.setOnClickListener(new CreatePlaylistDialogListener(this, openPlaylistDilog, songId));
				break;
			case R.id.popup_song_ringtone:
				// Without write-settings permission, opens the system screen for this package with
				// request code 200 instead of setting the ringtone.
				if (!Settings.System.canWrite(clickListener.holder.context.getApplicationContext())) {
					Intent intent = new Intent("android.settings.action.MANAGE_WRITE_SETTINGS", Uri.parse(TextHelpers.newBuilder("package:").append(clickListener.holder.context.getPackageName()).toString()));
					clickListener.holder.context.startActivityForResult(intent, 200);
				} else {
					AppUtils.setRingtone(clickListener.holder.context, (int) clickListener.holder.songs.get(clickListener.position).id);
				}
				break;
			case R.id.popup_song_remove_playlist:
				// The member row is deleted using the id read from the list, so this must run
				// before the song is removed locally and the adapter notified.
				Uri uri = MediaStore.Audio.Playlists.Members
						.getContentUri("external", clickListener.holder.playlistId);
				clickListener.holder.context.getContentResolver().delete(uri,
						"audio_id" + " = ? ", new String[]{
								Long.toString(clickListener.holder.songs.get(clickListener.position).id)
						});

				clickListener.holder.songs.remove(clickListener.position);
				clickListener.holder.notifyItemRemoved(clickListener.position);
				break;
			case R.id.popup_song_share:
				AppUtils.shareTrack(clickListener.holder.context, clickListener.holder.songs.get(clickListener.position).id);
				break;
			case R.id.popup_song_delete:
				// Passes the title, a one-element id array, the adapter and the position to
				// AppUtils.showDeleteSongDialog.
				AppUtils.showDeleteSongDialog(clickListener.holder.context, clickListener.holder.songs.get(clickListener.position).title,
						new long[]{clickListener.holder.songs.get(clickListener.position).id}, clickListener.holder,
						clickListener.position);
				break;
		}
		return true;
	}

	public SongMenuItemListener(SongMenuClickListener clickListener) {
		this.clickListener = clickListener;
	}
}
