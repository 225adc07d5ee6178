/*
 * Backs the add-to-playlist dialog's list. Each row shows one playlist's name. Tapping a name adds
 * the adapter's songIds to that playlist through MusicUtils, then dismisses the dialog the adapter
 * was given.
 */
package app.playlist.ui;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import app.music.MusicUtils;
import app.music.model.Playlist;

import com.mp3musicplayer.music.player.R;

import java.util.List;

public class PlaylistDialogAdapter extends BaseAdapter {

    public List<Playlist> playlists;
    public long[] songIds;
    public Context context;
    public Dialog dialog;

    public PlaylistDialogAdapter(Context context, List<Playlist> playlists, long[] songIds,
                                 Dialog dialog) {
        this.songIds = songIds;
        this.context = context;
        this.playlists = playlists;
        this.dialog = dialog;

    }


    @Override
    public int getCount() {
        return playlists.size();
    }

    @Override
    public Object getItem(int position) {
        return playlists.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Every row reports id 0.
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        // Each call inflates a new row view, and the passed convertView is not reused.
        convertView = LayoutInflater.from(context).inflate(R.layout.add_playlist_alertdialog, parent,
                false);

        TextView playlistName = (TextView) convertView.findViewById(R.id.dialog_list_name);
        final Playlist playlist = playlists.get(position);
        playlistName.setText(playlist.name);
        playlistName.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // The row's playlist is captured as a final local. The songs are added before the
                // dialog closes, so the dialog passed in must still be open when a row is tapped.
                MusicUtils.addToPlaylist(context, songIds,
                        playlist.id);
                dialog.dismiss();
            }
        });

        return convertView;
    }

}
