/*
 * Sleep-timer countdown for Timer_Activity. Each tick writes the remaining time as hh:mm:ss into
 * the activity's static text view. When the countdown ends, it stores timer 0, shows STOP, clears
 * the static timer reference and pauses playback if music is playing.
 */
package app.ui.listeners;

import android.os.CountDownTimer;

import com.app.musicplayer.Activity.Timer_Activity;

import java.util.concurrent.TimeUnit;

import app.music.MusicUtils;

public class TimerCountDown extends CountDownTimer {

	public final Timer_Activity activity;

	@Override
	public void onFinish() {
		activity.prefs.editor.putString("timer", "0");
		activity.prefs.editor.commit();
		Timer_Activity.countdownText.setText("STOP");
		Timer_Activity.countDownTimer = null;

		MusicUtils.pauseIfPlaying();
	}

	public TimerCountDown(Timer_Activity activity, long millisInFuture, long countDownInterval) {
		super(millisInFuture, countDownInterval);
		this.activity = activity;
	}

	@Override
	public void onTick(long millisUntilFinished) {
		// Minutes and seconds subtract the whole hours and minutes already counted: 3,725,000 ms
		// gives 1 hour, 62 minus 60 = 2 minutes and 3725 minus 3720 = 5 seconds, shown as
		// 01:02:05.
		Timer_Activity.countdownText.setText(String.format("%02d:%02d:%02d", new Object[]{
				Long.valueOf(TimeUnit.MILLISECONDS.toHours(millisUntilFinished)),
				Long.valueOf(TimeUnit.MILLISECONDS.toMinutes(millisUntilFinished) - TimeUnit.HOURS.toMinutes(TimeUnit.MILLISECONDS.toHours(millisUntilFinished))),
				Long.valueOf(TimeUnit.MILLISECONDS.toSeconds(millisUntilFinished) - TimeUnit.MINUTES.toSeconds(TimeUnit.MILLISECONDS.toMinutes(millisUntilFinished)))}));
	}
}
