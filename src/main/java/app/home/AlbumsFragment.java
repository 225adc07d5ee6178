/*
 * Shows every album in a list: each resume starts a background task that loads all albums, then
 * installs a new AlbumAdapter with this fragment as its delete listener and hides the progress
 * bar. The delete confirmation calls reloadAlbums, so a deletion rebuilds the whole list instead
 * of updating single rows. onCreateView must have run before a load completes, because
 * onPostExecute uses the views it stores.
 */
package app.home;

import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.music.loaders.AlbumLoader;
import app.music.model.Album;
import app.playlist.ui.AlbumAdapter;

import com.mp3musicplayer.music.player.R;

import java.util.List;

/**
 * Albums tab: every album in an AlbumAdapter, loaded in the background on each resume. It is the
 * adapter's delete listener, so the album menu offers delete (AlbumDeleteConfirmListener).
 */
public class AlbumsFragment extends Fragment implements AlbumAdapter.AlbumDeleteListener {
    public AlbumAdapter adapter;
    public RecyclerView recyclerView;
    public ProgressBar progressBar;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.viewpager_recyclerview, container, false);
        recyclerView = rootView.findViewById(R.id.recyclerview);
        progressBar = rootView.findViewById(R.id.progressbar);
        rootView.findViewById(R.id.ddd).setVisibility(View.GONE);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        return rootView;
    }

    @Override
    public void onResume() {
        super.onResume();
        reloadAlbums();
    }

    public void reloadAlbums() {
        new AlbumLoadTask().execute();
    }

    public class AlbumLoadTask extends AsyncTask<Void, Void, List<Album>> {
        @Override
        protected List<Album> doInBackground(Void... params) {
            // The fragment may detach while the task waits to run; returning null then tells
            // onPostExecute to skip.
            return getActivity() != null ? AlbumLoader.getAllAlbums(getActivity()) : null;
        }

        @Override
        protected void onPostExecute(List<Album> albums) {
            // The activity is checked again because it can go away during the load, and the
            // adapter needs it.
            if (albums == null || getActivity() == null) {
                return;
            }
            adapter = new AlbumAdapter((AppCompatActivity) getActivity(), albums);
            // Each load makes a new adapter, so the delete listener has to be set again every
            // time.
            adapter.deleteListener = AlbumsFragment.this;
            recyclerView.setAdapter(adapter);
            progressBar.setVisibility(View.GONE);
        }
    }
}
