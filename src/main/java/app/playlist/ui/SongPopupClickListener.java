/*
 * Opens the queue row's popup menu anchored on the tapped view and hands item clicks to a
 * PopupMenuItemListener that reads this adapter and position.
 */
package app.playlist.ui;

import android.view.View;
import android.widget.PopupMenu;

import com.mp3musicplayer.music.player.R;

public class SongPopupClickListener implements View.OnClickListener {
    public final QueueAdapter adapter;
    /**
     * Fixed at bind time, so it no longer matches the row if rows shift without a rebind.
     */
    public final int position;

    public SongPopupClickListener(QueueAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        PopupMenu songPopup = new PopupMenu(adapter.activity, v);
        songPopup.setOnMenuItemClickListener(new PopupMenuItemListener(this));
        songPopup.inflate(R.menu.popup_playlist_songs);
        songPopup.show();
    }
}
