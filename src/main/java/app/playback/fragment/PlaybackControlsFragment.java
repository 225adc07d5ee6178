/*
 * Shows a compact now-playing bar with title, artist, album art and a play/pause toggle, kept in
 * step with the music service through the PlaybackCallback hooks. onCreateView inflates the layout
 * and wires the toggle. It loads a banner ad only when StartActivity.isOnline is set and otherwise
 * hides the ad card. It also registers with the hosting BaseMusicActivity and, if the gestures
 * preference allows, attaches a gesture listener that opens NowPlay_Activity. onResume colors the
 * top container by theme and onDestroyView unregisters, while onMetaChanged refreshes text and art
 * and brings the button's played state in line with MusicUtils.isPlaying().
 */
package app.playback.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.RemoteException;
import android.view.GestureDetector;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import app.util.AppUtils;

import app.music.IMusicService;
import app.music.MusicUtils;
import app.music.ThemePreferences;
import app.music.callback.PlaybackCallback;
import app.prefs.AppPrefs;
import com.app.music.preferences.GestureTouchListener;
import app.ui.listeners.BaseMusicActivity;
import com.app.musicplayer.Activity.NowPlay_Activity;
import com.app.musicplayer.Activity.StartActivity;
import com.app.musicplayer.widgets.PlayPause_Btn;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.mp3musicplayer.music.player.R;

public class PlaybackControlsFragment extends Fragment implements
		PlaybackCallback {

	/**
	 * Created in onCreateView and read on every onResume to pick the container color.
	 */
	public ThemePreferences themeHelper;
	public View playPauseWrapper;
	public PlayPause_Btn playPauseButton;
	public ImageView albumArtView;
	public TextView titleView;
	public TextView artistView;

	public RelativeLayout cardLayout;
	public AdView adView;
	public View bottomTopContainer;
	/**
	 * Root of the inflated layout, kept so onResume can look up children again; it is null until
	 * onCreateView has run.
	 */
	public View contentView;
	/**
	 * Set true by a toggle tap and cleared at the end of every onMetaChanged, so it affects at
	 * most one refresh.
	 */
	public boolean playRequested = false;

	/**
	 * Flips the button at once and sets playRequested so the next onMetaChanged leaves the album
	 * art alone.
	 */
	public final View.OnClickListener playPauseClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View view) {
			playRequested = true;

			// The button flips before the service is told, so the tap shows at once; onMetaChanged
			// later flips it back only if the real state disagrees.
			playPauseButton.setPlayed(!playPauseButton.played);

			playPauseButton.animateToggle();

			// The Handler is bound to the thread running onClick, so playOrPause runs on that
			// thread 200 ms later, after the toggle animation has been started.
			final Handler handler = new Handler();

			handler.postDelayed(new Runnable() {
				@Override
				public void run() {
					MusicUtils.playOrPause();

				}
			}, 200);

		}
	};

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// Passing false leaves attaching the view to the fragment machinery; the container only
		// supplies layout parameters.
		final View returnView = inflater.inflate(
				R.layout.playback_controls, container, false);

		contentView = returnView;

		themeHelper = new ThemePreferences(getActivity());

		playPauseButton = (PlayPause_Btn) returnView.findViewById(R.id.play_pause);

		playPauseWrapper = returnView.findViewById(R.id.play_pause_wrapper);
		playPauseWrapper.setOnClickListener(playPauseClickListener);

		bottomTopContainer = returnView.findViewById(R.id.bottomtopContainer);

		titleView = (TextView) returnView.findViewById(R.id.title);
		artistView = (TextView) returnView.findViewById(R.id.musicArtist);
		// A TextView only scrolls marquee-style while selected, so this enables scrolling if the
		// layout asks for it.
		artistView.setSelected(true);
		albumArtView = (ImageView) returnView
				.findViewById(R.id.album_art_nowplayingcard);

		cardLayout = (RelativeLayout) returnView.findViewById(R.id.sss);

		// Offline, the whole card holding the ad is hidden and adView stays null.
		if (StartActivity.isOnline) {
			adView = (AdView) returnView.findViewById(R.id.adView);
			final AdRequest adRequest = new AdRequest.Builder().build();
			adView.loadAd(adRequest);
		} else {
			cardLayout.setVisibility(View.GONE);

		}

		((BaseMusicActivity) getActivity()).addListener(this);

		// Called before the static AppPrefs.preferences is read; gestures count as enabled when
		// the key is absent.
		AppPrefs.getInstance(getActivity());
		if (AppPrefs.preferences.getBoolean("gestures", true)) {
			GestureTouchListener touchListener = new GestureTouchListener() {
				@Override
				public void onGesture() {
					try {
						// An empty track name means nothing is loaded, so the toast is shown
						// instead of opening the now-playing screen. Any exception from the lookup
						// gets the same toast.
						if (MusicUtils.getTrackName().equalsIgnoreCase("")) {
							Toast.makeText(PlaybackControlsFragment.this.getActivity(),
									"Play any song to use", Toast.LENGTH_SHORT).show();
						} else {
							Activity activity = PlaybackControlsFragment.this.getActivity();
							Intent i =
									new Intent(activity, NowPlay_Activity.class);
							// The open animation is suppressed only when isAnimationEnabled is false.
							if (!AppPrefs.getInstance(activity).isAnimationEnabled()) {
								i.setFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
							}
							activity.startActivity(i);
						}
					} catch (Exception e) {
						Toast.makeText(PlaybackControlsFragment.this.getActivity(), "Play any song to use",
								Toast.LENGTH_SHORT).show();

					}

				}
			};
			View touchView = returnView.findViewById(R.id.root_view);

			touchListener.view = touchView;
			touchListener.gestureDetector = new GestureDetector(touchView.getContext(),
					touchListener.new GestureListener());
			touchView.setOnTouchListener(touchListener);
		}

		return returnView;
	}

	@Override
	public void onResume() {
		super.onResume();

		// bottomTopContainer is looked up again here from this instance's view.
		bottomTopContainer = contentView.findViewById(R.id.bottomtopContainer);

		// Theme codes "0" to "5" each map to one color; any other value leaves the background as
		// it was.
		if (themeHelper.getTheme().equalsIgnoreCase("0")) {
			bottomTopContainer.setBackgroundResource(R.color.theme1_color);

		} else if (themeHelper.getTheme().equalsIgnoreCase("1")) {
			bottomTopContainer
					.setBackgroundResource(R.color.defaulttheme_color);

		} else if (themeHelper.getTheme().equalsIgnoreCase("2")) {
			bottomTopContainer.setBackgroundResource(R.color.theme3_color);

		} else if (themeHelper.getTheme().equalsIgnoreCase("3")) {
			bottomTopContainer.setBackgroundResource(R.color.theme4_color);

		} else if (themeHelper.getTheme().equalsIgnoreCase("4")) {
			bottomTopContainer.setBackgroundResource(R.color.theme2_color);

		} else if (themeHelper.getTheme().equalsIgnoreCase("5")) {
			bottomTopContainer.setBackgroundResource(R.color.theme5_color);

		}
	}

	@Override
	public void onStart() {
		super.onStart();
	}

	@Override
	public void onStop() {
		super.onStop();
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		((BaseMusicActivity) getActivity()).listeners.remove(this);
	}

	@Override
	public void onMetaChanged() {

		// The artist line shows the service's getArtistName(). It stays null, giving empty text, when
		// there is no service or the call fails.
		titleView.setText(MusicUtils.getTrackName());

		String artistName = null;
		IMusicService musicService = MusicUtils.sService;
		if (musicService != null) {
			try {
				artistName = musicService.getArtistName();
			} catch (RemoteException e) {
			}
		}
		artistView.setText(artistName);
		if (!playRequested) {
			ImageLoader imageLoader = ImageLoader.getInstance();
			// albumId stays -1 when there is no service or the call fails; that value still goes
			// to getAlbumArtUri, and a failed load shows emptybg.
			long albumId = -1;
			IMusicService audioService = MusicUtils.sService;
			if (audioService != null) {
				try {
					albumId = audioService.getAlbumId();
				} catch (RemoteException e) {
				}
			}
			String albumArtUri = AppUtils.getAlbumArtUri(albumId).toString();
			DisplayImageOptions.Builder optionsBuilder = new DisplayImageOptions.Builder();
			optionsBuilder.cacheInMemory(true);
			optionsBuilder.showImageOnFail(R.drawable.emptybg);
			// Clearing the view before each load keeps the previous track's art from lingering
			// while the new one loads; loaded images are cached in memory.
			optionsBuilder.resetViewBeforeLoading(true);
			imageLoader.displayImage(albumArtUri, albumArtView, optionsBuilder.build());
		}

		playRequested = false;
		// The button is flipped only on a mismatch: playing with played false, or paused with
		// played true, toggles and animates, while a match returns early.
		if (MusicUtils.isPlaying()) {
			if (playPauseButton.played) {
				return;
			}
		} else {
			if (!playPauseButton.played) {
				return;
			}
		}
		playPauseButton.setPlayed(!playPauseButton.played);

		playPauseButton.animateToggle();
	}

	@Override
	public void onPlaylistChanged() {
	}

	@Override
	public void onRefresh() {

	}
}
