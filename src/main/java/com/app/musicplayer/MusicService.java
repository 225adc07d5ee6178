/*
 * Plays a queue of media-store audio ids with one MediaPlayer and reports every change.
 * openCurrent loads a queue entry by reading the id's title, artist, album, album id and file path
 * from the media store. It passes the path to load, which prepares the player without starting it,
 * and play then starts it. next, previous, open, enqueue, moveQueueItem and removeTracks share the
 * queue position, the shuffle and repeat modes and a history of positions left behind, and each
 * ends with notifyChange so receivers and the media session see the new state. Clients reach this
 * through ServiceStub, and previous commands also arrive through onStartCommand.
 */
package com.app.musicplayer;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.Cursor;
import android.media.MediaPlayer;
import android.os.Build;
import android.os.IBinder;
import android.provider.MediaStore;
import android.support.v4.media.MediaMetadataCompat;
import android.support.v4.media.session.MediaSessionCompat;
import android.support.v4.media.session.PlaybackStateCompat;

import app.music.MediaControlCallback;
import app.music.MediaMountReceiver;
import app.music.IMusicService;

import java.io.File;
import java.util.ArrayList;
import java.util.Random;

/**
 * The playback service. It is started and bound by MusicUtils.bindToService and plays the files of
 * its queue of audio ids (each id's _data read from the media store) with one MediaPlayer.
 * Changes are broadcast to the app's own receivers (BaseMusicActivity) through notifyChange.
 */
public class MusicService extends Service {

    /**
     * Broadcast actions sent by notifyChange; setPackage keeps them inside this app.
     */
    public static final String PLAYSTATE_CHANGED = "com.example.player.playstatechanged";
    public static final String META_CHANGED = "com.example.player.metachanged";
    public static final String REFRESH = "com.example.player.refresh";
    public static final String PLAYLIST_CHANGED = "com.example.player.playlistchanged";
    public static final String TRACK_ERROR = "com.example.player.trackerror";
    /**
     * Actions handled by onStartCommand: the first goes back or restarts the track, the forced one
     * always goes back.
     */
    public static final String PREVIOUS_ACTION = "com.example.timber.previous";
    public static final String PREVIOUS_FORCE_ACTION = "com.example.timber.previous.force";

    /** Shuffle modes. */
    public static final int SHUFFLE_NONE = 0;
    public static final int SHUFFLE_NORMAL = 1;
    /** Repeat modes. */
    public static final int REPEAT_NONE = 0;
    public static final int REPEAT_CURRENT = 1;
    public static final int REPEAT_ALL = 2;

    /**
     * The column order matters: openCurrent reads the cursor by index, 1 through 5, in this order.
     */
    private static final String[] PROJECTION = new String[] {
            MediaStore.Audio.Media._ID, MediaStore.Audio.Media.TITLE, MediaStore.Audio.Media.ARTIST,
            MediaStore.Audio.Media.ALBUM, MediaStore.Audio.Media.ALBUM_ID, MediaStore.Audio.Media.DATA
    };

    /** The is-playing flag. */
    public boolean playing = false;
    /** False while the storage is ejected. */
    public boolean mediaAvailable = true;
    /** Set on eject by setMediaUnmounted. */
    public boolean mediaUnmounted = false;
    /** Counts the storage mounts. */
    public int queueRevision = 0;
    /** Index of the current track in the queue (-1 for an empty queue). */
    public int queuePosition = -1;
    /** The queue: audio ids in play order. */
    public final ArrayList<Long> queue = new ArrayList<>();
    /**
     * Under SHUFFLE_NORMAL, next picks a random index and history lets previous retrace those
     * picks.
     */
    public int shuffleMode = SHUFFLE_NONE;
    /**
     * Read by next and previous; REPEAT_CURRENT only takes effect when a track ends by itself.
     */
    public int repeatMode = REPEAT_NONE;
    /** Set by setClientBound: a client bound. */
    public boolean clientBound = false;

    /** The loaded track. */
    public long currentId = -1;
    public long albumId = -1;
    /**
     * Path of the loaded file. play reloads from it when the queue is empty, which is the case for
     * a file opened by path that has no media-store id.
     */
    public String currentPath = null;
    public String title = "";
    public String artist = "";
    public String album = "";

    public MediaPlayer player;
    /** True when the player holds the current track, prepared. */
    public boolean prepared = false;
    public MediaSessionCompat mediaSession;
    public MediaMountReceiver mountReceiver;
    /** Queue positions played before, for previous under shuffle. */
    public final ArrayList<Integer> history = new ArrayList<>();
    public final Random random = new Random();
    /**
     * Created once with the service, so every bind gets the same binder.
     */
    public final ServiceStub binder = new ServiceStub(this);

    @Override
    public void onCreate() {
        super.onCreate();
        player = new MediaPlayer();
        player.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                // A finished track advances without force, so repeat-current and the end-of-queue
                // rule apply.
                next(false);
            }
        });
        player.setOnErrorListener(new MediaPlayer.OnErrorListener() {
            @Override
            public boolean onError(MediaPlayer mp, int what, int extra) {
                prepared = false;
                playing = false;
                notifyChange(TRACK_ERROR);
                notifyChange(PLAYSTATE_CHANGED);
                // Returning true marks the error as handled, so MediaPlayer does not also call the
                // completion listener and skip ahead.
                return true;
            }
        });

        mediaSession = new MediaSessionCompat(this, "MusicService");
        mediaSession.setCallback(new MediaControlCallback(this));
        // Activating the session lets media buttons and controllers reach MediaControlCallback.
        mediaSession.setActive(true);

        mountReceiver = new MediaMountReceiver(this);
        final IntentFilter filter = new IntentFilter();
        filter.addAction(Intent.ACTION_MEDIA_EJECT);
        filter.addAction(Intent.ACTION_MEDIA_MOUNTED);
        // Mount and eject intents carry a file: URI, so the filter needs this scheme to match
        // them.
        filter.addDataScheme("file");
        // RECEIVER_NOT_EXPORTED exists from API 33; older releases register without it.
        if (Build.VERSION.SDK_INT >= 33) {
            registerReceiver(mountReceiver, filter, Context.RECEIVER_NOT_EXPORTED);
        } else {
            registerReceiver(mountReceiver, filter);
        }
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // A null intent, or any other action, changes nothing here.
        final String action = intent != null ? intent.getAction() : null;
        if (PREVIOUS_ACTION.equals(action)) {
            previous(false);
        } else if (PREVIOUS_FORCE_ACTION.equals(action)) {
            previous(true);
        }
        // If the system kills the service, it does not recreate it with a null intent.
        return START_NOT_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return binder;
    }

    @Override
    public void onDestroy() {
        // Releases what onCreate set up. player is then set to null, which stopPlayback checks
        // for.
        unregisterReceiver(mountReceiver);
        mediaSession.release();
        player.release();
        player = null;
        prepared = false;
        playing = false;
        super.onDestroy();
    }

    /** Marks the storage as unmounted (called on eject, before the service closes its files). */
    public static void setMediaUnmounted(MusicService service, boolean unmounted) {
        service.mediaUnmounted = unmounted;
    }

    /** Broadcasts the change to the app's own receivers and updates the media session. */
    public void notifyChange(String what) {
        final Intent intent = new Intent(what);
        intent.setPackage(getPackageName());
        // Every broadcast carries the current title, including error and refresh broadcasts.
        intent.putExtra("trackname", title);
        sendBroadcast(intent);
        if (PLAYSTATE_CHANGED.equals(what)) {
            // The screens show the play state on metachanged (BaseMusicActivity leaves playstatechanged alone).
            sendBroadcast(new Intent(intent).setAction(META_CHANGED));
        }

        // Only a metadata change rebuilds the session metadata. The duration comes from the
        // prepared player and is 0 when nothing is prepared.
        if (META_CHANGED.equals(what)) {
            mediaSession.setMetadata(new MediaMetadataCompat.Builder()
                    .putString(MediaMetadataCompat.METADATA_KEY_TITLE, title)
                    .putString(MediaMetadataCompat.METADATA_KEY_ARTIST, artist)
                    .putString(MediaMetadataCompat.METADATA_KEY_ALBUM, album)
                    .putLong(MediaMetadataCompat.METADATA_KEY_DURATION, duration())
                    .build());
        }
        // The position is sampled now; controllers move it forward at speed 1.0 while the state is
        // playing.
        if (META_CHANGED.equals(what) || PLAYSTATE_CHANGED.equals(what)) {
            mediaSession.setPlaybackState(new PlaybackStateCompat.Builder()
                    .setActions(PlaybackStateCompat.ACTION_PLAY | PlaybackStateCompat.ACTION_PAUSE
                            | PlaybackStateCompat.ACTION_PLAY_PAUSE | PlaybackStateCompat.ACTION_STOP
                            | PlaybackStateCompat.ACTION_SKIP_TO_NEXT
                            | PlaybackStateCompat.ACTION_SKIP_TO_PREVIOUS | PlaybackStateCompat.ACTION_SEEK_TO)
                    .setState(playing ? PlaybackStateCompat.STATE_PLAYING : PlaybackStateCompat.STATE_PAUSED,
                            position(), 1.0f)
                    .build());
        }
    }

    /** Loads the queue entry at queuePosition (its file from the media store) without starting it. */
    public boolean openCurrent() {
        // An empty queue or an out-of-range index loads nothing and leaves the old track fields as
        // they were.
        if (queuePosition < 0 || queuePosition >= queue.size()) {
            return false;
        }
        currentId = queue.get(queuePosition);
        // The old track's fields are cleared first, so a media-store miss leaves empty strings and
        // -1, and load receives a null path.
        albumId = -1;
        title = "";
        artist = "";
        album = "";
        String path = null;
        final Cursor cursor = getContentResolver().query(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, PROJECTION,
                MediaStore.Audio.Media._ID + "=?", new String[] { String.valueOf(currentId) }, null);
        if (cursor != null) {
            if (cursor.moveToFirst()) {
                title = cursor.getString(1);
                artist = cursor.getString(2);
                album = cursor.getString(3);
                albumId = cursor.getLong(4);
                path = cursor.getString(5);
            }
            cursor.close();
        }
        // The result is load's: false when the file couldn't be prepared.
        return load(path);
    }

    /** Prepares the player on a file; a file that can't be played broadcasts trackerror. */
    public boolean load(String path) {
        currentPath = path;
        // Cleared before trying, so a failed load leaves prepared false and the next play tries
        // again.
        prepared = false;
        playing = false;
        try {
            // reset puts the player back in its idle state, which setDataSource requires.
            player.reset();
            player.setDataSource(path);
            // prepare is synchronous and blocks the calling thread until the file is ready.
            player.prepare();
            prepared = true;
        } catch (Exception e) {
            // Both broadcasts go out so listeners see the new track's fields together with the
            // error.
            notifyChange(META_CHANGED);
            notifyChange(TRACK_ERROR);
            return false;
        }
        notifyChange(META_CHANGED);
        return true;
    }

    /** Opens one file as the queue; a file missing from the media store plays by its path. */
    public void open(String path) {
        long id = -1;
        final Cursor cursor = getContentResolver().query(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI,
                new String[] { MediaStore.Audio.Media._ID }, MediaStore.Audio.Media.DATA + "=?",
                new String[] { path }, null);
        if (cursor != null) {
            if (cursor.moveToFirst()) {
                id = cursor.getLong(0);
            }
            cursor.close();
        }
        queue.clear();
        history.clear();
        // A file known to the media store becomes a one-entry queue and loads like any queue
        // entry.
        if (id != -1) {
            queue.add(id);
            queuePosition = 0;
            notifyChange(PLAYLIST_CHANGED);
            openCurrent();
            return;
        }
        // An unknown file leaves the queue empty with position -1. The title is the file name
        // without its extension, e.g. "song.mp3" gives "song", while ".hidden" keeps its name
        // because its dot is at index 0.
        queuePosition = -1;
        notifyChange(PLAYLIST_CHANGED);
        String name = new File(path).getName();
        if (name.lastIndexOf('.') > 0) {
            name = name.substring(0, name.lastIndexOf('.'));
        }
        currentId = -1;
        albumId = -1;
        title = name;
        artist = "";
        album = "";
        load(path);
    }

    /** Starts or resumes the current track, loading it first when the player doesn't hold it. */
    public void play() {
        if (!prepared) {
            // With an empty queue, only a path that was opened directly can be reloaded; otherwise
            // the current queue entry is loaded again, e.g. after stopPlayback.
            final boolean loaded = queue.isEmpty() ? currentPath != null && load(currentPath) : openCurrent();
            if (!loaded) {
                return;
            }
        }
        // Reached only when prepared was already true or a load just succeeded.
        player.start();
        playing = true;
        notifyChange(PLAYSTATE_CHANGED);
    }

    public void pause() {
        // The flag and the broadcast are updated even when nothing was playing.
        if (prepared && player.isPlaying()) {
            player.pause();
        }
        playing = false;
        notifyChange(PLAYSTATE_CHANGED);
    }

    public void setPlaying(boolean play) {
        if (play) {
            play();
        } else {
            pause();
        }
    }

    /** Full stop: the player lets go of the file; play() loads the current track again. */
    public void stopPlayback() {
        // Guards the call after onDestroy has released the player and set it to null.
        if (player != null) {
            player.reset();
        }
        prepared = false;
        playing = false;
        notifyChange(PLAYSTATE_CHANGED);
        // REFRESH is sent as well as the play-state change.
        notifyChange(REFRESH);
    }

    /** On eject: stop and close the file on the removed storage. */
    public void closeService() {
        stopPlayback();
    }

    public long seekTo(long pos) {
        if (prepared) {
            // The position is cast to int for MediaPlayer; the requested value is returned even
            // when nothing is prepared and no seek happens.
            player.seekTo((int) pos);
        }
        return pos;
    }

    public long position() {
        // Returns 0 while nothing is prepared, so previous then moves to another track instead of
        // restarting this one.
        return prepared ? player.getCurrentPosition() : 0;
    }

    public long duration() {
        return prepared ? player.getDuration() : 0;
    }

    /**
     * Next track. Without force (a track ended) repeat-current plays the same track again and the
     * end of the queue stops unless repeat-all is on; force (the user asked) always moves on.
     */
    public void next(boolean force) {
        // An empty queue only reports that playback stopped.
        if (queue.isEmpty()) {
            playing = false;
            notifyChange(PLAYSTATE_CHANGED);
            return;
        }
        int next;
        // The branch order sets the priority: repeat-current (only when a track ended), then
        // shuffle, then the next index, then wrapping to the start.
        if (!force && repeatMode == REPEAT_CURRENT) {
            next = queuePosition;
        } else if (shuffleMode == SHUFFLE_NORMAL && queue.size() > 1) {
            do {
                next = random.nextInt(queue.size());
            } while (next == queuePosition);
        } else if (queuePosition + 1 < queue.size()) {
            next = queuePosition + 1;
        } else if (force || repeatMode == REPEAT_ALL) {
            next = 0;
        } else {
            playing = false;
            notifyChange(PLAYSTATE_CHANGED);
            return;
        }
        // Records the index being left so previous under shuffle can return to it; replaying the
        // same track adds nothing.
        if (next != queuePosition && queuePosition >= 0) {
            history.add(queuePosition);
        }
        queuePosition = next;
        // A track that fails to load isn't played; load has already sent trackerror.
        if (openCurrent()) {
            play();
        }
    }

    /**
     * Previous track. Without force, a track past its first 3 seconds starts again; under shuffle the
     * track played before comes back.
     */
    public void previous(boolean force) {
        // The player's position is in milliseconds, so a track more than 3 seconds in restarts.
        if (!force && position() > 3000) {
            seekTo(0);
            return;
        }
        if (queue.isEmpty()) {
            return;
        }
        // Shuffle takes the last history entry and removes it. In order, index 0 wraps to the end
        // only under repeat-all; otherwise index 0 loads again.
        if (shuffleMode == SHUFFLE_NORMAL && !history.isEmpty()) {
            queuePosition = history.remove(history.size() - 1);
        } else if (queuePosition > 0) {
            queuePosition--;
        } else if (repeatMode == REPEAT_ALL) {
            queuePosition = queue.size() - 1;
        } else {
            queuePosition = 0;
        }
        if (openCurrent()) {
            play();
        }
    }

    /** Replaces the queue; position -1 starts at a random entry under shuffle, else at the first. */
    public void open(long[] list, int position, long sourceId, int sourceType) {
        queue.clear();
        history.clear();
        for (long id : list) {
            queue.add(id);
        }
        // Example: with 10 ids and position -1, shuffle picks a random index from 0 to 9;
        // otherwise playback starts at 0.
        if (position < 0) {
            position = shuffleMode == SHUFFLE_NORMAL && !queue.isEmpty() ? random.nextInt(queue.size()) : 0;
        }
        // An empty list gives position -1, so openCurrent loads nothing.
        queuePosition = queue.isEmpty() ? -1 : position;
        notifyChange(PLAYLIST_CHANGED);
        // Loads the track without playing it; starting playback is left to a later play.
        openCurrent();
    }

    /** Inserts into the queue: action 2 right after the current track, otherwise at the end. */
    public void enqueue(long[] list, int action, long sourceId, int sourceType) {
        final boolean wasEmpty = queue.isEmpty();
        // Example: queue [A,B,C] at index 0 and enqueue [X,Y] with action 2 gives [A,X,Y,B,C]; any
        // other action gives [A,B,C,X,Y]. Incrementing at keeps the inserted ids in their given
        // order.
        int at = action == 2 && queuePosition >= 0 ? queuePosition + 1 : queue.size();
        for (long id : list) {
            queue.add(at++, id);
        }
        // History holds indexes, which an insert can shift, so it is cleared.
        history.clear();
        // Adding to an empty queue selects and loads its first entry without starting it.
        if (wasEmpty && !queue.isEmpty()) {
            queuePosition = 0;
            notifyChange(PLAYLIST_CHANGED);
            openCurrent();
            return;
        }
        notifyChange(PLAYLIST_CHANGED);
    }

    /** Moves a queue entry; the current index keeps pointing at the same track. */
    public void moveQueueItem(int from, int to) {
        if (from < 0 || from >= queue.size() || to < 0 || to >= queue.size() || from == to) {
            return;
        }
        // Example: [A,B,C,D] at index 1 (B), moving 0 to 2 gives [B,C,A,D]. A crossed the current
        // index from before it, so the index drops to 0 and still points at B.
        queue.add(to, queue.remove(from));
        if (queuePosition == from) {
            queuePosition = to;
        } else if (from < queuePosition && to >= queuePosition) {
            queuePosition--;
        } else if (from > queuePosition && to <= queuePosition) {
            queuePosition++;
        }
        // History indexes may now point at other tracks, so they are dropped.
        history.clear();
        notifyChange(PLAYLIST_CHANGED);
    }

    /** Removes every occurrence of the id from the queue; returns how many were removed. */
    public int removeTrack(long id) {
        int removed = 0;
        // Works from the end so each removal leaves the indexes still to be checked unchanged.
        for (int i = queue.size() - 1; i >= 0; i--) {
            // The Long from the queue is unboxed before it is compared with the id.
            if (queue.get(i) == id) {
                removed += removeTracks(i, i);
            }
        }
        return removed;
    }

    /** Removes queue entries first..last (last is clipped to the queue's end); returns how many. */
    public int removeTracks(int first, int last) {
        if (first < 0) {
            first = 0;
        }
        if (last >= queue.size()) {
            last = queue.size() - 1;
        }
        if (first > last) {
            return 0;
        }
        // Example: with 5 entries at index 3, removing 0..1 removes 2 entries and the index
        // becomes 1.
        final int count = last - first + 1;
        queue.subList(first, last + 1).clear();
        history.clear();
        if (queuePosition > last) {
            queuePosition -= count;
            notifyChange(PLAYLIST_CHANGED);
        } else if (queuePosition >= first) {
            // The current track was removed.
            final boolean wasPlaying = playing;
            if (queue.isEmpty()) {
                stopPlayback();
                // The track fields are emptied after stopPlayback, so the two broadcasts below
                // carry the emptied state.
                queuePosition = -1;
                currentId = -1;
                albumId = -1;
                currentPath = null;
                title = "";
                artist = "";
                album = "";
                notifyChange(PLAYLIST_CHANGED);
                notifyChange(META_CHANGED);
            } else {
                // The entry after the removed range takes over, wrapping to 0 if the range reached
                // the end. E.g. removing 3..4 of 5 while at 4 leaves 3 entries and moves to index
                // 0.
                queuePosition = first < queue.size() ? first : 0;
                notifyChange(PLAYLIST_CHANGED);
                // The new track plays only if the removed one was playing.
                if (openCurrent() && wasPlaying) {
                    play();
                }
            }
        } else {
            notifyChange(PLAYLIST_CHANGED);
        }
        return count;
    }

    public long[] getQueue() {
        final long[] list = new long[queue.size()];
        for (int i = 0; i < list.length; i++) {
            list[i] = queue.get(i);
        }
        return list;
    }

    /** Jumps to queue index n and plays it. */
    public void setQueuePosition(int index) {
        // Out-of-range indexes are ignored.
        if (index < 0 || index >= queue.size()) {
            return;
        }
        // Recorded for previous under shuffle, the same as in next.
        if (index != queuePosition && queuePosition >= 0) {
            history.add(queuePosition);
        }
        queuePosition = index;
        if (openCurrent()) {
            play();
        }
    }

    public int getAudioSessionId() {
        return player.getAudioSessionId();
    }

    /**
     * The binder (see IMusicService): each method hands on to the service member that does the job.
     */
    public static final class ServiceStub extends IMusicService.Stub {
        public final MusicService service;

        public ServiceStub(MusicService service) {
            this.service = service;
        }

        @Override
        public long[] getQueue() {
            return service.getQueue();
        }

        @Override
        public String getTrackName() {
            return service.title;
        }

        @Override
        public long getTrackId() {
            return service.currentId;
        }

        @Override
        public long getAlbumId() {
            return service.albumId;
        }

        @Override
        public String getArtistName() {
            return service.artist;
        }

        @Override
        public String getAlbumName() {
            return service.album;
        }

        @Override
        public int getQueuePosition() {
            return service.queuePosition;
        }

        @Override
        public void setQueuePosition(int index) {
            service.setQueuePosition(index);
        }

        @Override
        public boolean isPlaying() {
            return service.playing;
        }

        @Override
        public void play() {
            service.play();
        }

        @Override
        public void pause() {
            service.pause();
        }

        @Override
        public void next() {
            // A client's next always moves on, ignoring repeat-current and the end of the queue.
            service.next(true);
        }

        @Override
        public void stop() {
            // A client's stop resets the player, and play then reloads the current track.
            service.stopPlayback();
        }

        @Override
        public void open(long[] list, int position, long sourceId, int sourceType) {
            service.open(list, position, sourceId, sourceType);
        }

        @Override
        public void enqueue(long[] list, int action, long sourceId, int sourceType) {
            service.enqueue(list, action, sourceId, sourceType);
        }

        @Override
        public void moveTrack(int from, int to) {
            service.moveQueueItem(from, to);
        }

        @Override
        public int removeTrack(long id) {
            return service.removeTrack(id);
        }

        @Override
        public int removeTracks(int first, int last) {
            return service.removeTracks(first, last);
        }

        @Override
        public void open(String path) {
            service.open(path);
        }

        @Override
        public int getRepeatMode() {
            return service.repeatMode;
        }

        @Override
        public void setRepeatMode(int mode) {
            // The value is stored as given; next and previous only compare it with REPEAT_CURRENT
            // and REPEAT_ALL.
            service.repeatMode = mode;
        }

        @Override
        public void setShuffleMode(int mode) {
            service.shuffleMode = mode;
            // History only serves previous under shuffle, so a mode change starts it afresh.
            service.history.clear();
        }

        @Override
        public int getShuffleMode() {
            return service.shuffleMode;
        }

        @Override
        public void setClientBound(boolean bound) {
            service.clientBound = bound;
        }

        @Override
        public long position() {
            return service.position();
        }

        @Override
        public long duration() {
            return service.duration();
        }

        @Override
        public void seek(long position) {
            service.seekTo(position);
        }

        @Override
        public int getAudioSessionId() {
            return service.getAudioSessionId();
        }
    }
}
