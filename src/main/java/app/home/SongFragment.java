/*
 * Lists all songs from SongStore and lets the options menu shuffle, play, open other screens and
 * change the sort order. SongLoadTask builds the adapter once, when the view is created.
 * loadSongs, which runs on resume, after a sort change and from refresh(), only swaps the song
 * list inside that existing adapter. Taps and long presses go through toggleSelection, which edits
 * selectedSongs and calls reloadAdapter to hand the current list back to the adapter. Ending the
 * action mode clears the selection and shows the toolbar again, which selecting had hidden.
 */
package app.home;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.ActionMode;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.app.musicplayer.Activity.Songs_Search;
import com.app.musicplayer.Activity.SettingsActivity;
import com.app.musicplayer.Activity.StartActivity;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.mp3musicplayer.music.player.R;

import app.music.data.SongStore;
import app.music.model.Song;
import app.music.MusicUtils;
import app.music.RecyclerTouchListener;
import app.playlist.ui.SelectableSongAdapter;
import app.prefs.AppPrefs;
import app.music.model.PlaySource;
import app.util.MediaUtils;

import java.util.ArrayList;
import java.util.List;

import jp.wasabeef.recyclerview.adapters.AlphaInAnimationAdapter;

/**
 * Song tab. Rows come from SongStore. A long press opens a contextual action mode for
 * multi-select. The selection lives in selectedSongs, and the adapter shares that same list as
 * selectedSongs.
 */
public class SongFragment extends Fragment implements SelectableSongAdapter.SongAdapterListener {

    public SelectableSongAdapter adapter;
    public Context context;
    /**
     * Set from the first long press until onDestroyActionMode. Taps toggle selection only while it
     * is true.
     */
    public boolean actionModeActive = false;
    /**
     * Non-null while the contextual mode is open. toggleSelection returns early when it is null.
     */
    public ActionMode actionMode;
    public AlertDialog deleteDialog = null;
    public RelativeLayout adLayout;
    public AdView adView;
    public ProgressBar progressBar;

    public RecyclerView recyclerView;

    /**
     * Holds copies of the selected rows. The field is replaced by a new list on the long press
     * that starts selection and again when the mode ends, so reloadAdapter must pass the current
     * list back to the adapter.
     */
    public List<Song> selectedSongs = new ArrayList<>();

    public AppPrefs settings;

    public TextView spaceText;

    public SongFragment() {
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        setHasOptionsMenu(true);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context = getActivity();
        getActivity().getSharedPreferences("LuxApp", Context.MODE_PRIVATE).edit();
        settings = AppPrefs.getInstance(context);

    }

    @Override
    public boolean onOptionsItemSelected(@NonNull MenuItem item) {
        Intent intent;
        switch (item.getItemId()) {
            case R.id.popup_shuffle_all:
                // Shuffle is posted with an 80 ms delay and reads the adapter's ids when it runs,
                // not when the item is tapped.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        MusicUtils.shuffleAll(getActivity(), adapter.getSongIds());
                    }
                }, 80);
                break;

            case R.id.popup_playall:
                // Plays every listed song, starting from index 0.
                MusicUtils.playAll(getActivity(), adapter.getSongIds(), 0, -1, PlaySource.Album, false);
                break;

            case R.id.popup_settings:
                intent = new Intent(getActivity(), SettingsActivity.class);
                startActivity(intent);
                break;

            case R.id.equalizer:
                MediaUtils.openEqualizer(getActivity());
                break;

            case R.id.search:
                intent = new Intent(getActivity(), Songs_Search.class);
                startActivity(intent);
                break;

            // Each sort entry stores an ordering string under "song_sort_order" and reloads. The
            // date and duration entries reverse direction on repeated taps.
            case R.id.menu_sort_by_default:
                settings.putString("song_sort_order", "date_added DESC");
                loadSongs();
                break;

            case R.id.menu_sort_by_artist:
                settings.putString("song_sort_order", "artist");
                loadSongs();
                break;

            case R.id.menu_sort_by_album:
                settings.putString("song_sort_order", "album");
                loadSongs();
                break;

            case R.id.menu_sort_by_title:
                settings.putString("song_sort_order", "title_key");
                loadSongs();
                break;

            case R.id.menu_sort_by_date:
                // Example: from "artist", the first tap stores "date_added DESC" and a second tap
                // stores "date_added". The comparison ignores case.
                if (settings.getSortOrder().equalsIgnoreCase("date_added DESC")) {
                    settings.putString("song_sort_order", "date_added");
                } else {
                    settings.putString("song_sort_order", "date_added DESC");
                }
                loadSongs();
                break;

            case R.id.menu_sort_by_duration:
                // Duration starts ascending. Any value other than "duration" gives "duration", the
                // next tap gives "duration DESC", and the tap after that returns to "duration".
                if (settings.getSortOrder().equalsIgnoreCase("duration")) {
                    settings.putString("song_sort_order", "duration DESC");
                } else {
                    settings.putString("song_sort_order", "duration");
                }
                loadSongs();
                break;

        }
        // Returns false for every item, whether it was handled or not.
        return false;
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reloads on every resume so sort changes and deletions show up. The existing adapter is
        // reused, not rebuilt.
        loadSongs();
    }

    // Toggles the selection of the song at the given position while the action mode is active
    public void toggleSelection(int index) {

        if (actionMode == null) {
            return;
        }
        int i = 0;

        // Membership is checked by id, not by object identity, because selectedSongs holds copies
        // rather than the adapter's own Song objects.
        long songId = adapter.songs.get(index).id;

        boolean selected = false;
        for (Song song : selectedSongs) {
            if (song.id == songId) {
                selected = true;
            }
        }

        // A row that is already selected has its entries removed. Otherwise a field-by-field copy
        // of the row is appended.
        if (selected) {
            while (i < selectedSongs.size()) {
                if (adapter.songs.get(index).id == selectedSongs.get(i).id)
                    selectedSongs.remove(i);
                i++;
            }
        } else {
            Song song = new Song(adapter.songs.get(index).id, adapter.songs.get(index).title,
                    adapter.songs.get(index).artist, adapter.songs.get(index).albumId,
                    adapter.songs.get(index).album, adapter.songs.get(index).path,
                    adapter.songs.get(index).duration, adapter.songs.get(index).trackNumber);
            selectedSongs.add(song);
        }

        // Example: after two rows are selected, the mode title reads "2" and the main toolbar is
        // hidden. Deselecting the last row empties the title, but the mode stays open and the
        // toolbar stays hidden.
        if (selectedSongs.size() > 0) {
            actionMode.setTitle(String.valueOf(selectedSongs.size()));
            MainFragment.toolbar.setVisibility(View.GONE);
        } else {
            actionMode.setTitle("");
        }

        reloadAdapter();
    }

    /**
     * The adapter's selection reference is reset because selectedSongs may now be a different
     * list. The method then re-reads all songs from SongStore on the calling thread and redraws
     * every row.
     */
    public void reloadAdapter() {
        adapter.selectedSongs = selectedSongs;
        adapter.songs = SongStore.getAllSongs(getActivity());
        adapter.notifyDataSetChanged();
    }

    /**
     * Inflate the menu; this adds items to the action bar if it is present.
     */
    @Override
    public void onCreateOptionsMenu(@NonNull Menu menu, MenuInflater inflater) {
        inflater.inflate(R.menu.song_fragment_popup, menu);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.viewpager_recyclerview,
                container, false);
        recyclerView = rootView.findViewById(R.id.recyclerview);
        progressBar = rootView.findViewById(R.id.progressbar);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        spaceText = rootView.findViewById(R.id.spaceAds);
        adLayout = rootView.findViewById(R.id.ddd);
        // Ads load only when StartActivity.isOnline is set. Otherwise the ad container is hidden.
        if (StartActivity.isOnline) {
            adView = rootView.findViewById(R.id.adView);
            AdRequest adRequest = new AdRequest.Builder().build();
            adView.loadAd(adRequest);
        } else {
            adLayout.setVisibility(View.GONE);
        }

        // This is the only place SongLoadTask runs, so the adapter and its divider are created
        // once per view.
        new SongLoadTask().execute("");

        recyclerView.addOnItemTouchListener
                (new RecyclerTouchListener(getActivity(), recyclerView, new RecyclerTouchListener.ClickListener() {
                    @Override
                    public void onItemClick(View view, final int position) {
                        // Outside the action mode, a plain tap does nothing here.
                        if (actionModeActive) {
                            toggleSelection(position);
                        }

                    }

                    @Override
                    public void onItemLongClick(View view, int position) {
                        // The first long press starts a new selection list and opens the action
                        // mode. Later long presses inside the mode act like taps. The pressed row
                        // is toggled either way, so the row that opens the mode starts out
                        // selected.
                        if (!actionModeActive) {
                            selectedSongs = new ArrayList<>();
                            actionModeActive = true;
                            if (actionMode == null) {
                                actionMode = getActivity().startActionMode(actionModeCallback);
                            }
                        }
                        toggleSelection(position);
                    }
                }));
        return rootView;
    }

    public class SongLoadTask extends AsyncTask<String, String, String> {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected String doInBackground(String... strings) {
            if (getActivity() != null) {
                // The adapter receives the current selectedSongs list, so both share one list
                // until the field is replaced.
                adapter = new SelectableSongAdapter((AppCompatActivity) getActivity(), SongStore.getAllSongs(getActivity()),
                        selectedSongs);
            }
            return "Executed";
        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);

            // setFirstOnly(false) plays the fade-in every time a row is bound, not only on its
            // first appearance.
            AlphaInAnimationAdapter alphaAdapter = new AlphaInAnimationAdapter(adapter);
            alphaAdapter.setFirstOnly(false);

            recyclerView.setAdapter(alphaAdapter);
            // The adapter reports back through this fragment's refresh(), which reloads the list.
            adapter.deleteListener = SongFragment.this;

            if (getActivity() != null) {
                recyclerView.addItemDecoration(new DividerItemDecoration(getActivity(), DividerItemDecoration.VERTICAL));
            }
            progressBar.setVisibility(View.GONE);
        }
    }


    /**
     * Contextual menu for multi-select. Its overrides read and reset the fragment's selection
     * fields.
     */
    public ActionMode.Callback actionModeCallback = new SongActionCallback(this) {
        // Called when the action mode is created; startActionMode() was called
        @Override
        public boolean onCreateActionMode(ActionMode actionMode, Menu menu) {
            MenuInflater inflater = actionMode.getMenuInflater();
            inflater.inflate(R.menu.popup_multi_select, menu);
            return true;
        }

        // Called each time the action mode is shown. Always called after onCreateActionMode, but
        // may be called multiple times if the mode is invalidated.
        @Override
        public boolean onPrepareActionMode(ActionMode actionMode, Menu menu) {
            return false; // Return false if nothing is done
        }

        // Called when the user selects a contextual menu item
        @Override
        public boolean onActionItemClicked(ActionMode actionMode, MenuItem item) {
            switch (item.getItemId()) {
                case R.id.popup_song_play:
                    // Collects ids in selection order and plays them from the first. For example,
                    // selecting ids 12 then 7 plays [12, 7] starting at 12. The mode stays open
                    // afterwards.
                    long[] songIds = new long[selectedSongs.size()];
                    for (int i = 0; i < selectedSongs.size(); i++) {
                        songIds[i] = selectedSongs.get(i).id;
                    }
                    MusicUtils.playAll(getActivity(), songIds, 0, -1, PlaySource.NA, false);
                    return true;
                case R.id.popup_song_delete:
                    // The blank title and the neutral button are skipped because their literals
                    // are empty. The dialog gets the "Delete Selected songs" message, a DELETE
                    // button handled by SongDeleteListener and a CANCEL button handled by
                    // DismissListener.
                    AlertDialog.Builder builder = new AlertDialog.Builder(context);

                    if (!TextUtils.isEmpty("")) {
                        builder.setTitle("");
                    }
                    if (!TextUtils.isEmpty("Delete Selected songs")) {
                        builder.setMessage("Delete Selected songs");
                    }

                    if (!TextUtils.isEmpty("DELETE")) {
                        builder.setPositiveButton("DELETE", new SongDeleteListener(this, 1));
                    }

                    if (!TextUtils.isEmpty("")) {
                        builder.setNeutralButton("", new CancelListener(this, 1));
                    }

                    if (!TextUtils.isEmpty("CANCEL")) {
                        builder.setNegativeButton("CANCEL", new DismissListener(this, 1));
                    } else {
                        try {
                            new DialogThread(this, builder).start();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                    // The dialog cannot be cancelled by back or outside taps, so one of its
                    // buttons must close it. The buttons are fetched only after show(), because
                    // AlertDialog creates them when it is shown.
                    builder.setCancelable(false);
                    deleteDialog = builder.create();
                    deleteDialog.show();
                    deleteDialog.getButton(DialogInterface.BUTTON_NEGATIVE).setTextColor(R.style.AlertDialogTheme);
                    deleteDialog.getButton(DialogInterface.BUTTON_POSITIVE).setTextColor(R.style.AlertDialogTheme);
                    return true;
                default:
                    return false;
            }
        }

        // Called when the user exits the action mode
        @Override
        public void onDestroyActionMode(ActionMode mode) {
            // Resets every piece of selection state, brings back the toolbar hidden during
            // selection, and redraws so no row stays marked.
            actionMode = null;
            actionModeActive = false;
            selectedSongs = new ArrayList<>();
            MainFragment.toolbar.setVisibility(View.VISIBLE);
            reloadAdapter();
        }
    };

    @Override
    public void refresh() {
        loadSongs();
    }

    /**
     * Fetches songs on a worker thread, then on the UI thread swaps them into the existing
     * adapter, recomputes its songIds from the new list and redraws. The selection is left
     * unchanged.
     */
    public final void loadSongs() {
        new AsyncTask<Void, Void, Void>() {
            List<Song> songs;

            @Override
            protected Void doInBackground(Void... params) {
                songs = SongStore.getAllSongs(getActivity());
                return null;
            }

            @Override
            protected void onPostExecute(Void result) {
                adapter.songs = songs;
                adapter.songIds = adapter.getSongIds();
                adapter.notifyDataSetChanged();
            }
        }.execute();
    }

}
