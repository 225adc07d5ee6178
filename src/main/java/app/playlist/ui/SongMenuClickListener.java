/*
 * Drives a song row's overflow menu. A tap on the row's target opens a popup, and each menu item
 * acts on the song at the position stored when this listener was built, reading songs, songIds and
 * the activity from the adapter. The add-to-playlist item opens a dialog listing playlists through
 * PlaylistDialogAdapter. Its create-new entry leads to a name dialog, and confirming there creates
 * the playlist and adds the song. Nested listener classes carry the popup, the dialogs and the
 * entered name down that chain.
 */
package app.playlist.ui;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;
import android.provider.Settings;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;
import android.widget.PopupMenu;
import android.widget.TextView;
import android.widget.Toast;

import app.music.MusicUtils;
import app.music.model.Playlist;
import app.music.model.PlaySource;
import app.strings.TextHelpers;

import app.util.AppUtils;

import com.app.musicplayer.bestcuttermerger.Activities.Ringtone_EditActivity;
import com.github.paolorotolo.expandableheightlistview.ExpandableHeightListView;
import com.mp3musicplayer.music.player.R;

import java.util.List;

public class SongMenuClickListener implements View.OnClickListener {
    public final SongListAdapter adapter;
    /**
     * This is the row index from bind time. Every action indexes adapter.songs with it, so it must
     * still be in range when an item is picked.
     */
    public final int position;

    public SongMenuClickListener(SongListAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        PopupMenu popup = new PopupMenu(adapter.activity, v);
        popup.setOnMenuItemClickListener(new SongMenuItemListener(this));
        popup.inflate(R.menu.popup_songs);
        popup.show();
    }

    public class SongMenuItemListener implements PopupMenu.OnMenuItemClickListener {
        public final SongMenuClickListener clickListener;

        public SongMenuItemListener(SongMenuClickListener clickListener) {
            this.clickListener = clickListener;
        }

        @Override
        public boolean onMenuItemClick(MenuItem item) {
            // Every action here passes PlaySource.NA, and the play and queue items pass -1 as the
            // source id, unlike row taps.
            PlaySource playSource = PlaySource.NA;
            switch (item.getItemId()) {
                case R.id.popup_song_play:
                    // Plays the adapter's whole songIds list starting at this row, not just the
                    // one song.
                    MusicUtils.playAll(clickListener.adapter.activity,
                            clickListener.adapter.songIds, clickListener.position, -1, playSource,
                            false);
                    break;
                case R.id.popup_song_play_next:
                    // Play-next and add-to-queue both send only this one song, as a one-element id
                    // array.
                    MusicUtils
                            .appendToQueue(
                                    clickListener.adapter.activity,
                                    new long[]{clickListener.adapter.songs.get(clickListener.position).id},
                                    -1, playSource);
                    break;
                case R.id.popup_song_addto_queue:
                    MusicUtils
                            .addToQueue(
                                    clickListener.adapter.activity,
                                    new long[]{clickListener.adapter.songs.get(clickListener.position).id},
                                    -1, playSource);
                    break;
                case R.id.popup_song_addto_playlist:
                    // This single-id array is shared by the list adapter and the create-new
                    // listener, so either path adds just this song.
                    long[] songIds = new long[1];
                    songIds[0] = clickListener.adapter.songs.get(clickListener.position).id;

                    List<Playlist> playlists = AppUtils.getPlaylists(
                            clickListener.adapter.activity, false);

                    final Dialog playlistDialog = new Dialog(
                            clickListener.adapter.activity);
                    playlistDialog.setContentView(R.layout.alert_dialog_with_list);
                    playlistDialog.setCancelable(true);
                    playlistDialog.show();


                    ExpandableHeightListView expandableHeightListView = (ExpandableHeightListView) TextHelpers.setBackgroundAndFind(R.color.alertbg, playlistDialog.getWindow(),
                            playlistDialog, R.id.playist_list);
                    // Picking a listed playlist adds songIds to it and dismisses playlistDialog.
                    expandableHeightListView.setAdapter(new PlaylistDialogAdapter(
                            clickListener.adapter.activity, playlists, songIds, playlistDialog));
                    TextView createNew = (TextView) playlistDialog
                            .findViewById(R.id.create_new);
                    // Create-new hands over the same dialog and ids, so the list dialog can be
                    // closed before the name dialog opens.
                    createNew
                            .setOnClickListener(new OpenNewPlaylistListener(this, playlistDialog, songIds));

                    break;
                case R.id.popup_song_delete:

                    // With no deleteListener set, delete does nothing. Removing the song and the row
                    // is left to that listener.
                    if (clickListener.adapter.deleteListener != null) {
                        clickListener.adapter.deleteListener.deleteSongs(
                                clickListener.adapter.activity,
                                clickListener.adapter.songs.get(clickListener.position).title,
                                new long[]{clickListener.adapter.songs.get(clickListener.position).id},
                                clickListener.position);
                    }
                    break;
                case R.id.popup_song_cut:

                    String songPath;
                    String[] projection = new String[]{MediaStore.Audio.Media._ID,
                            MediaStore.Audio.Media.DATA, MediaStore.Audio.Media.ALBUM_ID};
                    // Builds a one-id IN clause. For example, id 42 gives "_id IN (42)". The id is
                    // a long, so the clause holds only digits.
                    String selection = TextHelpers.newBuilder("_id IN (")
                            .append(clickListener.adapter.songs.get(clickListener.position).id)
                            .append(")").toString();

                    // There are no selection args and no sort order, since at most one row can
                    // match a single _id.
                    Cursor cursor = clickListener.adapter.activity.getContentResolver().query(
                            MediaStore.Audio.Media.EXTERNAL_CONTENT_URI,
                            projection,
                            selection,
                            null,
                            null);

                    // A song no longer in the media store gives no row, and no editor opens.
                    if (cursor != null) {
                        if (!cursor.moveToFirst()) { cursor.close(); break; }

                        Intent intent = new Intent(clickListener.adapter.activity,
                                Ringtone_EditActivity.class);
                        // Column 1 is MediaStore.Audio.Media.DATA, by the order of projection, so
                        // the editor receives the file path under the extra "key".
                        songPath = cursor.getString(1);

                        intent.putExtra("key", songPath);
                        clickListener.adapter.activity.startActivity(intent);
                        // The cursor is closed on both the empty path above and this one.
                        cursor.close();
                    }
                    break;

                case R.id.popup_song_ringtone:
                    // Setting the ringtone requires the write-settings permission, which is
                    // checked on every pick of this item.
                    if (!Settings.System.canWrite(clickListener.adapter.activity.getApplicationContext())) {
                        // Ask the user for permission to modify system settings
                        Intent intent = new Intent(
                                android.provider.Settings.ACTION_MANAGE_WRITE_SETTINGS,
                                Uri.parse(TextHelpers.newBuilder("package:")
                                        .append(
                                                clickListener.adapter.activity.getPackageName())
                                        .toString()));
                        // This only opens this package's write-settings screen. No ringtone is set
                        // on this tap, so the item has to be picked again once permission is
                        // granted.
                        clickListener.adapter.activity.startActivityForResult(intent, 200);
                    } else {

                        // The long id is narrowed to int here, so an id above 2147483647 would
                        // change value.
                        AppUtils.setRingtone(
                                clickListener.adapter.activity, (int) clickListener.adapter.songs
                                        .get(clickListener.position).id);

                    }
                    break;
                case R.id.popup_song_share:

                    // This is the last case, so falling out of the switch needs no break.
                    AppUtils.shareTrack(
                            clickListener.adapter.activity, clickListener.adapter.songs
                                    .get(clickListener.position).id);
            }

            // Returns true for every item, including ids not listed above, so each click counts as
            // handled.
            return true;
        }

        /**
         * Opens the name-entry dialog and keeps songIds so the new playlist can receive the chosen
         * song.
         */
        public class OpenNewPlaylistListener implements View.OnClickListener {
            public final SongMenuItemListener menuItemListener;
            public final Dialog dialog;
            public final long[] songIds;

            public OpenNewPlaylistListener(SongMenuItemListener menuItemListener, Dialog dialog, long[] songIds) {
                this.menuItemListener = menuItemListener;
                this.dialog = dialog;
                this.songIds = songIds;
            }

            @Override
            public void onClick(View v) {
                // The playlist list dialog closes first, so only the name dialog is left on
                // screen.
                dialog.dismiss();

                final Dialog alert = new Dialog(clickListener.adapter.activity);
                alert.setContentView(R.layout.custom_dailog_box);
                TextView title = (TextView) alert.findViewById(R.id.dialogtexttt);
                title.setText("Create Playlist                       ");
                alert.setCancelable(true);
                final EditText playlistName = (EditText) alert.findViewById(R.id.name);

                TextView ok = (TextView) TextHelpers.setBackgroundAndFind(R.color.alertbg, alert.getWindow(), alert,
                        R.id.dialogButtonOK);
                // The confirm listener reads playlistName when OK is tapped, not when this dialog
                // opens.
                ok.setOnClickListener(new NewPlaylistConfirmListener(this, playlistName, alert));

                TextView cancel = (TextView) alert.findViewById(R.id.dialogButtoncancel);
                cancel.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        alert.cancel();
                    }
                });

                alert.show();

            }

            public class NewPlaylistConfirmListener implements View.OnClickListener {
                public final OpenNewPlaylistListener openListener;
                public final EditText nameInput;
                public final Dialog dialog;

                public NewPlaylistConfirmListener(OpenNewPlaylistListener openListener, EditText nameInput, Dialog dialog) {
                    this.openListener = openListener;
                    this.nameInput = nameInput;
                    this.dialog = dialog;
                }

                @Override
                public void onClick(View v) {
                    final Activity activity = openListener.menuItemListener.clickListener.adapter.activity;
                    // The name text is read at confirm time and passed unchanged to
                    // createPlaylist.
                    long playlistId = MusicUtils.createPlaylist(activity, nameInput.getText().toString());
                    // -1 means a playlist with this name already exists
                    if (playlistId == -1) {
                        // A separate notice dialog opens, and its OK only cancels that notice.
                        Dialog alert = new Dialog(
                                activity);
                        alert.setContentView(R.layout.already_exist_dialog);
                        alert.setCancelable(true);
                        TextView ok = (TextView) TextHelpers.setBackgroundAndFind(R.color.alertbg, alert.getWindow(), alert,
                                R.id.dialogButtonOK);
                        ok.setOnClickListener(new DialogCancelListener(this, alert));
                        alert.show();
                    } else {
                        // songIds here is the enclosing OpenNewPlaylistListener's array, holding
                        // the one song chosen from the popup.
                        // With no songs, the playlist is created empty and a toast confirms it.
                        // When songs are present, they are added and this method shows no toast.
                        if (songIds != null && songIds.length != 0) {
                            MusicUtils.addToPlaylist(activity, songIds, playlistId);

                        } else {
                            Toast.makeText(activity, "Created playlist", Toast.LENGTH_SHORT).show();
                        }
                    }
                    // The name dialog closes in both branches, so after a duplicate name the user
                    // has to start again from the menu.
                    dialog.cancel();
                }

                public class DialogCancelListener implements View.OnClickListener {
                    public final Dialog dialog;

                    /**
                     * Only the dialog is kept, and cancelling it is all the click does.
                     */
                    public DialogCancelListener(NewPlaylistConfirmListener confirmListener, Dialog dialog) {
                        this.dialog = dialog;
                    }

                    @Override
                    public void onClick(View v) {
                        dialog.cancel();
                    }
                }
            }
        }
    }
}
