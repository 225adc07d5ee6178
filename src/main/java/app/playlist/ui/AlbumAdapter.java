package app.playlist.ui;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.RecyclerView;

import app.music.model.Album;

import app.util.AppUtils;

import com.mp3musicplayer.music.player.R;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;

import java.util.List;

/**
 * Adapter of the Albums tab (app.home.AlbumsFragment). A row shows the album's art, name and
 * artist; a tap opens the album's songs, and the menu view opens the album popup
 * (AlbumMenuClickListener, which reads the fields below).
 */
public class AlbumAdapter extends RecyclerView.Adapter<AlbumAdapter.AlbumViewHolder> {
    public AppCompatActivity activity;
    public List<Album> albums;
    /**
     * Refreshed by the album menu after the add-to-playlist chooser opens. Until the host sets its
     * own, it redraws the rows.
     */
    public Refresher refresher;
    /**
     * Set by the host that can delete albums; the album menu offers delete only when it is set.
     */
    public AlbumDeleteListener deleteListener;
    /**
     * The album songs adapter the share action builds to read the album's songs.
     */
    public SongListAdapter songAdapter;
    /**
     * Handed to that songs adapter as its sourceId.
     */
    public long sourceId;

    /**
     * Declares no methods. The delete action casts it to app.home.AlbumsFragment.
     */
    public interface AlbumDeleteListener {
    }

    public interface Refresher {
        void refresh();
    }

    public AlbumAdapter(AppCompatActivity activity, List<Album> albums) {
        this.activity = activity;
        this.albums = albums;
        this.refresher = new Refresher() {
            public void refresh() {
                notifyDataSetChanged();
            }
        };
    }

    @Override
    public AlbumViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new AlbumViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_album, parent, false));
    }

    @Override
    public void onBindViewHolder(AlbumViewHolder holder, int position) {
        Album album = albums.get(position);
        holder.title.setText(album.name);
        holder.artist.setText(album.artist);

        ImageLoader imageLoader = ImageLoader.getInstance();
        String artUri = AppUtils.getAlbumArtUri(album.id).toString();
        DisplayImageOptions.Builder options = new DisplayImageOptions.Builder();
        options.cacheInMemory(true);
        options.cacheOnDisk(true);
        options.showImageOnFail(R.drawable.emptybg);
        options.resetViewBeforeLoading(true);
        options.displayer(new FadeInBitmapDisplayer(400));
        imageLoader.displayImage(artUri, holder.albumArt, options.build());

        // A fresh listener on each bind, so the popup uses the position this holder was last bound
        // to.
        holder.menuButton.setOnClickListener(new AlbumMenuClickListener(this, position));
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty.
        return albums != null ? albums.size() : 0;
    }

    public class AlbumViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        public TextView title;
        public TextView artist;
        public ImageView albumArt;
        public ImageView menuButton;

        public AlbumViewHolder(View itemView) {
            super(itemView);
            title = itemView.findViewById(R.id.album_title);
            artist = itemView.findViewById(R.id.album_artist);
            albumArt = itemView.findViewById(R.id.albumArt);
            menuButton = itemView.findViewById(R.id.popup_menu);
            itemView.setOnClickListener(this);
        }

        /**
         * Opens the album's songs (StartActivity's navigate_album).
         */
        @Override
        public void onClick(View v) {
            AppUtils.openAlbum(activity, albums.get(getAdapterPosition()).id);
        }
    }
}
