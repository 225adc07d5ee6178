/*
 * Shows every artist in a divided list: each resume starts a background task that loads all
 * artists, then installs a fresh ArtistAdapter and hides the progress bar. onCreateView must have
 * run before a load completes, as onPostExecute uses the views it stores.
 */
package app.home;

import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.music.loaders.ArtistLoader;
import app.music.model.Artist;

import com.mp3musicplayer.music.player.R;

import java.util.List;

/**
 * Artists tab: every artist in an ArtistAdapter, loaded in the background on each resume; a tap
 * opens the artist's songs.
 */
public class ArtistsFragment extends Fragment {
    public ArtistAdapter adapter;
    public RecyclerView recyclerView;
    public ProgressBar progressBar;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.viewpager_recyclerview, container, false);
        recyclerView = rootView.findViewById(R.id.recyclerview);
        progressBar = rootView.findViewById(R.id.progressbar);
        rootView.findViewById(R.id.ddd).setVisibility(View.GONE);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        // Rows are separated by dividers drawn between the items of the vertical list.
        recyclerView.addItemDecoration(new DividerItemDecoration(getActivity(), DividerItemDecoration.VERTICAL));
        return rootView;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Loading on every resume, not once, lets the list pick up library changes made while the
        // tab was hidden; each load replaces the adapter.
        new ArtistLoadTask().execute();
    }

    public class ArtistLoadTask extends AsyncTask<Void, Void, List<Artist>> {
        @Override
        protected List<Artist> doInBackground(Void... params) {
            // Null when the fragment has detached before the task ran, which onPostExecute treats
            // as nothing to show.
            return getActivity() != null ? ArtistLoader.getAllArtists(getActivity()) : null;
        }

        @Override
        protected void onPostExecute(List<Artist> artists) {
            if (artists == null || getActivity() == null) {
                return;
            }
            adapter = new ArtistAdapter(getActivity(), artists);
            recyclerView.setAdapter(adapter);
            progressBar.setVisibility(View.GONE);
        }
    }
}
