package app.ui.listeners;

import com.app.musicplayer.Activity.StartActivity;
import com.mp3musicplayer.music.player.R;

/**
 * Keeps the start activity so the back stack callback can reach its fragment container.
 */
public class StartActivityNavigator implements b.m.a.j_2.a_2 {

    public final StartActivity activity;

    public StartActivityNavigator(StartActivity activity) {
        this.activity = activity;
    }

    // Passes the back stack change on to the fragment in the container
    @Override
    public void a() {
        activity.s().b(R.id.fragment_container).R();
    }

}
