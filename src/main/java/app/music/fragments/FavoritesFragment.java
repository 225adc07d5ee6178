package app.music.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.music.favorites.FavoritesStore;
import app.playlist.ui.SongAdapter;

import com.mp3musicplayer.music.player.R;

/**
 * The drawer's Favorites screen: the songs of the favourites store, newest first; a tap plays the
 * list from that song, the row menu (popup_fav_songs) also removes a song from the favourites.
 */
public class FavoritesFragment extends Fragment {
    public View rootView;
    public RecyclerView recyclerView;
    public SongAdapter adapter;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_list, container, false);
        GenresFragment.setToolbar(this, rootView, getString(R.string.favorites));
        recyclerView = rootView.findViewById(R.id.recyclerview);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        return rootView;
    }

    @Override
    public void onResume() {
        super.onResume();
        GenresFragment.applyTheme(rootView);
        adapter = new SongAdapter((AppCompatActivity) getActivity(),
                FavoritesStore.getInstance(getActivity()).getSongs(getActivity()), false);
        recyclerView.setAdapter(adapter);
    }
}
