/*
 * Binds a list of artists to two-line rows of the platform's simple_list_item_2 layout, with the
 * name above and the album and song counts below. Each view holder is its own click listener. On a
 * tap it looks the artist up by the holder's current adapter position and opens it. The list is
 * kept by reference, so whoever changes it must notify the adapter.
 */
package app.home;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.music.model.Artist;

import app.util.AppUtils;

import java.util.List;

/**
 * Rows of the Artists tab: the artist's name over its album and song counts; a tap opens the
 * artist's songs (StartActivity's navigate_artist).
 */
public class ArtistAdapter extends RecyclerView.Adapter<ArtistAdapter.ArtistViewHolder> {
    public final Activity activity;
    public final List<Artist> artists;

    public ArtistAdapter(Activity activity, List<Artist> artists) {
        this.activity = activity;
        this.artists = artists;
    }

    @Override
    public ArtistViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ArtistViewHolder(LayoutInflater.from(parent.getContext())
                .inflate(android.R.layout.simple_list_item_2, parent, false));
    }

    @Override
    public void onBindViewHolder(ArtistViewHolder holder, int position) {
        Artist artist = artists.get(position);
        holder.name.setText(artist.name);
        // An artist with 3 albums and 12 songs reads "3 albums | 12 songs".
        holder.details.setText(artist.albumCount + " albums | " + artist.songCount + " songs");
    }

    @Override
    public int getItemCount() {
        return artists.size();
    }

    public class ArtistViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        public final TextView name;
        public final TextView details;

        public ArtistViewHolder(View itemView) {
            super(itemView);
            name = itemView.findViewById(android.R.id.text1);
            details = itemView.findViewById(android.R.id.text2);
            itemView.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            int position = getAdapterPosition();
            // A row being removed or rebound reports NO_POSITION; ignoring the tap then avoids
            // indexing the list with -1.
            if (position != RecyclerView.NO_POSITION) {
                AppUtils.openArtist(activity, artists.get(position).id);
            }
        }
    }
}
