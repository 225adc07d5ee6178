/*
 * Shows every song that SongStore.getSongs returns as a row of title, artist, duration and album
 * art in a vertical list, under a toolbar whose menu opens the equalizer, search or settings.
 * onCreate wires up the layout, toolbar and layout manager, then starts the background loads.
 * LoadSongsTask builds the SongAdapter and, back on the main thread, wraps it in a fade-in
 * AlphaInAnimationAdapter and adds row dividers. Row clicks go to SongClickListener with the
 * adapter and the row position. onResume reapplies the saved fullscreen choice and theme
 * background each time the screen returns, so changes made in settings take effect on return.
 */
package com.app.musicplayer.bestcuttermerger.Activities;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.strings.TextHelpers;
import app.music.PlaybackManager;
import app.music.ThemePreferences;
import app.ui.listeners.BaseMusicActivity;
import app.music.adapter.listener.SongClickListener;
import app.music.data.SongStore;
import app.music.model.Song;
import app.prefs.AppPrefs;

import app.util.AppUtils;

import com.app.musicplayer.Activity.Songs_Search;
import com.app.musicplayer.Activity.SettingsActivity;
import com.mp3musicplayer.music.player.R;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;

import jp.wasabeef.recyclerview.adapters.AlphaInAnimationAdapter;
import jp.wasabeef.recyclerview.adapters.AnimationAdapter;

import java.util.List;
import java.util.Random;

/**
 * Lists the songs from SongStore for the cutter. The list is loaded by LoadSongsTask, so the
 * RecyclerView has no adapter until that task's onPostExecute runs.
 */
public class Songs_Cutter extends BaseMusicActivity {
    /**
     * Created in onCreate with its layout manager; it gets an adapter only in
     * LoadSongsTask.onPostExecute.
     */
    public RecyclerView recyclerView;
    /**
     * Written by LoadSongsTask.doInBackground and read in its onPostExecute; null until that
     * background step has run.
     */
    public SongAdapter adapter;
    /**
     * Built in onCreate and read in onResume, which the activity lifecycle runs after onCreate, so
     * it is set before the theme lookup.
     */
    public ThemePreferences settings;
    public RelativeLayout backgroundLayout;

    public Songs_Cutter() {
        new Random();
    }

    /**
     * Binds a list of Song objects to rows inflated from music_mp3; a null list counts as empty.
     */
    public class SongAdapter extends RecyclerView.Adapter {
        public AppCompatActivity activity;
        public List<Song> songs;

        /**
         * Looks up the row's views once per inflated row so each bind can reuse them.
         */
        public class SongHolder extends RecyclerView.ViewHolder {
            public ImageView albumArtView;
            public RelativeLayout itemLayout;
            public TextView artistView;
            public TextView durationView;
            public EditText filenameView;
            public TextView titleView;

            public SongHolder(View view) {
                super(view);
                this.titleView = (TextView) view.findViewById(R.id.song_title);
                this.artistView = (TextView) view.findViewById(R.id.song_artist);
                this.durationView = (TextView) view.findViewById(R.id.song_duration);
                this.albumArtView = (ImageView) view.findViewById(R.id.albumArt);
                this.filenameView = (EditText) view.findViewById(R.id.filename);
                this.itemLayout = (RelativeLayout) view.findViewById(R.id.ll_listitem);
            }
        }

        /**
         * Copies each song id into songIds in list order; with a null list getItemCount is 0, so
         * the array is empty and the loop never touches the list.
         */
        public SongAdapter(AppCompatActivity activity, List<Song> list) {
            this.songs = list;
            this.activity = activity;
            AppUtils.getPrefs(activity);
            PlaybackManager.getQueuePosition();
            long[] songIds = new long[getItemCount()];
            for (int i = 0; i < getItemCount(); i++) {
                songIds[i] = this.songs.get(i).id;
            }
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
            // The cast holds because onCreateViewHolder returns only SongHolder instances.
            SongHolder songHolder = (SongHolder) viewHolder;
            Song song = this.songs.get(position);
            songHolder.titleView.setText(song.title);
            songHolder.artistView.setText(song.artist);
            // The duration is divided by 1000 before formatting, so a value of 215000 is passed as
            // 215.
            songHolder.durationView.setText(AppUtils.formatDuration(this.activity, song.duration / 1000));
            ImageLoader imageLoader = ImageLoader.getInstance();
            String uri = AppUtils.getAlbumArtUri(song.albumId).toString();
            ImageView imageView = songHolder.albumArtView;
            DisplayImageOptions.Builder optionsBuilder = new DisplayImageOptions.Builder();
            // Art is cached in memory and on disk, a failed load shows emptybg, and loaded images
            // fade in over 400 ms.
            optionsBuilder.cacheInMemory(true);
            optionsBuilder.cacheOnDisk(true);
            optionsBuilder.showImageOnFail(R.drawable.emptybg);
            // A recycled holder still shows the previous row's art; resetting it keeps that stale
            // image off screen while the new one loads.
            optionsBuilder.resetViewBeforeLoading(true);
            optionsBuilder.displayer(new FadeInBitmapDisplayer(400));
            imageLoader.displayImage(uri, imageView, optionsBuilder.build());
            // A new listener is set on every bind, so a recycled row carries the position it was
            // last bound to.
            songHolder.itemView.setOnClickListener(new SongClickListener(this, position));
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
            // The parent supplies layout params while attachToRoot is false, because RecyclerView
            // adds the row itself.
            View inflateView = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.music_mp3, viewGroup, false);
            new SongHolder(inflateView);
            return new SongHolder(inflateView);
        }

        @Override
        public int getItemCount() {
            List<Song> list = this.songs;
            if (list != null) {
                return list.size();
            }
            return 0;
        }
    }

    /**
     * The String parameters and the "Executed" result carry no data; onPostExecute does not read
     * its argument.
     */
    public class LoadSongsTask extends AsyncTask<String, Boolean, String> {
        @Override
        public String doInBackground(String... params) {
            // Runs off the main thread, so the song query and adapter construction do not block
            // the UI.
            adapter = new SongAdapter(Songs_Cutter.this, SongStore.getSongs(Songs_Cutter.this));
            return "Executed";
        }

        @Override
        public void onPreExecute() {
        }

        @Override
        public void onPostExecute(String result) {
            AnimationAdapter animationAdapter = new AlphaInAnimationAdapter(adapter);
            // With setFirstOnly(false) the fade plays every time a row is bound, including when
            // scrolling back, not just on first display.
            animationAdapter.setFirstOnly(false);
            Songs_Cutter.this.recyclerView.setAdapter(animationAdapter);
            RecyclerView recyclerView = Songs_Cutter.this.recyclerView;
            Songs_Cutter activity = Songs_Cutter.this;
            if (activity != null) {
                // The task is started once per onCreate, so one divider decoration is added; each
                // further run would add another.
                recyclerView.addItemDecoration(new DividerItemDecoration(activity, DividerItemDecoration.VERTICAL));
            }
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem menuItem) {
        Intent intent;
        // Each handled item still returns the superclass result; home closes this screen, and
        // other ids go only to the superclass.
        switch (menuItem.getItemId()) {
            case R.id.equalizer:
                AppUtils.openEqualizer(this);
                break;
            case R.id.search:
                intent = new Intent(this, Songs_Search.class);
                startActivity(intent);
                break;
            case android.R.id.home:
                finish();
                break;
            case R.id.popup_settings:
                intent = new Intent(this, SettingsActivity.class);
                startActivity(intent);
                break;
        }
        return super.onOptionsItemSelected(menuItem);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // nowplaying_screen_popup supplies the items that onOptionsItemSelected handles.
        getMenuInflater().inflate(R.menu.nowplaying_screen_popup, menu);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        // An empty flag or "0" means fullscreen and any other value forces non-fullscreen; each
        // branch adds one flag and clears the other, so the two are never set together.
        String screenFlag = AppUtils.getFlag(this, "ScreenFlag");
        if (screenFlag.equalsIgnoreCase("") || screenFlag.equalsIgnoreCase("0")) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);
        } else {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        }
        // Theme codes map "0" to theme1, "1" to img_background1, "2" to theme3, "3" to theme4, "4"
        // to theme2 and "5" to theme5; any other value leaves the background unchanged.
        if (this.settings.getTheme().equalsIgnoreCase("0")) {
            this.backgroundLayout.setBackgroundResource(R.drawable.theme1);
        } else if (this.settings.getTheme().equalsIgnoreCase("1")) {
            this.backgroundLayout.setBackgroundResource(R.drawable.img_background1);
        } else if (this.settings.getTheme().equalsIgnoreCase("2")) {
            this.backgroundLayout.setBackgroundResource(R.drawable.theme3);
        } else if (this.settings.getTheme().equalsIgnoreCase("3")) {
            this.backgroundLayout.setBackgroundResource(R.drawable.theme4);
        } else if (this.settings.getTheme().equalsIgnoreCase("4")) {
            this.backgroundLayout.setBackgroundResource(R.drawable.theme2);
        } else if (this.settings.getTheme().equalsIgnoreCase("5")) {
            this.backgroundLayout.setBackgroundResource(R.drawable.theme5);
        }
    }

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        // setContentView must come first, since every findViewById below searches this layout.
        setContentView(R.layout.activity_musiccutter);
        this.settings = new ThemePreferences(this);
        AppPrefs.init(this);
        this.backgroundLayout = (RelativeLayout) findViewById(R.id.mp3cutter_bg);
        setSupportActionBar((Toolbar) findViewById(R.id.toolbar));
        ActionBar actionBar = getSupportActionBar();
        // getSupportActionBar returns the toolbar set just above, so it is not null here.
        actionBar.setDisplayHomeAsUpEnabled(true);
        actionBar.setTitle(R.string.ringtonecutter);
        this.recyclerView = (RecyclerView) findViewById(R.id.recyclerview);
        // The layout manager is in place before the loading task attaches an adapter.
        this.recyclerView.setLayoutManager(new LinearLayoutManager(this, RecyclerView.VERTICAL, false));
        new BaseMusicActivity.LoadQuickControlsTask().execute(new String[]{""});
        new LoadSongsTask().execute(new String[]{""});
    }
}
