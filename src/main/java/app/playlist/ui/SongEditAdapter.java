package app.playlist.ui;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.music.model.Song;
import app.strings.TextHelpers;

import b.v.t;

import c.k.a.b.c_2;
import c.k.a.b.d_2;
import c.k.a.b.o.b_2;

import com.mp3musicplayer.music.player.R;

import java.util.Collections;
import java.util.List;

/**
 * Adapter for a song list whose row tap opens the file in an external editor activity.
 */
public class SongEditAdapter extends RecyclerView.g_2 {
    public Activity activity;
    /**
     * Holds Song objects only, since h casts each element. It starts as an immutable empty list,
     * so it must be replaced rather than added to.
     */
    public List items;

    public SongEditAdapter(Activity activity) {
        this.activity = activity;
        items = Collections.emptyList();
    }

    @Override
    public int b() {
        return items.size();
    }

    @Override
    public RecyclerView.d0 i(ViewGroup viewGroup, int viewType) {
        return new SongEditViewHolder(TextHelpers.inflateView(viewGroup, R.layout.music_mp3, null));
    }

    @Override
    public void h(RecyclerView.d0 holder, int position) {
        SongEditViewHolder vh = (SongEditViewHolder) holder;
        final Song song = (Song) items.get(position);

        vh.titleView.setText(song.title);
        vh.artistView.setText(song.album);
        d_2 imageLoader = d_2.d();
        String artUri = t.I(song.path).toString();
        c_2.b_2 options = new c_2.b_2();
        options.h = true;
        options.i = true;
        options.c_4 = R.drawable.emptybg;
        options.g = true;
        options.c(new b_2(400));
        imageLoader.b(artUri, vh.albumArtView, options.a());
    }


    /**
     * No per-holder cleanup is done on recycle.
     */
    @Override
    public void m(RecyclerView.d0 holder) {
        SongEditViewHolder vh = (SongEditViewHolder) holder;
    }

    public class SongEditViewHolder extends RecyclerView.d0 implements View.OnClickListener {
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
        }

        @Override
        public void onClick(View v) {
            // Column 1 of this projection is DATA. Reordering proj changes which column gets
            // parsed.
            String[] proj = {MediaStore.Audio.Media._ID,
                    MediaStore.Audio.Media.DATA,
                    MediaStore.Audio.Media.ALBUM_ID};
            // Selects the single row whose _ID equals this song's id.
            String selection = TextHelpers.newBuilder(MediaStore.Audio.Media._ID + " IN (").append(((Song) items.get(e())).id).append(")").toString();


            Cursor cursor = activity.getContentResolver().
                    query(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, proj, selection, null, null);
            cursor.moveToFirst();


            try {
                // The editor is addressed by explicit package and class. If that app is absent,
                // startActivity throws and the only result is a log line.
                Intent intent = new Intent(Intent.ACTION_EDIT, Uri.parse(cursor.getString(1)));
                intent.putExtra("was_get_content_intent", false);
                intent.setClassName("com.jukebox.music.player", "com.appsafari.jukebox.RingdroidEditActivity");
                activity.startActivity(intent);

            } catch (Exception e) {
                Log.e("Ringdroid", "Couldn't start editor");
            }
        }
    }


}
