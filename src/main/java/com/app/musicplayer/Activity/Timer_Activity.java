/*
 * Runs a sleep-timer screen: the user taps either text field to open a dialog, picks a number of
 * minutes and starts a TimerCountDown ticking once per second. The running countdown and two text
 * views are static fields, so they are shared across instances of this screen and outlive any
 * single one. Starting writes "timer"="1" to ThemePreferences, while resetting, or pressing OK
 * while a countdown runs, cancels it and writes "0". When StartActivity.isOnline is set, it also
 * builds and loads a native ad; otherwise the ad holder is hidden. Backgrounds of the screen and
 * the dialog follow the saved theme index.
 */
package com.app.musicplayer.Activity;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.util.TypedValue;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;

import app.util.AppUtils;

import app.music.ThemePreferences;
import app.ui.listeners.TimerAdListener;
import app.ui.listeners.TimerCountDown;
import app.ui.listeners.TimerHierarchyListener;
import app.ui.listeners.TimerNativeAdListener;

import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;
import com.google.android.gms.ads.formats.MediaView;
import com.google.android.gms.ads.formats.UnifiedNativeAdView;
import com.mp3musicplayer.music.player.R;
import com.shawnlin.numberpicker.NumberPicker;

public class Timer_Activity extends AppCompatActivity implements View.OnClickListener {

    public TextView adSpaceText;
    public Context context;
    /**
     * Null means no countdown is running; every stop path cancels it and then sets it back to
     * null, which is what the OK and reset handlers test.
     */
    public static CountDownTimer countDownTimer;
    public ImageView resetButton, cancelButton;
    public  ThemePreferences themePreferences;
    public ThemePreferences prefs;
    public static TextView countdownText;
    public static TextView enterMinutes;
    public RelativeLayout adHolder, timerBackground;
    /**
     * Countdown length in milliseconds, derived from the chosen minutes in the OK handler.
     */
    public int timerMillis;
    public AdLoader adLoader;
    public UnifiedNativeAdView adView;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        context = Timer_Activity.this;
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_timer);

        // themePreferences is only read for the background theme, while prefs is only used to
        // write the "timer" flag; both wrap the same activity.
        themePreferences=new ThemePreferences(this);
        timerBackground =findViewById(R.id.timeractivirt_bg);

        adHolder = findViewById(R.id.ralt);

        countdownText = findViewById(R.id.countdownText);
        enterMinutes = findViewById(R.id.enterMinutes);
        resetButton = findViewById(R.id.resetTimer);
        cancelButton = findViewById(R.id.slp_cancel);


        prefs = new ThemePreferences(this);

        enterMinutes.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showTimerDialog();
            }
        });

        countdownText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showTimerDialog();

            }
        });

        resetButton.setOnClickListener(this);

        TypedValue typedValue = new TypedValue();
        getTheme().resolveAttribute(R.attr.colorPrimary, typedValue, true);

        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });

        // The ad is only requested when the StartActivity.isOnline flag is set; otherwise the
        // whole ad holder is collapsed.
        if (StartActivity.isOnline) {
            adView = findViewById(R.id.ad_view);
            adSpaceText = findViewById(R.id.spaceAds);

            // The ad view starts hidden, and nothing in this class makes it visible again.
            adView.setVisibility(View.GONE);

            MediaView mediaView = adView.findViewById(R.id.ad_media);
            mediaView.setOnHierarchyChangeListener(new TimerHierarchyListener(this));
            adView.setMediaView(mediaView);

            // Registering the headline, body and call-to-action views lets the SDK map the ad's
            // assets onto them.
            adView.setHeadlineView(adView.findViewById(R.id.ad_headline));
            adView.setBodyView(adView.findViewById(R.id.ad_body));
            adView.setCallToActionView(adView.findViewById(R.id.ad_call_to_action));

            // Build the native ad loader for this ad unit
            AdLoader.Builder loaderBuilder = new AdLoader.Builder(this, getString(R.string.ad_unit_id_native));

            loaderBuilder.forUnifiedNativeAd(new TimerNativeAdListener(this));

            loaderBuilder.withAdListener(new TimerAdListener(this));

            AdLoader adLoader = loaderBuilder.build();
            // The local loader shadows the field, and the assignment keeps a reference to it on
            // the activity.
            this.adLoader = adLoader;

            AdRequest.Builder adRequest = new AdRequest.Builder();
            // Requests from the two listed devices are marked as test requests.
            adRequest.addTestDevice("7B4C5B176661F1AB4268D55F5DFAC92B");
            adRequest.addTestDevice("16F57A66A5B2EEE6A850207082D855A8");

            // build() gives null when the SDK's service call fails: no ad is asked for then.
            if (adLoader != null) {
                // Asks for at most one native ad.
                adLoader.loadAds(adRequest.build(), 1);
            }
        } else {
            adHolder.setVisibility(View.GONE);
        }

        // The SDK is initialised after the load has been issued, and the completion callback does
        // nothing.
        MobileAds.initialize(this, new OnInitializationCompleteListener() {
            @Override
            public void onInitializationComplete(InitializationStatus initializationStatus) {
            }
        });
    }

    /**
     * Builds a fresh dialog on every call. OK either starts a countdown from the picked minutes
     * or, if one is already running, stops it, and Cancel only closes the dialog.
     */
    public void showTimerDialog() {
        final Dialog dialog = new Dialog(this);
        dialog.setContentView(R.layout.timer_dialog);
        final TextView ok = dialog.findViewById(R.id.ok);
        final TextView cancel = dialog.findViewById(R.id.cancel);
        LinearLayout dialogBackground=dialog.findViewById(R.id.timerdialog_bg);

        final NumberPicker picker = dialog.findViewById(R.id.number_picker);

        // Same index-to-drawable mapping as the theme screen; an empty or unknown value keeps the
        // dialog layout's background.
        if(themePreferences.getTheme().equalsIgnoreCase("0")){
            dialogBackground.setBackgroundResource(R.drawable.theme1);
        }else if(themePreferences.getTheme().equalsIgnoreCase("1")){
            dialogBackground.setBackgroundResource(R.drawable.img_background1);
        }else if(themePreferences.getTheme().equalsIgnoreCase("2")){
            dialogBackground.setBackgroundResource(R.drawable.theme3);
        }else if(themePreferences.getTheme().equalsIgnoreCase("3")){
            dialogBackground.setBackgroundResource(R.drawable.theme4);
        }else if(themePreferences.getTheme().equalsIgnoreCase("4")){
            dialogBackground.setBackgroundResource(R.drawable.theme2);
        }else if(themePreferences.getTheme().equalsIgnoreCase("5")){
            dialogBackground.setBackgroundResource(R.drawable.theme5);
        }

        // Styles the picker with transparent dividers, the selected number in the tab indicator
        // colour and the others in white.
        picker.setDividerColor(ContextCompat.getColor(this,R.color.transparent));
        picker.setDividerColorResource(R.color.transparent);
        picker.setSelectedTextColor(getColor(R.color.tab_indicator));
        picker.setSelectedTextColorResource(R.color.tab_indicator);
        picker.setTextColor(getColor(R.color.white));
        picker.setTextColorResource(R.color.white);
        picker.setTextSize(getResources().getDimension(R.dimen.text_size));
        picker.setTextSize(R.dimen.text_size);
        picker.setSelectedTextSize(getResources().getDimension(R.dimen.selected_text_size));
        picker.setSelectedTextSize(R.dimen.selected_text_size);


        ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (picker.getValue() == 0) {
                    Toast.makeText(Timer_Activity.this, "Please enter valied minutes", Toast.LENGTH_SHORT).show();
                    // Nothing to start from zero minutes; a running countdown is still cancelled below.
                    if (countDownTimer == null) {
                        return;
                    }
                } else {
                    // Copies a nonzero choice into enterMinutes, which is where the start branch
                    // below reads the minutes from.
                    enterMinutes.setText(String.valueOf(picker.getValue()));
                    dialog.dismiss();
                }

                // With no countdown running, OK starts one. With one running, OK stops it whatever
                // was picked, so starting a new length takes a second press.
                if (countDownTimer == null) {

                    String minutes = enterMinutes.getText().toString();

                    if (!minutes.equals("") && minutes.length() > 0) {
                        // Minutes are converted to milliseconds; for example, 15 minutes gives 15
                        // * 60 * 1000 = 900000.
                        timerMillis = Integer.parseInt(minutes) * 60 * 1000;

                        // Ticks every 1000 ms until timerMillis runs out; the started timer is
                        // kept in the static field so that reset and OK can cancel it later.
                        countDownTimer = new TimerCountDown(Timer_Activity.this, timerMillis, 1000).start();

                        // Records that a sleep timer is active. commit() stores it synchronously.
                        prefs.editor.putString("timer", "1");
                        prefs.editor.commit();
                    } else {
                        Toast.makeText(Timer_Activity.this, "Please enter no. of Minutes.", Toast.LENGTH_SHORT).show();
                    }
                } else {
                    // Stopping clears the flag before cancelling the countdown, the same order the
                    // reset button uses.
                    prefs.editor.putString("timer", "0");
                    prefs.editor.commit();
                    if (countDownTimer != null) {
                        countDownTimer.cancel();
                        countDownTimer = null;
                    }
                }
            }
        });

        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();

            }
        });
        dialog.show();
    }

    /**
     * Reapplies the full-screen choice from ScreenFlag and the saved theme background each time
     * the screen comes to the foreground.
     */
    @Override
    public void onResume() {
        super.onResume();
        String flag = AppUtils.getFlag(this, "ScreenFlag");
        if (flag.equalsIgnoreCase("") || flag.equalsIgnoreCase("0")) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);
        } else {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        }

        // Maps the saved page index to its drawable; a value outside "0" to "5" leaves the layout
        // background in place.
        if(themePreferences.getTheme().equalsIgnoreCase("0")){
            timerBackground.setBackgroundResource(R.drawable.theme1);
        }else if(themePreferences.getTheme().equalsIgnoreCase("1")){
            timerBackground.setBackgroundResource(R.drawable.img_background1);
        }else if(themePreferences.getTheme().equalsIgnoreCase("2")){
            timerBackground.setBackgroundResource(R.drawable.theme3);
        }else if(themePreferences.getTheme().equalsIgnoreCase("3")){
            timerBackground.setBackgroundResource(R.drawable.theme4);
        }else if(themePreferences.getTheme().equalsIgnoreCase("4")){
            timerBackground.setBackgroundResource(R.drawable.theme2);
        }else if(themePreferences.getTheme().equalsIgnoreCase("5")){
            timerBackground.setBackgroundResource(R.drawable.theme5);
        }
    }

    /**
     * Only the reset button is wired to this listener; any other id is ignored.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.resetTimer:
                // Reset clears the flag, stops any running countdown, and puts both text fields
                // back to their placeholder strings.
                prefs.editor.putString("timer", "0");
                prefs.editor.commit();
                if (countDownTimer != null) {
                    countDownTimer.cancel();
                    countDownTimer = null;
                }
                enterMinutes.setText(R.string.enter_minutes);
                countdownText.setText(getString(R.string.timer));
                break;
        }
    }

    @Override
    public void onBackPressed() {
        // The cancel button also routes through this method.
        super.onBackPressed();
    }
}
