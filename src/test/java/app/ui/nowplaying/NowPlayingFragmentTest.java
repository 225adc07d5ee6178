/*
 * Robolectric test of NowPlayingFragment inside NowPlay_Activity. Each shuffle or repeat click is
 * checked against MusicService's shuffleMode and repeatMode fields and against the resource the
 * button's icon was made from. The clicks walk repeat from none through all and current back to
 * none, and show how repeat-current and shuffle switch each other.
 */
package app.ui.nowplaying;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.widget.ImageView;

import app.Host;

import com.app.musicplayer.Activity.NowPlay_Activity;
import com.app.musicplayer.MusicService;
import com.mp3musicplayer.music.player.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowPopupMenu;
import org.robolectric.shadows.ShadowToast;

import java.io.IOException;

/** The now-playing shuffle and repeat buttons. */
@RunWith(RobolectricTestRunner.class)
public class NowPlayingFragmentTest {

    /**
     * Reads the drawable resource id Robolectric recorded for the button's icon, so icons compare
     * as R.drawable ids.
     */
    private static int icon(ImageView button) {
        return shadowOf(button.getDrawable()).getCreatedFromResId();
    }

    @Test
    public void shuffleAndRepeatCycleWithTheirIcons() throws IOException {
        Host.library();
        MusicService service = Host.service();
        NowPlay_Activity activity = Robolectric.buildActivity(NowPlay_Activity.class).setup().get();
        // Lets the activity's posted work run so the fragment is attached before it is looked up.
        Host.idle(10);
        NowPlayingFragment f = Host.fragment(activity, NowPlayingFragment.class);
        assertEquals(R.drawable.shuffle_ic, icon(f.shuffleButton));
        assertEquals(R.drawable.arrow_repeat_ic, icon(f.repeatButton));
        // No song plays: Delete in the menu only asks for one.
        f.menuButton.performClick();
        // Triggers the menu item by its id on the popup's menu instead of tapping a view.
        ShadowPopupMenu.getLatestPopupMenu().getMenu().performIdentifierAction(R.id.popup_song_delete, 0);
        assertEquals("Play any song to use", ShadowToast.getTextOfLatestToast());

        f.shuffleButton.performClick();
        assertEquals(MusicService.SHUFFLE_NORMAL, service.shuffleMode);
        assertEquals(R.drawable.shuffle_ic1, icon(f.shuffleButton));

        f.repeatButton.performClick();
        assertEquals(MusicService.REPEAT_ALL, service.repeatMode);
        assertEquals(R.drawable.arrow_repeat_ic1, icon(f.repeatButton));

        // Repeating the current track turns shuffle off.
        f.repeatButton.performClick();
        assertEquals(MusicService.REPEAT_CURRENT, service.repeatMode);
        assertEquals(MusicService.SHUFFLE_NONE, service.shuffleMode);
        assertEquals(R.drawable.arrow_repeat1_ic, icon(f.repeatButton));
        assertEquals(R.drawable.shuffle_ic, icon(f.shuffleButton));

        // Shuffle on from repeat-current repeats the whole queue.
        f.shuffleButton.performClick();
        assertEquals(MusicService.REPEAT_ALL, service.repeatMode);
        assertEquals(R.drawable.arrow_repeat_ic1, icon(f.repeatButton));

        // Shuffle goes off, then two repeat clicks take all to current and current to none,
        // closing the cycle.
        f.shuffleButton.performClick();
        f.repeatButton.performClick();
        f.repeatButton.performClick();
        assertEquals(MusicService.REPEAT_NONE, service.repeatMode);
        assertEquals(R.drawable.arrow_repeat_ic, icon(f.repeatButton));
    }
}
