/*
 * Reacts to storage broadcasts. On eject it marks media as unavailable and closes the music
 * service. On mount it resets the queue to its start and broadcasts playlist and metadata changes.
 */
package app.music;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.app.musicplayer.MusicService;

/**
 * Updates the playback queue when the storage is ejected or mounted.
 */
public class MediaMountReceiver extends BroadcastReceiver {
	public final MusicService service;

	public MediaMountReceiver(final MusicService service) {
		this.service = service;
	}

	@Override
	public void onReceive(final Context context, final Intent intent) {
		final String action = intent.getAction();
		if (action.equals(Intent.ACTION_MEDIA_EJECT)) {
			MusicService.setMediaUnmounted(service, true);
			service.mediaAvailable = false;
			intent.getData().getPath();
			service.closeService();
		} else if (action.equals(Intent.ACTION_MEDIA_MOUNTED)) {
			// queueRevision is bumped and queuePosition is reset to 0 before the two
			// notifications, so both go out with the queue already pointing at its first entry.
			service.queueRevision++;
			service.queuePosition = 0;
			service.mediaAvailable = true;
			service.notifyChange(MusicService.PLAYLIST_CHANGED);
			service.notifyChange(MusicService.META_CHANGED);
		}
	}
}
