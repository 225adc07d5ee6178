/*
 * Lists the entries of one folder in a RecyclerView and plays music files from it. files and songs
 * are parallel lists, with one Song per File at the same index, filled by FileScanner.scan and
 * collectSongs. The constructor fills them synchronously through browseTo. Later folder taps go
 * through loadFolderAsync and FolderLoadTask, which swaps both lists on the main thread. The
 * loading flag blocks taps, new loads and section names while a scan runs.
 */
package app.playlist.ui;

import android.content.SharedPreferences;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import app.music.MusicUtils;
import app.music.files.FileScanner;
import app.music.loaders.SongLoader;
import app.music.model.PlaySource;
import app.music.model.Song;
import app.prefs.AppPrefs;
import app.music.scroll.SectionIndexer;

import app.util.AppUtils;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import com.mp3musicplayer.music.player.R;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class FolderAdapter extends RecyclerView.Adapter implements SectionIndexer {
    public AppCompatActivity context;
    /**
     * Index 0 is a folder, 1 is the ".." parent entry, 2 is the fallback when a file's art fails
     * to load, and 3 marks a tapped folder while it loads.
     */
    public final Drawable[] icons;
    public List<File> files;
    public List<Song> songs;
    /**
     * The folder last requested. A ".." entry resolves to its parent, and the load task saves its
     * path as last_folder.
     */
    public File currentFolder;
    /**
     * True from onPreExecute until the end of onPostExecute. Only the asynchronous path sets it.
     */
    public boolean loading = false;
    /**
     * Ids from the latest collectSongs call, in file order. The play code treats -1 as a file the
     * library does not know.
     */
    public long[] folderSongIds;

    public FolderAdapter(AppCompatActivity context, File folder) {
        this.context = context;
        icons = new Drawable[]{ContextCompat.getDrawable(context, R.drawable.ic_folder),
                context.getDrawable(R.drawable.ic_folder_up),
                context.getDrawable(R.drawable.ic_file),
                context.getDrawable(R.drawable.ic_folder_loading)};
        songs = new ArrayList<Song>();

        // The scan here is synchronous, so files is set before the first getItemCount() call.
        browseTo(folder);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new FolderViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.folder_list, parent, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        FolderViewHolder vh = (FolderViewHolder) holder;
        File f = files.get(position);
        // songs is indexed like files, so both lists must be the same size. The directory branch
        // does not use song.
        Song song = songs.get(position);

        vh.nameView.setText(f.getName());
        if (f.isDirectory()) {
            vh.iconView.setImageDrawable(
                    "..".equals(f.getName()) ? icons[1] : icons[0]);
        } else {
            ImageLoader imageLoader = ImageLoader.getInstance();
            // A file shows the album art for the albumId of the song found for its path, with
            // icons[2] when loading fails. resetViewBeforeLoading clears art left by a recycled
            // holder.
            String artUri = AppUtils.getAlbumArtUri(song.albumId).toString();
            DisplayImageOptions.Builder options = new DisplayImageOptions.Builder();
            options.cacheInMemory(true);
            options.showImageOnFail(icons[2]);
            options.resetViewBeforeLoading(true);
            imageLoader.displayImage(artUri, vh.iconView, options.build());
        }
    }

    @Override
    public int getItemCount() {
        return files.size();
    }

    /**
     * Raw AsyncTask: params must be a one-element File array, as loadFolderAsync passes. The scan
     * and the song lookup both run in the background.
     */
    public class FolderLoadTask extends AsyncTask {
        private List<Song> found;

        @Override
        public Object doInBackground(Object[] params) {
            List<File> list = FileScanner.scan(((File[]) params)[0], true);
            // Songs are kept in found, not assigned to songs, until onPostExecute runs.
            found = collectSongs(list);
            return list;
        }

        @Override
        public void onPostExecute(Object files) {
            super.onPostExecute(files);
            // files and songs are replaced only here, on the main thread, so a bind never pairs
            // the old files with the new songs.
            FolderAdapter.this.files = (List<File>) files;
            songs = found;
            notifyDataSetChanged();
            loading = false;
            // Called before AppPrefs.preferences is read below. Its return value is not used.
            AppPrefs.getInstance(context);
            String path = currentFolder.getPath();
            SharedPreferences.Editor editor = AppPrefs.preferences.edit();
            // Saved only after an asynchronous load; browseTo does not save it.
            editor.putString("last_folder", path);
            editor.apply();
        }

        @Override
        public void onPreExecute() {
            super.onPreExecute();
            loading = true;
        }
    }

    public class FolderViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        public TextView nameView;
        public ImageView iconView;

        public FolderViewHolder(View rootView) {
            super(rootView);
            nameView = (TextView) rootView.findViewById(R.id.folder_title);
            iconView = (ImageView) rootView.findViewById(R.id.albumArt);
            rootView.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            // Taps are ignored during a load, so files is not read while it is about to be
            // replaced.
            if (loading)
                return;

            File file = files.get(getAdapterPosition());
            if (file.isDirectory()) {
                // The loading icon stays on the tapped row until notifyDataSetChanged rebinds it
                // after the load.
                iconView.setImageDrawable(icons[3]);
                loadFolderAsync(file);
            } else if (file.isFile()) {

                // Playback starts 100 ms later on the main thread. The position is read again
                // inside, so it is the holder's position at that moment.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // Looks up the tapped path's library id, which is then matched against
                        // songs.
                        long songId = SongLoader.getSongForPath(getAdapter().files.get(getAdapterPosition()).getAbsolutePath(), context).id;
                        // only songs known to the library (id != -1) go into the play queue
                        int knownSongCount = 0;
                        for (Song s : songs) {
                            if (s.id != -1)
                                knownSongCount++;
                        }
                        // Worked example: song ids [5, -1, 9] with song 9 tapped give songIds [5, 9]
                        // and start index 1. If no id matches the tapped path, startPosition stays -1.
                        long[] songIds = new long[knownSongCount];
                        int startPosition = -1;
                        int knownIndex = 0;
                        for (int i = 0; i < getAdapter().getItemCount(); i++) {
                            if (songs.get(i).id != -1) {
                                songIds[knownIndex] = songs.get(i).id;
                                if (songs.get(i).id == songId) {
                                    startPosition = knownIndex;
                                }

                                knownIndex++;
                            }
                        }

                        // A file the library does not know plays nothing.
                        if (startPosition == -1) return;
                        MusicUtils.playAll(context, songIds, startPosition, -1, PlaySource.NA, false);

                    }
                }, 100);
            }
        }

    }

    /**
     * Returns a new list with one song per file. With an empty list, it is empty and
     * folderSongIds keeps its previous value.
     */
    public List<Song> collectSongs(List<File> files) {
        List<Song> songs = new ArrayList<Song>();
        for (File file : files) {
            songs.add(SongLoader.getSongForPath(file.getAbsolutePath(), context));
            // folderSongIds is rebuilt after each added song, so after the loop it holds one id
            // per file. For example, ids 5, -1 and 9 give [5, -1, 9].
            folderSongIds = new long[songs.size()];
            for (int i = 0; i < songs.size(); i++) {
                folderSongIds[i] = songs.get(i).id;
            }
        }
        return songs;
    }

    /**
     * Synchronous counterpart of loadFolderAsync. It scans on the calling thread and sets files
     * and songs without notifying the view or saving last_folder. A ".." entry moves to the parent
     * of currentFolder only if that parent exists and can be read; otherwise nothing changes.
     */
    @Deprecated
    public void browseTo(final File folder) {
        if (loading)
            return;

        if ("..".equals(folder.getName())) {
            if (currentFolder == null || loading) {
                return;
            }
            File parent = currentFolder.getParentFile();
            if (parent != null && parent.canRead()) {
                browseTo(parent);
            }
        } else {
            currentFolder = folder;
            files = FileScanner.scan(folder, true);
            songs = collectSongs(files);
        }
    }

    /**
     * Uses the same ".." handling as browseTo, but the scan runs in a FolderLoadTask.
     * currentFolder changes at once, before the scan finishes.
     */
    public void loadFolderAsync(final File folder) {
        if (loading)
            return;

        if ("..".equals(folder.getName())) {
            if (currentFolder == null || loading) {
                return;
            }
            File parent = currentFolder.getParentFile();
            if (parent != null && parent.canRead()) {
                loadFolderAsync(parent);
            }
        } else {
            currentFolder = folder;
            // THREAD_POOL_EXECUTOR lets the scan run beside other AsyncTasks instead of waiting in
            // the serial queue.
            new FolderLoadTask().executeOnExecutor(
                    AsyncTask.THREAD_POOL_EXECUTOR, new File[]{currentFolder});
        }
    }

    private FolderAdapter getAdapter() {
        return FolderAdapter.this;
    }

    /**
     * Returns the first character of the entry's name for the section indexer. It is empty while
     * loading, when there are no files, or when the lookup throws, for example with a bad index or
     * an empty name.
     */
    @Override
    public String getSectionName(int position) {
        if (loading || files.size() == 0)
            return "";

        try {
            File f = files.get(position);
            return f.isDirectory() ? String.valueOf(f.getName().charAt(0)) :
                    Character.toString(f.getName().charAt(0));
        } catch (Exception e) {
            return "";
        }
    }
}
