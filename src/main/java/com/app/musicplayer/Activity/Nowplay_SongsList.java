/*
 * Shows the current play queue as a reorderable vertical list and acts on it from the toolbar
 * menu. SongsLoadTask builds a QueueAdapter from AppUtils.getQueueSongs off the main thread, then
 * attaches it on the main thread together with a fresh DragSortController. onPlaylistChanged runs
 * that load again, while onMetaChanged only redraws existing rows. onResume applies the saved
 * screen flag and theme background each time the activity returns to the foreground.
 */
package com.app.musicplayer.Activity;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.RemoteException;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.WindowManager;
import android.widget.LinearLayout;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.music.IMusicService;
import app.music.MusicUtils;
import app.music.ThemePreferences;
import app.playlist.ui.QueueAdapter;
import app.ui.listeners.BaseMusicActivity;
import app.ui.listeners.PlaylistMoveListener;
import app.music.dialogs.PlaylistDialog;
import app.music.drag.DragSortController;
import app.music.callback.PlaybackCallback;
import app.music.model.PlaySource;

import app.util.AppUtils;

import com.mp3musicplayer.music.player.R;

public class Nowplay_SongsList extends BaseMusicActivity implements PlaybackCallback, QueueAdapter.SongListCallback {

    public QueueAdapter songAdapter;
    public RecyclerView recyclerView;
    public ThemePreferences themeManager;
    public LinearLayout backgroundLayout;
    /**
     * The drag controller of the last load; a reload replaces it so a drag is handled once.
     */
    public DragSortController dragController;

    @Override
    public void onMetaChanged() {
        // The adapter exists only after the first SongsLoadTask has run, so earlier metadata
        // changes are ignored.
        if (songAdapter != null) {
            songAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_nowplay_songlist);

        themeManager = new ThemePreferences(this);
        backgroundLayout = findViewById(R.id.nowplayinglist_bg);

        // set up toolbar
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        ActionBar actionbar = getSupportActionBar();

        actionbar.setDisplayHomeAsUpEnabled(true);
        actionbar.setTitle("Nowplaying List");

        recyclerView = findViewById(R.id.queue_recyclerview_horizontal);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this, RecyclerView.VERTICAL, false);
        recyclerView.setLayoutManager(linearLayoutManager);
        // Without an item animator, row changes and moves show at once with no default animation.
        recyclerView.setItemAnimator(null);
        // The layout manager set above is replaced by a new one in onPostExecute each time the
        // load finishes.
        new SongsLoadTask().execute("");


    }


    /**
     * doInBackground only builds the adapter. Everything that touches the RecyclerView waits for
     * onPostExecute, which runs on the main thread.
     */
    public class SongsLoadTask extends AsyncTask<String, String, String> {

        public final Nowplay_SongsList songList = Nowplay_SongsList.this;

        @Override
        public void onPreExecute() {

        }

        @Override
        public String doInBackground(String... params) {
            songAdapter = new QueueAdapter(Nowplay_SongsList.this, AppUtils.getQueueSongs(Nowplay_SongsList.this));
            return "Executed";
        }

        @Override
        public void onPostExecute(String result) {
            LinearLayoutManager layoutManager = new LinearLayoutManager(Nowplay_SongsList.this);
            layoutManager.setOrientation(RecyclerView.VERTICAL);
            recyclerView.setLayoutManager(layoutManager);
            recyclerView.setAdapter(songAdapter);
            songAdapter.callback = Nowplay_SongsList.this;

            // The previous controller was registered in three roles below, so it must be removed
            // from all three before the new one is added.
            if (dragController != null) {
                recyclerView.removeItemDecoration(dragController);
                recyclerView.removeOnItemTouchListener(dragController);
                recyclerView.removeOnScrollListener(dragController.scrollListener);
            }
            DragSortController controller = dragController = new DragSortController();
            controller.dragHandleId = R.id.reorder;
            // Here this is the SongsLoadTask instance, not the activity.
            controller.listener = new PlaylistMoveListener(this);

            recyclerView.addItemDecoration(controller);
            recyclerView.addOnItemTouchListener(controller);
            recyclerView.addOnScrollListener(controller.scrollListener);
            // After each load the list jumps to the adapter's playingPosition, so the current
            // track is in view.
            recyclerView.getLayoutManager().scrollToPosition(songAdapter.playingPosition);
        }
    }

    @Override
    public void onPlaylistChanged() {
        // Any playlist change rebuilds the adapter and the drag controller from scratch rather
        // than updating the existing rows.
        new SongsLoadTask().execute("");

    }

    @Override
    public void onRefresh() {

    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.nowplaying_song, menu);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // Back finishes the activity, but the key event is still passed on to the superclass.
            finish();
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                // User pressed the up button
                finish();
                return true;
            case R.id.action_playall:
                // Replays the displayed queue, starting from the row the adapter marks as playing.
                MusicUtils.playAll(this, songAdapter.getSongIds(),
                        songAdapter.playingPosition, -1, PlaySource.NA, false);
                break;
            case R.id.action_shuffleall:
                // User pressed the shuffle all button
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        MusicUtils.shuffleAll(Nowplay_SongsList.this, songAdapter.getSongIds());
                    }
                }, 80);

                break;
            case R.id.action_save_as_playlist:
                long[] songIds = songAdapter.getSongIds();
                PlaylistDialog fragment = new PlaylistDialog();
                Bundle args = new Bundle();
                // PlaylistDialog receives the queue's IDs under the "songs" key, and the fragment
                // is shown with the tag "ADD_PLAYLIST".
                args.putLongArray("songs", songIds);
                fragment.setArguments(args);
                fragment.show(getSupportFragmentManager(), "ADD_PLAYLIST");
                break;
            case R.id.action_clear_auto_playlist:
                // The visible list is emptied first. The service queue is then cleared over the
                // range 0 to Integer.MAX_VALUE so every track is covered. With no service, or on a
                // RemoteException, only the local list is cleared, and the app still moves to
                // StartActivity.
                songAdapter.songs.clear();
                songAdapter.notifyDataSetChanged();
                IMusicService service = MusicUtils.sService;
                if (service != null) {
                    try {
                        service.removeTracks(0, Integer.MAX_VALUE);

                    } catch (RemoteException ex) {
                    }

                }
                startActivity(new Intent(Nowplay_SongsList.this, StartActivity.class));
                finish();
                break;
            case R.id.search:
                startActivity(new Intent(Nowplay_SongsList.this, Songs_Search.class));
                break;
            default:
                break;
        }
        // Every branch except home falls through to the superclass.
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onPause() {

        super.onPause();

    }

    @Override
    public void onResume() {
        super.onResume();
        final String flag = AppUtils.getFlag(this, "ScreenFlag");
        // An empty or "0" flag means fullscreen, and any other value forces non-fullscreen. Each
        // branch clears the opposite flag, so a changed setting takes effect on the next resume.
        if (flag.equalsIgnoreCase("") || flag.equalsIgnoreCase("0")) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);
        } else {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        }

        // Theme values "0" through "5" each select a background, with "1" and "4" mapped out of
        // numeric order. Any other value leaves the current background unchanged.
        if (themeManager.getTheme().equalsIgnoreCase("0")) {
            backgroundLayout.setBackgroundResource(R.drawable.theme1);
        } else if (themeManager.getTheme().equalsIgnoreCase("1")) {
            backgroundLayout.setBackgroundResource(R.drawable.img_background1);
        } else if (themeManager.getTheme().equalsIgnoreCase("2")) {
            backgroundLayout.setBackgroundResource(R.drawable.theme3);
        }else if (themeManager.getTheme().equalsIgnoreCase("3")) {
            backgroundLayout.setBackgroundResource(R.drawable.theme4);
        }else if (themeManager.getTheme().equalsIgnoreCase("4")) {
            backgroundLayout.setBackgroundResource(R.drawable.theme2);
        }else if (themeManager.getTheme().equalsIgnoreCase("5")) {
            backgroundLayout.setBackgroundResource(R.drawable.theme5);
        }
    }

}
