/*
 * Drives the app's screens on Robolectric, one test per job: the language picker and its
 * permission round trip, the navigation drawer, the exit dialog, song search, themes, settings,
 * the update offer and the ad placeholders. Each test builds real activities and acts through
 * their views, menus and dialogs. It then checks the intents they started, the shared preferences
 * they wrote, the fragment shown or the state of a view. The saved language, flags and stores live
 * in app-wide preferences and singletons, so each test sets up the library and service it needs
 * before launching a screen. Public static helpers at the end advance animation frames, fake the
 * network, start the main screen on the test library, list the media store's titles and report the
 * resource a background came from.
 */
package app;

import static app.Host.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.graphics.Canvas;
import android.media.audiofx.AudioEffect;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.preference.PreferenceManager;
import android.provider.MediaStore;
import android.provider.Settings;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.CompoundButton;
import android.widget.Spinner;

import androidx.appcompat.widget.Toolbar;
import androidx.core.view.GravityCompat;
import androidx.fragment.app.Fragment;

import app.home.MainFragment;
import app.home.PlaylistFragment;
import app.home.SongFragment;
import app.music.ThemePreferences;
import app.music.fragments.FavoritesFragment;
import app.music.fragments.GenresFragment;
import app.music.store.SearchHistory;
import app.prefs.AppPrefs;

import app.util.AppUtils;

import com.app.musicplayer.Activity.LanguageSelect_Activity;
import com.app.musicplayer.Activity.SettingsActivity;
import com.app.musicplayer.Activity.Songs_Search;
import com.app.musicplayer.Activity.Splash_screen;
import com.app.musicplayer.Activity.StartActivity;
import com.app.musicplayer.Activity.Themes_Activity;
import com.app.musicplayer.Activity.Timer_Activity;
import com.app.musicplayer.bestcuttermerger.Activities.Songs_Cutter;
import com.google.android.gms.ads.AdLoader;
import com.mp3musicplayer.music.player.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * The language picker, drawer, exit, search, themes, settings, update-check and ads jobs, each
 * through the app's own screens, from the README's start.
 */
@RunWith(RobolectricTestRunner.class)
public class ScreensTest {

    @Test
    public void languagePicker() throws IOException {
        // setup() takes the picker through create, start and resume, so its views and number
        // picker are ready to use.
        LanguageSelect_Activity picker = Robolectric.buildActivity(LanguageSelect_Activity.class).setup().get();
        picker.languagePicker.setValue(3); // French
        picker.findViewById(R.id.language_ok).performClick();
        // Pressing OK asks for permissions. The last request holds both the request code and the
        // permission names, and the steps below reuse them.
        ShadowActivity.PermissionsRequest asked = shadowOf(picker).getLastRequestedPermission();
        assertEquals(290, asked.requestCode);

        // Denies every permission requested, one result per name. The picker's answer is a dialog
        // whose SETTINGS button is pressed next.
        picker.onRequestPermissionsResult(290, asked.requestedPermissions,
                new int[]{PackageManager.PERMISSION_DENIED, PackageManager.PERMISSION_DENIED});
        withText(ShadowDialog.getLatestDialog(), "SETTINGS").performClick();
        // The SETTINGS button sends the user to this app's details page in system settings, as an
        // activity for result with request code 4.
        ShadowActivity.IntentForResult settings = shadowOf(picker).getNextStartedActivityForResult();
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, settings.intent.getAction());
        assertEquals(4, settings.requestCode);

        // The permissions are granted before the result arrives, so the picker sees them held when
        // the user comes back from settings. Only then does it store the chosen language and start
        // the main screen.
        shadowOf(Host.app()).grantPermissions(asked.requestedPermissions);
        shadowOf(picker).receiveResult(settings.intent, Activity.RESULT_OK, null);
        // Value 3 of the picker is saved as the code "fr" under the LANG key of the default
        // preferences.
        assertEquals("fr", PreferenceManager.getDefaultSharedPreferences(Host.app()).getString("LANG", ""));
        Intent next = shadowOf(picker).getNextStartedActivity();
        assertEquals(StartActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(picker.isFinishing());

        // A later start on an English device: the main screen reads in French, then in English
        // again once Settings chooses English.
        RuntimeEnvironment.setQualifiers("en");
        Host.library();
        Host.service();
        // The device is now English, but the titles below are in French: the saved LANG wins over
        // the device locale.
        ActivityController<StartActivity> main = launch(next);
        assertEquals("Lecteur de musique", main.get().getSupportActionBar().getTitle());
        assertEquals("Titres", ((MainFragment) shown(main.get())).tabLayout.getTabAt(2).getText());
        assertEquals("Bibliothèque", main.get().navigationView.getMenu().findItem(R.id.nav_library).getTitle());
        // Settings is a separate activity. Choosing index 1 in its language spinner takes effect
        // after idle(0), which lets the spinner's selection callback run.
        Spinner language = Robolectric.buildActivity(SettingsActivity.class).setup().get().findViewById(R.id.spinner_language);
        language.setSelection(1);
        idle(0);
        // Pausing and resuming the main screen after the language change makes it start a fresh
        // StartActivity. The English titles are checked on that new instance, not on the old one.
        main.pause().resume();
        StartActivity english = launch(shadowOf(main.get()).getNextStartedActivity()).get();
        assertEquals("Music Player", english.getSupportActionBar().getTitle());
        assertEquals("Library", english.navigationView.getMenu().findItem(R.id.nav_library).getTitle());

        // The next launch goes from the splash straight to the main screen.
        Activity splash = Robolectric.buildActivity(Splash_screen.class).setup().get();
        // LANG is already saved, so after the 3000 ms wait the splash goes to the main screen
        // rather than to the picker.
        idle(3000);
        assertEquals(StartActivity.class.getName(), started(splash));
    }

    @Test
    public void drawer() {
        StartActivity main = startMain(null);
        // The toolbar's home item opens the drawer. frames() lets the slide animation finish
        // before its state is checked.
        shadowOf(main).clickMenuItem(android.R.id.home);
        frames(main);
        assertTrue(main.drawerLayout.isDrawerOpen(GravityCompat.START));

        String pkg = main.getPackageName();
        // Each row pairs a drawer item with its expected outcome. A String is matched against the
        // started intent's component class, its data URI or its action, tried in that order. A
        // Class means the item swaps a fragment into the main screen instead of starting an
        // activity.
        Object[][] items = {
                {R.id.nav_equalizer, AudioEffect.ACTION_DISPLAY_AUDIO_EFFECT_CONTROL_PANEL},
                {R.id.nav_themes, Themes_Activity.class.getName()},
                {R.id.nav_ringtone_cutter, Songs_Cutter.class.getName()},
                {R.id.nav_sleep_timer, Timer_Activity.class.getName()},
                {R.id.nav_share_app, Intent.ACTION_CHOOSER},
                {R.id.nav_settings, SettingsActivity.class.getName()},
                {R.id.nav_rate_us, "market://details?id=" + pkg},
                {R.id.nav_genres, GenresFragment.class},
                {R.id.nav_favorites, FavoritesFragment.class},
                {R.id.nav_library, MainFragment.class},
        };
        for (Object[] item : items) {
            // The drawer is reopened for every item because each item closes it, as the check that
            // follows requires.
            main.drawerLayout.openDrawer(GravityCompat.START);
            frames(main);
            // performIdentifierAction returns true only when the menu handled the item.
            assertTrue(main.navigationView.getMenu().performIdentifierAction((Integer) item[0], 0));
            frames(main);
            assertFalse(main.drawerLayout.isDrawerOpen(GravityCompat.START));
            if (item[1] instanceof Class) {
                assertEquals(item[1], shown(main).getClass());
                continue;
            }
            Intent started = shadowOf(main).getNextStartedActivity();
            // Themes_Activity, for example, is matched by its component class name. The rate item
            // has no component but does have a data URI, so its URI string is used. The equalizer
            // and share items carry only an action.
            String what = started.getComponent() != null ? started.getComponent().getClassName()
                    : started.getData() != null ? started.getData().toString() : started.getAction();
            assertEquals(item[1], what);
        }
        // Up from a screen the drawer put on the back stack returns to the library.
        main.navigationView.getMenu().performIdentifierAction(R.id.nav_genres, 0);
        frames(main);
        shadowOf(main).clickMenuItem(android.R.id.home);
        idle(0);
        assertEquals(MainFragment.class, shown(main).getClass());
    }

    @Test
    public void backAndExit() {
        online(true);
        StartActivity main = startMain(null);
        // Back on the home screen shows the exit dialog instead of finishing the activity.
        main.onBackPressed();
        assertTrue(main.exitDialog.isShowing());

        // Both share buttons start an intent while leaving the dialog open. The icon's intent is
        // addressed to a single package.
        main.exitDialog.findViewById(R.id.share).performClick();
        assertEquals(Intent.ACTION_CHOOSER, shadowOf(main).getNextStartedActivity().getAction());
        main.exitDialog.findViewById(R.id.share_icon).performClick();
        assertEquals("com.whatsapp", shadowOf(main).getNextStartedActivity().getPackage());
        // The "No" button only closes the dialog; the activity keeps running.
        main.exitDialog.findViewById(R.id.llNo).performClick();
        assertFalse(main.exitDialog.isShowing());
        assertFalse(main.isFinishing());

        main.onBackPressed();
        // The test lets 4000 ms pass before it checks that the Yes button is enabled and presses
        // it.
        idle(4000);
        View yes = main.exitDialog.findViewById(R.id.llYes);
        assertTrue(yes.isEnabled());
        yes.performClick();
        assertFalse(main.exitDialog.isShowing());
        assertTrue(main.isFinishing());
    }

    @Test
    public void search() throws IOException {
        Host.library();
        Host.service();
        Songs_Search search = Robolectric.buildActivity(Songs_Search.class).setup().get();
        idle(0);
        // A prefix of the first title in title order, at most four characters long. A title
        // "Evening Tone", for example, gives "Even".
        String title = titles().get(0);
        String word = title.substring(0, Math.min(4, title.length()));
        // With submit false the query only filters. idle(0) lets the result reach the adapter,
        // which must then hold between 1 and 10 rows.
        search.searchView.setQuery(word, false);
        idle(0);
        int found = search.adapter.getItemCount();
        assertTrue(found > 0 && found <= 10);

        // Submitting the same word stores it in the search history exactly once.
        search.searchView.setQuery(word, true);
        assertEquals(1, DatabaseUtils.queryNumEntries(SearchHistory.getInstance(Host.app()).getReadableDatabase(),
                SearchHistory.TABLE, SearchHistory.QUERY + " = ?", new String[]{word}));

        View first = row(search.recyclerView, 0); // the row's menu at its end, clear of the art and the title
        assertTrue(first.findViewById(R.id.popup_menu).getLeft() >= first.findViewById(R.id.song_title).getRight());
        // Tapping a row starts ACTION_EDIT on the song's file URI, which ends in .mp3 or .wav for
        // the test audio.
        first.performClick();
        Intent edit = shadowOf(search).getNextStartedActivity();
        assertEquals(Intent.ACTION_EDIT, edit.getAction());
        assertTrue(edit.getData().toString().endsWith(".mp3") || edit.getData().toString().endsWith(".wav"));

        // Delete from the row's menu dialog removes that song, so the adapter drops exactly one
        // row.
        row(search.recyclerView, 0).findViewById(R.id.popup_menu).performClick();
        withText(ShadowDialog.getLatestDialog(), "Delete").performClick();
        idle(0);
        assertEquals(found - 1, search.adapter.getItemCount());

        ((Toolbar) search.findViewById(R.id.toolbar)).getMenu().findItem(R.id.menu_search).collapseActionView();
        assertTrue(search.isFinishing());
    }

    @Test
    public void themes() {
        Themes_Activity themes = Robolectric.buildActivity(Themes_Activity.class).setup().get();
        // The pager and the custom indicator must stay the same size: six pages and six dots.
        assertEquals(6, themes.viewPager.getAdapter().getCount());
        assertEquals(6, ((ViewGroup) themes.findViewById(R.id.indicator_custom)).getChildCount());
        // Page 4 shows the theme2 drawable as its background. The check item saves the page index
        // as the string "4" and closes the screen.
        themes.viewPager.setCurrentItem(4);
        assertEquals(R.drawable.theme2, drawn(themes.backgroundLayout));
        shadowOf(themes).clickMenuItem(R.id.check);
        assertEquals("4", new ThemePreferences(themes).getTheme());
        assertTrue(themes.isFinishing());

        Timer_Activity timer = Robolectric.buildActivity(Timer_Activity.class).setup().get();
        // The timer screen reads the saved theme and draws the same theme2 background.
        assertEquals(R.drawable.theme2, drawn(timer.timerBackground));
        // Opened again and applied without a swipe: the saved theme stays.
        shadowOf(Robolectric.buildActivity(Themes_Activity.class).setup().get()).clickMenuItem(R.id.check);
        assertEquals("4", new ThemePreferences(themes).getTheme());
    }

    @Test
    public void settings() {
        // LANG is set to en before the screen opens, so choosing index 3 below is a real change of
        // language.
        PreferenceManager.getDefaultSharedPreferences(Host.app()).edit().putString("LANG", "en").commit();
        SettingsActivity settings = Robolectric.buildActivity(SettingsActivity.class).setup().get();
        idle(0);

        CompoundButton fullScreen = settings.findViewById(R.id.switch_fullscreen);
        // The full-screen switch starts out checked. Clicking it turns full screen off, which
        // stores "1" under ScreenFlag.
        assertTrue(fullScreen.isChecked());
        fullScreen.performClick();
        assertEquals("1", AppUtils.getFlag(settings, "ScreenFlag"));
        int flags = settings.getWindow().getAttributes().flags;
        // Masking both flags and comparing with FORCE_NOT_FULLSCREEN means that flag is set and
        // FULLSCREEN is clear.
        assertEquals(WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN,
                flags & (WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN | WindowManager.LayoutParams.FLAG_FULLSCREEN));

        int[] switches = {R.id.switch_gestures, R.id.switch_animations, R.id.switch_last_tab};
        String[] keys = {"gestures", AppPrefs.TOGGLE_ANIMATIONS, "start_page_preference_latopened"};
        // Switches and keys are parallel arrays. Reading with a default of true means a key that
        // was never written fails the check, so each click must store false.
        for (int i = 0; i < switches.length; i++) {
            settings.findViewById(switches[i]).performClick();
            assertFalse(AppPrefs.preferences.getBoolean(keys[i], true));
        }

        ((Spinner) settings.findViewById(R.id.spinner_language)).setSelection(3);
        idle(0);
        assertEquals("fr", PreferenceManager.getDefaultSharedPreferences(Host.app()).getString("LANG", ""));
        assertEquals("1", AppUtils.getFlag(settings, "lang"));
    }

    @Test
    public void updateCheck() throws IOException {
        online(true);
        Host.library();
        Host.service();
        List<Runnable> tasks = new ArrayList<>();
        // AsyncTasks that the main screen queues at startup are collected instead of run. The loop
        // reads size() on every pass, so tasks added while earlier ones run are also run.
        ShadowPausedAsyncTask.overrideExecutor(tasks::add);
        StartActivity main = launch(null).get();
        for (int i = 0; i < tasks.size(); i++) {
            tasks.get(i).run();
        }
        idle(0);
        // Once the startup tasks have run, no dialog is showing, so no update offer appeared on
        // its own.
        assertNull(ShadowDialog.getLatestDialog());

        // The "later" button of the update dialog stores today's day of the month.
        main.new UpdateCheckListener().onSuccess(null, Boolean.TRUE);
        Dialog offer = ShadowDialog.getLatestDialog();
        offer.findViewById(R.id.dialogButtoncancel).performClick();
        assertFalse(offer.isShowing());
        // The expected value is the third whitespace-separated field of startDate's text, which
        // the "later" button must have stored under "days".
        assertEquals(String.valueOf(main.startDate).split("\\s+")[2], main.settings.prefs.getString("days", ""));
    }

    @Test
    public void ads() {
        online(true);
        StartActivity main = startMain(null);
        MainFragment home = (MainFragment) shown(main);
        // On the home screen the banner view stays GONE, while the spaceAds placeholders of the
        // songs and playlists tabs are VISIBLE.
        assertEquals(View.GONE, home.getView().findViewById(R.id.ad_view).getVisibility());
        int places = 0;
        for (Fragment tab : home.getChildFragmentManager().getFragments()) {
            if (tab instanceof SongFragment || tab instanceof PlaylistFragment) {
                assertEquals(View.VISIBLE, tab.getView().findViewById(R.id.spaceAds).getVisibility());
                places++;
            }
        }
        // Counting the tabs proves both were found. If neither were present, the loop would pass
        // without checking anything.
        assertEquals(2, places); // songs and playlists
        // The mini player in the quick-controls container keeps its sss view visible as well.
        Fragment mini = main.getSupportFragmentManager().findFragmentById(R.id.quickcontrols_container);
        assertEquals(View.VISIBLE, mini.getView().findViewById(R.id.sss).getVisibility());

        Timer_Activity timer = Robolectric.buildActivity(Timer_Activity.class).setup().get();
        idle(0);
        assertEquals(View.VISIBLE, timer.findViewById(R.id.spaceAds).getVisibility());
        assertEquals(View.GONE, timer.findViewById(R.id.ad_view).getVisibility());

        // The SDK's build() gives null when its service call fails: the screens start all the same.
        AdLoader.Builder.failBuild = true;
        try {
            assertNull(launch(null).get().adLoader);
            assertNull(Robolectric.buildActivity(Timer_Activity.class).setup().get().adLoader);
            assertNull(Robolectric.buildActivity(SettingsActivity.class).setup().get().adLoader);
        } finally {
            AdLoader.Builder.failBuild = false;
        }
    }

    // ---- helpers

    /** Lets views animate: the frames Android would draw in that time. */
    public static void frames(Activity activity) {
        // 60 steps of 16 ms give about 960 ms of looper time, with the decor view drawn at each
        // step so that draw-driven animations move forward.
        for (int i = 0; i < 60; i++) {
            idle(16);
            activity.getWindow().getDecorView().draw(new Canvas());
        }
    }

    public static void online(boolean online) {
        ConnectivityManager manager = Host.app().getSystemService(ConnectivityManager.class);
        // true installs a connected Wi-Fi NetworkInfo as the active network; false removes it, so
        // getActiveNetworkInfo returns null.
        shadowOf(manager).setActiveNetworkInfo(online ? ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED) : null);
    }

    /** The main screen on the test audio, with its service, online unless told otherwise. */
    public static StartActivity startMain(Intent intent) {
        try {
            Host.library();
        } catch (IOException e) {
            throw new AssertionError(e);
        }
        Host.service();
        return launch(intent).get();
    }

    public static List<String> titles() {
        List<String> titles = new ArrayList<>();
        // Only the title column is read, ordered by title. The cursor is closed by
        // try-with-resources even if a read fails.
        try (Cursor c = Host.app().getContentResolver().query(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI,
                new String[]{"title"}, null, null, "title")) {
            while (c.moveToNext()) {
                titles.add(c.getString(0));
            }
        }
        return titles;
    }

    /** The resource a view's background was made from. */
    public static int drawn(View view) {
        // Robolectric's drawable shadow records the resource id the background was inflated from,
        // which tests compare with R.drawable values.
        return shadowOf(view.getBackground()).getCreatedFromResId();
    }
}
