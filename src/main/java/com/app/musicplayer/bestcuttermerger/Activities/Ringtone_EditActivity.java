/*
 * Lets the user cut a range out of an audio file whose path arrives in the "key" intent extra. The
 * waveform and two marker views set the range, a MediaPlayer previews it, and dialogs and pick
 * intents handle saving, sharing and setting a contact's ringtone. onCreate reads the path and
 * builds the views through initViews. It then starts the 100 ms updateTask loop on handler and,
 * unless the path is "record", shows a progress dialog and starts the seek-test and loader
 * threads. Touch, key and button callbacks mostly edit shared pixel state (startPos, endPos,
 * mOffset, mOffsetGoal) and then call updateDisplay, which eases the scroll, pushes that state to
 * the waveform and lays out the markers. onDestroy stops the loop, waits for the worker threads
 * and releases the player.
 */
package com.app.musicplayer.bestcuttermerger.Activities;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.database.Cursor;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.provider.ContactsContract;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.FileProvider;

import app.util.AppUtils;

import app.music.ThemePreferences;
import com.app.music.ringtone.sound.SoundFile;
import app.ringtone.editor.cutter.ui.SavingDialog;
import app.ringtone.editor.cutter.ui.SaveDialog;
import app.ringtone.editor.worker.ProgressReporter;
import app.ringtone.editor.cutter.worker.ResultHandler;
import app.ringtone.editor.worker.SeekTestThread;
import app.ringtone.editor.worker.SoundFileLoadThread;
import app.ringtone.editor.cutter.worker.TrackMetadata;

import com.app.musicplayer.bestcuttermerger.view.CircularSeekBar;
import com.app.musicplayer.bestcuttermerger.view.MarkerView;
import com.app.musicplayer.bestcuttermerger.view.WaveformView;
import com.google.android.material.snackbar.Snackbar;
import com.mp3musicplayer.music.player.R;

import java.io.File;

/**
 * Receives touch, zoom and drag callbacks from the waveform and marker views through the two
 * listener interfaces; most state lives in public fields, and the worker objects built in onCreate
 * are handed the whole activity.
 */
public class Ringtone_EditActivity extends AppCompatActivity
    implements MarkerView.Listener,
        WaveformView.Listener {
    /**
     * Set from nowMillis() just before loading starts; that clock comes from System.nanoTime, so
     * only differences between such values mean anything.
     */
    public long lastProgressTime;
    /**
     * Path of a "Ringtone" folder directly under the external storage root, built once when the
     * class loads.
     */
    public static final String RINGTONE_DIR = Environment.getExternalStorageDirectory() + File.separator + "Ringtone";
    /**
     * prefs is the private "userPref" file opened in onCreate.
     */
    public SharedPreferences prefs, settingsPrefs;
    /**
     * Every pixel position in this class (startPos, endPos, mOffset, mMaxPos) is in this view's
     * units for its current zoom level.
     */
    public WaveformView waveform;
    public MarkerView startMarker;
    public MarkerView endMarker;
    public TextView startText;
    public TextView endText;
    public TextView lengthText;
    public ImageButton playButton;
    public ImageButton rewButton;
    public ImageButton ffwdButton;
    public ImageView saveButton, shareButton;
    public LinearLayout resetButton;
    public LinearLayout bottomLayout, editorLayout;

    public ThemePreferences themeHelper;
    /**
     * Request code for the contact picker; onRequestPermissionsResult tests the literal 101, so
     * the two must stay equal.
     */
    public int pickRequestCode = 101;
    /**
     * Passed to requestAudioFocus each time the play button is clicked.
     */
    public AudioManager.OnAudioFocusChangeListener audioFocusListener = new AudioManager.OnAudioFocusChangeListener() {
        @Override
        public void onAudioFocusChange(int focusChange) {
            AudioManager audioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
        }
    };
    public String fileName;

    /**
     * Copied into infoView on every initViews call, so the text survives the layout being rebuilt.
     */
    public String infoString = "";

    // Formats a pixel position as seconds with two decimals, or "" while the waveform is not ready.
    public final String formatTime(int pixels) {
        String timeStr;

        if (waveform != null && waveform.initialized) {
            // Example: 12.347 s gives sec 12 and hundredths (int)(34.7 + 0.5) = 35, so the result
            // is "12.35".
            double seconds = waveform.pixelsToSeconds(pixels);
            int sec = (int) seconds;
            int hundredths = (int) ((seconds - sec) * 100.0 + 0.5);

            // Rounding can reach 100, as with 12.996 s (99.6 + 0.5 = 100.1); the carry turns that
            // into 13 and 0, shown as "13.00".
            if (hundredths >= 100) {
                sec++;
                hundredths -= 100;
                // The fraction is below 1, so hundredths can reach at most 100 and is 0 after the
                // carry. Multiplying 0 leaves it 0.
                if (hundredths < 10)
                    hundredths *= 10;
            }
            // Pads a single digit so that 7 hundredths prints as "12.07", not "12.7".
            if (hundredths < 10) {
                timeStr = "" + sec + "." + "0" + hundredths;
            } else {
                timeStr = "" + sec + "." + hundredths;
            }
            return timeStr;
        } else {
            return "";
        }
    }

    /**
     * Both margins are 10 dp; the start marker sits this far below the top, and the end marker
     * this far above the waveform's bottom.
     */
    public int markerTopMargin;
    public int markerBottomMargin;

    /**
     * Runs from onCreate and again from onConfigurationChanged, so it must tolerate being
     * repeated. Each call re-inflates the layout, finds fresh views and rebinds every listener,
     * while the position fields and mSoundFile carry over. It resets mMaxPos and the last
     * displayed positions, then re-derives mMaxPos from the current waveform if a sound file is
     * already loaded.
     */
    public final void initViews() {
        // requestFeature must run before setContentView, because Android rejects it once content
        // has been added; so only the first call (from onCreate) makes it.
        if (editorLayout == null)
            getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        // Fullscreen is the default here; onResume may swap it for FLAG_FORCE_NOT_FULLSCREEN
        // according to the "ScreenFlag" setting.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.editor);
        editorLayout = (LinearLayout) findViewById(R.id.editor);
        bottomLayout = (LinearLayout) findViewById(R.id.BottomButtonLayout);

        waveform = (WaveformView) findViewById(R.id.waveform);

        DisplayMetrics metrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(metrics);
        mScreenDensity = metrics.density;
        // The insets are 46 dp and 48 dp converted to pixels (92 and 96 px at density 2.0);
        // updateDisplay subtracts or adds them to place the marker images against their pixel
        // positions.
        mMarkerLeftInset = (int) (46 * mScreenDensity);
        mMarkerRightInset = (int) (48 * mScreenDensity);
        markerTopMargin = (int) (10 * mScreenDensity);
        markerBottomMargin = markerTopMargin;

        startText = (TextView) findViewById(R.id.starttext);
        // One watcher serves both fields; it works out which field changed by checking which one
        // has focus.
        startText.addTextChangedListener(mTextWatcher);
        endText = (TextView) findViewById(R.id.endtext);
        endText.addTextChangedListener(mTextWatcher);
        lengthText = (TextView) findViewById(R.id.lenghtofcuttedsong);
        playButton = (ImageButton) findViewById(R.id.play);
        playButton.setOnClickListener(mPlayListener);
        rewButton = (ImageButton) findViewById(R.id.rew);
        rewButton.setOnClickListener(mRewindListener);
        ffwdButton = (ImageButton) findViewById(R.id.ffwd);
        ffwdButton.setOnClickListener(mFfwdListener);

        TextView markStartButton = (TextView) findViewById(R.id.mark_start);
        markStartButton.setOnClickListener(mMarkStartListener);
        TextView markEndButton = (TextView) findViewById(R.id.mark_end);
        markEndButton.setOnClickListener(mMarkEndListener);

        // Must come after playButton is found, since it sets that button's icon.
        updatePlayButton();
        waveform = (WaveformView) findViewById(R.id.waveform);
        waveform.setListener(this);
        infoView = (TextView) findViewById(R.id.info);
        infoView.setText(infoString);
        saveButton = (ImageView) findViewById(R.id.save);

        resetButton = (LinearLayout) findViewById(R.id.reset);
        shareButton = (ImageView) findViewById(R.id.sharesong);
        // Playback is stopped first so the preview is paused before the dialog opens. The dialog
        // gets the display title and a Message whose target is a ResultHandler built on this
        // activity.
        saveButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View sender) {
                if (mIsPlaying) {
                    stopPlayback();
                }

                SaveDialog saveDialog = new SaveDialog(Ringtone_EditActivity.this,
                        getResources(), displayTitle,
                        Message.obtain(new ResultHandler(Ringtone_EditActivity.this)));
                saveDialog.show();
            }
        });

        // The markers go back to 0 s and 35 s, and a goal offset of 0 makes the view ease back to
        // the start over the next updateTask ticks.
        resetButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View sender) {
                // Reseting the marker to the default positions
                resetMarkers();
                mOffsetGoal = 0;
                updateDisplay();

            }
        });

        shareButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View sender) {

                // Shares the file at filePath through a FileProvider Uri; the read-grant flag lets
                // the receiving app open it, and request code 300 has no branch in
                // onActivityResult.
                Uri uri = FileProvider.getUriForFile(Ringtone_EditActivity.this, "com.simplemusicplayer" +
                        ".fileprovider", new File(filePath));
                final Intent shareIntent = new Intent(Intent.ACTION_SEND);

                shareIntent.setType("audio/*");
                shareIntent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                shareIntent.putExtra(Intent.EXTRA_STREAM, uri);

                startActivityForResult(Intent.createChooser(shareIntent, "Share Sound File"), 300);
            }
        });
        // While mMaxPos is 0, clampPosition pins every dragged position to 0; the -1 display
        // values make the next updateTask tick see a change and refill the new text views.
        mMaxPos = 0;
        mLastDisplayedStartPos = -1;
        mLastDisplayedEndPos = -1;

        // On the first call mSoundFile is still null because onCreate clears it; after a rotation
        // the already-loaded file goes straight to the new waveform.
        if (mSoundFile != null) {
            waveform.setSoundFile(mSoundFile);
            waveform.setDensity(mScreenDensity);
            mMaxPos = waveform.lenByZoomLevel[waveform.zoomLevel];
        }

        // Markers are made focusable so the requestFocus calls in the rewind, fast-forward and
        // rotation paths can take effect.
        startMarker = (MarkerView) findViewById(R.id.startmarker);
        startMarker.setListener(this);
        startMarker.setAlpha(1f);
        startMarker.setFocusable(true);
        startMarker.setFocusableInTouchMode(true);
        mStartVisible = true;

        endMarker = (MarkerView) findViewById(R.id.endmarker);
        endMarker.setListener(this);
        endMarker.setAlpha(1f);
        endMarker.setFocusable(true);
        endMarker.setFocusableInTouchMode(true);
        mEndVisible = true;

        toolbar = (Toolbar) findViewById(R.id.toolbar);
        toolbar.setNavigationIcon(R.drawable.ic_backdefault);
        toolbar.setTitle(fileName);
        toolbar.setNavigationIcon(R.drawable.ic_backdefault);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

    }

    public Toolbar toolbar;

    /**
     * Sets the scroll goal so the marker's pixel position ends up half a marker width inside the
     * left edge; updateTask does the easing, and a redraw is also posted 100 ms later.
     */
    public void centerOnMarker(final MarkerView marker) {
        mUserDragged = false;
        final int currentX;
        if (marker == startMarker)
            currentX = startPos;
        else
            currentX = endPos;
        scrollTo(currentX - mMarkerWidth / 2);

        handler.postDelayed(new Runnable() {
            public void run() {
                updateDisplay();
            }
        }, 100);
    }


    public AlertDialog alertDialog;
    public boolean mIsPlaying;
    public MediaPlayer mediaPlayer;
    public String filePath;

    /**
     * A toggle: while playing it only stops playback, and while mediaPlayer is null it does
     * nothing. The end point depends on where playback starts: before the start marker it plays up
     * to the start marker, past the end marker it plays to mMaxPos, and otherwise to the end
     * marker. Example: with markers at 100 and 400 px, starting at 50 px plays 50 to 100 px.
     */
    public final synchronized void playFrom(int position) {
        if (mIsPlaying) {
            stopPlayback();
        } else if (mediaPlayer != null) {
            try {

                mPlayStartMsec = waveform.pixelsToMillisecs(position);
                if (position < startPos) {
                    mPlayEndMsec = waveform.pixelsToMillisecs(startPos);
                } else if (position > endPos) {
                    mPlayEndMsec = waveform.pixelsToMillisecs(mMaxPos);
                } else {
                    mPlayEndMsec = waveform.pixelsToMillisecs(endPos);
                }

                // Covers audio that runs out before mPlayEndMsec; otherwise updateDisplay stops
                // playback once the player reaches mPlayEndMsec.
                mediaPlayer.setOnCompletionListener(
                        new MediaPlayer.OnCompletionListener() {
                            public void onCompletion(MediaPlayer player) {
                                stopPlayback();

                            }
                        });

                // The flag is set before updateDisplay so that the first redraw already follows
                // the play cursor.
                mIsPlaying = true;
                mediaPlayer.seekTo(mPlayStartMsec);
                mediaPlayer.start();
                updateDisplay();
                updatePlayButton();

            } catch (final Exception e) {
                // Any failure opens the result dialog, whose OK button finishes the activity.
                showResultDialog(e, getResources().getText(R.string.play_error));
            }
        }
    }

    @Override
    public void markerDraw() {
    }

    @Override
    public void markerTouchMove(final int id, final float x) {
        // x is the marker's new position in pixels, rounded half up and clamped to 0..mMaxPos;
        // e.g. 120.6 becomes 121.
        if (id == startMarker.getId()) {
            startPos = clampPosition((int) (x + 0.5));
        } else {
            endPos = clampPosition((int) (x + 0.5));
        }
        updateDisplay();
    }

    @Override
    public void markerTouchStart(final MarkerView marker, final float pos) {
        // While locked, scrollTo and the fling and easing steps in updateDisplay leave the offset
        // alone, so the view does not scroll under the finger. The displayed positions are synced
        // so updateTask rewrites a text only after the marker actually moves.
        isScrollLocked = true;
        mLastDisplayedStartPos = startPos;
        mLastDisplayedEndPos = endPos;
        mTouchStart = pos;
        updateDisplay();
    }

    @Override
    public void markerTouchEnd(final MarkerView marker) {
        // Unlocking must come before the centerOn calls, because scrollTo ignores requests while
        // isScrollLocked is set.
        isScrollLocked = false;

        if (marker == endMarker)
            centerOnEnd();

        if (marker == startMarker)
            centerOnStart();

    }

    /**
     * Puts the end marker half a marker width inside the left edge, the same way centerOnMarker
     * does.
     */
    public final void centerOnEnd() {
        scrollTo(endPos - mMarkerWidth / 2);
        updateDisplay();
    }

    public final void centerOnStart() {
        scrollTo(startPos - mMarkerWidth / 2);
        updateDisplay();
    }

    @Override
    public void waveformTouchStart(final float x) {
        // The finger position and offset are saved so each move computes an absolute offset from
        // the total drag distance instead of adding up small steps.
        isScrollLocked = true;
        mTouchDragging = true;
        mTouchStart = x;
        offsetStart = mOffset;

    }

    @Override
    public void waveformTouchMove(final float x) {
        // Dragging right (dx > 0) lowers the offset and reveals earlier audio; e.g. offsetStart
        // 500 and dx 120.4 give 379.6, which rounds to 380 before clamping.
        final float dx = x - mTouchStart;
        float newOffset = offsetStart - dx;
        mOffset = clampPosition((int) (newOffset + 0.5));
        updateDisplay();

    }

    @Override
    public void waveformTouchEnd() {
        isScrollLocked = false;
        mTouchDragging = false;
        // Making the goal equal to the current offset stops the easing from pulling the view back
        // to where the drag began.
        mOffsetGoal = mOffset;
        updateDisplay();

    }

    @Override
    public void waveformZoomIn() {
        // The waveform rescales its own selection and offset; every pixel field is copied back
        // because the old values were in the previous zoom's units, and the goal is aligned so no
        // easing animation follows.
        waveform.zoomIn();
        startPos = waveform.selectionStart;
        endPos = waveform.selectionEnd;
        mMaxPos = waveform.lenByZoomLevel[waveform.zoomLevel];
        mOffset = waveform.offset;
        mOffsetGoal = mOffset;
        updateDisplay();

    }

    @Override
    public void waveformZoomOut() {
        waveform.zoomOut();
        startPos = waveform.selectionStart;
        endPos = waveform.selectionEnd;
        mMaxPos = waveform.lenByZoomLevel[waveform.zoomLevel];
        mOffset = waveform.offset;
        mOffsetGoal = mOffset;
        updateDisplay();

    }

    /**
     * Synchronized on the activity, like playFrom and stopPlayback. It runs on every touch and on
     * each updateTask tick while playing or easing, in a fixed order: advance the play cursor,
     * move the offset, push the state into the waveform, then place the markers.
     */
    public final synchronized void updateDisplay() {
        // Converts the player position from milliseconds to pixels for the cursor, aims the scroll
        // goal at it, and stops playback once the end time is reached.
        if (mIsPlaying) {
            final int now = mediaPlayer.getCurrentPosition();
            final int playbackPos = waveform.millisecsToPixels(now);
            waveform.setPlayback(playbackPos);
            scrollTo(playbackPos - (mMarkerWidth / 2));
            if (now >= mPlayEndMsec) {
                stopPlayback();
            }
        }

        if (!isScrollLocked) {
            // Each call moves the offset by velocity/30 pixels and brings the velocity 80 closer
            // to zero; 400 moves 13, then 320 moves 10, 240 moves 8, 160 moves 5, and 80 moves 2
            // and ends the fling.
            if (mFlingVelocity != 0) {
                int offsetDelta = mFlingVelocity / 30;
                if (mFlingVelocity > 80) {
                    mFlingVelocity -= 80;
                } else if (mFlingVelocity < -80) {
                    mFlingVelocity += 80;
                } else {
                    mFlingVelocity = 0;
                }

                mOffset += offsetDelta;

                // Hitting either edge ends the fling; the right limit is mMaxPos minus half a
                // marker width, the same bound scrollTo uses.
                if (mOffset + mMarkerWidth / 2 > mMaxPos) {
                    mOffset = mMaxPos - mMarkerWidth / 2;
                    mFlingVelocity = 0;
                }
                if (mOffset < 0) {
                    mOffset = 0;
                    mFlingVelocity = 0;
                }
                mOffsetGoal = mOffset;
            } else {
                // Moves a tenth of the remaining gap when it exceeds 10 px, otherwise one pixel; a
                // gap of 250 steps by 25, 22, 20 and so on. Integer division truncates toward
                // zero, so -25 steps by -2.
                int offsetDelta = mOffsetGoal - mOffset;

                if (offsetDelta > 10)
                    offsetDelta = offsetDelta / 10;
                else if (offsetDelta > 0)
                    offsetDelta = 1;
                else if (offsetDelta < -10)
                    offsetDelta = offsetDelta / 10;
                else if (offsetDelta < 0)
                    offsetDelta = -1;
                else
                    offsetDelta = 0;

                mOffset += offsetDelta;
            }
        }

        // The waveform draws from these three fields, so they must be set before invalidate
        // schedules the redraw.
        waveform.selectionStart = startPos;
        waveform.selectionEnd = endPos;
        waveform.offset = mOffset;

        waveform.invalidate();

        startMarker.setContentDescription(
                getResources().getText(R.string.start_marker) + " " +
                        formatTime(startPos));
        endMarker.setContentDescription(
                getResources().getText(R.string.end_marker) + " " +
                        formatTime(endPos));

        // The start marker's x is its pixel position relative to the visible left edge, minus the
        // left inset; e.g. startPos 300, offset 100 and inset 92 give 108. A marker wholly off the
        // left side is hidden with alpha 0 and parked at x 0. Showing it again is posted to
        // handler rather than done at once.
        int startX = startPos - mOffset - mMarkerLeftInset;
        if (startX + startMarker.getWidth() < 0) {
            if (mStartVisible) {
                startMarker.setAlpha(0f);
                mStartVisible = false;
            }
            startX = 0;
        } else {
            if (!mStartVisible) {
                handler.postDelayed(new Runnable() {
                    public void run() {
                        mStartVisible = true;
                        startMarker.setAlpha(1f);
                    }
                }, 0);
            }
        }

        // The end marker is right-aligned: its right edge lands mMarkerRightInset pixels to the
        // right of endPos on screen.
        int endX = endPos - mOffset - endMarker.getWidth() + mMarkerRightInset;
        if (endX + endMarker.getWidth() < 0) {
            if (mEndVisible) {
                endMarker.setAlpha(0f);
                mEndVisible = false;
            }
            endX = 0;
        } else {
            if (!mEndVisible) {
                handler.postDelayed(new Runnable() {
                    public void run() {
                        mEndVisible = true;
                        endMarker.setAlpha(1f);
                    }
                }, 0);
            }
        }

        RelativeLayout.LayoutParams startLayoutParams =
                new RelativeLayout.LayoutParams(
                        ViewGroup.LayoutParams.WRAP_CONTENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT);
        startLayoutParams.setMargins(
                startX,
                markerTopMargin,
                -startMarker.getWidth(),
                -startMarker.getHeight());
        startMarker.setLayoutParams(startLayoutParams);

        RelativeLayout.LayoutParams endLayoutParams =
                new RelativeLayout.LayoutParams(
                        ViewGroup.LayoutParams.WRAP_CONTENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT);
        // The top margin places the end marker's bottom markerBottomMargin pixels above the
        // waveform's bottom; this uses the measured height, which is 0 before the first layout
        // pass.
        endLayoutParams.setMargins(
                endX,
                waveform.getMeasuredHeight()
                        - endMarker.getHeight()
                        - markerBottomMargin,
                -startMarker.getWidth(),
                -startMarker.getHeight());
        endMarker.setLayoutParams(endLayoutParams);
    }

    public SavingDialog savingDialog;

    /**
     * Request code 1 finishes the activity; pickRequestCode with data applies the ringtone to the
     * picked contact; 200, the return from the app-settings screen, opens the contact picker
     * again.
     */
    @Override
    public void onActivityResult(
            int requestCode, int resultCode,
            Intent dataIntent) {
        super.onActivityResult(requestCode, resultCode, dataIntent);

        if (requestCode == 1) {
            finish();
            return;
        }

        if (requestCode == pickRequestCode && dataIntent != null) {

            Uri uri = dataIntent.getData();

            // Reads the _ID and DISPLAY_NAME of the first returned row, then builds the contact's
            // Uri from that id.
            Cursor cursor = getContentResolver().query(uri, new String[]{
                    ContactsContract.Contacts._ID,
                    ContactsContract.Contacts.DISPLAY_NAME
            }, null, null, null);
            cursor.moveToFirst();

            // Set the value for the chosen contact
            String contactId = cursor.getString(cursor.getColumnIndex(
                    ContactsContract.Contacts._ID));
            String contactDisplayName = cursor.getString(cursor.getColumnIndex(
                    ContactsContract.Contacts.DISPLAY_NAME));
            cursor.close();
            Uri selectedContactUri =
                    Uri.withAppendedPath(ContactsContract.Contacts.CONTENT_URI, contactId);

            // Update contact with a custom ringtone
            ContentValues values = new ContentValues();
            // Writes savedUri as the contact's custom ringtone, so savedUri must already hold the
            // saved file's Uri when this branch runs.
            values.put(ContactsContract.CommonDataKinds.Phone.CUSTOM_RINGTONE, savedUri.toString());
            getContentResolver().update(selectedContactUri, values, null, null);

            Toast.makeText(Ringtone_EditActivity.this,
                    getResources().
                            getText(R.string.success_contact_ringtone) +
                            " " + contactDisplayName,
                    Toast.LENGTH_SHORT).show();



            finish();
        }
        if (requestCode == 200) {

            // Opened straight after returning from the settings screen, without checking again
            // whether the permission was granted.
            final Intent resultPickContactIntent = new Intent(Intent.ACTION_PICK, ContactsContract.Contacts.CONTENT_URI);

            startActivityForResult(resultPickContactIntent, pickRequestCode);
        }
    }


    /**
     * Order matters here: the marker width is needed by scrollTo, handler must exist before
     * updateTask is posted, and updateTask touches startText, so it is posted only after initViews
     * has found the views.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        prefs = getSharedPreferences("userPref", Context.MODE_PRIVATE);
        SharedPreferences.Editor edit = prefs.edit();
        themeHelper = new ThemePreferences(this);

        // The left-marker drawable's intrinsic width serves as the marker width; half of it is the
        // scroll margin used by scrollTo and the fling bounds.
        mMarkerWidth = getResources().getDrawable(R.drawable.cuter_left).getIntrinsicWidth();
        getResources().getDrawable(R.drawable.cuter_right);
        mediaPlayer = null;
        mIsPlaying = false;

        alertDialog = null;
        loaderThread = null;
        saveThread = null;
        shareThread = null;
        Intent intent = getIntent();
        // A missing extras bundle or a missing "key" throws a NullPointerException here.
        filePath = getIntent().getExtras().getString("key").toString();
        int serial = getIntent().getExtras().getInt("random");

        // Takes the text after the last '/', so "/sdcard/Music/song.mp3" gives "song.mp3", and a
        // path with no slash is kept whole.
        fileName = filePath.substring(filePath.lastIndexOf("/") + 1);
        mSoundFile = null;
        mUserDragged = false;

        this.handler = new Handler();
        initViews();

        handler.postDelayed(updateTask, 100);
        // The literal path "record" skips metadata, the progress dialog and both threads.
        if (!filePath.equals("record")) {

            mFile = new File(filePath);
            // The suffix keeps the dot, for example ".mp3". A path without a '.' gets ".mp3",
            // and the loader then reports it has no extension.
            fileSuffix = filePath.lastIndexOf('.') >= 0 ? filePath.substring(filePath.lastIndexOf('.'),
                    filePath.length()) : ".mp3";

            // The title reads "Title - Artist" when an artist is present, and the bare title when
            // the artist is null or empty.
            TrackMetadata titleAndArtist = new TrackMetadata(this,
                    filePath);
            String title = displayTitle = titleAndArtist.title;
            String artist = artistName = titleAndArtist.artist;
            if ((artistName != null) && (artistName.length() > 0)) {
                title = new StringBuilder().append(title).append(" - ").append(artistName).toString();
            }
            setTitle(title);
            lastProgressTime = nowMillis();
            mIsActive = true;
            mIsRecording = false;

            // The dialog cannot be cancelled by the user; its CircularSeekBar is handed to the
            // ProgressReporter that the loader thread receives.
            progressDialog = new Dialog(Ringtone_EditActivity.this, R.style.NewDialog);
            progressDialog.setContentView(R.layout.progress_dialog);
            progressDialog.setCancelable(false);
            final TextView appTitle = (TextView) progressDialog.findViewById(R.id.appTitle);
            final LinearLayout probg = (LinearLayout) progressDialog.findViewById(R.id.probg);
            final CircularSeekBar seekbarDialog = (CircularSeekBar) progressDialog.findViewById(R.id.seekbarDialog);
            final TextView songNameView = (TextView) progressDialog.findViewById(R.id.SongNameDialog);
            songNameView.setText(title);
            final ProgressReporter progressReporter = new ProgressReporter(this, seekbarDialog);

            progressDialog.show();

            // Both threads receive the activity itself, so they share all of its public fields.
            new SeekTestThread(this).start();
            loaderThread = new SoundFileLoadThread(this, progressReporter);
            loaderThread.start();
        }
    }

    /**
     * Handles only request code 101, the same value as pickRequestCode. When granted it opens the
     * contact picker. When denied it shows a snackbar whose Settings action opens this app's
     * details screen with request code 200, and onActivityResult then opens the picker again.
     */
    @Override
    @SuppressLint("Override")
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        if (requestCode != 101) {
            return;
        }
        if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            try {
                startActivityForResult(new Intent(Intent.ACTION_PICK, ContactsContract.Contacts.CONTENT_URI),
                        pickRequestCode);
            } catch (SecurityException e) {
                System.out.println("SecurityException:\n" + e.toString());
            }
            return;
        }
        System.out.println("permission denied");
        Snackbar snackbar = Snackbar.make(editorLayout, "Go to settings and enable permissions", Snackbar.LENGTH_LONG);
        View snackbarView = snackbar.getView();
        snackbarView.setBackgroundColor(getResources().getColor(R.color.white));
        ((TextView) snackbarView.findViewById(R.id.snackbar_text))
                .setTextColor(getResources().getColor(R.color.edittext));
        snackbar.setAction("Settings", new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent settingsIntent = new Intent();
                settingsIntent.setAction("android.settings.APPLICATION_DETAILS_SETTINGS");
                settingsIntent.setData(Uri.fromParts("package", getPackageName(), null));
                startActivityForResult(settingsIntent, 200);
            }
        });
        snackbar.setActionTextColor(getResources().getColor(R.color.black));
        snackbar.show();
    }

    public boolean mUserDragged;
    // startPos and endPos when a marker drag begins (MarkerView).
    public int dragStartPos, dragEndPos;
    // Set by ResultHandler for RingtoneSaveThread: the output path and kind (0 music, 1 alarm, 2 notification, 3 ringtone).
    public String outputName;
    public int fileKind;
    // The saved file's media-store Uri, for the default ringtone and the contact.
    public Uri savedUri;
    // The seek test's result, and whether the help was shown before (helpPref).
    public boolean seekTestResult, helpShown;
    public String displayTitle;
    public String artistName;
    public File mFile;
    public long mLoadingLastUpdateTime;
    public String fileSuffix;
    public boolean mIsRecording;
    public boolean mIsActive;
    public int mPlayStartMsec;
    public boolean mEndVisible;
    public int mLastDisplayedStartPos;
    public int mLastDisplayedEndPos;
    public int startPos;
    public int endPos;
    public int offsetStart;
    public boolean isScrollLocked;
    public float mTouchStart;
    public boolean mTouchDragging;
    public int mOffset;
    public int mOffsetGoal;
    public int mFlingVelocity;
    public float mScreenDensity;


    /**
     * A non-null exception picks the failure title and sets RESULT_CANCELED. The dialog cannot be
     * cancelled, so the OK button, which finishes the activity, is the only way out in both cases.
     */
    public final void showResultDialog(final Exception exception, final CharSequence message) {
        CharSequence title;
        if (exception != null) {
            title = getResources().getText(R.string.alert_title_failure);
            setResult(RESULT_CANCELED, new Intent());
        } else {
            title = getResources().getText(R.string.alert_title_success);
        }

        new AlertDialog.Builder(Ringtone_EditActivity.this)
                .setTitle(title)
                .setMessage(message)
                .setPositiveButton(R.string.alert_ok_button,
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int arg1) {
                                finish();
                            }
                        })
                .setCancelable(false)
                .show();
    }

    /**
     * Uses pause rather than stop, which keeps the MediaPlayer prepared so playFrom can seek and
     * start it again.
     */
    public final void stopPlayback() {
        synchronized (this) {
            if (mediaPlayer != null && mediaPlayer.isPlaying()) {
                mediaPlayer.pause();
            }
            waveform.setPlayback(-1);
            mIsPlaying = false;
            updatePlayButton();
        }
    }

    public SoundFile mSoundFile;
    /**
     * The icon and accessibility description both follow mIsPlaying, so the method must run after
     * every change to that flag.
     */
    public final void updatePlayButton() {

        if (mIsPlaying) {
            playButton.setImageResource(R.drawable.ic_pause);
            playButton.setContentDescription(getResources().getText(R.string.stop));
        } else {
            playButton.setImageResource(R.drawable.ic_play);
            playButton.setContentDescription(getResources().getText(R.string.play));
        }

    }

    /**
     * A monotonic millisecond count from System.nanoTime, not wall-clock time.
     */
    public final long nowMillis() {
        return System.nanoTime() / 1000000;
    }

    /**
     * Stops the update loop first, then blocks the main thread until each live worker thread ends,
     * then dismisses the dialog and releases the player.
     */
    @Override
    public void onDestroy() {
        mIsActive = false;
        handler.removeCallbacks(updateTask);

        joinThread(loaderThread);
        joinThread(saveThread);
        joinThread(shareThread);
        loaderThread = null;
        saveThread = null;
        shareThread = null;
        if (alertDialog != null) {
            alertDialog.dismiss();
            alertDialog = null;
        }

        if (mediaPlayer != null) {
            if (mediaPlayer.isPlaying()) {
                mediaPlayer.stop();
            }
            mediaPlayer.release();
        }
        mediaPlayer = null;

        super.onDestroy();
    }

    /**
     * Null or finished threads are skipped; an interrupt while waiting ends the wait silently.
     */
    public final void joinThread(Thread thread) {
        if (thread != null && thread.isAlive()) {
            try {
                thread.join();
            } catch (InterruptedException ignored) {
            }
        }
    }

    /**
     * With mMaxPos 1000, -5 becomes 0 and 1200 becomes 1000.
     */
    public final int clampPosition(int pos) {
        if (pos < 0) {
            return 0;
        }

        if (pos > mMaxPos) {
            return mMaxPos;
        }

        return pos;
    }

    public Thread loaderThread;
    public TextView infoView;
    public String displaySongName;
    /**
     * The zoom level is read before initViews replaces the waveform. It is restored 500 ms later
     * along with mMaxPos and density, and the view is re-centred on the start marker.
     */
    @Override
    public void onConfigurationChanged(final Configuration newConfig) {
        final int zoomLevel = waveform.getZoomLevel();

        super.onConfigurationChanged(newConfig);
        initViews();
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                startMarker.requestFocus();
                centerOnMarker(startMarker);
                waveform.setZoomLevel(zoomLevel);
                mMaxPos = waveform.lenByZoomLevel[waveform.zoomLevel];
                waveform.setDensity(mScreenDensity);
                updateDisplay();
            }
        }, 500);

    }

    /**
     * Length of the whole file in pixels at the current zoom level; it changes on every zoom.
     */
    public int mMaxPos;
    public Thread shareThread;
    public Dialog progressDialog;
    public Thread saveThread;
    /**
     * Sets the selection to 0 s through 35 s at the current zoom, without clamping to the file's
     * length.
     */
    public final void resetMarkers() {

        startPos = waveform.secondsToPixels(0.0);
        endPos = waveform.secondsToPixels(35);

    }

    public int mMarkerWidth;


    /**
     * Only moves the goal, which updateDisplay eases toward, and ignores calls while locked. The
     * goal is clamped to 0..mMaxPos minus half a marker width; with mMaxPos 1000 and a 40 px
     * marker the maximum is 980. Because the negative check runs last, a file shorter than half a
     * marker yields 0.
     */
    public final void scrollTo(int pos) {
        if (!isScrollLocked) {
            mOffsetGoal = pos;
            if (mOffsetGoal + mMarkerWidth / 2 > mMaxPos)
                mOffsetGoal = mMaxPos - mMarkerWidth / 2;
            if (mOffsetGoal < 0)
                mOffsetGoal = 0;
        }
    }
    public int mLoadingStartTime;

    public int mPlayEndMsec;

    public int mMarkerLeftInset;
    public int mMarkerRightInset;
    public boolean mStartVisible;

    /**
     * Space acts like the play button, starting or stopping playback, but without requesting audio
     * focus.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        switch (keyCode) {
            case KeyEvent.KEYCODE_SPACE:
                playFrom(startPos);
                return true;
        }
        return super.onKeyDown(keyCode, event);
    }


    /**
     * Focus is requested on every click, including the click that stops playback.
     */
    public View.OnClickListener mPlayListener =
            new View.OnClickListener() {
                public void onClick(View sender) {
                    AudioManager audioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
                    int result = audioManager.requestAudioFocus(audioFocusListener,
                            AudioManager.STREAM_MUSIC, AudioManager.AUDIOFOCUS_GAIN);
                    // Without focus, nothing plays.
                    if (result == AudioManager.AUDIOFOCUS_REQUEST_GRANTED) {
                        playFrom(startPos);
                    }
                }
            };

    /**
     * While playing it seeks back 5 s but never before the play start; at 7000 ms with a 4000 ms
     * start it lands on 4000. Otherwise it scrolls to the start marker.
     */
    public View.OnClickListener mRewindListener =
            new View.OnClickListener() {
                public void onClick(View sender) {
                    if (mIsPlaying) {
                        int newPos = mediaPlayer.getCurrentPosition() - 5000;
                        if (newPos < mPlayStartMsec)
                            newPos = mPlayStartMsec;
                        mediaPlayer.seekTo(newPos);
                    } else {
                        startMarker.requestFocus();
                        centerOnMarker(startMarker);
                    }
                }
            };

    /**
     * The seek is capped at mPlayEndMsec, so a jump past the end stops playback on the next
     * updateDisplay.
     */
    public View.OnClickListener mFfwdListener =
            new View.OnClickListener() {
                public void onClick(View sender) {
                    if (mIsPlaying) {
                        int newPos = 5000 + mediaPlayer.getCurrentPosition();
                        if (newPos > mPlayEndMsec)
                            newPos = mPlayEndMsec;
                        mediaPlayer.seekTo(newPos);
                    } else {
                        endMarker.requestFocus();
                        centerOnMarker(endMarker);
                    }
                }
            };

    /**
     * Only acts during playback, moving the start marker to the player's current position.
     */
    public View.OnClickListener mMarkStartListener =
            new View.OnClickListener() {
                public void onClick(View sender) {
                    if (mIsPlaying) {
                        startPos = waveform.millisecsToPixels(mediaPlayer.getCurrentPosition());
                        updateDisplay();
                    }
                }
            };

    /**
     * Also stops playback, since the new end marker is where playback should end.
     */
    public View.OnClickListener mMarkEndListener =
            new View.OnClickListener() {
                public void onClick(View sender) {
                    if (mIsPlaying) {
                        endPos = waveform.millisecsToPixels(mediaPlayer.getCurrentPosition());
                        updateDisplay();
                        stopPlayback();
                    }
                }
            };
    public Handler handler;

    public int mPlayStartOffset;


    public int mPlayEndOffset;


    /**
     * Only the field with focus is parsed, so the texts that updateTask writes into unfocused
     * fields never feed back into the positions.
     */
    public TextWatcher mTextWatcher = new TextWatcher() {
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        public void onTextChanged(CharSequence s, int start,
                                  int before, int count) {
        }

        public void afterTextChanged(Editable s) {
            // Text that Double.parseDouble rejects, such as "" or "abc", leaves the position
            // unchanged until the text parses.
            if (startText.hasFocus()) {
                try {
                    startPos = waveform.secondsToPixels(
                            Double.parseDouble(startText.getText().toString()));
                    updateDisplay();
                } catch (NumberFormatException e) {

                }
            }
            if (endText.hasFocus()) {
                try {
                    endPos = waveform.secondsToPixels(
                            Double.parseDouble(endText.getText().toString()));
                    updateDisplay();
                } catch (NumberFormatException e) {

                }
            }

        }
    };


    public boolean mKeyDown;



    public String loadErrorText;

    @Override
    public void onPause() {
        super.onPause();
    }


    /**
     * A "ScreenFlag" of "" or "0" selects fullscreen, and any other value forces non-fullscreen.
     * Theme values "0" to "5" each pick a background, and any other value keeps the current one.
     */
    @Override
    public void onResume() {
        super.onResume();

        String prefsFlag = AppUtils.getFlag(this, "ScreenFlag");
        if (prefsFlag.equalsIgnoreCase("") || prefsFlag.equalsIgnoreCase("0")) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);
        } else {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        }
        if (themeHelper.getTheme().equalsIgnoreCase("0")) {
            editorLayout.setBackgroundResource(R.drawable.theme1);
        } else if (themeHelper.getTheme().equalsIgnoreCase("1")) {
            editorLayout.setBackgroundResource(R.drawable.img_background1);
        } else if (themeHelper.getTheme().equalsIgnoreCase("2")) {
            editorLayout.setBackgroundResource(R.drawable.theme3);
        } else if (themeHelper.getTheme().equalsIgnoreCase("3")) {
            editorLayout.setBackgroundResource(R.drawable.theme4);
        } else if (themeHelper.getTheme().equalsIgnoreCase("4")) {
            editorLayout.setBackgroundResource(R.drawable.theme2);
        } else if (themeHelper.getTheme().equalsIgnoreCase("5")) {
            editorLayout.setBackgroundResource(R.drawable.theme5);
        }
    }

    // Refreshes the start/end/length texts every 100 ms.
    public Runnable updateTask = new Runnable() {
        @Override
        public void run() {
            // A text is rewritten only when its position has changed and the field lacks focus, so
            // what the user is typing is not overwritten.
            if (startPos != mLastDisplayedStartPos &&
                    !startText.hasFocus()) {
                startText.setText(formatTime(startPos));
                mLastDisplayedStartPos = startPos;
            }

            if (endPos != mLastDisplayedEndPos &&
                    !endText.hasFocus()) {
                endText.setText(formatTime(endPos));
                mLastDisplayedEndPos = endPos;
            }

            // Both strings are empty only before the waveform is ready. The length is end minus
            // start in seconds, and a result longer than five characters is cut to its first four,
            // so "34.750004" shows as "34.7".
            if (!(formatTime(startPos).contentEquals("") && formatTime(endPos).contentEquals(""))) {
                float cutting_song_length = Float.parseFloat(formatTime(endPos)) - Float.parseFloat(formatTime(startPos));
                String set_length = String.valueOf(cutting_song_length);
                if (set_length.length() > 5)
                    lengthText.setText(set_length.substring(0, 4));
                else
                    lengthText.setText(set_length);

            }

            // The play cursor, the stop at the end marker and the easing toward mOffsetGoal move on here.
            if (mIsPlaying || mOffset != mOffsetGoal)
                updateDisplay();
            // Reposting keeps the loop running every 100 ms until onDestroy removes it.
            handler.postDelayed(updateTask, 100);
        }
    };
}
