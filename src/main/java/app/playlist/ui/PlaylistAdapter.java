/*
 * Turns a list of Playlist objects into RecyclerView rows and turns a row tap into an Intent for
 * the detail screen. The holder registers itself as the click listener once, when it is created,
 * and binding only sets text. A tap therefore reads the playlist at the holder's current adapter
 * position. The activity supplies resources for the plural count and also launches the detail
 * screen.
 */
package app.playlist.ui;

import android.app.Activity;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.music.model.Playlist;
import app.util.MediaUtils;

import com.app.musicplayer.Activity.PlaylistDetail_Activity;
import com.mp3musicplayer.music.player.R;

import java.util.List;

/**
 * Adapter of the Playlists tab (app.home.PlaylistFragment). A row shows the playlist's name and
 * song count; a tap opens PlaylistDetail_Activity with that playlist, for result 111.
 */
public class PlaylistAdapter extends RecyclerView.Adapter<PlaylistAdapter.PlaylistViewHolder> {
    public Activity activity;
    /**
     * Held by reference and read on every bind and click, so changes the caller makes to this list
     * show after a notify call.
     */
    public List<Playlist> playlists;

    public PlaylistAdapter(Activity activity, List<Playlist> playlists) {
        this.activity = activity;
        this.playlists = playlists;
    }

    @Override
    public PlaylistViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Passing parent gives the row layout params, and false leaves attaching to RecyclerView.
        return new PlaylistViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_playlist, parent, false));
    }

    @Override
    public void onBindViewHolder(PlaylistViewHolder holder, int position) {
        Playlist playlist = playlists.get(position);
        holder.name.setText(playlist.name);
        // songCount is given twice: once to pick the plural form, e.g. "one" for 1 in English, and
        // once as the format argument.
        holder.songCount.setText(activity.getResources().getQuantityString(R.plurals.Nsongs, playlist.songCount, playlist.songCount));
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty.
        return playlists != null ? playlists.size() : 0;
    }

    public class PlaylistViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        public TextView name;
        public TextView songCount;

        public PlaylistViewHolder(View itemView) {
            super(itemView);
            name = itemView.findViewById(R.id.playlist_name);
            songCount = itemView.findViewById(R.id.playlist_song_count);
            // One listener per view, reused across rebinds.
            itemView.setOnClickListener(this);
        }

        /**
         * The auto playlist "Last added" opens as navigate_playlist_lastadded, every other one as
         * navigate_playlist; the id and name go along as extras.
         */
        @Override
        public void onClick(View v) {
            // Position is read at tap time rather than bind time, so it follows inserts and moves.
            Playlist playlist = playlists.get(getAdapterPosition());
            Intent intent = new Intent(activity, PlaylistDetail_Activity.class);
            intent.setAction(playlist.id == MediaUtils.LAST_ADDED_PLAYLIST_ID ? "navigate_playlist_lastadded" : "navigate_playlist");
            intent.putExtra("playlist_id", playlist.id);
            intent.putExtra("playlist_name", playlist.name);
            activity.startActivityForResult(intent, 111);
        }
    }
}
