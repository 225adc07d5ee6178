/*
 * Lists the genres that hold songs, and supplies static helpers that the other song screens share
 * for the toolbar, the theme background and delete confirmation. onResume reloads the genres field
 * on the main thread and installs a new GenreAdapter. The adapter and GenreViewHolder both read
 * that field by position. A tap replaces the fragment container with a GenreSongsFragment and adds
 * the change to the back stack, so back returns to this list.
 */
package app.music.fragments;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.music.ThemePreferences;
import app.music.loaders.GenreLoader;
import app.music.model.Genre;
import app.strings.TextHelpers;
import app.util.MediaUtils;

import com.afollestad.materialdialogs.MaterialDialog;

import com.mp3musicplayer.music.player.R;

import java.util.List;

/**
 * The drawer's Genres screen: the media store's genres; a tap opens that genre's songs.
 */
public class GenresFragment extends Fragment {
    public View rootView;
    public RecyclerView recyclerView;
    /**
     * This field is shared by the adapter and the view holders. It is replaced on each resume
     * together with a new adapter, so positions always index the current list.
     */
    public List<Genre> genres;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_list, container, false);
        // The title is set once, when the view is built, not on each resume.
        setToolbar(this, rootView, getString(R.string.genres));
        recyclerView = rootView.findViewById(R.id.recyclerview);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        return rootView;
    }

    @Override
    public void onResume() {
        super.onResume();
        applyTheme(rootView);
        genres = GenreLoader.getAllGenres(getActivity());
        recyclerView.setAdapter(new GenreAdapter());
    }

    /** Makes the screen's toolbar the action bar, with up (back to the previous screen) and a title. */
    public static void setToolbar(Fragment fragment, View rootView, String title) {
        Toolbar toolbar = rootView.findViewById(R.id.toolbar);
        // The host must be an AppCompatActivity, and the inflated layout must contain the toolbar
        // id. Each call replaces the activity's action bar, so the last screen to call this owns
        // it.
        AppCompatActivity activity = (AppCompatActivity) fragment.getActivity();
        activity.setSupportActionBar(toolbar);
        ActionBar actionBar = activity.getSupportActionBar();
        actionBar.setDisplayHomeAsUpEnabled(true);
        actionBar.setTitle(title);
    }

    /**
     * The row menu's delete on a song screen: asks as the Songs tab does, then deletes the file with
     * its media-store rows and queue entries, and reloads the list.
     */
    public static void confirmDelete(Context context, String title, long[] songIds, Runnable reload) {
        MaterialDialog.Builder builder = new MaterialDialog.Builder(context);
        builder.title = "Delete song?";
        // For a title Song A, the content reads "Are you sure you want to delete Song A ?".
        builder.content = TextHelpers.concatTriple("Are you sure you want to delete ", title, " ?");
        builder.positiveText = "Delete";
        builder.negativeText = "Cancel";
        // Only the positive button deletes; Cancel leaves everything as it was. The reload runs
        // after deleteTracks returns, so the new query no longer sees the deleted ids.
        builder.onPositiveCallback = (dialog, which) -> {
            MediaUtils.deleteTracks(context, songIds);
            reload.run();
        };
        builder.show();
    }

    /** The saved theme's background, with the same index-to-drawable mapping as Themes_Activity. */
    public static void applyTheme(View rootView) {
        // The theme is stored as a digit string from "0" to "5". Any other value leaves the view's
        // current background unchanged.
        String theme = new ThemePreferences(rootView.getContext()).getTheme();
        if (theme.equalsIgnoreCase("0")) {
            rootView.setBackgroundResource(R.drawable.theme1);
        } else if (theme.equalsIgnoreCase("1")) {
            rootView.setBackgroundResource(R.drawable.img_background1);
        } else if (theme.equalsIgnoreCase("2")) {
            rootView.setBackgroundResource(R.drawable.theme3);
        } else if (theme.equalsIgnoreCase("3")) {
            rootView.setBackgroundResource(R.drawable.theme4);
        } else if (theme.equalsIgnoreCase("4")) {
            rootView.setBackgroundResource(R.drawable.theme2);
        } else if (theme.equalsIgnoreCase("5")) {
            rootView.setBackgroundResource(R.drawable.theme5);
        }
    }

    public class GenreAdapter extends RecyclerView.Adapter<GenreViewHolder> {
        @Override
        public GenreViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new GenreViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_playlist, parent, false));
        }

        @Override
        public void onBindViewHolder(GenreViewHolder holder, int position) {
            Genre genre = genres.get(position);
            holder.name.setText(genre.name);
            // getQuantityString picks the plural form by count, and the count also fills the
            // placeholder; with 1 song the singular form is used.
            holder.songCount.setText(getResources().getQuantityString(R.plurals.Nsongs, genre.songCount, genre.songCount));
        }

        @Override
        public int getItemCount() {
            return genres != null ? genres.size() : 0;
        }
    }

    public class GenreViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        public TextView name;
        public TextView songCount;

        public GenreViewHolder(View view) {
            super(view);
            name = view.findViewById(R.id.playlist_name);
            songCount = view.findViewById(R.id.playlist_song_count);
            view.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            // NO_POSITION comes back when the holder is being removed or the data changed before
            // layout. Indexing the list with it would throw.
            int position = getAdapterPosition();
            if (position == RecyclerView.NO_POSITION) {
                return;
            }
            Genre genre = genres.get(position);
            // addToBackStack makes back pop to this genre list instead of leaving the screen.
            getActivity().getSupportFragmentManager().beginTransaction()
                    .replace(R.id.fragment_container, GenreSongsFragment.newInstance(genre.id, genre.name))
                    .addToBackStack(null)
                    .commit();
        }
    }
}
