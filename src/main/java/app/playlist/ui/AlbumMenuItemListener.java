/*
 * Carries out the album popup menu actions for the album at the stored position: add to a
 * playlist, add to or append to the queue, play, delete and share. Most actions first fetch the
 * album's song ids with MusicUtils.getSongsForAlbum using the album id, then pass them to the
 * matching MusicUtils, AppUtils or dialog call. Share instead loads Song objects through
 * AlbumSongs and resolves file paths in MediaStore. Every branch, unknown items included, returns
 * true, so the menu treats each click as handled.
 */
package app.playlist.ui;

import android.app.Dialog;
import android.database.Cursor;
import android.provider.MediaStore;
import android.view.MenuItem;
import android.widget.PopupMenu;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import app.home.AlbumDeleteCancelListener;
import app.home.AlbumDeleteConfirmListener;
import app.home.AlbumsFragment;
import app.music.MusicUtils;
import app.music.loaders.AlbumSongs;
import app.music.model.Playlist;
import app.music.model.Song;
import app.music.model.PlaySource;
import app.strings.TextHelpers;

import app.util.AppUtils;

import com.afollestad.materialdialogs.MaterialDialog;
import com.github.paolorotolo.expandableheightlistview.ExpandableHeightListView;
import com.mp3musicplayer.music.player.R;

import java.util.ArrayList;
import java.util.List;

public class AlbumMenuItemListener implements PopupMenu.OnMenuItemClickListener {
    public final AlbumMenuClickListener owner;
    public AlbumMenuItemListener(final AlbumMenuClickListener owner) {
        this.owner = owner;
    }

    public boolean onMenuItemClick(MenuItem item) {
        // Every queue and play call in this method tags the songs with PlaySource.NA.
        PlaySource source = PlaySource.NA;
        switch (item.getItemId()) {
            case R.id.popup_album_addto_playlist:
                // Add to playlist shows a list of existing playlists, backed by a
                // PlaylistDialogAdapter given these ids and the dialog. It also wires a create-new
                // link to AlbumCreatePlaylistClickListener with the same ids.
                long[] albumSongIds = MusicUtils.getSongsForAlbum(this.owner.adapter.activity, this.owner.adapter.albums.get(this.owner.position).id);
                List<Playlist> playlists = AppUtils.getPlaylists(this.owner.adapter.activity, false);
                Dialog dialog = new Dialog(this.owner.adapter.activity);
                dialog.setContentView(R.layout.alert_dialog_with_list);
                dialog.setCancelable(true);
                dialog.show();
                ((ExpandableHeightListView) TextHelpers.setBackgroundAndFind(R.color.alertbg, dialog.getWindow(), dialog, R.id.playist_list)).setAdapter(new PlaylistDialogAdapter(this.owner.adapter.activity, playlists, albumSongIds, dialog));
                ((TextView) dialog.findViewById(R.id.create_new)).setOnClickListener(new AlbumCreatePlaylistClickListener(this, dialog, albumSongIds));
                // The adapter's refresher is called as soon as the dialog opens, before any
                // playlist has been picked.
                this.owner.adapter.refresher.refresh();
                return true;
            case R.id.popup_album_addto_queue:
                MusicUtils.addToQueue(this.owner.adapter.activity, MusicUtils.getSongsForAlbum(this.owner.adapter.activity, this.owner.adapter.albums.get(this.owner.position).id), 0, source);
                return true;
            case R.id.popup_album_delete:
                AlbumAdapter adapter = this.owner.adapter;
                AlbumAdapter.AlbumDeleteListener listener = adapter.deleteListener;
                // Delete only acts when the adapter has a delete listener, and that listener must
                // be an AlbumsFragment because it is cast to one for both dialog callbacks.
                if (listener != null) {
                    AppCompatActivity activity = adapter.activity;
                    String albumName = adapter.albums.get(this.owner.position).name;
                    // The album's ids, name and row position are captured at click time and handed
                    // to the confirm callback, so it works with the values as they were when the
                    // dialog opened.
                    long[] deleteIds = MusicUtils.getSongsForAlbum(adapter.activity, adapter.albums.get(this.owner.position).id);
                    int position = this.owner.position;
                    AlbumsFragment handler = (AlbumsFragment) listener;
                    MaterialDialog.Builder builder = new MaterialDialog.Builder(activity);
                    builder.title = "Delete song?";
                    builder.content = TextHelpers.concatTriple("Are you sure you want to delete ", albumName, " ?");
                    builder.positiveText = "Delete";
                    builder.negativeText = "Cancel";
                    builder.onPositiveCallback = new AlbumDeleteConfirmListener(handler, activity, deleteIds, position);
                    builder.onNegativeCallback = new AlbumDeleteCancelListener(handler);
                    builder.show();
                }
                return true;
            case R.id.popup_album_play:
                long[] songIds = MusicUtils.getSongsForAlbum(this.owner.adapter.activity, this.owner.adapter.albums.get(this.owner.position).id);
                // Only a null id array skips playback; an empty array still reaches playAll, with
                // 0 as the start index and the album id passed alongside.
                if (songIds != null) {
                    MusicUtils.playAll(this.owner.adapter.activity, songIds, 0, this.owner.adapter.albums.get(this.owner.position).id, source, false);
                }
                return true;
            case R.id.popup_album_playnext:
                MusicUtils.appendToQueue(this.owner.adapter.activity, MusicUtils.getSongsForAlbum(this.owner.adapter.activity, this.owner.adapter.albums.get(this.owner.position).id), 0, source);
                return true;
            case R.id.popup_album_share:
                // Share loads the album's Song objects, builds a new SongListAdapter from them
                // (replacing the adapter's songAdapter field) and then reads the songs back out of
                // it.
                ArrayList<Song> songs = AlbumSongs.getSongs(this.owner.adapter.activity, this.owner.adapter.albums.get(this.owner.position).id);
                this.owner.adapter.songAdapter = new SongListAdapter(this.owner.adapter.activity, songs, songs, this.owner.adapter.sourceId);
                ArrayList<String> shareArray = new ArrayList<>();
                for (int k = 0; k < this.owner.adapter.songAdapter.songs.size(); k++) {
                    // Each song gets its own MediaStore query, selecting the row whose _id equals
                    // that song's id.
                    String selection = TextHelpers.newBuilder("_id IN (").append(this.owner.adapter.songAdapter.songs.get(k).id).append(")").toString();
                    String[] projection = new String[]{"_id", "_data", "album_id"};
                    Cursor cursor = this.owner.adapter.activity.getContentResolver().query(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, projection, selection, null, null);
                    if (cursor != null && cursor.moveToFirst()) {
                        shareArray.add(cursor.getString(1).replaceFirst("file://", "").replaceAll("%20", " "));
                    }
                    if (cursor != null) {
                        // Each cursor is closed inside the loop, whether or not it had a row.
                        cursor.close();
                    }
                }
                AppUtils.shareTracks(this.owner.adapter.activity, shareArray);
                return true;
            default:
                return true;
        }
    }
}
