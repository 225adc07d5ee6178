/*
 * Carries out the actions of one queue row's popup menu, reading the row's song through
 * popupListener's adapter and fixed position. The playlist and delete actions open further dialogs
 * whose listeners finish the work, and the playback actions go straight to MusicUtils. The removal
 * action edits the adapter's list and playingPosition so the view stays in step with the queue.
 * Every branch returns false except the cut action.
 */
package app.playlist.ui;

import android.app.Dialog;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;
import android.provider.Settings;
import android.view.MenuItem;
import android.widget.PopupMenu;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import app.music.MusicUtils;
import app.music.model.Playlist;
import app.music.model.PlaySource;
import app.strings.TextHelpers;
import app.ui.listeners.NowPlayDismissListener;
import app.ui.listeners.SongDeleteDialogListener;

import app.util.AppUtils;

import com.afollestad.materialdialogs.MaterialDialog;
import com.app.musicplayer.Activity.Nowplay_SongsList;
import com.app.musicplayer.bestcuttermerger.Activities.Ringtone_EditActivity;
import com.github.paolorotolo.expandableheightlistview.ExpandableHeightListView;
import com.mp3musicplayer.music.player.R;

import java.util.List;

public class PopupMenuItemListener implements PopupMenu.OnMenuItemClickListener {
    public final SongPopupClickListener popupListener;

    public PopupMenuItemListener(SongPopupClickListener popupListener) {
        this.popupListener = popupListener;
    }

    @Override
    public boolean onMenuItemClick(MenuItem item) {

        // The queue and play calls below all pass this NA source.
        PlaySource source = PlaySource.NA;

        switch (item.getItemId()) {

            case R.id.popup_song_ringtone:
                // Setting a ringtone needs the write-settings grant. Without it, the user is sent
                // to the system screen for this package and nothing is set on this click.
                if (!Settings.System.canWrite(popupListener.adapter.activity.getApplicationContext())) {
                    Intent intent = new Intent(android.provider.Settings.ACTION_MANAGE_WRITE_SETTINGS, Uri.parse(TextHelpers.newBuilder("package:")
                            .append(popupListener.adapter.activity.getPackageName()).toString()));

                    // Request code 200 reaches the activity's result handler, not this listener.
                    popupListener.adapter.activity.startActivityForResult(intent, 200);
                } else {
                    {


                        // The long id is narrowed to int for AppUtils.setRingtone.
                        AppUtils.setRingtone(popupListener.adapter.activity, (int) popupListener.adapter.songs.get(popupListener.position).id);


                    }
                    return false;
                }
                return false;


            case R.id.popup_song_addto_playlist:
                // A one-element array, so the chooser and create paths can share the multi-song
                // add calls.
                long songs[] = new long[1];
                songs[0] = popupListener.adapter.songs.get(popupListener.position).id;
                //creates a list of all playlists on the phone
                List<Playlist> playlists = AppUtils.getPlaylists(popupListener.adapter.activity, false);    //shows an alert dialog asking which playlist to add the song to
                // with an option to create a new playlist
                Dialog alertDialog = new Dialog(popupListener.adapter.activity);
                alertDialog.setContentView(R.layout.alert_dialog_with_list);
                alertDialog.setCancelable(true);
                alertDialog.show();

                ExpandableHeightListView list = (ExpandableHeightListView) TextHelpers.setBackgroundAndFind(R.color.alertbg, alertDialog.getWindow(),
                        alertDialog, R.id.playist_list);    //initialising the list
                // Existing playlists are listed by PlaylistDialogAdapter, which is given the
                // chooser dialog and the song ids.
                PlaylistDialogAdapter playlistAdapter = new PlaylistDialogAdapter(popupListener.adapter.activity, playlists, songs, alertDialog);
                list.setAdapter(playlistAdapter);
                //click listener creates a new playlist

                TextView newPlaylist = alertDialog.findViewById(R.id.create_new);

                // The queue constructor is used, so the name dialog's OK goes to
                // PlaylistOkListener.
                newPlaylist.setOnClickListener(new CreatePlaylistClickListener(this, alertDialog, songs));
                return false;

            case R.id.popup_song_cut:

                String[] projection =
                        {MediaStore.Audio.Media._ID, MediaStore.Audio.Media.DATA, MediaStore.Audio.Media.ALBUM_ID};

                // Builds a selection that matches this one id; for example, id 42 gives "_id IN
                // (42)".
                String selection = TextHelpers.newBuilder(MediaStore.Audio.Media._ID + " IN (")
                        .append(popupListener.adapter.songs.get(popupListener.position).id).append(")").toString()
                ;
                Cursor cursor = popupListener.adapter.activity.getContentResolver().query(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI,
                        projection, selection
                        , null
                        , null);
                if (cursor != null) {
                    // With no matching row, the cursor is closed and the editor is not opened.
                    if (!cursor.moveToFirst()) { cursor.close(); return true; }

                    Intent intent = new Intent(popupListener.adapter.activity, Ringtone_EditActivity.class);

                    // Column 1 is DATA by the projection order, so the editor receives the file
                    // path under the "key" extra.
                    intent.putExtra("key", cursor.getString(1));
                    popupListener.adapter.activity.startActivity(intent);
                    cursor.close();

                }
                // A null cursor also falls through to true.
                return true;
            case R.id.popup_song_delete:
                //ask for confirmation before deleting the song

                QueueAdapter.SongListCallback callback = popupListener.adapter.callback;
                // Without a callback, the delete option does nothing.
                if (callback != null) {
                    AppCompatActivity activity = popupListener.adapter.activity;
                    String songTitle = popupListener.adapter.songs.get(popupListener.position).title;
                    long[] songIds = new long[1];
                    songIds[0] = popupListener.adapter.songs.get(popupListener.position).id;
                    int songPosition = popupListener.position;
                    // The cast requires the callback to be a Nowplay_SongsList; both dialog
                    // listeners take it.
                    Nowplay_SongsList nowplaySongsList = (Nowplay_SongsList) callback;
                    MaterialDialog.Builder deleteDialog = new MaterialDialog.Builder(activity);
                    deleteDialog.title = "Delete song?";
                    deleteDialog.content = TextHelpers.concatTriple("Are you sure you want to delete ", songTitle, " ?");
                    deleteDialog.positiveText = "Delete";
                    deleteDialog.negativeText = "Cancel";
                    // The positive listener receives the id and the row position; the negative
                    // listener receives only the list activity.
                    deleteDialog.onPositiveCallback = new SongDeleteDialogListener(nowplaySongsList, activity, songIds, songPosition);
                    deleteDialog.onNegativeCallback = new NowPlayDismissListener(nowplaySongsList);
                    deleteDialog.show();
                }
                return false;

            case R.id.popup_song_play:
                //play the selected song

                MusicUtils.playAll(popupListener.adapter.activity, popupListener.adapter.getSongIds(), popupListener.position, -1, source, false);
                return false;

            case R.id.popup_song_play_next:
                //make the song played the next song
                MusicUtils.appendToQueue(popupListener.adapter.activity, new long[]{popupListener.adapter.songs.get(popupListener.position).id}, -1, source);
                // Redraws all rows after the queue has changed.
                popupListener.adapter.notifyDataSetChanged();
                return false;

            case R.id.popup_song_remove_playlist:
                //remove the song from the playlist
                // (removeTrack has the service drop every queue entry of this id.)
                MusicUtils.removeTrack(popupListener.adapter.songs.get(popupListener.position).id);

                // Removes the row from the in-memory list and animates it out. The rows after it
                // are rebound so their listeners hold their new positions.
                popupListener.adapter.songs.remove(popupListener.position);
                popupListener.adapter.notifyItemRemoved(popupListener.position);
                // Worked example: with 5 songs, removing row 1 shrinks the list to 4, and rows 1
                // through 3 (count 4 - 1 = 3) are rebound.
                popupListener.adapter.notifyItemRangeChanged(popupListener.position, popupListener.adapter.songs.size() - popupListener.position);
                // Only a removal above the playing row shifts it: with row 3 playing, removing row
                // 1 makes row 2 the playing row. Removing the playing row itself leaves the index
                // unchanged.
                if (popupListener.position < popupListener.adapter.playingPosition)
                    popupListener.adapter.playingPosition--;
                return false;

            case R.id.popup_song_addto_queue:
                // Unlike play-next, this path does not redraw the rows.
                MusicUtils.addToQueue(popupListener.adapter.activity, new long[]{popupListener.adapter.songs.get(popupListener.position).id}, -1, source);
                return false;

            case R.id.popup_song_share:
                // Shares the row's song by its id.
                AppUtils.shareTrack(popupListener.adapter.activity, popupListener.adapter.songs.get(popupListener.position).id);
                return false;

            default:
                // Unknown items are left unhandled.
                return false;
        }
    }
}
