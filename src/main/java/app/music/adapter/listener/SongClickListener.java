package app.music.adapter.listener;

import android.content.Intent;
import android.view.View;

import com.app.musicplayer.bestcuttermerger.Activities.Ringtone_EditActivity;
import com.app.musicplayer.bestcuttermerger.Activities.Songs_Cutter;

/**
 * A row of the cutter's song list: opens the ringtone editor on that song's file, passed as the
 * extra "key" like every other "cut" entry point.
 */
public class SongClickListener implements View.OnClickListener {
    public final Songs_Cutter.SongAdapter adapter;
    public final int position;

    public SongClickListener(Songs_Cutter.SongAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public void onClick(View view) {
        Intent intent = new Intent(adapter.activity, Ringtone_EditActivity.class);
        intent.putExtra("key", adapter.songs.get(position).path);
        adapter.activity.startActivity(intent);
    }
}
