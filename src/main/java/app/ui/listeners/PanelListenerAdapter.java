/*
 * Holds the music activity for a sliding panel slide listener and declares no callback methods of
 * its own.
 */
package app.ui.listeners;

import com.app.musicplayer.sliding_panel.SlidingUpPanel_Layout;

public class PanelListenerAdapter implements SlidingUpPanel_Layout.PanelSlideListener {

    public final BaseMusicActivity activity;

    public PanelListenerAdapter(BaseMusicActivity activity) {
        this.activity = activity;
    }

}
