/*
 * Lists one genre's songs. The id and name come through the arguments, and the name titles the
 * toolbar as soon as the view exists. onResume reapplies the theme and reloads the songs each time
 * the screen returns to the foreground. loadSongs queries on the main thread and swaps in a new
 * SongListAdapter. Its delete goes through GenresFragment.confirmDelete with loadSongs itself as
 * the reload, so a confirmed delete rebuilds the list.
 */
package app.music.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.music.loaders.GenreLoader;
import app.music.model.Song;
import app.playlist.ui.SongListAdapter;

import com.mp3musicplayer.music.player.R;

import java.util.ArrayList;
import java.util.List;

/**
 * One genre's songs (opened from GenresFragment); a tap plays the genre from that song, the row
 * menu is the song menu of the album screen, whose delete asks first.
 */
public class GenreSongsFragment extends Fragment {
    public long genreId;
    public String genreName;
    public View rootView;
    public RecyclerView recyclerView;
    public SongListAdapter adapter;

    public static GenreSongsFragment newInstance(long genreId, String genreName) {
        GenreSongsFragment fragment = new GenreSongsFragment();
        Bundle args = new Bundle();
        args.putLong("genre_id", genreId);
        args.putString("genre_name", genreName);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The arguments are read without a null check, so this fragment has to be made through
        // newInstance.
        genreId = getArguments().getLong("genre_id");
        genreName = getArguments().getString("genre_name");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_list, container, false);
        GenresFragment.setToolbar(this, rootView, genreName);
        recyclerView = rootView.findViewById(R.id.recyclerview);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        return rootView;
    }

    @Override
    public void onResume() {
        super.onResume();
        // The theme is reapplied on every resume, so a theme changed on another screen shows on
        // return.
        GenresFragment.applyTheme(rootView);
        loadSongs();
    }

    public void loadSongs() {
        List<Song> songs = GenreLoader.getSongsForGenre(getActivity(), genreId);
        // The genre id is passed to the adapter as its source id.
        adapter = new SongListAdapter(getActivity(), songs, new ArrayList<Song>(), genreId);
        adapter.deleteListener = (context, title, songIds, position) ->
                GenresFragment.confirmDelete(context, title, songIds, this::loadSongs);
        recyclerView.setAdapter(adapter);
    }
}
