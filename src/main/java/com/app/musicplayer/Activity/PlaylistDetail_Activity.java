/*
 * Shows one playlist's songs in a list and plays the playlist from a tapped row. onCreate works
 * out which playlist to load from the intent's action and extras. It loads the songs once through
 * PlaylistSongLoader and hands them, with the id, to SongsAdapter. The adapter keeps a matching
 * array of song ids that a tap sends to MusicUtils.playAll, so that array has to be rebuilt
 * whenever rows leave the list; an observer registered in the adapter's constructor does this. The
 * layout's root view is themed on each resume.
 */
package com.app.musicplayer.Activity;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.music.MusicUtils;
import app.music.fragments.GenresFragment;
import app.music.loaders.PlaylistSongLoader;
import app.music.model.PlaySource;
import app.music.model.Song;
import app.ui.listeners.BaseMusicActivity;
import app.ui.listeners.SongMenuClickListener;
import app.util.MediaUtils;

import app.util.AppUtils;

import com.mp3musicplayer.music.player.R;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

/**
 * One playlist's songs. Started with an action (navigate_playlist, or navigate_playlist_lastadded
 * for the "Last added" auto playlist) and the extras "playlist_id" and "playlist_name". A tap
 * plays the playlist from that song; the row menu is SongMenuClickListener's.
 */
public class PlaylistDetail_Activity extends BaseMusicActivity {

    public String action;
    public long playlistId;
    public RecyclerView recyclerView;
    public SongsAdapter adapter;
    public View rootView;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fragment_list);
        // An intent without an action is treated as an ordinary playlist.
        action = getIntent().getAction() != null ? getIntent().getAction() : "navigate_playlist";
        // The "Last added" action ignores the extras and uses the fixed id from MediaUtils;
        // otherwise a missing "playlist_id" extra gives -1, which is what the loader and later
        // playAll receive.
        playlistId = "navigate_playlist_lastadded".equals(action) ? MediaUtils.LAST_ADDED_PLAYLIST_ID
                : getIntent().getLongExtra("playlist_id", -1);
        // The first child of the content frame is the inflated layout root, the view that
        // GenresFragment.applyTheme styles in onResume.
        rootView = ((ViewGroup) findViewById(android.R.id.content)).getChildAt(0);
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setTitle(getIntent().getStringExtra("playlist_name"));
        recyclerView = findViewById(R.id.recyclerview);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        // The songs are queried once here and nothing in this class queries them again.
        adapter = new SongsAdapter(this, PlaylistSongLoader.getSongsInPlaylist(this, playlistId), playlistId);
        recyclerView.setAdapter(adapter);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs on every resume rather than once in onCreate, so the theme is applied again each
        // time the screen comes back.
        GenresFragment.applyTheme(rootView);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    public class SongsAdapter extends RecyclerView.Adapter<SongsAdapter.SongViewHolder> {
        public Activity context;
        public PlaylistDetail_Activity activity;
        public List<Song> songs;
        /**
         * Ids of the songs in the same order; this is the array that playAll receives, kept in
         * step with songs by the observer below.
         */
        public long[] songIds;
        public long playlistId;

        public SongsAdapter(PlaylistDetail_Activity activity, List<Song> songs, long playlistId) {
            this.context = activity;
            this.activity = activity;
            this.songs = songs;
            this.playlistId = playlistId;
            this.songIds = getSongIds();
            // A removed row (from its menu) shifts the rows after it: their ids and bound
            // positions are refreshed.
            registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
                @Override
                public void onItemRangeRemoved(int positionStart, int itemCount) {
                    // getSongIds reads songs, so the list must already be shortened when the
                    // removal is notified.
                    songIds = getSongIds();
                    // Rebinds every row from the first removed one to the end so each row's menu
                    // listener gets its new position; e.g. removing row 1 of 5 leaves 4 rows and
                    // rebinds rows 1 to 3.
                    notifyItemRangeChanged(positionStart, getItemCount() - positionStart);
                }
            });
        }

        public long[] getSongIds() {
            // Sized by getItemCount, so a null song list yields an empty array instead of failing.
            long[] ids = new long[getItemCount()];
            for (int i = 0; i < ids.length; i++) {
                ids[i] = songs.get(i).id;
            }
            return ids;
        }

        @Override
        public int getItemCount() {
            return songs != null ? songs.size() : 0;
        }

        @Override
        public SongViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new SongViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_song, parent, false));
        }

        @Override
        public void onBindViewHolder(SongViewHolder holder, int position) {
            Song song = songs.get(position);
            holder.title.setText(song.title);
            holder.artist.setText(song.artist);
            // The song's duration is integer-divided by 1000 before formatting, so 215400 becomes
            // 215.
            holder.duration.setText(AppUtils.formatDuration(context, song.duration / 1000));
            // resetViewBeforeLoading clears a recycled view's old art while the new art loads, and
            // emptybg shows when the art can't be loaded.
            DisplayImageOptions options = new DisplayImageOptions.Builder().cacheInMemory(true)
                    .showImageOnFail(R.drawable.emptybg).resetViewBeforeLoading(true).build();
            ImageLoader.getInstance().displayImage(AppUtils.getAlbumArtUri(song.albumId).toString(), holder.albumArt, options);
            // The listener keeps the position it had at bind time; the removal observer rebinds
            // later rows so this stays correct after a deletion.
            holder.menu.setOnClickListener(new SongMenuClickListener(this, position));
        }

        public class SongViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
            public TextView title;
            public TextView artist;
            public TextView duration;
            public ImageView albumArt;
            public View menu;

            public SongViewHolder(View view) {
                super(view);
                title = view.findViewById(R.id.song_title);
                artist = view.findViewById(R.id.song_artist);
                duration = view.findViewById(R.id.song_duration);
                albumArt = view.findViewById(R.id.albumArt);
                menu = view.findViewById(R.id.popup_menu);
                view.setOnClickListener(this);
            }

            @Override
            public void onClick(View v) {
                // NO_POSITION comes back when the row has been removed or not yet laid out; such a
                // tap is dropped.
                final int position = getAdapterPosition();
                if (position == RecyclerView.NO_POSITION) {
                    return;
                }
                // After 100 ms on this thread's looper the queue opens at the tapped index with
                // the playlist as its source; songIds is read when the runnable runs, not when the
                // row was tapped.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        MusicUtils.playAll(context, songIds, position, playlistId, PlaySource.Playlist, false);
                    }
                }, 100);
            }
        }
    }
}
