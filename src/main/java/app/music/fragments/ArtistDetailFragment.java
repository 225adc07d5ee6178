/*
 * Shows one artist's songs. The artist id travels through the fragment arguments into onCreate,
 * and refresh starts ArtistSongsLoadTask. That task selects media rows by artist id on a
 * background thread and installs a SelectableSongAdapter on the main thread. The fragment is
 * itself the adapter's delete listener, so after a delete the adapter calls refresh here to
 * reload. Every call builds a new task and a new adapter, and the toolbar is set only when at
 * least one song was found, from that first song's artist name.
 */
package app.music.fragments;

import android.os.AsyncTask;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.music.data.SongStore;
import app.music.model.Song;
import app.playlist.ui.SelectableSongAdapter;

import com.mp3musicplayer.music.player.R;

import java.util.ArrayList;
import java.util.List;

/**
 * One artist's songs (StartActivity's navigate_artist), in the song sort order, under a toolbar
 * with the artist's name and up; a tap plays the list from that song, the row menu's delete asks
 * first (SongMenuItemListener) and then reloads the list.
 */
public class ArtistDetailFragment extends Fragment implements SelectableSongAdapter.SongAdapterListener {
    public long artistId;
    public View rootView;
    public RecyclerView recyclerView;
    public SelectableSongAdapter adapter;

    public static ArtistDetailFragment newInstance(long artistId) {
        ArtistDetailFragment fragment = new ArtistDetailFragment();
        Bundle args = new Bundle();
        args.putLong("artist_id", artistId);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without arguments the id becomes -1, and that value is used as the query argument.
        artistId = getArguments() != null ? getArguments().getLong("artist_id") : -1;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_list, container, false);
        recyclerView = rootView.findViewById(R.id.recyclerview);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        refresh();
        return rootView;
    }

    /**
     * Called when the view is first created and by the adapter after a delete. Each call starts
     * its own task, so overlapping calls each replace the adapter as they finish.
     */
    @Override
    public void refresh() {
        new ArtistSongsLoadTask().execute();
    }

    public class ArtistSongsLoadTask extends AsyncTask<Void, Void, List<Song>> {
        @Override
        protected List<Song> doInBackground(Void... params) {
            if (getActivity() == null) {
                return null;
            }
            // The id goes in as a bound ? argument rather than being spliced into the selection.
            // No sort is passed here, so the order is whatever this makeCursor overload applies.
            return SongStore.getSongsForCursor(SongStore.makeCursor(getActivity(),
                    MediaStore.Audio.Media.ARTIST_ID + "=?", new String[]{String.valueOf(artistId)}));
        }

        @Override
        protected void onPostExecute(List<Song> songs) {
            // Skips drawing when the fragment lost its activity during the load.
            if (songs == null || getActivity() == null) {
                return;
            }
            if (!songs.isEmpty()) {
                GenresFragment.setToolbar(ArtistDetailFragment.this, rootView, songs.get(0).artist);
            }
            // The cast needs the host to be an AppCompatActivity.
            adapter = new SelectableSongAdapter((AppCompatActivity) getActivity(), songs, new ArrayList<Song>());
            adapter.deleteListener = ArtistDetailFragment.this;
            recyclerView.setAdapter(adapter);
        }
    }
}
