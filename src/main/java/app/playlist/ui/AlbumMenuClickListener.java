/*
 * Opens the album row's popup menu anchored to the tapped view. It hands itself to
 * AlbumMenuItemListener so the chosen item can reach the adapter and the row position this
 * listener was built with.
 */
package app.playlist.ui;

import android.view.View;
import android.widget.PopupMenu;

import com.mp3musicplayer.music.player.R;

public class AlbumMenuClickListener implements View.OnClickListener {
    public final AlbumAdapter adapter;
    public final int position;
    public AlbumMenuClickListener(AlbumAdapter albumAdapter, int position) {
        this.adapter = albumAdapter;
        this.position = position;
    }

    public void onClick(View view) {
        PopupMenu popup = new PopupMenu(this.adapter.activity, view);
        popup.setOnMenuItemClickListener(new AlbumMenuItemListener(this));
        popup.inflate(R.menu.popup_album);
        popup.show();
    }
}
