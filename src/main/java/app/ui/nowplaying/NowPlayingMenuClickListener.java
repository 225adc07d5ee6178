/*
 * Opens the now-playing popup menu, inflated from nowplaying_menu and anchored at the clicked
 * view. Item clicks go to a NowPlayingMenuItemListener that keeps this object so it can reach
 * fragment. Any exception while building or showing the menu is printed, and that click then shows
 * no menu.
 */
package app.ui.nowplaying;

import android.view.MenuInflater;
import android.view.View;
import android.widget.PopupMenu;

import com.mp3musicplayer.music.player.R;

public class NowPlayingMenuClickListener implements View.OnClickListener{

    public final NowPlayingFragment fragment;
    public NowPlayingMenuClickListener(NowPlayingFragment fragment)
    {
        this.fragment=fragment;
    }

    @Override
    public void onClick(View v) {
        try {
            PopupMenu popup = new PopupMenu(fragment.getActivity(), v);
            MenuInflater inflater = popup.getMenuInflater();
            inflater.inflate(R.menu.nowplaying_menu, popup.getMenu());
            popup.show();
            popup.setOnMenuItemClickListener(new NowPlayingMenuItemListener(this));
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
    }
}
