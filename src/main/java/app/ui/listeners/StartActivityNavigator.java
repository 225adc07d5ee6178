package app.ui.listeners;

import androidx.fragment.app.FragmentManager;

import com.app.musicplayer.Activity.StartActivity;
import com.mp3musicplayer.music.player.R;

/**
 * Keeps the start activity so the back stack callback can reach its fragment container.
 */
public class StartActivityNavigator implements FragmentManager.OnBackStackChangedListener {

    public final StartActivity activity;

    public StartActivityNavigator(StartActivity activity) {
        this.activity = activity;
    }

    // Passes the back stack change on to the fragment in the container
    @Override
    public void onBackStackChanged() {
        activity.getSupportFragmentManager().findFragmentById(R.id.fragment_container).onResume();
    }

}
