/*
 * Shows one album's songs. newInstance stores the album id in the arguments, and onCreate reads it
 * back. onCreateView builds the list and starts AlbumSongsLoadTask, which queries the songs on a
 * background thread and installs a SongListAdapter on the main thread when done. The toolbar title
 * comes from the first loaded song, so an album with no songs gets no setToolbar call at all. A
 * confirmed delete goes through GenresFragment.confirmDelete, whose reload starts a fresh task;
 * that task replaces the adapter.
 */
package app.music.fragments;

import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.music.loaders.AlbumSongs;
import app.music.model.Song;
import app.playlist.ui.SongListAdapter;

import com.mp3musicplayer.music.player.R;

import java.util.ArrayList;
import java.util.List;

/**
 * One album's songs (StartActivity's navigate_album), in track order, under a toolbar with the
 * album's name and up; a tap plays the album from that song, the row menu's delete asks first.
 */
public class AlbumDetailFragment extends Fragment {
    public long albumId;
    public View rootView;
    public RecyclerView recyclerView;
    public SongListAdapter adapter;

    public static AlbumDetailFragment newInstance(long albumId) {
        AlbumDetailFragment fragment = new AlbumDetailFragment();
        Bundle args = new Bundle();
        // The id goes in the arguments rather than a field set by the caller, so the framework can
        // recreate the fragment and still find it in onCreate.
        args.putLong("album_id", albumId);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without arguments the id becomes -1, and that value is passed on to the album query as
        // is.
        albumId = getArguments() != null ? getArguments().getLong("album_id") : -1;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_list, container, false);
        recyclerView = rootView.findViewById(R.id.recyclerview);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        new AlbumSongsLoadTask().execute();
        return rootView;
    }

    public class AlbumSongsLoadTask extends AsyncTask<Void, Void, List<Song>> {
        @Override
        protected List<Song> doInBackground(Void... params) {
            // A null result means the fragment had no activity when the background work ran;
            // onPostExecute then returns at once.
            return getActivity() != null ? AlbumSongs.getSongs(getActivity(), albumId) : null;
        }

        @Override
        protected void onPostExecute(List<Song> songs) {
            // The fragment may have been detached while loading, so nothing is drawn into it then.
            if (songs == null || getActivity() == null) {
                return;
            }
            if (!songs.isEmpty()) {
                GenresFragment.setToolbar(AlbumDetailFragment.this, rootView, songs.get(0).album);
            }
            // Each load builds a new adapter instead of updating the old one, with the album id as
            // its source id.
            adapter = new SongListAdapter(getActivity(), songs, new ArrayList<Song>(), albumId);
            // The reload starts a new task on this same fragment, so after a confirmed delete the
            // whole list is queried again and a new adapter is set.
            adapter.deleteListener = (context, title, songIds, position) ->
                    GenresFragment.confirmDelete(context, title, songIds, () -> new AlbumSongsLoadTask().execute());
            recyclerView.setAdapter(adapter);
        }
    }
}
