/*
 * Shows songs in a RecyclerView and tints each row whose song id also appears in a second,
 * selected list. It keeps songIds as an array in step with songs; only the constructor and
 * removeItem rebuild it. Both a row tap and the row menu's play pass that array to
 * MusicUtils.playAll with the row index. Each bind gives the row's menu container a
 * SelectableSongMenuClickListener for that position.
 */
package app.playlist.ui;

import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import app.music.MusicUtils;
import app.music.model.PlaySource;
import app.music.model.Song;

import app.util.AppUtils;

import com.mp3musicplayer.music.player.R;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;

import java.util.Iterator;
import java.util.List;

/**
 * Adapter over songs. It highlights rows whose id also appears in selectedSongs.
 */
public class SelectableSongAdapter extends RecyclerView.Adapter {
    /**
     * The constructor leaves this null. SongMenuItemListener reads it only for the delete item,
     * which does nothing while it is null.
     */
    public SongAdapterListener deleteListener;
    public AppCompatActivity activity;
    /**
     * Matched against rows by id only, so it may hold different Song instances. It must not be
     * null, because every bind iterates it.
     */
    public List<Song> selectedSongs;
    /**
     * Holds the ids in the same order as songs and has to be rebuilt whenever songs changes.
     * Otherwise a row index given to playAll would point at a different song.
     */
    public long[] songIds;
    public List<Song> songs;

    public class SongViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        public TextView artistView;
        public ImageView albumArtView;
        public EditText filenameEdit;
        public LinearLayout menuContainer;
        public TextView durationView;
        public RelativeLayout itemLayout;
        public ImageView popupMenuButton;
        public TextView titleView;

        public SongViewHolder(final View itemView) {
            super(itemView);
            this.titleView = (TextView) itemView.findViewById(R.id.song_title);
            this.artistView = (TextView) itemView.findViewById(R.id.song_artist);
            this.durationView = (TextView) itemView.findViewById(R.id.song_duration);
            this.albumArtView = (ImageView) itemView.findViewById(R.id.albumArt);
            this.popupMenuButton = (ImageView) itemView.findViewById(R.id.popup_menu);
            // The menu click listener is attached to this R.id.dummy container in
            // onBindViewHolder, not to popupMenuButton.
            this.menuContainer = (LinearLayout) itemView.findViewById(R.id.dummy);
            this.filenameEdit = (EditText) itemView.findViewById(R.id.filename);
            this.itemLayout = (RelativeLayout) itemView.findViewById(R.id.ll_listitem);
            itemView.setOnClickListener(this);
        }

        public void onClick(View v) {
            new Handler().postDelayed(new Runnable() {
                public void run() {
                    SongViewHolder holder = SongViewHolder.this;
                    SelectableSongAdapter adapter = holder.outerAdapter();
                    // Playback starts 100 ms after the tap. The position is read when the posted
                    // task runs, so it reflects any change made during that delay.
                    MusicUtils.playAll(adapter.activity, adapter.songIds, holder.getAdapterPosition(), -1, PlaySource.NA, false);
                }
            }, 100);
        }

        final SelectableSongAdapter outerAdapter() {
            return SelectableSongAdapter.this;
        }
    }

    public interface SongAdapterListener {
        void refresh();
    }

    public SelectableSongAdapter(AppCompatActivity activity, List<Song> songs, List<Song> selectedSongs) {
        MusicUtils.getQueuePosition();
        this.songs = songs;
        this.selectedSongs = selectedSongs;
        this.activity = activity;
        // songs must be assigned before this line, because getSongIds sizes its array from
        // getItemCount.
        this.songIds = getSongIds();
        AppUtils.getPrefs(activity);
    }

    public long[] getSongIds() {
        // A null songs list yields an empty array, since getItemCount returns 0. For example,
        // songs with ids 5, 9 and 2 give [5, 9, 2].
        long[] ret = new long[getItemCount()];
        for (int i = 0; i < getItemCount(); i++) {
            ret[i] = this.songs.get(i).id;
        }
        return ret;
    }

    /**
     * Drops the row at position after its song was deleted, keeping songIds in step.
     */
    public void removeItem(int position) {
        // List.remove throws IndexOutOfBoundsException for a position outside the list. The list
        // is the one passed to the constructor, so the caller's list shrinks too.
        this.songs.remove(position);
        this.songIds = getSongIds();
        notifyItemRemoved(position);
    }

    public int getItemCount() {
        return this.songs != null ? this.songs.size() : 0;
    }

    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        SongViewHolder myHolder = (SongViewHolder) holder;
        final Song song = this.songs.get(position);
        myHolder.titleView.setText(song.title);
        myHolder.artistView.setText(song.artist);
        // The duration is divided by 1000 before formatting; for example, 215000 is passed on as
        // 215.
        myHolder.durationView.setText(AppUtils.formatDuration(this.activity, song.duration / 1000));
        ImageLoader imageLoader = ImageLoader.getInstance();
        // Album art is loaded with Universal Image Loader, cached in memory and on disk, faded in
        // over 400 ms, with emptybg shown on failure. resetViewBeforeLoading clears art left over
        // from a recycled row.
        String artUri = AppUtils.getAlbumArtUri(song.albumId).toString();
        ImageView albumArtView = myHolder.albumArtView;
        DisplayImageOptions.Builder options = new DisplayImageOptions.Builder();
        options.cacheInMemory(true);
        options.cacheOnDisk(true);
        options.showImageOnFail(R.drawable.emptybg);
        options.resetViewBeforeLoading(true);
        options.displayer(new FadeInBitmapDisplayer(400));
        imageLoader.displayImage(artUri, albumArtView, options.build());
        long currentSongID = this.songs.get(position).id;
        boolean isFound = false;
        // A linear scan on every bind, so cost grows with the size of selectedSongs.
        Iterator it = this.selectedSongs.iterator();
        while (true) {
            if (it.hasNext()) {
                if (((Song) it.next()).id == currentSongID) {
                    isFound = true;
                    break;
                }
            } else {
                break;
            }
        }
        // One of the two colours is set on every bind, so a recycled view never keeps the previous
        // row's highlight.
        if (isFound) {
            myHolder.itemLayout.setBackgroundColor(ContextCompat.getColor(this.activity, R.color.colorSelectableItemWhite));
        } else {
            myHolder.itemLayout.setBackgroundColor(ContextCompat.getColor(this.activity, R.color.transparent));
        }
        // A new listener is created on each bind and captures this position, so the menu acts on
        // whatever song is at that index when an item is picked.
        myHolder.menuContainer.setOnClickListener(new SelectableSongMenuClickListener(this, position));
    }

    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_song, parent, false);
        return new SongViewHolder(view);
    }
}
