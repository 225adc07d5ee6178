/*
 * scan walks one level of the folder with listFiles, splitting the children into directories and
 * files that pass isAudio, then sorts each group and joins them.
 */
package app.music.files;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Locale;

/**
 * Lists a folder for the folder browser: its visible subfolders, then its audio files, each by
 * name, optionally after a ".." entry that stands for the parent folder.
 */
public class FileScanner {
    private static final String[] AUDIO_EXTENSIONS = {
            "mp3", "m4a", "aac", "ogg", "oga", "opus", "wav", "flac", "amr", "3gp", "mid", "midi", "wma", "mka"
    };

    private static final Comparator<File> BY_NAME = new Comparator<File>() {
        @Override
        public int compare(File a, File b) {
            return a.getName().compareToIgnoreCase(b.getName());
        }
    };

    public static List<File> scan(File folder, boolean withParent) {
        List<File> dirs = new ArrayList<>();
        List<File> files = new ArrayList<>();
        // listFiles gives null for a missing or unreadable folder; the result is then empty apart
        // from any ".." entry.
        File[] children = folder.listFiles();
        if (children != null) {
            for (File f : children) {
                if (f.isHidden() || !f.canRead()) {
                    continue;
                }
                if (f.isDirectory()) {
                    dirs.add(f);
                } else if (f.isFile() && isAudio(f)) {
                    files.add(f);
                }
            }
        }
        Collections.sort(dirs, BY_NAME);
        Collections.sort(files, BY_NAME);
        List<File> result = new ArrayList<>();
        // At a filesystem root getParentFile is null, so no ".." appears; the entry is folder/..
        // itself, not the resolved parent path.
        if (withParent && folder.getParentFile() != null) {
            result.add(new File(folder, ".."));
        }
        result.addAll(dirs);
        result.addAll(files);
        return result;
    }

    public static boolean isAudio(File file) {
        String name = file.getName();
        // The text after the last dot counts: "live.Song.MP3" gives "mp3" and matches, while a
        // name without a dot or ending in one does not.
        int dot = name.lastIndexOf('.');
        if (dot < 0) {
            return false;
        }
        // Locale.ROOT keeps lowercasing the same in every device language.
        String ext = name.substring(dot + 1).toLowerCase(Locale.ROOT);
        for (String e : AUDIO_EXTENSIONS) {
            if (e.equals(ext)) {
                return true;
            }
        }
        return false;
    }
}
