/*
 * Wraps a bound music playback service behind static helpers, alongside MediaStore queries that
 * create playlists and collect song ids. bindToService starts and binds MusicService, records the
 * binding in sConnectionMap and returns a ServiceToken; ServiceBinder fills the shared sService
 * field when the connection arrives, and unbindFromService clears it once the last binding is
 * removed. Playback helpers read sService on every call, so they only act between connect and
 * disconnect. addToPlaylist and buildBulkValues share the static mContentValuesCache buffer.
 */
package app.music;

import android.app.Activity;
import android.content.ComponentName;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.content.ServiceConnection;
import android.database.Cursor;
import android.net.Uri;
import android.os.IBinder;
import android.os.RemoteException;
import android.provider.MediaStore;
import android.util.Log;
import android.widget.Toast;

import app.music.data.SongStore;
import app.music.model.PlaySource;

import com.app.musicplayer.MusicService;
import com.mp3musicplayer.music.player.R;

import java.util.Arrays;
import java.util.WeakHashMap;

/**
 * Static front end to the bound IMusicService. Almost every call goes through sService and returns
 * a fixed default when it is null or the remote call throws.
 */
public class MusicUtils {

    /**
     * Reused row buffer: buildBulkValues fills it and addToPlaylist passes it to bulkInsert. It is
     * reallocated only when the batch size changes.
     */
    public static ContentValues[] mContentValuesCache = null;

    /**
     * Maps each ContextWrapper made in bindToService to its connection; when the map becomes
     * empty, unbindFromService drops sService.
     */
    public static final WeakHashMap<Context, ServiceBinder>  sConnectionMap = new WeakHashMap<>();
    /**
     * Set in onServiceConnected and cleared on disconnect or after the last unbind; every helper
     * checks it for null before calling.
     */
    public static IMusicService sService = null;
    /**
     * One shared zero-length array returned instead of null when there is no data.
     */
    public static final long[] sEmptyList = new long[0];


    /**
     * playAll and shuffleAll compare this result with Arrays.equals, so an unbound service yields
     * an empty queue that never matches a non-empty list.
     */
    public static final long[] getQueue() {
        try {
            if (sService != null) {
                return sService.getQueue();
            } else {
                return sEmptyList;
            }
        } catch (RemoteException ex) {
        }

        return sEmptyList;
    }

    /**
     * Returns the new playlist id, or -1 when the name is null or empty or a playlist with that
     * exact name already exists.
     */
    public static final long createPlaylist(final Context context, final String name) {
        if (name != null && name.length() > 0) {
            final ContentResolver resolver = context.getContentResolver();
            final String[] projection = new String[] {
                    MediaStore.Audio.PlaylistsColumns.NAME
            };
            final String selection = MediaStore.Audio.PlaylistsColumns.NAME + " = ?";
            Cursor cursor = resolver.query(MediaStore.Audio.Playlists.EXTERNAL_CONTENT_URI, projection, selection,
                    new String[] { name }, null);
            // A playlist is inserted only when the lookup by name finds no row.
            if (cursor.getCount() <= 0) {
                cursor.close();
                final ContentValues values = new ContentValues(1);
                values.put(MediaStore.Audio.PlaylistsColumns.NAME, name);
                final Uri uri = resolver.insert(MediaStore.Audio.Playlists.EXTERNAL_CONTENT_URI, values);

                // The id is the last path segment of the inserted row's uri, so a uri whose last
                // segment is 42 yields 42.
                return Long.parseLong(uri.getLastPathSegment());
            }

            cursor.close();
        }
        return -1;
    }



    /**
     * The selection concatenates the numeric id, so id 7 gives "artist_id=7 AND is_music=1"; rows
     * sort by album key, then track.
     */
    public static final long[] getSongsForArtist(final Context context, final long id) {
        final Cursor c = context.getContentResolver().query(
                MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, new String[] {
                        MediaStore.Audio.Media._ID
                },
                MediaStore.Audio.Media.ARTIST_ID + "=" + id + " AND "
                        + MediaStore.Audio.Media.IS_MUSIC + "=1", null,
                "album_key,track");
        // A null cursor falls back to the shared empty array.
        if (c != null) {
            final long[] mArtistList = SongStore.getIdsFromCursor(c);
            c.close();

            return mArtistList;
        }
        return sEmptyList;
    }


    /**
     * Same query shape as getSongsForArtist, filtered on album id and sorted by track, then title
     * key.
     */
    public static final long[] getSongsForAlbum(final Context context, final long id) {
        final Cursor c = context.getContentResolver().query(
                MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, new String[] {
                        MediaStore.Audio.Media._ID
                },
                MediaStore.Audio.Media.ALBUM_ID + "=" + id + " AND "
                        + MediaStore.Audio.Media.IS_MUSIC + "=1", null,
                "track, title_key");
        if (c != null) {
            final long[] mAlbumList = SongStore.getIdsFromCursor(c);
            c.close();

            return mAlbumList;
        }
        return sEmptyList;
    }



    /**
     * Returns null both when unbound and when the remote call fails.
     */
    public static final String getTrackName() {
        try {
            if (sService != null) {
                return sService.getTrackName();
            }
        } catch (final RemoteException ignored) {
        }
        return null;
    }

    /**
     * Does nothing for a null or empty list or an unbound service. If the requested slot already
     * plays the same track from the same queue, playback only resumes; otherwise the list is
     * opened as a new queue and played.
     */
    public static void playAll(final Context context, final long [] list, int position, long sourceId,
                               final PlaySource sourceType, final boolean forceShuffle) {
        if (list == null || list.length == 0 || sService == null) {
            return;
        }
        // With forceShuffle, shuffle mode 0 is set first. If that call fails, nothing is queued.
        if (forceShuffle) {
            try {
                sService.setShuffleMode(MusicService.SHUFFLE_NONE);
            } catch (RemoteException ex) {
                return;
            } catch (IllegalStateException ex) {
                ex.printStackTrace();
                return;
            }
        }

        // If getTrackId fails, currentId stays 0, so the resume path matches only when
        // list[position] is also 0.
        long currentId = 0L;
        try {
            currentId = sService.getTrackId();
        } catch (RemoteException ex) {
            ex.printStackTrace();
        }

        int currentQueuePosition = getQueuePosition();
        // Example: position 3, queue position 3, current track equal to list[3] and a queue equal
        // to list, so only play() runs and the queue is not reopened. The position check comes
        // first so list is never indexed at -1.
        if (position != -1 && currentQueuePosition == position && currentId == list[position]
                && Arrays.equals(list, getQueue())) {
            try {
                sService.play();
            } catch (RemoteException ex) {
                ex.printStackTrace();
            }
            return;
        }
        // The clamp runs after the resume check, so -1 opens the list at index 0.
        if (position < 0) {
            position = 0;
        }

        try {
            // With forceShuffle the service receives -1 instead of the chosen position.
            sService.open(list, forceShuffle ? -1 : position, sourceId, sourceType
                    .id);
        } catch (RemoteException ex) {
            ex.printStackTrace();
        }
        // play still runs even if open threw.
        try {
            sService.play();
        } catch (RemoteException ex) {
            ex.printStackTrace();
        }
    }
    /**
     * New members start after the playlist's current highest play order and are inserted in
     * batches of 1000. Example: highest order 9 and 2500 ids gives base 10 and batches of 1000,
     * 1000 and 500 with orders 10 to 2509.
     */
    public static void addToPlaylist(final Context context, final long [] ids, long playlistid) {

        int size = ids.length;
        final ContentResolver resolver = context.getContentResolver();
        final String[] projection = new String[] {
                "max(" + MediaStore.Audio.Playlists.Members.PLAY_ORDER + ")"
        };
        final Uri uri = MediaStore.Audio.Playlists.Members.getContentUri("external", playlistid);
        Cursor cursor = null;
        int base = 0;

        try {
            cursor = resolver.query(uri, projection, null, null, null);
            if (cursor != null && cursor.moveToFirst()) {
                // base stays 0 when the query returns no cursor or no row.
                base = cursor.getInt(0) + 1;
            }

            int numinserted = 0;
            for (int offSet = 0; offSet < size; offSet += 1000) {
                buildBulkValues(ids, offSet, 1000, base);
                // bulkInsert returns how many rows it added; the toast reports this sum, not
                // ids.length.
                numinserted += resolver.bulkInsert(uri, mContentValuesCache);
            }
            final String message = context.getResources().getQuantityString(
                    R.plurals.NNNtrackstoplaylist, numinserted, numinserted);
            Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }

    }


    /**
     * Unbinding a token whose wrapper is not in the map is a no-op.
     */
    public static void unbindFromService(final ServiceToken token) {
        final ContextWrapper contextWrapper = token.contextWrapper;
        final ServiceBinder binder = sConnectionMap.remove(contextWrapper);
        if (binder == null) {
            return;
        }
        contextWrapper.unbindService(binder);
        // sService survives while other contexts still hold bindings.
        if (sConnectionMap.isEmpty()) {

            sService = null;

        }
    }

    /**
     * Returns 0 when unbound or when the call fails.
     */
    public static final int getQueuePosition() {
        try {
            if (sService != null) {
                return sService.getQueuePosition();
            }
        } catch (RemoteException ex) {
        }
        return 0;
    }

    /**
     * Sends an intent through startService instead of sService, so it does not depend on a live
     * binding.
     */
    public static void playPrevious(final Context context, final boolean forcePrevious) {
        final Intent previous = new Intent(context, MusicService.class);
        previous.setAction(forcePrevious ? MusicService.PREVIOUS_FORCE_ACTION : MusicService.PREVIOUS_ACTION);
        context.startService(previous);
    }
    public static void moveQueueItem(int index1, int index2) {
        try {
            if (sService != null) {
                sService.moveTrack(index1, index2);
            }
        } catch (RemoteException ex) {
        }
    }

    /**
     * Catches any Exception, not just RemoteException, so a failure in either call leaves the
     * state unchanged without reporting it.
     */
    public static void playOrPause() {
        try {
            if (sService != null) {
                if (sService.isPlaying()) {
                    sService.pause();
                } else {
                    sService.play();
                }
            }
        } catch (Exception ex) {
        }
    }

    /**
     * Fills the shared buffer with one batch of playlist rows starting at offSet; play order is
     * base + offSet + i.
     */
    public static void buildBulkValues(long [] trackIdsCache, int offSet, int insertSize, int base) {
        // The last batch is cut to what remains: 2500 ids, offSet 2000 and size 1000 give 500
        // rows.
        if ((offSet + insertSize) > trackIdsCache.length) {
            insertSize = trackIdsCache.length - offSet;
        }
        // The array must have exactly insertSize entries because bulkInsert receives the whole
        // array.
        if (mContentValuesCache == null || mContentValuesCache.length != insertSize) {
            mContentValuesCache = new ContentValues[insertSize];
        }
        for (int i = 0; i < insertSize; i++) {
            // Existing ContentValues are reused; put overwrites both keys, so no stale values from
            // an earlier batch remain.
            if (mContentValuesCache[i] == null) {
                mContentValuesCache[i] = new ContentValues();
            }
            mContentValuesCache[i].put(MediaStore.Audio.Playlists.Members.PLAY_ORDER, base + offSet + i);
            mContentValuesCache[i].put(MediaStore.Audio.Playlists.Members.AUDIO_ID,
                    trackIdsCache[offSet + i]);
        }
    }

    /**
     * Connection handed to bindService; it publishes the service proxy in sService and forwards
     * both events to the optional callback.
     */
    public static final class ServiceBinder implements ServiceConnection {
        public final ServiceConnection mCallback;
        public final Context mContext;

        public ServiceBinder(final ServiceConnection callback, final Context context) {
            mCallback = callback;
            mContext = context;
        }

        @Override
        public void onServiceConnected(final ComponentName className, final IBinder service) {
            // asInterface turns the raw binder into an IMusicService proxy. It is stored before
            // the callback runs, so the callback can already use the static helpers.
            sService = IMusicService.Stub.asInterface(service);

            if (mCallback != null) {
                mCallback.onServiceConnected(className, service);
            }
            try {
                if (sService != null) {

                    // setClientBound runs only after the callback has returned.
                    sService.setClientBound(true);
                }
            } catch (RemoteException ignored) {
            }
        }

        @Override
        public void onServiceDisconnected(final ComponentName className) {

            // The callback runs before sService is cleared, so it still sees the old reference.
            if (mCallback != null) {
                mCallback.onServiceDisconnected(className);
            }
            sService = null;
        }
    }

    /**
     * Returns how many were removed: 0 without a service.
     */
    public static final int removeTrack(long id) {
        try {
            if (sService != null) {
                return sService.removeTrack(id);
            }
        } catch (RemoteException ex) {
        }
        return 0;

    }
    /**
     * Carries the exact wrapper used as the map key; unbindFromService needs this same instance to
     * find the binding.
     */
    public static final class ServiceToken {
        public ContextWrapper contextWrapper;

        public ServiceToken(final ContextWrapper context) {
            contextWrapper = context;
        }
    }
    public static void stop() {
        try {
            if (sService != null) {
                sService.stop();
            }
        } catch (RemoteException ex) {
        }
    }
    /**
     * Returns 0 when unbound or when the call fails.
     */
    public static final int getRepeatMode() {
        if (sService == null) {
            return 0;
        }
        try {
            return sService.getRepeatMode();
        } catch (RemoteException e) {

        }
        return 0;
    }
    public static final boolean isPlaying() {
        if (sService != null) {
            try {
                return sService.isPlaying();
            } catch (RemoteException e) {

            }
        }
        return false;
    }

    /**
     * Does nothing when unbound; the toast appears only if enqueue did not throw.
     */
    public static void addToQueue(final Context context, final long [] list, long sourceId,
                                  final PlaySource sourceType) {
        if (sService == null) {
            return;
        }
        try {
            // enqueue gets 3 here and 2 in appendToQueue. The toast counts list.length, not
            // what the service accepted.
            sService.enqueue(list, 3, sourceId, sourceType.id);
            final String message = getPluralString(context, R.plurals.NNNtrackstoqueue, list.length);
            Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
        } catch (RemoteException ignored) {
        }
    }
    /**
     * Turns on normal shuffle, then resumes if queue position 0 already holds list[0] of an
     * identical queue; otherwise opens list at position -1 with source -1 and PlaySource.NA. The
     * cursor is closed on each return path shown.
     */
    public static void shuffleAll(final Context context, final long [] list) {
        final Cursor cursor = SongStore.makeCursor(context, null, null);
        if (list.length == 0 || sService == null) {
            cursor.close();
            return;
        }
        try {
            // Shuffle is set before the resume check, so even the resume path leaves shuffle on.
            sService.setShuffleMode(MusicService.SHUFFLE_NORMAL);
            long currentId = sService.getTrackId();
            int currentQueuePosition = getQueuePosition();
            if (currentQueuePosition == 0 && currentId == list[0]
                    && Arrays.equals(list, getQueue())) {

                cursor.close();
                sService.play();
                return;
            }

            sService.open(list, -1, -1, PlaySource.NA.id);
            sService.play();

            cursor.close();
        } catch (RemoteException ignored) {
            cursor.close();
        }
    }
    public static void playNext() {
        if (sService == null) {
            return;
        }
        try {
            sService.next();
        } catch (RemoteException ex) {
        }
    }
    /**
     * Only shuffle modes 0 and 1 change anything. For 0, repeat mode 2 is set only if the service
     * reports repeat mode 1 after shuffle is set.
     */
    public static void toggleShuffle() {
        if (sService == null) {
            return;
        }
        try {
            switch (sService.getShuffleMode()) {
                case MusicService.SHUFFLE_NONE:
                    sService.setShuffleMode(MusicService.SHUFFLE_NORMAL);
                    if (sService.getRepeatMode() == MusicService.REPEAT_CURRENT) {
                        sService.setRepeatMode(MusicService.REPEAT_ALL);
                    }
                    // Playback starts only when shuffle is switched on, not when it is switched
                    // off.
                    sService.play();
                    break;
                case MusicService.SHUFFLE_NORMAL:
                    sService.setShuffleMode(MusicService.SHUFFLE_NONE);
                    break;
                default:
                    break;
            }
        } catch (RemoteException ex) {
        }
    }

    public static void toggleRepeat() {
        try {
            if (sService != null) {
                // Any repeat mode other than 0 or 2 sets repeat mode 0.
                switch (sService.getRepeatMode()) {
                    case MusicService.REPEAT_NONE:
                        sService.setRepeatMode(MusicService.REPEAT_ALL);
                        break;
                    case MusicService.REPEAT_ALL:
                        sService.setRepeatMode(MusicService.REPEAT_CURRENT);
                        // Switching to repeat-current also turns shuffle off, so the two are never
                        // left on together by this toggle.
                        if (sService.getShuffleMode() != MusicService.SHUFFLE_NONE) {
                            sService.setShuffleMode(MusicService.SHUFFLE_NONE);
                        }
                        break;
                    default:
                        sService.setRepeatMode(MusicService.REPEAT_NONE);
                        break;
                }
            }
        } catch (RemoteException ex) {
        }
    }


    /**
     * number is passed twice: once to choose the plural form and once as the format argument.
     */
    public static final String getPluralString(final Context context, final int resId,
                                               final int number) {
        return context.getResources().getQuantityString(resId, number, number);
    }
    public static void appendToQueue(final Context context, final long [] list, long sourceId,
                                     final PlaySource sourceType) {
        if (sService == null) {
            return;
        }
        try {
            sService.enqueue(list, 2, sourceId, sourceType.id);
            final String message = getPluralString(context, R.plurals.NNNtrackstoqueue, list.length);
            Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
        } catch (RemoteException ignored) {
        }
    }

    /**
     * context must be an Activity or the cast throws ClassCastException. Returns null when
     * bindService fails, and then nothing is added to sConnectionMap.
     */
    public static final ServiceToken bindToService(final Context context,
                                                   final ServiceConnection callback) {
        // A child activity binds through its parent, so the binding lives on the parent activity.
        Activity realActivity = ((Activity)context).getParent();
        if (realActivity == null) {
            realActivity = ((Activity)context);
        }
        final ContextWrapper contextWrapper = new ContextWrapper(realActivity);
        // The service is started before binding because the bind below uses flags 0, which does
        // not create the service by itself.
        contextWrapper.startService(new Intent(contextWrapper, MusicService.class));
        final ServiceBinder binder = new ServiceBinder(callback,
                contextWrapper.getApplicationContext());
        // Only a successful bind is recorded, so unbindFromService never meets a wrapper that was
        // not bound.
        if (contextWrapper.bindService(
                new Intent().setClass(contextWrapper, MusicService.class), binder, 0)) {
            sConnectionMap.put(contextWrapper, binder);
            return new ServiceToken(contextWrapper);
        }
        return null;
    }

    /**
     * Opens the file by path and starts playback; a failure in either call is swallowed, so play
     * is skipped if open throws.
     */
    public static void openFile(final String path) {
        Log.i("rpr2r","558222----"+path);
        if (sService == null) {
            return;
        }
        try {
            sService.open(path);
            sService.play();
        } catch (final RemoteException ignored) {
        }
    }
    /**
     * Pauses only when the service reports playing; any exception is swallowed.
     */
    public static void pauseIfPlaying() {
        try {
            if (sService != null &&  sService.isPlaying()) {
                sService.pause();
            }
        } catch (final Exception e) {

        }
    }
}
