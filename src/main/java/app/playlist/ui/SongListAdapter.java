/*
 * Shows songs in a RecyclerView, one row per song with its title and duration, and highlights rows
 * whose id appears in selectedSongs. Tapping a row plays the whole list from that row after a
 * short delay. Tapping the row's menu target opens a SongMenuClickListener popup bound to that
 * position. Playback uses the songIds array, which the constructor takes from songs, while the
 * menu actions also read songs directly.
 */
package app.playlist.ui;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import app.music.MusicUtils;
import app.music.model.PlaySource;
import app.music.model.Song;

import app.util.AppUtils;

import com.mp3musicplayer.music.player.R;

import java.util.Iterator;
import java.util.List;

public class SongListAdapter extends RecyclerView.Adapter<SongListAdapter.SongViewHolder> {
    /**
     * Filled once by the constructor from songs, in list order. Both row taps and the menu's play
     * action pass this array to playback.
     */
    public long[] songIds;
    public Activity activity;
    /**
     * The constructor does not set this, so it stays null until assigned elsewhere. The menu's
     * delete item checks for null.
     */
    public OnSongDeleteListener deleteListener;
    public List<Song> selectedSongs;
    /**
     * Row taps pass this as the source id. The menu's play actions pass -1 instead.
     */
    public long sourceId;

    public interface OnSongDeleteListener {

        void deleteSongs(Context context, String songTitle, long[] songIds,
                         int position);

    }


    public List<Song> songs;


    public SongListAdapter(Activity activity, List<Song> songs, List<Song> selectedSongs,
                           long sourceId) {

        this.songs = songs;
        this.selectedSongs = selectedSongs;
        this.activity = activity;
        // songs is assigned above, and songIds() reads it, so this call has to stay after that
        // assignment.
        this.songIds = songIds();
        this.sourceId = sourceId;

    }

    /**
     * Returns ids in list order. When songs is null, getItemCount() returns 0, so the result is an empty
     * array.
     */
    public long[] songIds() {
        long ret[] = new long[getItemCount()];
        for (int i = 0; i < getItemCount(); i++) {
            ret[i] = this.songs.get(i).id;
        }
        return ret;
    }


    @Override
    public int getItemCount() {
        return songs != null ? songs.size() : 0;
    }

    @Override
    public SongViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Each holder inflates R.layout.album_song, and its constructor wires the row's own tap
        // listener.
        return new SongViewHolder(
                LayoutInflater.from(parent.getContext()).inflate(R.layout.album_song, parent, false));

    }

    public class SongViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        public TextView title;
        public TextView duration;

        public TextView position;
        public ImageView menuButton;
        public LinearLayout clickTarget;
        public RelativeLayout itemLayout;

        public SongViewHolder(View itemView) {
            super(itemView);

            title = (TextView) itemView.findViewById(R.id.song_title);
            duration = (TextView) itemView.findViewById(R.id.song_duration);
            position = (TextView) itemView.findViewById(R.id.pos);
            menuButton = (ImageView) itemView.findViewById(R.id.popup_menu);
            // This view gets a fresh SongMenuClickListener on every bind. The whole row, set
            // below, handles playback taps.
            clickTarget = (LinearLayout) itemView.findViewById(R.id.dummy);
            itemLayout = (RelativeLayout) itemView.findViewById(R.id.ll_listitem);
            itemView.setOnClickListener(this);

        }

        @Override
        public void onClick(View v) {
            // Playback starts 100 ms after the tap. The holder's getAdapterPosition() is read when the runnable
            // runs, not at tap time.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    // sourceId and PlaySource.Album are passed with every row's playback.
                    MusicUtils.playAll(activity, songIds,
                            SongViewHolder.this.getAdapterPosition(),
                            sourceId, PlaySource.Album, false);
                }
            }, 100);
        }
    }

    @Override
    public void onBindViewHolder(SongViewHolder holder, int position) {
        // position indexes both songs and the menu listener, so songs must not change size without
        // the adapter being notified.
        Song song = songs.get(position);

        holder.title.setText(song.title);
        // song.duration is divided by 1000 with integer division before formatting. For example,
        // 215500 becomes 215 and the remainder is dropped.
        holder.duration.setText(AppUtils.formatDuration(
                activity, (song.duration / 1000)));

        // Highlight songs that are already selected
        long songId = songs.get(position).id;
        boolean idFound = false;
        // selectedSongs must be non-null. It is scanned linearly and matched by id on every bind,
        // stopping at the first match.
        Iterator<Song> iterator = selectedSongs.iterator();
        while (iterator.hasNext()) {
            if (iterator.next().id == songId) {
                idFound = true;
                break;
            }
        }
        // A matched id gets the selectable white background. Other rows get transparent, which
        // also clears a highlight left on a recycled holder.
        int bgcolor = idFound
                ? R.color.colorSelectableItemWhite : R.color.transparent;
        holder.itemLayout.setBackgroundColor(ContextCompat.getColor(activity, bgcolor));
        // The listener captures this bind's position. A row that moves without being rebound keeps
        // the old index.
        holder.clickTarget.setOnClickListener(new SongMenuClickListener(this, position));

    }


}
