/*
 * Turns drawer menu choices into deferred actions on a StartActivity. Each recognized item stores
 * a Runnable in the activity's pendingNavigation, and the drawer is closed before that action
 * runs. Actions start an activity, put a fragment in the container, open the equalizer, share the
 * app or open the store page. The activity's pendingNavigation is the shared state between this
 * listener and DelayedRunnable.
 */
package app.ui.listeners;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.view.MenuItem;

import androidx.core.view.GravityCompat;
import androidx.fragment.app.Fragment;

import app.music.fragments.FavoritesFragment;
import app.music.fragments.GenresFragment;
import app.music.ui.ShareAppListener;
import app.util.MediaUtils;

import com.app.musicplayer.Activity.SettingsActivity;
import com.app.musicplayer.Activity.StartActivity;
import com.app.musicplayer.Activity.Themes_Activity;
import com.app.musicplayer.Activity.Timer_Activity;
import com.app.musicplayer.bestcuttermerger.Activities.Songs_Cutter;
import com.google.android.material.navigation.NavigationView;
import com.mp3musicplayer.music.player.R;

/**
 * The drawer's menu of the StartActivity it is constructed with: each item opens its screen.
 */
public class NavigationItemListener implements NavigationView.OnNavigationItemSelectedListener {
    /**
     * Supplies drawerLayout, handler and libraryNavigator, and holds pendingNavigation, which this
     * listener writes.
     */
    public final StartActivity activity;

    public NavigationItemListener(StartActivity activity) {
        this.activity = activity;
    }

    /**
     * Picks the item's action as the activity's pendingNavigation, closes the drawer and runs the
     * action once the drawer has closed (DelayedRunnable).
     */
    @Override
    public boolean onNavigationItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case R.id.nav_library:
                // Reuses the activity's own library action instead of building one here.
                activity.pendingNavigation = activity.libraryNavigator;
                break;
            case R.id.nav_equalizer:
                activity.pendingNavigation = new Runnable() {
                    @Override
                    public void run() {
                        MediaUtils.openEqualizer(activity);
                    }
                };
                break;
            case R.id.nav_themes:
                activity.pendingNavigation = startScreen(Themes_Activity.class);
                break;
            case R.id.nav_ringtone_cutter:
                activity.pendingNavigation = startScreen(Songs_Cutter.class);
                break;
            case R.id.nav_genres:
                // A new fragment instance is made on each selection, but it enters the container
                // only when the action runs.
                activity.pendingNavigation = showFragment(new GenresFragment());
                break;
            case R.id.nav_favorites:
                activity.pendingNavigation = showFragment(new FavoritesFragment());
                break;
            case R.id.nav_sleep_timer:
                activity.pendingNavigation = startScreen(Timer_Activity.class);
                break;
            case R.id.nav_share_app:
                activity.pendingNavigation = new Runnable() {
                    @Override
                    public void run() {
                        // onClick receives null as its view argument.
                        new ShareAppListener(activity).onClick(null);
                    }
                };
                break;
            case R.id.nav_settings:
                activity.pendingNavigation = startScreen(SettingsActivity.class);
                break;
            case R.id.nav_rate_us:
                activity.pendingNavigation = new Runnable() {
                    @Override
                    public void run() {
                        // The store app's page of this app, or its web page when no store app is there.
                        try {
                            activity.startActivity(new Intent(Intent.ACTION_VIEW,
                                    Uri.parse("market://details?id=" + activity.getPackageName())));
                        } catch (ActivityNotFoundException e) {
                            activity.startActivity(new Intent(Intent.ACTION_VIEW,
                                    Uri.parse("https://play.google.com/store/apps/details?id=" + activity.getPackageName())));
                        }
                    }
                };
                break;
            default:
                // An unknown id leaves pendingNavigation alone, does not close the drawer and
                // posts nothing.
                return false;
        }
        activity.drawerLayout.closeDrawer(GravityCompat.START);
        // DelayedRunnable reads pendingNavigation when it runs, not when it is posted.
        activity.handler.postDelayed(new DelayedRunnable(activity), 300);
        return true;
    }

    /**
     * Builds an action that starts the given activity class with an explicit intent from this
     * activity.
     */
    private Runnable startScreen(final Class<?> screen) {
        return new Runnable() {
            @Override
            public void run() {
                activity.startActivity(new Intent(activity, screen));
            }
        };
    }

    /** Puts the fragment in the container over the current one; up (or the back stack) returns. */
    private Runnable showFragment(final Fragment fragment) {
        return new Runnable() {
            @Override
            public void run() {
                // replace swaps out whatever is in R.id.fragment_container, and
                // addToBackStack(null) records the transaction without a name.
                activity.getSupportFragmentManager().beginTransaction()
                        .replace(R.id.fragment_container, fragment)
                        .addToBackStack(null)
                        .commit();
            }
        };
    }
}
