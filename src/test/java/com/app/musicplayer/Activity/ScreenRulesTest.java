package com.app.musicplayer.Activity;

import static app.Host.idle;
import static app.Host.launch;
import static app.Host.shown;
import static app.Host.started;
import static app.Host.withText;
import static app.ScreensTest.drawn;
import static app.ScreensTest.frames;
import static app.ScreensTest.online;
import static app.ScreensTest.startMain;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.preference.PreferenceManager;
import android.provider.MediaStore;
import android.view.View;
import android.view.WindowManager;
import android.widget.Spinner;

import androidx.core.view.GravityCompat;

import app.Host;
import app.home.MainFragment;
import app.music.ThemePreferences;
import app.prefs.AppPrefs;

import b.v.t;

import com.app.musicplayer.sliding_panel.SlidingUpPanel_Layout;
import com.mp3musicplayer.music.player.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.ArrayList;
import java.util.List;

/** The rules, branches and error paths under the start, back, search, theme, language, settings and update jobs. */
@RunWith(RobolectricTestRunner.class)
public class ScreenRulesTest {
    static final int[] BACKGROUNDS = {R.drawable.theme1, R.drawable.img_background1, R.drawable.theme3,
            R.drawable.theme4, R.drawable.theme2, R.drawable.theme5};
    static final int[] DRAWER_COLOURS = {R.color.theme1_color, R.color.defaulttheme_color, R.color.theme3_color,
            R.color.theme4_color, R.color.theme2_color, R.color.theme5_color};
    static final int SCREEN_FLAGS = WindowManager.LayoutParams.FLAG_FULLSCREEN
            | WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN;

    @Test
    public void backClosesPanelThenDrawerThenOffersExitOnlyAfterTheCountdown() {
        online(true);
        StartActivity main = startMain(null);
        main.slidingPanel.expandPanel();
        main.drawerLayout.openDrawer(GravityCompat.START, false);

        main.onBackPressed();
        assertEquals(SlidingUpPanel_Layout.PanelState.COLLAPSED, main.slidingPanel.slideState);
        assertTrue(main.drawerLayout.isDrawerOpen(GravityCompat.START));
        main.onBackPressed();
        frames(main);
        assertFalse(main.drawerLayout.isDrawerOpen(GravityCompat.START));
        assertNull(ShadowDialog.getLatestDialog());

        idle(10000); // the countdown starts with the dialog, not with the screen
        main.onBackPressed();
        View yes = main.exitDialog.findViewById(R.id.llYes);
        assertTrue(main.exitDialog.isShowing());
        idle(3500);
        assertFalse(yes.isEnabled());
        idle(500);
        assertTrue(yes.isEnabled());

        main.exitDialog.findViewById(R.id.llNo).performClick();
        main.onBackPressed();
        assertFalse(yes.isEnabled());
    }

    @Test
    public void offlineBackAsksWithTheConfirmDialog() {
        online(false);
        StartActivity main = startMain(null);
        main.onBackPressed();
        assertFalse(main.exitDialog.isShowing());
        withText(ShadowDialog.getLatestDialog(), "NO").performClick();
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        assertFalse(main.isFinishing());

        main.onBackPressed();
        withText(ShadowDialog.getLatestDialog(), "YES").performClick();
        assertTrue(main.isFinishing());
    }

    @Test
    public void searchListsAtMostTenAndBlankTextEmptiesTheList() throws IOException {
        File dir = Host.copyTestAudio();
        for (int i = 0; i < 12; i++) {
            Files.copy(new File(dir, Host.AUDIO[0]).toPath(), new File(dir, "copy" + i + ".mp3").toPath(),
                    StandardCopyOption.REPLACE_EXISTING);
        }
        Host.library(dir);
        String title;
        try (Cursor c = Host.app().getContentResolver().query(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI,
                new String[]{"title"}, "_data LIKE ?", new String[]{"%copy0.mp3"}, null)) {
            c.moveToFirst();
            title = c.getString(0);
        }
        Songs_Search search = Robolectric.buildActivity(Songs_Search.class).setup().get();
        idle(0);
        search.searchView.setQuery(title, false);
        idle(0);
        assertEquals(10, search.adapter.getItemCount());

        search.searchView.setQuery(" ", false); // every title has a space
        idle(0);
        assertEquals(0, search.adapter.getItemCount());
        assertNull(search.searchTask);
    }

    @Test
    public void updateCheckRunsOnlineUnlessPutOffToday() throws IOException {
        Host.library();
        Host.service();
        List<Runnable> tasks = new ArrayList<>();
        ShadowPausedAsyncTask.overrideExecutor(tasks::add);
        online(true);
        StartActivity first = launch(null).get();
        int withCheck = tasks.size();
        SharedPreferences prefs = first.settings.prefs;

        String[] days = {first.today, "00", ""};
        boolean[] online = {true, true, false};
        int[] expected = {withCheck - 1, withCheck, withCheck - 1};
        for (int i = 0; i < days.length; i++) {
            tasks.clear();
            prefs.edit().putString("days", days[i]).commit();
            online(online[i]);
            launch(null);
            assertEquals(days[i] + " online " + online[i], expected[i], tasks.size());
        }
    }

    @Test
    public void themeIndexPicksItsBackgroundAndTheShownPageIsSaved() throws IOException {
        ThemePreferences prefs = new ThemePreferences(Host.app());
        prefs.editor.putString("theme", "2").commit();
        Themes_Activity themes = Robolectric.buildActivity(Themes_Activity.class).setup().get();
        assertEquals(2, themes.viewPager.getCurrentItem());
        shadowOf(themes).clickMenuItem(R.id.check);
        assertEquals("2", prefs.getTheme());

        themes = Robolectric.buildActivity(Themes_Activity.class).setup().get();
        for (int i = 5; i >= 0; i--) {
            themes.viewPager.setCurrentItem(i);
            assertEquals(BACKGROUNDS[i], drawn(themes.backgroundLayout));
        }

        Host.library();
        Host.service();
        ActivityController<StartActivity> main = launch(null);
        for (int i = 0; i < 6; i++) {
            prefs.editor.putString("theme", String.valueOf(i)).commit();
            main.pause().resume();
            assertEquals(DRAWER_COLOURS[i], drawn(main.get().navigationView));
        }
    }

    @Test
    public void eachLanguageSavesItsOwnCodeOnceReadingIsAllowed() {
        String[][] languages = {{"Hindi", "hi"}, {"English", "en"}, {"Dutch", "nl"}, {"French", "fr"},
                {"Russian", "ru"}, {"Portuguese", "pt"}, {"Spanish", "es"}};
        SharedPreferences saved = PreferenceManager.getDefaultSharedPreferences(Host.app());
        LanguageSelect_Activity refused = Robolectric.buildActivity(LanguageSelect_Activity.class).setup().get();
        refused.findViewById(R.id.language_ok).performClick();
        assertEquals("", saved.getString("LANG", ""));
        assertFalse(refused.isFinishing());

        // From Android 13 the user can grant reading audio; writing storage is never granted.
        shadowOf(Host.app()).grantPermissions(Manifest.permission.READ_MEDIA_AUDIO);
        for (int i = 0; i < languages.length; i++) {
            LanguageSelect_Activity picker = Robolectric.buildActivity(LanguageSelect_Activity.class).setup().get();
            picker.languagePicker.setValue(i);
            assertEquals(languages[i][0], picker.languagePicker.getDisplayedValues()[picker.languagePicker.getValue()]);
            picker.findViewById(R.id.language_ok).performClick();
            assertEquals(languages[i][1], saved.getString("LANG", ""));
            assertEquals(languages[i][1], picker.getResources().getConfiguration().locale.getLanguage());
            assertTrue(picker.isFinishing());
        }
    }

    @Test
    public void settingsTakeEffectWhereTheyAreRead() throws IOException {
        PreferenceManager.getDefaultSharedPreferences(Host.app()).edit().putString("LANG", "en").commit();
        Host.library();
        Host.service();
        ActivityController<StartActivity> first = launch(null);
        assertEquals(WindowManager.LayoutParams.FLAG_FULLSCREEN, screenFlags(first.get()));
        assertNotNull(shadowOf(miniPlayer(first.get())).getOnTouchListener());
        ((MainFragment) shown(first.get())).viewPager.setCurrentItem(3);
        first.pause();
        assertEquals(3, AppPrefs.preferences.getInt("start_page_index", -1));

        SettingsActivity settings = Robolectric.buildActivity(SettingsActivity.class).setup().get();
        idle(0);
        for (int id : new int[]{R.id.switch_fullscreen, R.id.switch_gestures, R.id.switch_last_tab}) {
            settings.findViewById(id).performClick();
        }
        ((Spinner) settings.findViewById(R.id.spinner_language)).setSelection(0);
        idle(0);

        Activity splash = Robolectric.buildActivity(Splash_screen.class).setup().get();
        assertEquals(WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN, screenFlags(splash));
        ActivityController<StartActivity> second = launch(null);
        assertNull(shadowOf(miniPlayer(second.get())).getOnTouchListener());
        // The language change restarts the main screen once.
        assertTrue(second.get().isFinishing());
        assertEquals(StartActivity.class.getName(), started(second.get()));
        assertEquals("", t.b(second.get(), "lang"));
        ((MainFragment) shown(second.get())).viewPager.setCurrentItem(1);
        second.pause();
        assertEquals(3, AppPrefs.preferences.getInt("start_page_index", -1));
    }

    static int screenFlags(Activity activity) {
        return activity.getWindow().getAttributes().flags & SCREEN_FLAGS;
    }

    static View miniPlayer(StartActivity main) {
        return main.getSupportFragmentManager().findFragmentById(R.id.quickcontrols_container)
                .getView().findViewById(R.id.root_view);
    }
}
