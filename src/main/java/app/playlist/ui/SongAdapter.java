package app.playlist.ui;

import android.os.Handler;
import android.os.RemoteException;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.music.MusicService2;
import app.music.MusicUtils;
import app.music.favorites.FavoritesStore;
import app.music.model.Song;
import app.music.prefs.AppPrefs;
import app.music.prefs.PlaySource;
import app.strings.TextHelpers;

import b.b.k.e_2;
import b.v.t;

import c.k.a.b.c_2;
import c.k.a.b.d_2;
import c.k.a.b.o.b_2;

import com.mp3musicplayer.music.player.R;

import java.util.List;

/**
 * RecyclerView adapter for a song list. A row tap plays the list, and the row's container view
 * opens the song menu.
 */
public class SongAdapter extends  RecyclerView.g_2 {
    /**
     * This field is static, so each new adapter overwrites the value that every holder's delayed
     * click reads.
     */
    public static int sortOrder;
    public FavoritesStore favorites;
    public boolean animateItems;
    public int lastAnimatedPosition = -1;

    public List<Song> songs;
    public long[] playlistIds;
    public e_2 activity;

    public SongAdapter(e_2 activity, List<Song> songs, boolean animateItems) {
        this.songs = songs;
        this.activity = activity;
        // Built once here. Later changes to songs are not reflected in playlistIds.
        playlistIds = getSongIds();

        sortOrder = MusicUtils.getQueuePosition();
        t.G(activity);
        this.animateItems = animateItems;
    }

    @Override
    public void h(RecyclerView.d0 holder, int position) {
        SongViewHolder vh = (SongViewHolder) holder;
        Song song = songs.get(position);

        vh.titleView.setText(song.title);
        vh.artistView.setText(song.artist);
        // Integer division drops the remainder, so 215500 gives 215.
        vh.durationView.setText(t.y0(activity, song.duration / 1000));

        d_2 imageLoader = d_2.d();
        String artUri = t.I(song.path).toString();
        c_2.b_2 options = new c_2.b_2();
        options.h = true;
        options.i = true;
        options.c_4 = R.drawable.emptybg;
        options.g = true;
        options.c(new b_2(400));
        imageLoader.b(artUri, vh.albumArtView, options.a());

        if (animateItems) {
            if (AppPrefs.getInstance(activity).isAnimationEnabled()) {
                View view = vh.b_4;
                // Only rows past the furthest one animated so far slide in, so scrolling back does
                // not replay the animation. Starting at -1 lets row 0 animate.
                if (position > lastAnimatedPosition) {
                    Animation animation = AnimationUtils.loadAnimation(activity, R.anim.abc_slide_in_bottom);
                    view.startAnimation(animation);
                    lastAnimatedPosition = position;
                }
            }
        }

        // The listener keeps this bind-time position for its menu actions.
        vh.containerView.setOnClickListener(new SongMenuClickListener2(this, position));
    }

    @Override
    public RecyclerView.d0 i(ViewGroup viewGroup, int viewType) {
        return new SongViewHolder(TextHelpers.inflateView(viewGroup, R.layout.item_song, null));
    }

    @Override
    public int b() {
        // A null songs list counts as empty.
        return (songs != null) ? songs.size() : 0;
    }

    public class SongViewHolder extends RecyclerView.d0 implements View.OnClickListener {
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
            artistView = (view.findViewById(R.id.song_artist));
            durationView = (view.findViewById(R.id.song_duration));
            albumArtView = view.findViewById(R.id.albumArt);
            popupMenuView = view.findViewById(R.id.popup_menu);
            containerView = view.findViewById(R.id.dummy);
            filenameView = view.findViewById(R.id.filename);

            view.setOnClickListener(this);
        }

        @Override
        public void onClick(final View v) {
            // Playback starts 100 ms after the tap. A second step then runs 50 ms later.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    MusicUtils.playAll(getAdapter().activity, getAdapter().playlistIds, e(), -1, PlaySource.NA, false);

                    int position = e();
                    MusicService2 playerService = MusicUtils.service;


                    if (playerService != null) {
                        try {
                            playerService.setVolume(position);
                        } catch (RemoteException e) {
                        }
                    }


                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            getAdapter().e(sortOrder);
                            getAdapter().e(e());

                        }
                    }, 50);


                }

            }, 100);
        }


    }

    private SongAdapter getAdapter() {
        return SongAdapter.this;
    }

    /**
     * Returns ids in list order: songs with ids 3 and 7 give [3, 7]. Null songs gives an empty
     * array.
     */
    public long[] getSongIds() {
        long[] ret = new long[b()];
        for (int i = 0; i < b(); i++) {
            ret[i] = songs.get(i).id;
        }
        return ret;
    }
}
