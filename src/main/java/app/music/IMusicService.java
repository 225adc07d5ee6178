package app.music;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.RemoteException;

/**
 * The playback service's binder interface. The service runs in the app's own process, so the
 * Stub hands the local object back from {@link Stub#asInterface(IBinder)}.
 */
public interface IMusicService extends IInterface {
    /** Queue's audio ids, in order. */
    long[] getQueue() throws RemoteException;

    /** Title of the current track ("" when nothing is loaded). */
    String getTrackName() throws RemoteException;

    /** Audio id of the current track. */
    long getTrackId() throws RemoteException;

    /** Album id of the current track. */
    long getAlbumId() throws RemoteException;

    /** Artist name of the current track. */
    String getArtistName() throws RemoteException;

    /** Album name of the current track. */
    String getAlbumName() throws RemoteException;

    /** Current queue index. */
    int getQueuePosition() throws RemoteException;

    /** Jumps to queue index n and plays it. */
    void setQueuePosition(int index) throws RemoteException;

    boolean isPlaying() throws RemoteException;

    void play() throws RemoteException;

    /** Pauses, keeping the position. */
    void pause() throws RemoteException;

    void next() throws RemoteException;

    /** Stops playback. */
    void stop() throws RemoteException;

    /** Replaces the queue with list; position -1 picks the start (random under shuffle). */
    void open(long[] list, int position, long sourceId, int sourceType) throws RemoteException;

    /** Inserts list into the queue: action 2 after the current track, 3 at the end. */
    void enqueue(long[] list, int action, long sourceId, int sourceType) throws RemoteException;

    void moveTrack(int from, int to) throws RemoteException;

    /** Removes every occurrence of the id from the queue; returns how many were removed. */
    int removeTrack(long id) throws RemoteException;

    /** Removes queue entries first..last; returns how many were removed. */
    int removeTracks(int first, int last) throws RemoteException;

    /** Opens one file as the current track. */
    void open(String path) throws RemoteException;

    /** Repeat mode: 0 none, 1 current, 2 all. */
    int getRepeatMode() throws RemoteException;

    /** Sets the repeat mode. */
    void setRepeatMode(int mode) throws RemoteException;

    /** Shuffle mode: 0 off, 1 on. */
    int getShuffleMode() throws RemoteException;

    /** Sets the shuffle mode. */
    void setShuffleMode(int mode) throws RemoteException;

    /** Marks that a client bound. */
    void setClientBound(boolean bound) throws RemoteException;

    long position() throws RemoteException;

    long duration() throws RemoteException;

    void seek(long position) throws RemoteException;

    int getAudioSessionId() throws RemoteException;

    abstract class Stub extends Binder implements IMusicService {
        private static final String DESCRIPTOR = "app.music.IMusicService";

        public Stub() {
            attachInterface(this, DESCRIPTOR);
        }

        public static IMusicService asInterface(IBinder binder) {
            if (binder == null) {
                return null;
            }
            IInterface local = binder.queryLocalInterface(DESCRIPTOR);
            return local instanceof IMusicService ? (IMusicService) local : null;
        }

        @Override
        public IBinder asBinder() {
            return this;
        }
    }
}
