/*
 * Runs the action chosen from a song's popup menu on the playlist detail screen. Each case reads
 * the song at the click listener's position from the adapter and either calls MusicUtils or
 * AppUtils with the adapter's context, or opens a dialog or an activity. The add-to-playlist case
 * builds a dialog of existing playlists whose create-new entry leads to
 * CreatePlaylistDialogListener and then to CreatePlaylistConfirmListener.
 */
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
 * Acts on adapter.songs at clickListener.position. It always returns true, so every click counts as
 * handled, even for unmatched ids.
 */
public class SongMenuItemListener implements PopupMenu.OnMenuItemClickListener {

	public final SongMenuClickListener clickListener;

	@Override
	public boolean onMenuItemClick(MenuItem item) {
		// Every play and queue call tags its songs with the NA source.
		PlaySource source = PlaySource.NA;
		switch (item.getItemId()) {
			case R.id.popup_song_play:
				// Plays the adapter's whole id list starting at the tapped position, not just the
				// single song.
				MusicUtils.playAll(clickListener.adapter.context, clickListener.adapter.songIds, clickListener.position, -1, source, false);
				break;
			case R.id.popup_song_play_next:
				// The play-next and add-to-queue cases both pass a one-element array holding the
				// song's id.
				MusicUtils.appendToQueue(clickListener.adapter.context, new long[]{clickListener.adapter.songs.get(clickListener.position).id}, -1, source);
				break;
			case R.id.popup_song_addto_queue:
				MusicUtils.addToQueue(clickListener.adapter.context, new long[]{clickListener.adapter.songs.get(clickListener.position).id}, -1, source);
				break;
			case R.id.popup_song_cut:
				// Column 1 of this projection is _data, which becomes the "key" extra. Reordering
				// the projection changes what the editor receives. A null or empty cursor skips the editor.
				String[] projection = new String[]{"_id", "_data", "album_id"};
				// The selection embeds the numeric id directly, so it matches exactly one media
				// row.
				StringBuilder selectionBuilder = TextHelpers.newBuilder("_id IN (");
				selectionBuilder.append(clickListener.adapter.songs.get(clickListener.position).id).append(")");
				String selection = selectionBuilder.toString();
				Cursor audiocursor = clickListener.adapter.context.getContentResolver().query(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, projection, selection, null, null);
				if (audiocursor != null) {
					if (audiocursor.moveToFirst()) {
						Intent intent = new Intent(clickListener.adapter.context, Ringtone_EditActivity.class);
						intent.putExtra("key", audiocursor.getString(1));
						clickListener.adapter.context.startActivity(intent);
					}
					audiocursor.close();
				}
				break;
			case R.id.popup_song_addto_playlist:
				// The same one-element array goes to the list adapter and to the create-new
				// listener, so both paths add only this song.
				final long[] songId = new long[]{clickListener.adapter.songs.get(clickListener.position).id};

				List<Playlist> allPlayList = AppUtils.getPlaylists(clickListener.adapter.context, false);
				final Dialog playlistDialog = new Dialog(clickListener.adapter.context);
				playlistDialog.setContentView(R.layout.alert_dialog_with_list);
				playlistDialog.setCancelable(true);
				playlistDialog.show();

				Window window = playlistDialog.getWindow();
				ExpandableHeightListView playlistList = (ExpandableHeightListView) TextHelpers.setBackgroundAndFind(R.color.alertbg, window, playlistDialog, R.id.playist_list);

				PlaylistDialogAdapter playlistAdapter = new PlaylistDialogAdapter(clickListener.adapter.context, allPlayList, songId, playlistDialog);
				playlistList.setAdapter(playlistAdapter);

				TextView createNew = playlistDialog.findViewById(R.id.create_new);
				// Create-new dismisses this list dialog before it opens the name dialog.
				createNew.setOnClickListener(new CreatePlaylistDialogListener(this, playlistDialog, songId));
				break;
			case R.id.popup_song_ringtone:
				// Setting a ringtone needs the write-settings grant. Without it, the system
				// settings page for this package opens with request code 200 and no ringtone is
				// set on this tap.
				if (!Settings.System.canWrite(clickListener.adapter.context.getApplicationContext())) {
					Intent intent = new Intent(Settings.ACTION_MANAGE_WRITE_SETTINGS, Uri.parse(TextHelpers.newBuilder("package:").append(clickListener.adapter.context.getPackageName()).toString()));
					clickListener.adapter.context.startActivityForResult(intent, 200);
				} else {
					AppUtils.setRingtone(clickListener.adapter.context, (int) clickListener.adapter.songs.get(clickListener.position).id);
				}
				break;
			case R.id.popup_song_remove_playlist:
				// Membership rows live under the playlist's members URI on the external volume and
				// are matched by audio_id.
				Uri uri = MediaStore.Audio.Playlists.Members
						.getContentUri("external", clickListener.adapter.playlistId);
				clickListener.adapter.context.getContentResolver().delete(uri,
						"audio_id" + " = ? ", new String[]{
								Long.toString(clickListener.adapter.songs.get(clickListener.position).id)
						});

				// The local row is removed only after the provider delete, using the same
				// position, and the adapter is told about that single removal.
				clickListener.adapter.songs.remove(clickListener.position);
				clickListener.adapter.notifyItemRemoved(clickListener.position);
				break;
			case R.id.popup_song_share:
				AppUtils.shareTrack(clickListener.adapter.context, clickListener.adapter.songs.get(clickListener.position).id);
				break;
			case R.id.popup_song_delete:
				// Passes the title, a one-element id array, the adapter and the position to
				// AppUtils.showDeleteSongDialog.
				AppUtils.showDeleteSongDialog(clickListener.adapter.context, clickListener.adapter.songs.get(clickListener.position).title,
						new long[]{clickListener.adapter.songs.get(clickListener.position).id}, clickListener.adapter,
						clickListener.position);
				break;
		}
		return true;
	}

	public SongMenuItemListener(SongMenuClickListener clickListener) {
		this.clickListener = clickListener;
	}
}
