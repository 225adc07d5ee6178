/*
 * Drives the ringtone cutter's song list and editor through Robolectric, each test opening real
 * activities on the three test files that Host.library copies and scans before every test. The
 * editor is opened with the file's path in the "key" extra. Helpers then wait on background work
 * with Host.until, which idles the main looper between checks, until the waveform is initialized
 * and the preview player exists. They type times into the editor's fields and walk the save dialog
 * until its thread ends. The Player shadow makes a seek report its target at once, so position
 * checks right after a seek hold. Contacts answers the contact pick and records the update the
 * save flow makes. Assertions read the editor's public fields, mostly marker positions and offsets
 * in waveform pixels, and what the media store, toasts and started intents show.
 */
package app;

import static app.Host.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.media.MediaPlayer;
import android.media.audiofx.AudioEffect;
import android.net.Uri;
import android.provider.ContactsContract;
import android.provider.OpenableColumns;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.app.music.ringtone.dialog.ResultDialog;
import com.app.music.ringtone.sound.SoundFile;
import com.app.musicplayer.Activity.SettingsActivity;
import com.app.musicplayer.Activity.Songs_Search;
import com.app.musicplayer.bestcuttermerger.Activities.Ringtone_EditActivity;
import com.app.musicplayer.bestcuttermerger.Activities.Songs_Cutter;
import com.app.musicplayer.bestcuttermerger.view.CircularSeekBar;
import com.mp3musicplayer.music.player.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** The ringtone cutter: one test per feature, through the app's own screens and workers. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = CutterTest.Player.class)
public class CutterTest {
    /**
     * Runs before each test so that every test sees the same library: the files in external Music,
     * the media store scanned from them, the shadow player told each duration, and storage and
     * contacts permissions granted.
     */
    @Before
    public void library() throws IOException {
        Host.library();
    }

    /**
     * Builds the path the same way Host.copyTestAudio builds its folder, so a name resolves to the
     * copied file and to the _data the scan stored; for example "night_tone.wav" gives <external
     * storage>/Music/night_tone.wav.
     */
    public static String path(String name) {
        return new File(new File(android.os.Environment.getExternalStorageDirectory(), "Music"), name).getPath();
    }

    /** Opens the editor as every "cut" entry point does: the file's path in the extra "key". */
    public static Ringtone_EditActivity edit(String path) {
        Intent intent = new Intent(Host.app(), Ringtone_EditActivity.class).putExtra("key", path);
        // setup() carries the activity through create, start, resume and visible, so the editor
        // has already started loading when this returns.
        return Robolectric.buildActivity(Ringtone_EditActivity.class, intent).setup().get();
    }

    /** The editor once the decoder and SeekTestThread are done. */
    public static Ringtone_EditActivity loaded(String name) {
        Ringtone_EditActivity editor = edit(path(name));
        // Both conditions are needed, because decoding and preparing the preview player finish on
        // separate threads and post back in either order; until gives up with "timed out" after
        // about 4000 rounds of idling.
        until(() -> editor.waveform.initialized && editor.mediaPlayer != null);
        // Lets 200 ms of posted work run so the time fields and markers show the loaded file
        // before callers assert.
        idle(200);
        return editor;
    }

    public static void type(TextView field, String text) {
        // Focus goes to the field first so the editor treats it as the one being edited; the 200
        // ms idle lets the editor read the new text, and the tests assert the moved marker
        // straight after, e.g. "3" in endText gives endPos 115.
        field.requestFocus();
        field.setText(text);
        idle(200);
    }

    /** Save, the dialog's name and kind, Save; waits for RingtoneSaveThread. */
    public static void save(Ringtone_EditActivity editor, String name, int kind) {
        editor.saveButton.performClick();
        // Checks by its title that the dialog just opened is the save dialog before setting the
        // spinner position and name and pressing its save button; in the save test, position 3
        // gives a media-store row with only the ringtone flag set.
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(withText(dialog, "Save as").isShown()); // its title
        ((Spinner) dialog.findViewById(R.id.ringtone_type)).setSelection(kind);
        ((EditText) dialog.findViewById(R.id.filename)).setText(name);
        dialog.findViewById(R.id.save_button).performClick();
        idle(0); // ResultHandler starts the thread
        // Waits on the thread itself instead of a fixed time, since writing the file takes real
        // time off the looper; the idle after it lets what the thread posts (toast, result dialog)
        // run.
        until(() -> !editor.saveThread.isAlive());
        idle(100);
    }

    /**
     * Lists the messages of alert dialogs still on screen; String.valueOf turns a null message
     * into "null" instead of throwing.
     */
    public static List<String> alertMessages() {
        List<String> messages = new ArrayList<>();
        for (Dialog d : ShadowDialog.getShownDialogs()) {
            if (d instanceof AlertDialog && d.isShowing()) {
                messages.add(String.valueOf(shadowOf((AlertDialog) d).getMessage()));
            }
        }
        return messages;
    }

    /** A saved file's media-store row: path|title|type|duration|ringtone, notification, alarm, music flags. */
    public static String row(Uri uri) {
        // The projection fixes the column order the string below reads by index.
        try (Cursor c = Host.app().getContentResolver().query(uri, new String[]{"_data", "title", "mime_type",
                "duration", "is_ringtone", "is_notification", "is_alarm", "is_music"}, null, null, null)) {
            // Fails the test when the uri has no row, instead of reading from an empty cursor.
            assertTrue(c.moveToFirst());
            // The four flags are joined with no separator, so a row flagged only as a ringtone
            // ends in "|1000".
            return c.getString(0) + "|" + c.getString(1) + "|" + c.getString(2) + "|" + c.getInt(3) + "|"
                    + c.getInt(4) + c.getInt(5) + c.getInt(6) + c.getInt(7);
        }
    }

    /** A finger down at x, moved to x + dx, and up. */
    public static void drag(View view, float x, float dx) {
        // All three events use time 0 and y 10; only x changes, so drag(view, 50, 20) is a press
        // at 50 followed by a move to 70 and a release at 70.
        view.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, x, 10, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_MOVE, x + dx, 10, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, x + dx, 10, 0));
    }

    public static void key(View view, int keyCode) {
        // Both down and up are sent so a handler acting on either one sees a whole key press.
        view.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, keyCode));
        view.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, keyCode));
    }

    /** Android's player reports a pending seek's target as its position; Robolectric's the old one. */
    @Implements(MediaPlayer.class)
    public static class Player extends ShadowMediaPlayer {
        /**
         * After the normal shadow seek, the position is set to the target, so getCurrentPosition
         * right after seekTo returns it exactly; the at() checks after rewind, forward and play
         * depend on this.
         */
        @Implementation
        @Override
        protected void seekTo(long msec, int mode) {
            super.seekTo(msec, mode);
            setCurrentPosition((int) msec);
        }
    }

    /** The contacts provider a device has: one contact, and the update the app makes. */
    public static class Contacts extends ContentProvider {
        /**
         * Static, so the save test can read what the editor wrote after the pick; the values
         * outlive a test until the next update overwrites them.
         */
        public static Uri updated;
        public static ContentValues values;

        @Override public boolean onCreate() {
            return true;
        }

        @Override public Cursor query(Uri uri, String[] projection, String s, String[] a, String o) {
            MatrixCursor cursor = new MatrixCursor(projection);
            // Every query, whatever its uri or selection, returns one row with "7" and "Ada" in
            // the first two columns; MatrixCursor.addRow throws if the projection does not have
            // exactly two columns.
            cursor.addRow(new Object[]{"7", "Ada"});
            return cursor;
        }

        @Override public int update(Uri uri, ContentValues v, String s, String[] a) {
            // Records the target uri and values, and reports one row changed so the caller sees a
            // successful update.
            updated = uri;
            values = v;
            return 1;
        }

        @Override public String getType(Uri uri) {
            return null;
        }

        @Override public Uri insert(Uri uri, ContentValues v) {
            return null;
        }

        @Override public int delete(Uri uri, String s, String[] a) {
            return 0;
        }
    }

    /**
     * Host.service() runs first so that the binding the cutter list makes reaches a freshly
     * created playback service.
     */
    @Test
    public void cutterList() {
        Host.service();
        Songs_Cutter list = Robolectric.buildActivity(Songs_Cutter.class).setup().get();
        RecyclerView rows = list.recyclerView;
        // The adapter is set only once the list's loading task has posted its result, so the test
        // waits for it rather than idling a fixed time.
        until(() -> rows.getAdapter() != null);
        // The RecyclerView creates no child views until it is measured and laid out, so without
        // this getChildCount would be 0.
        layout(rows);
        List<String> shown = new ArrayList<>();
        for (int i = 0; i < rows.getChildCount(); i++) {
            View row = rows.getChildAt(i);
            shown.add(((TextView) row.findViewById(R.id.song_title)).getText() + "|"
                    + ((TextView) row.findViewById(R.id.song_artist)).getText() + "|"
                    + ((TextView) row.findViewById(R.id.song_duration)).getText());
        }
        // The third row is night_tone, which has no tags, so only its presence is checked through
        // the size of three.
        assertTrue(shown.toString(), shown.containsAll(Arrays.asList("Evening Tone|Other Artist|0:04",
                "Morning Tone|Test Artist|0:03")) && shown.size() == 3);
        ImageView art = rows.getChildAt(0).findViewById(R.id.albumArt);
        until(() -> art.getDrawable() != null); // the album's art; the test audio has none: the placeholder
        assertEquals(R.drawable.emptybg, shadowOf(art.getDrawable()).getCreatedFromResId());

        // Rows are found by their text, not by position, so the test does not depend on the list's
        // sort order.
        View first = rows.getChildAt(shown.indexOf("Morning Tone|Test Artist|0:03"));
        first.performClick();
        // getNextStartedActivity removes the intent it returns, so each later check sees only the
        // screen started after it.
        Intent open = shadowOf(list).getNextStartedActivity();
        assertEquals(Ringtone_EditActivity.class.getName(), open.getComponent().getClassName());
        assertEquals(path("morning_tone.mp3"), open.getStringExtra("key"));

        shadowOf(list).clickMenuItem(R.id.search);
        assertEquals(Songs_Search.class.getName(), started(list));
        shadowOf(list).clickMenuItem(R.id.popup_settings);
        assertEquals(SettingsActivity.class.getName(), started(list));
        shadowOf(list).clickMenuItem(R.id.equalizer);
        // The equalizer item starts the system's audio effect panel by action, so there is no
        // component class to compare.
        assertEquals(AudioEffect.ACTION_DISPLAY_AUDIO_EFFECT_CONTROL_PANEL,
                shadowOf(list).getNextStartedActivity().getAction());
    }

    /**
     * Covers the loading dialog, the loaded editor, a file type the editor refuses, an unreadable
     * file, and stopping the refresh on destroy.
     */
    @Test
    public void load() throws IOException {
        Ringtone_EditActivity editor = edit(path("evening_tone.mp3"));
        // The progress dialog is shown while the file decodes.
        assertTrue(ShadowDialog.getShownDialogs().contains(editor.progressDialog));
        CircularSeekBar bar = editor.progressDialog.findViewById(R.id.seekbarDialog);
        // A press at the bar's right edge and half its height, then a full setProgress; the
        // assertion below checks that the bar's angle reaches 360 degrees.
        bar.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, bar.getWidth(), bar.getHeight() / 2, 0));
        bar.setProgress(bar.getMax()); // done: a full circle
        assertEquals(360f, bar.angle, 0f);
        until(() -> editor.waveform.initialized && editor.mediaPlayer != null);
        assertFalse(editor.progressDialog.isShowing());
        assertEquals("Evening Tone - Other Artist", editor.getTitle().toString());
        // The length here comes from the decoder; the player's 4075 ms below is the duration
        // Host.knowAudio gave the shadow from the media store.
        assertEquals("MP3, 22050 Hz, 32 kbps, 4.08 seconds", editor.infoView.getText().toString());
        assertEquals(4075, editor.mediaPlayer.getDuration()); // SeekTestThread prepared the preview

        // An OGG (which Android plays) is not a type the editor cuts.
        String ogg = path("evening_tone.ogg");
        // The copy holds real MP3 bytes under an .ogg name, so the refusal below can only come
        // from the extension named in the message.
        Files.copy(new File(path("evening_tone.mp3")).toPath(), new File(ogg).toPath());
        // knowAudio only covered the scanned files, so the shadow player is told about the new
        // path here.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(ogg), new ShadowMediaPlayer.MediaInfo(4075, 0));
        edit(ogg);
        until(() -> alertMessages().contains("This file type is not supported: ogg"));

        // A file that holds no audio can't be read (and Android's player fails to prepare it).
        String junk = path("junk.mp3");
        // 2000 zero bytes, and the shadow player fails to prepare this source, so both reading and
        // preparing fail.
        Files.write(new File(junk).toPath(), new byte[2000]);
        ShadowMediaPlayer.addException(DataSource.toDataSource(junk), new IOException("Prepare failed"));
        Ringtone_EditActivity broken = edit(junk);
        until(() -> alertMessages().contains("Could not read this file"));
        // Confirming the alert finishes the editor with RESULT_CANCELED.
        org.robolectric.shadows.ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle(0);
        assertTrue(broken.isFinishing());
        assertEquals(Activity.RESULT_CANCELED, shadowOf(broken).getResultCode());

        // Closed, the editor stops its 100 ms refresh.
        ActivityController<Ringtone_EditActivity> closed = Robolectric.buildActivity(Ringtone_EditActivity.class,
                new Intent(Host.app(), Ringtone_EditActivity.class).putExtra("key", path("morning_tone.mp3"))).setup();
        // The controller is kept so the test can drive pause, stop and destroy, and then check
        // that the handler no longer holds the refresh task.
        until(() -> closed.get().mediaPlayer != null);
        closed.pause().stop().destroy();
        assertFalse(closed.get().handler.hasCallbacks(closed.get().updateTask));
    }

    /**
     * Positions are waveform pixels: this file's 4.075 s spans 156, about 38.28 a second, and zoom
     * doubles every position.
     */
    @Test
    public void waveformAndMarkers() {
        Ringtone_EditActivity editor = loaded("evening_tone.mp3");
        assertEquals("0-156", editor.startPos + "-" + editor.endPos); // all of it: it is shorter than 35 s
        assertEquals("0.00 4.08 4.08", editor.startText.getText() + " " + editor.endText.getText() + " "
                + editor.lengthText.getText());

        // Dragging 20 px moves the start from 0 to 20.
        drag(editor.startMarker, 50, 20); // both markers move; the end stays at the end
        assertEquals("20-156", editor.startPos + "-" + editor.endPos);
        // One DPAD_LEFT press moves the end marker one pixel, 156 to 155.
        key(editor.endMarker, KeyEvent.KEYCODE_DPAD_LEFT);
        assertEquals(155, editor.endPos);
        type(editor.endText, "3");
        assertEquals(115, editor.endPos); // 3 s = 114.8 frames
        // Moving focus off the end field lets the editor refresh the texts: 20 px / 38.28 ≈ 0.52
        // s, and the length is 3.00 − 0.52 = 2.48.
        editor.startMarker.requestFocus();
        idle(200);
        assertEquals("0.52 3.00 2.48", editor.startText.getText() + " " + editor.endText.getText() + " "
                + editor.lengthText.getText());
        assertEquals("20-115", editor.waveform.selectionStart + "-" + editor.waveform.selectionEnd); // drawn

        // A pinch zooms in to two pixels a frame, the selection kept (Robolectric stands in for
        // ScaleGestureDetector, so its callback is called as the view would).
        editor.waveformZoomIn();
        // Zooming in doubles each value: 20→40, 115→230, and 156→312 as the maximum.
        assertEquals("40-230 312", editor.startPos + "-" + editor.endPos + " " + editor.mMaxPos);
        editor.resetButton.performClick(); // 0 s to 35 s (past this file's end); eases back to the start
        // 8 s of looper time lets the eased scroll back to the start finish; 2680 is about 35 s ×
        // 38.28 × 2 at the doubled zoom.
        idle(8000);
        assertEquals("0-2680 0", editor.startPos + "-" + editor.endPos + " " + editor.mOffset);
        drag(editor.waveform, 200, -60); // dragged 60 px left, the waveform scrolls 60 px on
        // The editor's offset and the waveform view's offset must agree after the drag.
        assertEquals("60 60", editor.mOffset + " " + editor.waveform.offset);

        // Scrolled to the end, then pinched out and in: half the view still shows the song.
        drag(editor.waveform, 200, -400);
        editor.waveformZoomOut();
        editor.waveformZoomIn();
        editor.waveformZoomIn();
        // After the pinches the offset must be clamped so that at least half the view still falls
        // inside the song.
        assertTrue(editor.mOffset + editor.waveform.getWidth() / 2 <= editor.mMaxPos);

        // A configuration change handed to the editor rebuilds its views on the same selection and zoom.
        String shown = editor.startPos + "-" + editor.endPos + " " + editor.mMaxPos;
        // Called directly with the current configuration; the 600 ms idle lets the rebuilt views
        // settle before comparing with the saved string.
        editor.onConfigurationChanged(editor.getResources().getConfiguration());
        idle(600);
        assertEquals(shown, editor.startPos + "-" + editor.endPos + " " + editor.mMaxPos);
    }

    /**
     * Accepts a position from expected up to 99 ms past it, since playback or the refresh may have
     * moved on slightly.
     */
    static void at(int expected, MediaPlayer player) {
        int pos = player.getCurrentPosition();
        assertTrue(pos + " vs " + expected, pos >= expected && pos < expected + 100);
    }

    @Test
    public void preview() {
        Ringtone_EditActivity editor = loaded("evening_tone.mp3");
        // 1 s and 2 s become 38 and 77 px, and back in time 38 / 38.28 ≈ 993 ms and 77 / 38.28 ≈
        // 2011 ms, the targets used below.
        type(editor.startText, "1");
        type(editor.endText, "2");
        editor.playButton.performClick();
        assertTrue(editor.mediaPlayer.isPlaying());
        at(993, editor.mediaPlayer); // the start marker, 38 frames
        assertEquals(R.drawable.ic_pause, shadowOf(editor.playButton.getDrawable()).getCreatedFromResId());
        // 1500 ms is more than the ~1018 ms from 993 ms to 2011 ms, so the editor's refresh has
        // reached the end marker and stopped playback.
        idle(1500);
        assertFalse(editor.mIsPlaying || editor.mediaPlayer.isPlaying()); // stopped at the end marker: 2011 ms
        at(2011, editor.mediaPlayer);
        assertEquals(R.drawable.ic_play, shadowOf(editor.playButton.getDrawable()).getCreatedFromResId());

        editor.playButton.performClick();
        idle(500);
        // Playback has run 500 ms from 993 ms, so going back 5 s would pass the start, and the
        // player lands on the start marker instead.
        editor.rewButton.performClick(); // back 5 s, but not before the start
        at(993, editor.mediaPlayer);
        idle(300);
        // The start marker is set from the player's position, in pixels within 1 of it; more than
        // 38 shows that playback moved on during the 300 ms idle.
        editor.findViewById(R.id.mark_start).performClick();
        assertEquals(editor.waveform.millisecsToPixels(editor.mediaPlayer.getCurrentPosition()), editor.startPos, 1);
        assertTrue(editor.startPos > 38);
        editor.ffwdButton.performClick(); // on 5 s, but not past the end marker
        at(2011, editor.mediaPlayer);
        // The forward jump stops at the end marker; the idle lets the refresh notice that and stop
        // playing.
        idle(200);
        assertFalse(editor.mIsPlaying);

        editor.playButton.performClick();
        idle(400);
        // Marked after 400 ms of play from the start, so the new end lies before the old 77 px.
        editor.findViewById(R.id.mark_end).performClick(); // marks the end and stops
        assertEquals(editor.waveform.millisecsToPixels(editor.mediaPlayer.getCurrentPosition()), editor.endPos, 1);
        assertTrue(editor.endPos < 77);
        assertFalse(editor.mIsPlaying);
    }

    /**
     * Covers writing the cut WAV, its media-store row and the activity result, then the ringtone
     * result dialog, the contacts permission request and the contact pick.
     */
    @Test
    public void save() throws IOException {
        // Registers the Contacts provider under the contacts authority so the pick and the update
        // reach it.
        Robolectric.setupContentProvider(Contacts.class, ContactsContract.AUTHORITY);
        String[] contacts = {Manifest.permission.READ_CONTACTS, Manifest.permission.WRITE_CONTACTS};
        // The permissions are denied first so that choosing a contact has to request them.
        shadowOf(Host.app()).denyPermissions(contacts); // not yet granted
        Ringtone_EditActivity editor = loaded("night_tone.wav");
        type(editor.startText, "0.5"); // 3.5 frames of 1152 samples at 8 kHz
        type(editor.endText, "1.5");
        save(editor, "Night cut", 3);

        assertEquals("Saved", ShadowToast.getTextOfLatestToast());
        File out = new File(editor.outputName);
        assertEquals("Night cut.wav", out.getName());
        SoundFile cut = SoundFile.create(out.getPath(), null);
        assertEquals("WAV 8000 7", cut.getFormat() + " " + cut.getSampleRate() + " " + cut.getNumFrames()); // frames 3-9
        byte[] source = Files.readAllBytes(new File(path("night_tone.wav")).toPath());
        // The WAV data starts after a 44-byte header, at 2304 bytes a frame, so frames 3 to 9 of
        // the source must equal the cut's first seven frames byte for byte.
        assertTrue(Arrays.equals(Arrays.copyOfRange(source, 44 + 3 * 2304, 44 + 10 * 2304),
                Arrays.copyOfRange(Files.readAllBytes(out.toPath()), 44, 44 + 7 * 2304)));
        // 1000 ms long and flagged only as a ringtone, matching spinner position 3.
        assertEquals(out.getPath() + "|Night cut|audio/wav|1000|1000", row(editor.savedUri));
        assertEquals(editor.savedUri, shadowOf(editor).getResultIntent().getData());

        // A ringtone gets ResultDialog; "choose contact" asks for the contacts, then opens the contact picker.
        ResultDialog result = (ResultDialog) ShadowDialog.getLatestDialog();
        // The result dialog is checked by its title before its choose-contact button is used.
        assertTrue(withText(result, "Success!").isShown()); // its title
        result.findViewById(R.id.button_choose_contact).performClick();
        idle(0);
        shadowOf(Host.app()).grantPermissions(contacts);
        // The permission answer is delivered by hand: granted in the shadow app, then the callback
        // is called with request code 101 and both results granted.
        editor.onRequestPermissionsResult(101, contacts, new int[]{PackageManager.PERMISSION_GRANTED,
                PackageManager.PERMISSION_GRANTED});
        ShadowActivity.IntentForResult pick = shadowOf(editor).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_PICK + " " + ContactsContract.Contacts.CONTENT_URI, pick.intent.getAction() + " "
                + pick.intent.getData());
        Uri ada = ContentUris.withAppendedId(ContactsContract.Contacts.CONTENT_URI, 7);
        // Returns the picked contact uri with id 7, matching the row Contacts.query serves, so the
        // editor writes that contact's custom ringtone.
        shadowOf(editor).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(ada));
        assertEquals(ada, Contacts.updated);
        assertEquals(editor.savedUri.toString(), Contacts.values.getAsString(ContactsContract.Contacts.CUSTOM_RINGTONE));
        assertEquals("Ringtone set for Ada", ShadowToast.getTextOfLatestToast());
        assertTrue(editor.isFinishing());
    }

    /**
     * The chooser is started for a result with request code 300 and wraps the ACTION_SEND intent
     * in EXTRA_INTENT.
     */
    @Test
    public void share() {
        Ringtone_EditActivity editor = loaded("morning_tone.mp3");
        editor.shareButton.performClick();
        ShadowActivity.IntentForResult sent = shadowOf(editor).getNextStartedActivityForResult();
        assertEquals("300 " + Intent.ACTION_CHOOSER, sent.requestCode + " " + sent.intent.getAction());
        Intent send = sent.intent.getParcelableExtra(Intent.EXTRA_INTENT);
        // FLAG_GRANT_READ_URI_PERMISSION is 0x1, so the masked flags print 1 when the read grant
        // is set.
        assertEquals(Intent.ACTION_SEND + " audio/* 1", send.getAction() + " " + send.getType() + " "
                + (send.getFlags() & Intent.FLAG_GRANT_READ_URI_PERMISSION));
        Uri uri = send.getParcelableExtra(Intent.EXTRA_STREAM); // the source file, through the FileProvider
        assertEquals("com.simplemusicplayer.fileprovider", uri.getAuthority());
        // The FileProvider answers the OpenableColumns query from the file itself: its name and
        // its 12557-byte size.
        try (Cursor c = Host.app().getContentResolver().query(uri,
                new String[]{OpenableColumns.DISPLAY_NAME, OpenableColumns.SIZE}, null, null, null)) {
            assertTrue(c.moveToFirst());
            assertEquals("morning_tone.mp3 12557", c.getString(0) + " " + c.getLong(1));
        }
    }
}
