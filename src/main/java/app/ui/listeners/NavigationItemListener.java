package app.ui.listeners;

import com.app.musicplayer.Activity.StartActivity;
import com.google.android.material.navigation.NavigationView;

/**
 * Holds only the StartActivity it is constructed with.
 */
public class NavigationItemListener implements NavigationView.a_2 {
    public final StartActivity activity;

    public NavigationItemListener(StartActivity activity) {
        this.activity = activity;
    }
}
