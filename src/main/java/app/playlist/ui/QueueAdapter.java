/*
 * Shows the playback queue as a RecyclerView list and highlights the row whose song the playback
 * service reports as current. Each bound row gets a SongPopupClickListener holding its position,
 * which drives the popup actions. A row click tells the service to jump to that queue position and
 * then redraws the old and new playing rows. playingPosition is shared state that row clicks and
 * the remove action keep in step with the list.
 */
package app.playlist.ui;

import android.os.Handler;
import android.os.RemoteException;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import app.music.MusicUtils;
import app.music.model.Song;

import app.util.AppUtils;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import com.mp3musicplayer.music.player.R;

import java.util.List;

public class QueueAdapter extends RecyclerView.Adapter {
    /**
     * Index into songs of the row last treated as playing, used to pick which rows to redraw.
     */
    public int playingPosition;
    /**
     * Read by the delete action; when it is null, delete shows nothing.
     */
    public SongListCallback callback;

    public List<Song> songs;
    public AppCompatActivity activity;


    public QueueAdapter(AppCompatActivity activity, List<Song> songs) {

        this.songs = songs;
        // Set here and on each row click, which redraws this position along with the clicked row.
        playingPosition = MusicUtils.getQueuePosition();
        this.activity = activity;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.song_playlist, parent, false);
        return new SongViewHolder(v);
    }


    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {


        SongViewHolder vh = (SongViewHolder) holder;
        Song item = songs.get(position);
        vh.title.setText(item.title);
        vh.artist.setText(item.artist);
        // The duration is passed divided by 1000; for example, 215000 becomes 215.
        vh.duration.setText(AppUtils.formatDuration(activity, item.duration / 1000));
        ImageLoader imageLoader = ImageLoader.getInstance();
        String artUri = AppUtils.getAlbumArtUri(item.albumId).toString();
        DisplayImageOptions.Builder options = new DisplayImageOptions.Builder();
        options.cacheInMemory(true);
        options.showImageOnFail(R.drawable.emptybg);
        options.resetViewBeforeLoading(true);
        // The view is reset before loading and falls back to the empty drawable if the art fails
        // to load; loaded art is kept in memory.
        imageLoader.displayImage(artUri, vh.albumArt, options.build());

        // A new listener per bind captures this position, so rows must be rebound whenever
        // positions shift.
        vh.menuContainer.setOnClickListener(new SongPopupClickListener(this, position));
        // Stays -1 if the service is absent or the call throws, so no row is highlighted then
        // unless a song has id -1.
        long id = -1;
        if (MusicUtils.sService != null) {
            try {
                id = MusicUtils.sService.getTrackId();
            } catch (RemoteException ex) {
            }
        }
        // Only the row whose id matches the service's current track is highlighted. Every other
        // row is reset to transparent, which clears colors left on recycled views.
        if (id != item.id) {
            vh.itemLayout.setBackgroundColor(ContextCompat.getColor(activity, R.color.transparent));
        } else {
            Boolean isPlaying = false;
            try {
                isPlaying = MusicUtils.sService != null && MusicUtils.sService.isPlaying();
            } catch (Exception ex) {
            }
            if (!isPlaying)
                vh.itemLayout.setBackgroundColor(ContextCompat.getColor(activity, R.color.colorSelectableItemWhite));
            else {
                // Reached only while the first query said playing. If this second query reports
                // stopped, the method returns without setting any background.
                try {
                    isPlaying = MusicUtils.sService != null && MusicUtils.sService.isPlaying();
                } catch (Exception ex) {
                    isPlaying = false;
                }
                if (!isPlaying)
                    return;
                else
                    vh.itemLayout.setBackgroundColor(ContextCompat.getColor(activity, R.color.colorSelectableItemWhite));
            }
        }
    }


    @Override
    public int getItemCount() {
        // A null list counts as empty.
        return songs != null ? songs.size() : 0;
    }

    public interface SongListCallback {
    }

    /**
     * Ids are kept in list order, so a row position indexes the same song here.
     */
    public long[] getSongIds() {
        long[] songids = new long[getItemCount()];
        for (int i = 0; i < getItemCount(); i++) {
            songids[i] = songs.get(i).id;
        }
        return songids;
    }

    /**
     * Holds one row's views and handles taps on the whole row.
     */
    public class SongViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        public TextView title, artist, duration;
        public ImageView albumArt, popupMenuButton;
        public LinearLayout menuContainer;
        public RelativeLayout itemLayout;


        public SongViewHolder(View v) {
            super(v);
            title = v.findViewById(R.id.song_title);
            artist = v.findViewById(R.id.song_artist);
            duration = v.findViewById(R.id.song_duration);
            albumArt = v.findViewById(R.id.albumArt);
            popupMenuButton = v.findViewById(R.id.popup_menu);
            menuContainer = v.findViewById(R.id.dummy);
            itemLayout = v.findViewById(R.id.ll_listitem);
            v.setOnClickListener(this);

        }

        @Override
        public void onClick(View v) {
            // Fired when a song is clicked

            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    // Read when the delayed task runs, 100 ms after the tap, so it reflects any
                    // moves in between.
                    final int newPlayingPosition = getAdapterPosition();

                    if (MusicUtils.sService != null) {
                        try {
                            MusicUtils.sService.setQueuePosition(newPlayingPosition);
                        } catch (RemoteException ex) {
                        }
                    }
                    // The redraw waits another 50 ms after the queue jump is sent.
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            // Redraws the previously playing row first, before playingPosition is
                            // overwritten.
                            notifyItemChanged(playingPosition);
                            // The clicked row is now the playing one.
                            playingPosition = getAdapterPosition();
                            notifyItemChanged(playingPosition);
                        }
                    }, 50);
                }
            }, 100);
        }

    }
}
