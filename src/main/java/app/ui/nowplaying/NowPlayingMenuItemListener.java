/*
 * Carries out the now-playing popup actions for the current song, taken as
 * songAdapter.songs.get(playingPosition) on the fragment reached through listener. Add-to-playlist
 * shows a playlist picker whose "create new" entry starts the CreatePlaylistOpenListener chain.
 * Album and artist open through AppUtils, and share passes the track id. Delete rebuilds the queue
 * adapter, then asks for confirmation. Each action catches any exception and shows the "Play any
 * song to use" toast instead, and every path returns true.
 */
package app.ui.nowplaying;

import android.app.Dialog;
import android.graphics.drawable.ColorDrawable;
import android.view.MenuItem;
import android.widget.PopupMenu;
import android.widget.TextView;
import android.widget.Toast;

import app.playlist.ui.PlaylistDialogAdapter;
import app.playlist.ui.QueueAdapter;
import app.music.model.Playlist;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.FragmentActivity;

import app.util.AppUtils;

import com.github.paolorotolo.expandableheightlistview.ExpandableHeightListView;
import com.mp3musicplayer.music.player.R;

import java.util.List;

public class NowPlayingMenuItemListener implements PopupMenu.OnMenuItemClickListener{

    public final NowPlayingMenuClickListener listener;
    public NowPlayingMenuItemListener(NowPlayingMenuClickListener listener) {
        this.listener=listener;
    }

    @Override
    public boolean onMenuItemClick(final MenuItem item) {

        switch (item.getItemId()) {

            case R.id.popup_song_addto_playlist:
                try {
                    // The single current id is wrapped in an array because both the picker adapter
                    // and the create chain take id arrays.
                    long[] songIds = new long[]{listener.fragment.songAdapter.songs.get(listener.fragment.songAdapter.playingPosition).id};
                    List<Playlist> playlists = AppUtils.getPlaylists(listener.fragment.getActivity(), false);
                    final Dialog dialog = new Dialog(listener.fragment.getActivity());
                    dialog.setContentView(R.layout.alert_dialog_with_list);
                    dialog.setCancelable(true);
                    // The background, list and create_new button are set after show(), on the
                    // dialog already on screen.
                    dialog.show();
                    dialog.getWindow().setBackgroundDrawable(new ColorDrawable(ContextCompat.getColor(dialog.getContext(), R.color.alertbg)));
                    ExpandableHeightListView list = dialog.findViewById(R.id.playist_list);
                    // The adapter receives the same ids and dialog that the create button passes
                    // on.
                    list.setAdapter(new PlaylistDialogAdapter(listener.fragment.getActivity(), playlists, songIds, dialog));
                    final TextView createNew = dialog.findViewById(R.id.create_new);
                    // The picker dialog and ids travel into CreatePlaylistOpenListener, which
                    // dismisses this picker before opening the name dialog.
                    createNew.setOnClickListener(new CreatePlaylistOpenListener(this,dialog,songIds));
                } catch (Exception e) {
                    // An empty queue or a playingPosition outside the list throws on get and ends
                    // here, as in each case below.
                    Toast.makeText(listener.fragment.getActivity(), "Play any song to use", Toast.LENGTH_SHORT).show();
                }
                return true;

            case R.id.popup_song_goto_album:
                try {
                    // The current song's albumId, and artistId in the next case, select what
                    // opens.
                    AppUtils.openAlbum(listener.fragment.getActivity(), listener.fragment.songAdapter.songs.get(listener.fragment.songAdapter.playingPosition).albumId);
                } catch (Exception e) {
                    Toast.makeText(listener.fragment.getActivity(), "Play any song to use", Toast.LENGTH_SHORT).show();
                }
                return true;
            case R.id.popup_song_goto_artist:

                try {
                    AppUtils.openArtist(listener.fragment.getActivity(), listener.fragment.songAdapter.songs.get(listener.fragment.songAdapter.playingPosition).artistId);
                } catch (Exception e) {
                    Toast.makeText(listener.fragment.getActivity(), "Play any song to use", Toast.LENGTH_SHORT).show();
                }
                return true;
            case R.id.popup_song_share:
                try {
                    AppUtils.shareTrack(listener.fragment.getActivity(), listener.fragment.songAdapter.songs.get(listener.fragment.songAdapter.playingPosition).id);
                } catch (Exception e) {
                    Toast.makeText(listener.fragment.getActivity(), "Play any song to use", Toast.LENGTH_SHORT).show();
                }
                return true;
            case R.id.popup_song_delete:
                // Like the other actions, a playingPosition outside the song list ends in the
                // "Play any song" toast.
                try {
                    long[] deleteIds = new long[1];
                    // Id and title both come from the adapter in place before it is replaced
                    // below.
                    deleteIds[0] = listener.fragment.songAdapter.songs.get(listener.fragment.songAdapter.playingPosition).id;
                    FragmentActivity activity = listener.fragment.getActivity();
                    final String name = listener.fragment.songAdapter.songs.get(listener.fragment.songAdapter.playingPosition).title;
                    // Reloads the song list adapter before asking for confirmation
                    QueueAdapter adapter = listener.fragment.songAdapter =
                            new QueueAdapter((AppCompatActivity) listener.fragment.getActivity(), AppUtils.getQueueSongs(listener.fragment.getActivity()));
                    // The position passed is playingPosition of the freshly built adapter, now
                    // also fragment.songAdapter, which DeleteSongListener uses for
                    // notifyItemRemoved.
                    NowPlayingFragment.showDeleteSongDialog(listener.fragment, activity, name, deleteIds, adapter, listener.fragment.songAdapter.playingPosition);
                } catch (Exception e) {
                    Toast.makeText(listener.fragment.getActivity(), "Play any song to use", Toast.LENGTH_SHORT).show();
                }
                return true;
        }
        // Reached only for item ids not handled above; those clicks are still reported as
        // consumed.
        return true;
    }
}
