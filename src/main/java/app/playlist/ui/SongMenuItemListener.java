/*
 * Carries out the song popup menu actions for the song at the stored row position. Most actions
 * read that song's id from the adapter's songs list and pass it, as a one-element array or a
 * single id, to a MusicUtils or AppUtils call. Play instead passes the adapter's full songIds with
 * the row position. Cut and ringtone can start another activity. Every branch returns true, so
 * each click counts as handled.
 */
package app.playlist.ui;

import android.app.Dialog;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;
import android.provider.Settings;
import android.util.Log;
import android.view.MenuItem;
import android.widget.PopupMenu;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import app.home.DeleteConfirmListener;
import app.home.DeleteCancelListener;
import app.music.MusicUtils;
import app.music.model.Playlist;
import app.music.model.PlaySource;
import app.strings.TextHelpers;

import app.util.AppUtils;

import com.afollestad.materialdialogs.MaterialDialog;
import com.app.musicplayer.bestcuttermerger.Activities.Ringtone_EditActivity;
import com.github.paolorotolo.expandableheightlistview.ExpandableHeightListView;
import com.mp3musicplayer.music.player.R;

import java.util.List;

public class SongMenuItemListener implements PopupMenu.OnMenuItemClickListener {
    public final SelectableSongMenuClickListener owner;

    public SongMenuItemListener(final SelectableSongMenuClickListener owner) {
        this.owner = owner;
    }

    public boolean onMenuItemClick(MenuItem item) {
        // Every queue and play call in this method tags the songs with PlaySource.NA.
        PlaySource source = PlaySource.NA;
        switch (item.getItemId()) {
            case R.id.popup_song_addto_playlist:
                // Add to playlist lists existing playlists through PlaylistDialogAdapter and wires
                // create-new to CreatePlaylistClickListener, both given this one-element id array.
                long[] songIds = new long[]{this.owner.adapter.songs.get(this.owner.position).id};
                List<Playlist> playlists = AppUtils.getPlaylists(this.owner.adapter.activity, false);
                Dialog dialog = new Dialog(this.owner.adapter.activity);
                dialog.setContentView(R.layout.alert_dialog_with_list);
                dialog.setCancelable(true);
                dialog.show();
                ((ExpandableHeightListView) TextHelpers.setBackgroundAndFind(R.color.alertbg, dialog.getWindow(), dialog, R.id.playist_list)).setAdapter(new PlaylistDialogAdapter(this.owner.adapter.activity, playlists, songIds, dialog));
                ((TextView) dialog.findViewById(R.id.create_new)).setOnClickListener(new CreatePlaylistClickListener(this, dialog, songIds));
                return true;
            case R.id.popup_song_addto_queue:
                MusicUtils.addToQueue(this.owner.adapter.activity, new long[]{this.owner.adapter.songs.get(this.owner.position).id}, -1, source);
                return true;
            case R.id.popup_song_cut:
                // Cut looks the song up in MediaStore by _id. When a row exists, it starts
                // Ringtone_EditActivity with that row's _data column (index 1) under the "key"
                // extra; when there is no row, nothing happens.
                String[] projection = {"_id", "_data", "album_id"};
                StringBuilder selection = TextHelpers.newBuilder("_id IN (");
                StringBuilder logMessage = TextHelpers.newBuilder("song.getId()--11111----");
                Log.i("bbb", logMessage.append(this.owner.adapter.songs.get(this.owner.position).id).toString());
                StringBuilder selectionBuilder = selection.append(this.owner.adapter.songs.get(this.owner.position).id).append(")");
                Cursor cursor = this.owner.adapter.activity.getContentResolver().query(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, projection, selectionBuilder.toString(), null, null);
                if (cursor != null) {
                    if (cursor.moveToFirst()) {
                        Intent intent = new Intent(this.owner.adapter.activity, Ringtone_EditActivity.class);
                        intent.putExtra("key", cursor.getString(1));
                        this.owner.adapter.activity.startActivity(intent);
                    }
                    // The cursor is closed whether or not a row was found; a null cursor skips
                    // both the lookup and the close.
                    cursor.close();
                }
                return true;
            case R.id.popup_song_delete:
                SelectableSongAdapter adapter = this.owner.adapter;
                SelectableSongAdapter.SongAdapterListener listener = adapter.deleteListener;
                // Without a delete listener this item does nothing. When one is set, the confirm
                // removes the row and has the listener reload its list.
                if (listener != null) {
                    AppCompatActivity activity = adapter.activity;
                    String title = adapter.songs.get(this.owner.position).title;
                    // The title, id and position are captured at click time. DeleteConfirmListener
                    // gets them along with the adapter and listener, while the cancel callback
                    // gets only the listener.
                    long[] deleteIds = new long[]{this.owner.adapter.songs.get(this.owner.position).id};
                    int position = this.owner.position;
                    MaterialDialog.Builder builder = new MaterialDialog.Builder(activity);
                    builder.title = "Delete song?";
                    builder.content = TextHelpers.concatTriple("Are you sure you want to delete ", title, " ?");
                    builder.positiveText = "Delete";
                    builder.negativeText = "Cancel";
                    builder.onPositiveCallback = new DeleteConfirmListener(adapter, listener, activity, deleteIds, position);
                    builder.onNegativeCallback = new DeleteCancelListener(listener);
                    builder.show();
                }
                return true;
            case R.id.popup_song_play:
                Log.i("vvvv", "popup_song_play---");
                // Passes the whole songIds array with this row's position, so songIds must be in
                // step with songs for the index to point at the song shown.
                MusicUtils.playAll(this.owner.adapter.activity, this.owner.adapter.songIds, this.owner.position, -1, source, false);
                return true;
            case R.id.popup_song_play_next:
                // Play next appends just this song through appendToQueue, whereas add to queue
                // above uses addToQueue.
                MusicUtils.appendToQueue(this.owner.adapter.activity, new long[]{this.owner.adapter.songs.get(this.owner.position).id}, -1, source);
                return true;
            case R.id.popup_song_ringtone:
                // Setting a ringtone needs permission to write system settings. When
                // Settings.System.canWrite is false, the ringtone is not set on this tap; the
                // settings screen for this package opens instead, with request code 200.
                if (Settings.System.canWrite(this.owner.adapter.activity.getApplicationContext())) {
                    AppUtils.setRingtone(this.owner.adapter.activity, (int) this.owner.adapter.songs.get(this.owner.position).id);
                    return true;
                }
                // The data URI is "package:" followed by this app's package name, the form
                // ACTION_MANAGE_WRITE_SETTINGS uses to open the screen for one app.
                Intent intent = new Intent(Settings.ACTION_MANAGE_WRITE_SETTINGS, Uri.parse(TextHelpers.newBuilder("package:").append(this.owner.adapter.activity.getPackageName()).toString()));
                this.owner.adapter.activity.startActivityForResult(intent, 200);
                return true;
            case R.id.popup_song_share:
                AppUtils.shareTrack(this.owner.adapter.activity, this.owner.adapter.songs.get(this.owner.position).id);
                return true;
            default:
                return true;
        }
    }
}
