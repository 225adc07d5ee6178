/*
 * Shows songs, with title, album and art, in a list. Tapping a row sends an edit intent for the
 * song's file; a menu button on each row offers delete. items is replaced by the owning screen.
 * The delete confirmation hands the song id and row index to SearchDeleteDialogListener and casts
 * the activity to Songs_Search, so the adapter must be hosted by that activity.
 */
package app.playlist.ui;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.music.model.Song;
import app.strings.TextHelpers;
import app.ui.listeners.SearchDeleteDialogListener;
import app.ui.listeners.SearchDismissListener;

import app.util.AppUtils;

import com.afollestad.materialdialogs.MaterialDialog;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;

import com.app.musicplayer.Activity.Songs_Search;
import com.mp3musicplayer.music.player.R;

import java.util.Collections;
import java.util.List;

public class SongEditAdapter extends RecyclerView.Adapter {
    public Activity activity;
    /**
     * Holds Song objects only, since onBindViewHolder casts each element. It starts as an
     * immutable empty list, so it must be replaced rather than added to.
     */
    public List items;

    public SongEditAdapter(Activity activity) {
        this.activity = activity;
        items = Collections.emptyList();
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        return new SongEditViewHolder(LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.music_mp3, viewGroup, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        SongEditViewHolder vh = (SongEditViewHolder) holder;
        final Song song = (Song) items.get(position);

        vh.titleView.setText(song.title);
        // The artist view is given the album name, not the artist.
        vh.artistView.setText(song.album);
        ImageLoader imageLoader = ImageLoader.getInstance();
        String artUri = AppUtils.getAlbumArtUri(song.albumId).toString();
        DisplayImageOptions.Builder options = new DisplayImageOptions.Builder();
        options.cacheInMemory(true);
        options.cacheOnDisk(true);
        options.showImageOnFail(R.drawable.emptybg);
        options.resetViewBeforeLoading(true);
        options.displayer(new FadeInBitmapDisplayer(400));
        imageLoader.displayImage(artUri, vh.albumArtView, options.build());
    }


    @Override
    public void onViewRecycled(RecyclerView.ViewHolder holder) {
    }

    public class SongEditViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        public TextView titleView;
        public TextView artistView;
        public TextView albumSongCountView;
        public TextView artistNameView;
        public TextView albumTitleView;
        public TextView albumArtistView;
        public ImageView albumArtView;
        public ImageView popupMenuView;
        public TextView sectionHeaderView;

        public SongEditViewHolder(View view) {
            super(view);
            titleView = (TextView) view.findViewById(R.id.song_title);
            artistView = (TextView) view.findViewById(R.id.song_artist);
            albumSongCountView = (TextView) view.findViewById(R.id.album_song_count);
            artistNameView = (TextView) view.findViewById(R.id.artist_name);
            albumTitleView = (TextView) view.findViewById(R.id.album_title);
            albumArtistView = (TextView) view.findViewById(R.id.album_artist);
            albumArtView = (ImageView) view.findViewById(R.id.albumArt);
            popupMenuView = (ImageView) view.findViewById(R.id.popup_menu);
            sectionHeaderView = (TextView) view.findViewById(R.id.section_header);

            view.setOnClickListener(this);
            // The row's menu button asks before deleting the song; SearchDeleteDialogListener then searches again.
            popupMenuView.setImageResource(R.drawable.ic_more);
            popupMenuView.setVisibility(View.VISIBLE);
            popupMenuView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The position is read at tap time, so a row that moved since binding deletes
                    // the song it shows now.
                    Song song = (Song) items.get(getAdapterPosition());
                    MaterialDialog.Builder deleteDialog = new MaterialDialog.Builder(activity);
                    deleteDialog.title = "Delete song?";
                    deleteDialog.content = TextHelpers.concatTriple("Are you sure you want to delete ", song.title, " ?");
                    deleteDialog.positiveText = "Delete";
                    deleteDialog.negativeText = "Cancel";
                    // Both callbacks cast activity to Songs_Search. Any other host activity throws
                    // ClassCastException when the menu button is tapped.
                    deleteDialog.onPositiveCallback = new SearchDeleteDialogListener((Songs_Search) activity, activity, new long[]{song.id}, getAdapterPosition());
                    deleteDialog.onNegativeCallback = new SearchDismissListener((Songs_Search) activity);
                    deleteDialog.show();
                }
            });
        }

        @Override
        public void onClick(View v) {
            // Resolves the song's file path from MediaStore (projection index 1, DATA). The path
            // becomes the data URI of an ACTION_EDIT intent sent to a fixed activity class in
            // another package.
            String[] proj = {MediaStore.Audio.Media._ID,
                    MediaStore.Audio.Media.DATA,
                    MediaStore.Audio.Media.ALBUM_ID};
            // The selection has the form "_id IN (42)", holding this row's song id.
            String selection = TextHelpers.newBuilder(MediaStore.Audio.Media._ID + " IN (").append(((Song) items.get(getAdapterPosition())).id).append(")").toString();


            Cursor cursor = activity.getContentResolver().
                    query(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, proj, selection, null, null);
            cursor.moveToFirst();


            // If the target activity is not installed, startActivity throws; the exception is
            // caught and logged. A cursor with no row makes getString throw, which is caught the
            // same way.
            try {
                Intent intent = new Intent(Intent.ACTION_EDIT, Uri.parse(cursor.getString(1)));
                intent.putExtra("was_get_content_intent", false);
                intent.setClassName("com.jukebox.music.player", "com.appsafari.jukebox.RingdroidEditActivity");
                activity.startActivity(intent);

            } catch (Exception e) {
                Log.e("Ringdroid", "Couldn't start editor");
            }
            // Closed after the try, so the cursor closes whether or not the editor started.
            cursor.close();
        }
    }


}
