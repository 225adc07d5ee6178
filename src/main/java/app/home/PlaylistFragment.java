/*
 * Shows the playlists returned by MediaUtils.getPlaylists in a list tab, with automatic playlists
 * included or left out by a flag stored under "toggle_show_auto_playlist". The options menu flips
 * that flag, persists it and reloads. Every load runs PlaylistLoadTask, which builds a new
 * PlaylistAdapter on a worker thread and attaches it on the UI thread. onResume, the menu toggle
 * and a successful result for request 111 all use this same path. While its view exists, the
 * fragment is registered as a listener on the hosting BaseMusicActivity.
 */
package app.home;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.app.musicplayer.Activity.Songs_Search;
import com.app.musicplayer.Activity.SettingsActivity;
import com.app.musicplayer.Activity.StartActivity;
import com.app.musicplayer.widgets.Speed_Scroller;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.mp3musicplayer.music.player.R;

import app.music.callback.PlaybackCallback;
import app.playlist.ui.PlaylistAdapter;
import app.prefs.AppPrefs;
import app.ui.listeners.BaseMusicActivity;
import app.util.MediaUtils;

public class PlaylistFragment extends Fragment implements PlaybackCallback {

    public PlaylistAdapter adapter;

    public RecyclerView recyclerView;
    public RelativeLayout adLayout;
    public ProgressBar progressBar;
    public AdView adView;

    public Speed_Scroller fastScroller;

    /**
     * Mirrors the stored preference. It is read in onCreate, flipped by the menu and passed to
     * MediaUtils.getPlaylists on each load.
     */
    public boolean showAutoPlaylists = false;

    public AppPrefs settings;

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Without this, onCreateOptionsMenu and onPrepareOptionsMenu are not called for this
        // fragment.
        setHasOptionsMenu(true);
    }

    public PlaylistFragment() {
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        settings = AppPrefs.getInstance(getActivity());
        // Defaults to true when the key has never been written, so auto playlists show until the
        // user hides them.
        showAutoPlaylists = AppPrefs.preferences.getBoolean("toggle_show_auto_playlist", true);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Only the settings entry reports the event as handled. Every other branch, including ones
        // that act, falls through to return false.
        switch (item.getItemId()) {
            case R.id.equalizer:
                MediaUtils.openEqualizer(getActivity());
                break;

            case R.id.action_view_auto_playlists: {
                SharedPreferences.Editor editor;
                // apply() writes asynchronously, so the reload below relies on the in-memory field
                // rather than on the stored value.
                if (showAutoPlaylists) {
                    showAutoPlaylists = false;
                    editor = AppPrefs.preferences.edit();
                    editor.putBoolean("toggle_show_auto_playlist", false);
                } else {
                    showAutoPlaylists = true;
                    editor = AppPrefs.preferences.edit();
                    editor.putBoolean("toggle_show_auto_playlist", true);
                }
                editor.apply();

                reloadPlaylists();
                // Makes onPrepareOptionsMenu run again so the toggle's title matches the new
                // state.
                getActivity().invalidateOptionsMenu();
                break;
            }

            case R.id.search:
                Intent intent = new Intent(getActivity(), Songs_Search.class);
                startActivity(intent);
                break;

            case R.id.setting:
                Intent intentSettings = new Intent(getActivity(), SettingsActivity.class);
                startActivity(intentSettings);
                return true;
        }

        return false;
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Every resume starts a fresh load, so playlist changes made elsewhere appear when the tab
        // returns. On first display this comes in addition to the load started in onCreateView.
        reloadPlaylists();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only a RESULT_OK for request code 111 triggers a reload. Other results and cancellations
        // are ignored.
        if (requestCode == 111) {
            if (resultCode == Activity.RESULT_OK) {
                reloadPlaylists();
            }
        }
    }

    @Override
    public void onCreateOptionsMenu(@NonNull Menu menu, MenuInflater inflater) {
        inflater.inflate(R.menu.menu_playlist, menu);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.viewpager_recyclerview,
                container, false);
        recyclerView = rootView.findViewById(R.id.recyclerview);
        progressBar = rootView.findViewById(R.id.progressbar);
        fastScroller = rootView.findViewById(R.id.fastscroller);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));

        adLayout = rootView.findViewById(R.id.ddd);
        // Ads are requested only when StartActivity.isOnline is set. Otherwise the whole ad
        // container is hidden so it takes no space.
        if (StartActivity.isOnline) {
            adView = rootView.findViewById(R.id.adView);
            AdRequest adRequest = new AdRequest.Builder().build();
            adView.loadAd(adRequest);
        } else {
            adLayout.setVisibility(View.GONE);
        }
        // Starts the first load right away. The addListener registration that follows pairs with
        // the removal in onDestroyView, and its cast requires the host to be a BaseMusicActivity.
        new PlaylistLoadTask().execute("");

        ((BaseMusicActivity) getActivity()).addListener(this);

        return rootView;
    }

    @Override
    public void onDestroyView() {
        // Removes this fragment from the host's listeners, matching addListener in onCreateView,
        // so playback callbacks stop once the view is gone.
        super.onDestroyView();
        ((BaseMusicActivity) getActivity()).listeners.remove(this);
    }

    @Override
    public void onPrepareOptionsMenu(Menu menu) {
        final MenuItem toggleAutoPlaylists = menu.findItem(R.id.action_view_auto_playlists);
        // The title names the action the toggle will take: "hide" while auto playlists are shown,
        // "show" otherwise.
        toggleAutoPlaylists.setTitle(showAutoPlaylists ? R.string.hide_auto_playlist : R.string.show_auto_playlist);
    }

    /**
     * Each run replaces the adapter field. doInBackground builds it on a worker thread, and
     * onPostExecute attaches it on the UI thread.
     */
    public class PlaylistLoadTask extends AsyncTask<String, String, String> {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected String doInBackground(String... strings) {
            // If the fragment is detached, no adapter is built and the field keeps whatever the
            // previous load left.
            if (getActivity() != null) {
                adapter = new PlaylistAdapter(getActivity(), MediaUtils.getPlaylists(getActivity(), showAutoPlaylists));
            }
            return "Executed";
        }

        @Override
        protected void onPostExecute(String result) {
            recyclerView.setAdapter(adapter);

            // The count check keeps repeated reloads from stacking one more divider per load.
            if (getActivity() != null && recyclerView.getItemDecorationCount() == 0) {
                recyclerView.addItemDecoration(new DividerItemDecoration(getActivity(), DividerItemDecoration.VERTICAL));
            }
            // The fast scroller is rebound after every adapter swap, and the progress bar is
            // hidden once a result arrives.
            fastScroller.setRecyclerView(recyclerView);
            progressBar.setVisibility(View.GONE);
        }
    }


    /**
     * Playback callbacks arrive while the fragment is registered but change nothing. The list
     * reloads only through resume, the menu toggle and activity results.
     */
    @Override
    public void onPlaylistChanged() {

    }


    @Override
    public void onMetaChanged() {

    }

    @Override
    public void onRefresh() {

    }

    /**
     * Each call starts a separate task, and none is cancelled, so the adapter attached last is the
     * one that stays.
     */
    public void reloadPlaylists() {
        new PlaylistLoadTask().execute("");
    }

}
