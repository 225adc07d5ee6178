/*
 * Binds a list of songs to rows with title, artist, duration and album art, and can slide each row
 * in the first time it appears. A tap on the row plays the whole list from that row through
 * MusicUtils, then redraws the previous and the new playing rows. The row's container view instead
 * opens the favorites popup through FavoriteSongMenuClickListener, which reads and edits songs,
 * songIds and favorites on this adapter. Any code that changes songs must also rebuild songIds to
 * keep them aligned.
 */
package app.playlist.ui;

import android.os.Handler;
import android.os.RemoteException;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.RecyclerView;

import app.music.IMusicService;
import app.music.MusicUtils;
import app.music.favorites.FavoritesStore;
import app.music.model.PlaySource;
import app.music.model.Song;
import app.prefs.AppPrefs;

import app.util.AppUtils;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;

import com.mp3musicplayer.music.player.R;

import java.util.List;

public class SongAdapter extends  RecyclerView.Adapter {
    /**
     * The row last tapped in this adapter (at first the queue position); a tap redraws it along
     * with the tapped row.
     */
    public int playingPosition;
    /**
     * Set by RemoveFavoriteClickListener; this class itself never sets it.
     */
    public FavoritesStore favorites;
    public boolean animateItems;
    /**
     * Only a row bound at a position above this value animates, so scrolling back or rebinding
     * does not replay the slide. For example, after rows 0 to 7 have animated, rebinding row 3
     * shows no animation.
     */
    public int lastAnimatedPosition = -1;

    public List<Song> songs;
    public long[] songIds;
    public AppCompatActivity activity;

    public SongAdapter(AppCompatActivity activity, List<Song> songs, boolean animateItems) {
        this.songs = songs;
        this.activity = activity;
        // Built once here. Later changes to songs are not reflected in songIds.
        songIds = getSongIds();

        playingPosition = MusicUtils.getQueuePosition();
        AppUtils.getPrefs(activity);
        this.animateItems = animateItems;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        SongViewHolder vh = (SongViewHolder) holder;
        Song song = songs.get(position);

        vh.titleView.setText(song.title);
        vh.artistView.setText(song.artist);
        // The duration is divided by 1000 before formatting, so 215300 becomes 215.
        vh.durationView.setText(AppUtils.formatDuration(activity, song.duration / 1000));

        ImageLoader imageLoader = ImageLoader.getInstance();
        String artUri = AppUtils.getAlbumArtUri(song.albumId).toString();
        DisplayImageOptions.Builder options = new DisplayImageOptions.Builder();
        options.cacheInMemory(true);
        options.cacheOnDisk(true);
        options.showImageOnFail(R.drawable.emptybg);
        options.resetViewBeforeLoading(true);
        options.displayer(new FadeInBitmapDisplayer(400));
        imageLoader.displayImage(artUri, vh.albumArtView, options.build());

        if (animateItems) {
            if (AppPrefs.getInstance(activity).isAnimationEnabled()) {
                View view = vh.itemView;
                if (position > lastAnimatedPosition) {
                    Animation animation = AnimationUtils.loadAnimation(activity, R.anim.abc_slide_in_bottom);
                    view.startAnimation(animation);
                    lastAnimatedPosition = position;
                }
            }
        }

        // A new listener is made on each bind and captures this bind's position, so each rebind
        // refreshes it.
        vh.containerView.setOnClickListener(new FavoriteSongMenuClickListener(this, position));
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        return new SongViewHolder(LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_song, viewGroup, false));
    }

    @Override
    public int getItemCount() {
        return (songs != null) ? songs.size() : 0;
    }

    public class SongViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        public TextView titleView;
        public TextView artistView;
        public TextView durationView;
        public ImageView albumArtView;
        public ImageView popupMenuView;
        public LinearLayout containerView;
        public EditText filenameView;

        public SongViewHolder(View view) {
            super(view);
            titleView = view.findViewById(R.id.song_title);
            artistView = view.findViewById(R.id.song_artist);
            durationView = view.findViewById(R.id.song_duration);
            albumArtView = view.findViewById(R.id.albumArt);
            popupMenuView = view.findViewById(R.id.popup_menu);
            containerView = view.findViewById(R.id.dummy);
            filenameView = view.findViewById(R.id.filename);

            view.setOnClickListener(this);
        }

        @Override
        public void onClick(final View v) {
            // Playback starts 100 ms after the tap, on the main thread.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    // Starts the list at the tapped row, then sets the service's queue position to
                    // the same row. With no bound service, only playAll runs, and a
                    // RemoteException is ignored.
                    MusicUtils.playAll(getAdapter().activity, getAdapter().songIds, getAdapterPosition(), -1, PlaySource.NA, false);

                    int position = getAdapterPosition();
                    IMusicService playerService = MusicUtils.sService;


                    if (playerService != null) {
                        try {
                            playerService.setQueuePosition(position);
                        } catch (RemoteException e) {
                        }
                    }


                    // After a further 50 ms, the previous playing row and the tapped row are
                    // redrawn.
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            getAdapter().notifyItemChanged(playingPosition);
                            playingPosition = getAdapterPosition();
                            getAdapter().notifyItemChanged(getAdapterPosition());

                        }
                    }, 50);


                }

            }, 100);
        }


    }

    private SongAdapter getAdapter() {
        return SongAdapter.this;
    }

    public long[] getSongIds() {
        // Goes through getItemCount, so a null songs list gives an empty array instead of failing.
        long[] ret = new long[getItemCount()];
        for (int i = 0; i < getItemCount(); i++) {
            ret[i] = songs.get(i).id;
        }
        return ret;
    }
}
