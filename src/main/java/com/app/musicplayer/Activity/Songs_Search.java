/*
 * Lets the user search the song library from a search field in the toolbar and lists the matches.
 * Each new query text cancels any pending search and starts a SearchTask on a single-thread
 * executor. The task's result replaces the adapter's items on the main thread, while blank text
 * empties the list instead. Submitting the query or touching the list hides the keyboard, clears
 * the field's focus and adds the stored query to the search history. The search item is expanded
 * as soon as the menu is built, collapsing it closes the screen, and onResume applies the
 * full-screen setting and the theme background.
 */
package com.app.musicplayer.Activity;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.RelativeLayout;

import androidx.appcompat.widget.SearchView;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.music.ThemePreferences;
import app.playlist.ui.SongEditAdapter;
import app.music.loaders.SongLoader;
import app.music.store.SearchHistory;
import app.ui.listeners.BaseMusicActivity;

import app.util.AppUtils;

import com.mp3musicplayer.music.player.R;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Executor;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class Songs_Search extends BaseMusicActivity implements
        SearchView.OnQueryTextListener, View.OnTouchListener {

    /**
     * One background thread, so searches run one at a time in the order they were started;
     * onDestroy shuts it down.
     */
    public final Executor executor = Executors.newSingleThreadExecutor();
    public RecyclerView recyclerView;
    public SearchView searchView;
    /**
     * Last text handled by onQueryTextChange, null until the first call; new text is compared
     * against it to skip repeats, and submitSearch writes it to the history.
     */
    public String query;
    public InputMethodManager inputMethodManager;
    /**
     * The search started last whose result has not been delivered, or null; onPostExecute and each
     * new query text reset it.
     */
    public AsyncTask searchTask = null;
    /**
     * Starts as an empty list; the blank-query branch hands this field to the adapter, and search
     * results never replace it.
     */
    public List<Object> results = Collections.emptyList();
    public ThemePreferences settings;
    public SongEditAdapter adapter;
    public RelativeLayout searchBackground;

    @Override
    public boolean onQueryTextChange(String query) {

        // Identical text does nothing, so a callback repeating the current text, such as the one
        // onQueryTextSubmit makes, starts no second search.
        if (!query.equals(this.query)) {

            if (searchTask != null) {
                // cancel(false) does not interrupt a doInBackground already running, but a
                // cancelled AsyncTask skips onPostExecute, so its late result never reaches the
                // adapter.
                searchTask.cancel(false);
                searchTask = null;
            }

            this.query = query;
            // Text made only of spaces, e.g. "   ", counts as blank: the list is emptied and no
            // search runs.
            if (query.trim().equals("")) {
                results.clear();
                adapter.items = results;
                adapter.notifyDataSetChanged();
            } else {
                // The task gets the text as it is now; a later change starts its own task rather
                // than altering this one.
                searchTask = new SearchTask().executeOnExecutor(executor, this.query);
            }
        }
        return true;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_songs_search);

        settings = new ThemePreferences(Songs_Search.this);
        inputMethodManager = (InputMethodManager)
                this.getSystemService(Context.INPUT_METHOD_SERVICE);

        searchBackground = findViewById(R.id.mp3search_bg);
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        recyclerView = findViewById(R.id.recyclerview);
        recyclerView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));

        adapter = new SongEditAdapter(this);
        recyclerView.setAdapter(adapter);
        // Touches on the list go to onTouch, which hides the keyboard and saves the query.
        recyclerView.setOnTouchListener(this);

        new BaseMusicActivity.LoadQuickControlsTask().execute("");
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {

        getMenuInflater().inflate(R.menu.menu_search, menu);

        MenuItem searchItem = menu.findItem(R.id.menu_search);
        searchView = (SearchView) searchItem.getActionView();


        searchView.setOnQueryTextListener(this);
        searchView.setQueryHint(getString(R.string.search_library));
        // Not iconified, so the text field is shown open rather than as a bare search icon.
        searchView.setIconifiedByDefault(false);
        searchView.setIconified(false);
        MenuItem action = menu.findItem(R.id.menu_search);
        action.setOnActionExpandListener(new MenuItem.OnActionExpandListener() {
            @Override
            public boolean onMenuItemActionExpand(MenuItem item) {
                return true;
            }

            @Override
            public boolean onMenuItemActionCollapse(MenuItem item) {
                // Collapsing the search field closes the screen; returning false stops the
                // collapse itself, as the activity is finishing anyway.
                finish();
                return false;
            }
        });
        // Expanding here opens the search field as soon as the menu is created.
        menu.findItem(R.id.menu_search).expandActionView();

        return super.onCreateOptionsMenu(menu);
    }

    public void submitSearch() {
        if (searchView != null) {
            if (inputMethodManager != null) {
                inputMethodManager.hideSoftInputFromWindow(searchView.getWindowToken(), 0);
            }
            searchView.clearFocus();
            // Records the stored query field, which onQueryTextSubmit sets through onQueryTextChange
            // just before calling this.
            SearchHistory.getInstance(this).addSearchString(query);
        }
    }

    @Override
    public boolean onQueryTextSubmit(String query) {
        // onQueryTextChange runs first so the query field holds the submitted text before
        // submitSearch saves it to the history.
        onQueryTextChange(query);
        submitSearch();
        return true;
    }

    @Override
    public void onDestroy() {
        // Only a task that has not finished is cancelled.
        if (searchTask != null && searchTask.getStatus() != AsyncTask.Status.FINISHED) {
            searchTask.cancel(false);
        }
        ((ExecutorService) executor).shutdown();
        super.onDestroy();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        switch (item.getItemId()) {

            case android.R.id.home:
                finish();
                return true;

            default:
                return super.onOptionsItemSelected(item);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        String flag = AppUtils.getFlag(this, "ScreenFlag");
        // An empty or "0" ScreenFlag means full screen; any other value forces non-full-screen.
        if (flag.equalsIgnoreCase("") || flag.equalsIgnoreCase("0")) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);
        } else {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        }
        // Theme codes "0" to "5" each pick a background drawable; any other code keeps the
        // layout's own background.
        if (settings.getTheme().equalsIgnoreCase("0")) {
            searchBackground.setBackgroundResource(R.drawable.theme1);
        } else if (settings.getTheme().equalsIgnoreCase("1")) {
            searchBackground.setBackgroundResource(R.drawable.img_background1);
        } else if (settings.getTheme().equalsIgnoreCase("2")) {
            searchBackground.setBackgroundResource(R.drawable.theme3);
        } else if (settings.getTheme().equalsIgnoreCase("3")) {
            searchBackground.setBackgroundResource(R.drawable.theme4);
        } else if (settings.getTheme().equalsIgnoreCase("4")) {
            searchBackground.setBackgroundResource(R.drawable.theme2);
        } else if (settings.getTheme().equalsIgnoreCase("5")) {
            searchBackground.setBackgroundResource(R.drawable.theme5);
        }
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        submitSearch();
        // Returning false leaves the touch to the RecyclerView, so the list still scrolls while
        // the keyboard goes away.
        return false;
    }

    /**
     * Runs one search off the main thread and hands the matching songs to the adapter when done; a
     * newer query text cancels it, which drops its result.
     */
    public class SearchTask extends AsyncTask<String, Void, List<Object>> {

        @Override
        public List<Object> doInBackground(String... params) {

            // 27 is only the starting capacity; the list grows to hold whatever searchSongs
            // returns.
            List<Object> data = new ArrayList<>(27);

            final String query = params[0];

            final List<?> songs = SongLoader.searchSongs(Songs_Search.this, query, 10);
            data.addAll(songs);

            return data;
        }

        @Override
        public void onPostExecute(List<Object> result) {
            super.onPostExecute(result);

            // Clearing the field first means the next query change finds nothing to cancel.
            searchTask = null;

            // A null result leaves the current list on screen.
            if (result != null) {
                adapter.items = result;
                adapter.notifyDataSetChanged();

            }
        }
    }
}
