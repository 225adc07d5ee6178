/*
 * Shows the popup menu for one row of the favorites song list and carries out the chosen action.
 * SongAdapter attaches one listener per bound row, holding that adapter and the row index. A tap
 * inflates the menu and passes the choice to the inner SongMenuItemListener, which reads the song
 * from adapter.songs at that index. Adding to a playlist opens a list dialog; its create button
 * goes through CreatePlaylistDialogClickListener to a name dialog handled by
 * CreatePlaylistClickListener. Removal goes through a confirm dialog to
 * RemoveFavoriteClickListener, which edits the favorites store and the adapter's own lists.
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
import android.view.View;
import android.widget.EditText;
import android.widget.PopupMenu;
import android.widget.TextView;
import android.widget.Toast;

import app.music.MusicUtils;
import app.music.favorites.FavoritesStore;
import app.music.model.Playlist;
import app.music.model.PlaySource;
import app.strings.TextHelpers;

import app.util.AppUtils;

import com.app.musicplayer.bestcuttermerger.Activities.Ringtone_EditActivity;
import com.github.paolorotolo.expandableheightlistview.ExpandableHeightListView;
import com.mp3musicplayer.music.player.R;

import java.util.List;

public class FavoriteSongMenuClickListener implements View.OnClickListener {
    /**
     * Row index fixed when SongAdapter bound this row. Every menu action reads adapter.songs at
     * this index, so it points at the right song only while the list has not shifted since that
     * bind.
     */
    public final int position;
    public final SongAdapter adapter;

    public FavoriteSongMenuClickListener(SongAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        // A new menu and item listener are made on every tap. The menu is anchored to the tapped
        // view and hosted by the adapter's activity.
        PopupMenu menu = new PopupMenu(adapter.activity, v);
        menu.setOnMenuItemClickListener(new FavoriteSongMenuClickListener.SongMenuItemListener(this));
        menu.inflate(R.menu.popup_fav_songs);
        menu.show();
    }

    /**
     * Inner (non-static) class, so it reads adapter and position of the enclosing listener
     * directly, and through clickListener where its own nested listeners need them.
     */
    public class SongMenuItemListener implements PopupMenu.OnMenuItemClickListener {
        private final FavoriteSongMenuClickListener clickListener;

        public SongMenuItemListener(FavoriteSongMenuClickListener clickListener) {
            this.clickListener = clickListener;
        }

        @Override
        public boolean onMenuItemClick(MenuItem item) {
            // Each case handles one item of popup_fav_songs. An id with no case does nothing, and
            // the method still returns true, which marks the click as handled.
            switch (item.getItemId()) {
                case R.id.popup_song_play:
                    Log.i("bbbb", "Favorite_list_play----");
                    // Plays the whole list starting at this row. position indexes songIds, the
                    // id array built when the adapter was created, so it must stay aligned with
                    // songs.
                    MusicUtils.playAll(adapter.activity, adapter.songIds, position, -1, PlaySource.NA, false);
                    break;
                // Play next and add to queue differ only in which MusicUtils call receives the
                // one-element id array. Both pass -1 and PlaySource.NA, as the play case does.
                case R.id.popup_song_play_next:
                    MusicUtils.appendToQueue(adapter.activity, new long[]{adapter.songs.get(position).id}, -1, PlaySource.NA);
                    break;
                case R.id.popup_song_addto_queue:
                    MusicUtils.addToQueue(adapter.activity, new long[]{adapter.songs.get(position).id}, -1, PlaySource.NA);

                    break;
                case R.id.popup_song_addto_playlist:
                    // A one-element array, because the playlist list adapter and the
                    // create-playlist path both take arrays of ids.
                    long[] songIds = new long[1];
                    songIds[0] = adapter.songs.get(position).id;
                    List<Playlist> playlists = AppUtils.getPlaylists(adapter.activity, false);
                    final android.app.Dialog dialog = new android.app.Dialog(adapter.activity);

                    dialog.setContentView(R.layout.alert_dialog_with_list);
                    dialog.setCancelable(true);
                    dialog.show();

                    // The list is looked up after show(), through the dialog window that
                    // setBackgroundAndFind also gives the alertbg colour.
                    ExpandableHeightListView listView = (ExpandableHeightListView) TextHelpers.setBackgroundAndFind(R.color.alertbg, dialog.getWindow(), dialog, R.id.playist_list);

                    PlaylistDialogAdapter playlistDialogAdapter = new PlaylistDialogAdapter(adapter.activity, playlists, songIds, dialog);

                    listView.setAdapter(playlistDialogAdapter);

                    TextView createNew = (TextView) dialog.findViewById(R.id.create_new);

                    // Because songIds is passed through, a playlist created from here also gets this
                    // song.
                    createNew.setOnClickListener(new FavoriteSongMenuClickListener.SongMenuItemListener.CreatePlaylistDialogClickListener(this, dialog, songIds));
                    break;
                case R.id.popup_song_share:

                    AppUtils.shareTrack(adapter.activity, adapter.songs.get(position).id);
                    break;
                case R.id.popup_song_ringtone:
                    // Setting a ringtone changes system settings, which needs the write-settings
                    // grant that canWrite checks. Without the grant, the user is sent to the
                    // system screen for this package, and no ringtone is set on this tap.
                    if (!android.provider.Settings.System.canWrite(adapter.activity.getApplicationContext())) {
                        Intent intent = new Intent(Settings.ACTION_MANAGE_WRITE_SETTINGS,
                                Uri.parse(TextHelpers.newBuilder("package:").append(adapter.activity.getPackageName()).toString()));

                        // Request code 200 returns to the activity's onActivityResult. Nothing
                        // here sets the ringtone again after the grant.
                        adapter.activity.startActivityForResult(intent, 200);
                    } else {

                        // The long id is narrowed to int for setRingtone. An id above
                        // Integer.MAX_VALUE would wrap to a different number.
                        AppUtils.setRingtone(adapter.activity, (int) adapter.songs.get(position).id);

                    }
                    break;
                case R.id.popup_song_cut:

                    // Looks up the song's file path in MediaStore. Projection index 1 is DATA,
                    // which is read below as the path.
                    String[] proj = {android.provider.MediaStore.Audio.Media._ID,
                            android.provider.MediaStore.Audio.Media.DATA,
                            android.provider.MediaStore.Audio.Media.ALBUM_ID};
                    // Builds a selection such as "_id IN (42)" for the single id of this row.
                    String selection = TextHelpers.newBuilder(android.provider.MediaStore.Audio.Media._ID + " IN (").append(adapter.songs.get(position).id).append(")").toString();


                    Cursor cursor = adapter.activity.getContentResolver().
                            query(android.provider.MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, proj, selection, null, null);

                    if (cursor != null) {
                        // If no row matches, for example because the file left the media store,
                        // the cursor is closed and the switch exits without opening the editor. A
                        // null cursor opens nothing either.
                        if (!cursor.moveToFirst()) { cursor.close(); break; }

                        Intent i = new Intent(adapter.activity, Ringtone_EditActivity.class);
                        // Ringtone_EditActivity receives the file path under the extra "key".
                        i.putExtra("key", cursor.getString(1));
                        adapter.activity.startActivity(i);
                        cursor.close();
                    }


                    break;
                case R.id.popup_song_delete:

                    // Confirmation dialog: OK hands the removal to RemoveFavoriteClickListener,
                    // and cancel only closes the dialog. Nothing is removed before OK is tapped.
                    final Dialog removeDialog = new Dialog(adapter.activity);
                    removeDialog.setContentView(R.layout.custom_alert_dialog_box);
                    TextView textView = removeDialog.findViewById(R.id.dialogtexttt);
                    textView.setText("Do you want to remove from Favorite list?");
                    TextView ok = (TextView) TextHelpers.setBackgroundAndFind(R.color.alertbg, removeDialog.getWindow(), removeDialog, R.id.dialogButtonOK);
                    ok.setOnClickListener(new FavoriteSongMenuClickListener.SongMenuItemListener.RemoveFavoriteClickListener(this, removeDialog));

                    // The textView variable is reused here to wire the cancel button.
                    textView = removeDialog.findViewById(R.id.dialogButtoncancel);
                    textView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            removeDialog.cancel();
                        }
                    });
                    removeDialog.show();
                    break;
            }
            return true;
        }

        /**
         * Runs when "create new" is tapped in the playlist list dialog. It replaces that dialog
         * with a name dialog, whose OK button goes to CreatePlaylistClickListener.
         */
        public class CreatePlaylistDialogClickListener implements View.OnClickListener {
            private final Dialog dialog;
            private final long[] songIds;
            private final FavoriteSongMenuClickListener.SongMenuItemListener itemListener;

            public CreatePlaylistDialogClickListener(SongMenuItemListener itemListener, Dialog dialog, long[] songIds) {
                this.itemListener = itemListener;
                this.dialog = dialog;
                this.songIds = songIds;
            }

            @Override
            public void onClick(View v) {
                // The list dialog is dismissed first, so only the name dialog is on screen.
                dialog.dismiss();
                final Dialog nameDialog = new Dialog(itemListener.clickListener.adapter.activity);
                nameDialog.setContentView(R.layout.custom_dailog_box);
                TextView title = (TextView) nameDialog.findViewById(R.id.dialogtexttt);
                title.setText("Create Playlist                       ");
                nameDialog.setCancelable(true);

                final EditText nameField = (EditText) nameDialog.findViewById(R.id.name);
                TextView ok = (TextView) TextHelpers.setBackgroundAndFind(R.color.alertbg, nameDialog.getWindow(), nameDialog, R.id.dialogButtonOK);
                // The name field and the dialog are passed along, so that OK reads the text at the
                // moment of the tap and can close this dialog.
                ok.setOnClickListener(new CreatePlaylistClickListener(this, nameField, nameDialog));

                TextView cancel = (TextView) nameDialog.findViewById(R.id.dialogButtoncancel);
                cancel.setOnClickListener(new View.OnClickListener() {


                    @Override
                    public void onClick(View v) {
                        nameDialog.cancel();
                    }
                });

                nameDialog.show();

            }

            /**
             * Nested inner class. It reaches the activity through the chain
             * dialogListener.itemListener.clickListener.adapter, and it reads songIds of the
             * enclosing CreatePlaylistDialogClickListener directly.
             */
            public class CreatePlaylistClickListener implements View.OnClickListener {
                private final EditText nameField;
                private final Dialog dialog;
                private final FavoriteSongMenuClickListener.SongMenuItemListener.CreatePlaylistDialogClickListener dialogListener;

                public CreatePlaylistClickListener(CreatePlaylistDialogClickListener dialogListener, EditText nameField, Dialog dialog) {
                    this.dialogListener = dialogListener;
                    this.nameField = nameField;
                    this.dialog = dialog;
                }

                @Override
                public void onClick(View v) {
                    // The return value of createPlaylist is used as the new playlist id. This code
                    // treats -1 as a name already in use and shows already_exist_dialog for it.
                    long id = MusicUtils.createPlaylist(dialogListener.itemListener.clickListener.adapter.activity, nameField.getText().toString());
                    if (id == -1) {
                        final Dialog existsDialog = new Dialog(dialogListener.itemListener.clickListener.adapter.activity);
                        existsDialog.setContentView(R.layout.already_exist_dialog);
                        existsDialog.setCancelable(true);
                        TextView ok = (TextView) TextHelpers.setBackgroundAndFind(R.color.alertbg, existsDialog.getWindow(), existsDialog, R.id.dialogButtonOK);
                        ok.setOnClickListener(new CancelDialogClickListener(this, existsDialog));
                        existsDialog.show();
                    } else {
                        // On this path the menu built a one-element array, so the song is added to
                        // the new playlist. The toast branch covers only a null or empty array.
                        if (songIds != null && songIds.length != 0) {
                            MusicUtils.addToPlaylist(dialogListener.itemListener.clickListener.adapter.activity, songIds, id);
                        } else {
                            Toast.makeText(dialogListener.itemListener.clickListener.adapter.activity, "Created playlist", Toast.LENGTH_SHORT).show();
                        }
                    }
                    // The name dialog closes in either outcome. After a name clash, the exists
                    // dialog stays open until its OK is tapped, and the user must start again from
                    // the menu.
                    this.dialog.cancel();
                }

                /**
                 * Closes the dialog it was given when tapped.
                 */
                public class CancelDialogClickListener implements View.OnClickListener {
                    private final Dialog dialog;

                    public CancelDialogClickListener(CreatePlaylistClickListener createListener, Dialog dialog) {
                        this.dialog = dialog;
                    }

                    @Override
                    public void onClick(View v) {
                        dialog.cancel();
                    }
                }
            }
        }

        public class RemoveFavoriteClickListener implements View.OnClickListener {
            private final Dialog dialog;
            private final FavoriteSongMenuClickListener.SongMenuItemListener itemListener;

            public RemoveFavoriteClickListener(SongMenuItemListener itemListener, Dialog dialog) {
                this.itemListener = itemListener;
                this.dialog = dialog;
            }

            @Override
            public void onClick(View v) {
                // The id is read before the row is removed. After removal, position points at the
                // next song or past the end of the list.
                long songId = itemListener.clickListener.adapter.songs.get(itemListener.clickListener.position).id;
                // Stores the FavoritesStore instance on the adapter, so the adapter's favorites
                // field is set from this point on.
                itemListener.clickListener.adapter.favorites = FavoritesStore.getInstance(itemListener.clickListener.adapter.activity);
                itemListener.clickListener.adapter.favorites.remove(songId);
                // The row leaves the list too, and the ids that row taps play follow it.
                itemListener.clickListener.adapter.songs.remove(itemListener.clickListener.position);
                itemListener.clickListener.adapter.songIds = itemListener.clickListener.adapter.getSongIds();
                // A full refresh rebinds every row, so each row gets a new menu listener with its
                // shifted position.
                itemListener.clickListener.adapter.notifyDataSetChanged();
                dialog.cancel();
                Toast.makeText(itemListener.clickListener.adapter.activity, R.string.removed_to_fav, Toast.LENGTH_SHORT).show();
                this.dialog.cancel();
            }
        }

    }
}
