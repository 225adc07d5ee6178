/*
 * Opens the popup_songs menu at the tapped row's menu area. It hands itself to
 * SongMenuItemListener, which uses the adapter and position stored here to find the song.
 */
package app.playlist.ui;

import android.view.View;
import android.widget.PopupMenu;

import com.mp3musicplayer.music.player.R;

public class SelectableSongMenuClickListener implements View.OnClickListener {
    public final SelectableSongAdapter adapter;
    public final int position;
    public SelectableSongMenuClickListener(SelectableSongAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    public void onClick(View view) {
        PopupMenu popup = new PopupMenu(this.adapter.activity, view);
        popup.setOnMenuItemClickListener(new SongMenuItemListener(this));
        popup.inflate(R.menu.popup_songs);
        popup.show();
    }
}
