// Stand-in for Android's media provider (authority "media", the MediaStore), which Robolectric
// does not have. A ContentProvider on SQLite answering the MediaStore Uris the app uses, on any
// volume (external, internal, ...):
//   audio/media[/id], audio/albums[/id], audio/artists[/id], audio/genres[/id][/members[/id]],
//   audio/playlists[/id][/members[/id]], file[/id], audio/albumart/id (no art: FileNotFoundException).
// Albums and artists are views over the audio rows; album_id and artist_id are given per album and
// artist name. Deleting an audio row drops its playlist and genre members (the file stays).
// Writes are those the app and the scan make: audio and file rows (insert, delete), playlists
// and genres (insert), playlist members (insert, delete), genre members (insert).
// scan(Context, File) fills it from a folder of audio files, as Android's media scanner would.
// Robolectric tests and the app's start register it with
//   Robolectric.setupContentProvider(MediaStoreProvider.class, "media")
// and then call MediaStoreProvider.scan(context, folder).
package mediastore;

import android.content.ContentProvider;
import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.content.UriMatcher;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.database.sqlite.SQLiteQueryBuilder;
import android.net.Uri;
import android.os.ParcelFileDescriptor;
import android.provider.MediaStore;

import java.io.File;
import java.io.FileNotFoundException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Locale;

public class MediaStoreProvider extends ContentProvider {

    private static final String UNKNOWN = "<unknown>";

    /** Columns of an audio row, as the views of members repeat them. */
    private static final String AUDIO_COLUMNS = "_data, _display_name, _size, mime_type, media_type, title, "
            + "title_key, artist, artist_key, artist_id, album, album_key, album_id, duration, track, year, "
            + "date_added, date_modified, is_music, is_ringtone, is_alarm, is_notification, is_podcast";

    private static final String[] SCHEMA = {
            "CREATE TABLE files (_id INTEGER PRIMARY KEY AUTOINCREMENT, _data TEXT, _display_name TEXT, "
                    + "_size INTEGER, mime_type TEXT, media_type INTEGER DEFAULT 2, title TEXT, title_key TEXT, "
                    + "artist TEXT, artist_key TEXT, artist_id INTEGER, album TEXT, album_key TEXT, album_id INTEGER, "
                    + "duration INTEGER, track INTEGER DEFAULT 0, year INTEGER, date_added INTEGER, "
                    + "date_modified INTEGER, is_music INTEGER DEFAULT 0, is_ringtone INTEGER DEFAULT 0, "
                    + "is_alarm INTEGER DEFAULT 0, is_notification INTEGER DEFAULT 0, is_podcast INTEGER DEFAULT 0)",
            "CREATE TABLE artist_ids (_id INTEGER PRIMARY KEY AUTOINCREMENT, artist_key TEXT UNIQUE)",
            "CREATE TABLE album_ids (_id INTEGER PRIMARY KEY AUTOINCREMENT, album_key TEXT UNIQUE)",
            "CREATE TABLE playlists (_id INTEGER PRIMARY KEY AUTOINCREMENT, name TEXT, _data TEXT, "
                    + "date_added INTEGER, date_modified INTEGER)",
            "CREATE TABLE playlist_map (_id INTEGER PRIMARY KEY AUTOINCREMENT, playlist_id INTEGER, "
                    + "audio_id INTEGER, play_order INTEGER)",
            "CREATE TABLE genres (_id INTEGER PRIMARY KEY AUTOINCREMENT, name TEXT UNIQUE)",
            "CREATE TABLE genre_map (_id INTEGER PRIMARY KEY AUTOINCREMENT, genre_id INTEGER, audio_id INTEGER, "
                    + "UNIQUE (genre_id, audio_id))",
            "CREATE VIEW audio AS SELECT * FROM files WHERE media_type = 2",
            "CREATE VIEW album_info AS SELECT album_id AS _id, album_id, album, album_key, artist, artist_id, "
                    + "artist_key, COUNT(*) AS numsongs, MIN(year) AS minyear, MAX(year) AS maxyear, "
                    + "NULL AS album_art FROM audio WHERE is_music = 1 GROUP BY album_id",
            "CREATE VIEW artist_info AS SELECT artist_id AS _id, artist, artist_key, "
                    + "COUNT(DISTINCT album_id) AS number_of_albums, COUNT(*) AS number_of_tracks "
                    + "FROM audio WHERE is_music = 1 GROUP BY artist_id",
            "CREATE VIEW playlist_members AS SELECT m._id AS _id, m.playlist_id AS playlist_id, "
                    + "m.audio_id AS audio_id, m.play_order AS play_order, " + AUDIO_COLUMNS
                    + " FROM playlist_map m JOIN audio a ON a._id = m.audio_id",
            "CREATE VIEW genre_members AS SELECT a._id AS _id, m.genre_id AS genre_id, m.audio_id AS audio_id, "
                    + AUDIO_COLUMNS + " FROM genre_map m JOIN audio a ON a._id = m.audio_id",
            "CREATE TRIGGER files_cleanup AFTER DELETE ON files BEGIN "
                    + "DELETE FROM playlist_map WHERE audio_id = old._id; "
                    + "DELETE FROM genre_map WHERE audio_id = old._id; END",
    };

    private static final int AUDIO = 1, AUDIO_ID = 2, ALBUMS = 3, ALBUMS_ID = 4, ARTISTS = 5, ARTISTS_ID = 6,
            GENRES = 8, GENRES_ID = 9, GENRE_MEMBERS = 10, GENRE_MEMBERS_ID = 11,
            PLAYLISTS = 12, PLAYLISTS_ID = 13, PLAYLIST_MEMBERS = 14, PLAYLIST_MEMBERS_ID = 15, FILES = 16,
            FILES_ID = 17, ALBUMART_ID = 18;

    private static final UriMatcher MATCHER = new UriMatcher(UriMatcher.NO_MATCH);

    static {
        MATCHER.addURI("media", "*/audio/media", AUDIO);
        MATCHER.addURI("media", "*/audio/media/#", AUDIO_ID);
        MATCHER.addURI("media", "*/audio/albums", ALBUMS);
        MATCHER.addURI("media", "*/audio/albums/#", ALBUMS_ID);
        MATCHER.addURI("media", "*/audio/artists", ARTISTS);
        MATCHER.addURI("media", "*/audio/artists/#", ARTISTS_ID);
        MATCHER.addURI("media", "*/audio/genres", GENRES);
        MATCHER.addURI("media", "*/audio/genres/#", GENRES_ID);
        MATCHER.addURI("media", "*/audio/genres/#/members", GENRE_MEMBERS);
        MATCHER.addURI("media", "*/audio/genres/#/members/#", GENRE_MEMBERS_ID);
        MATCHER.addURI("media", "*/audio/playlists", PLAYLISTS);
        MATCHER.addURI("media", "*/audio/playlists/#", PLAYLISTS_ID);
        MATCHER.addURI("media", "*/audio/playlists/#/members", PLAYLIST_MEMBERS);
        MATCHER.addURI("media", "*/audio/playlists/#/members/#", PLAYLIST_MEMBERS_ID);
        MATCHER.addURI("media", "*/file", FILES);
        MATCHER.addURI("media", "*/file/#", FILES_ID);
        MATCHER.addURI("media", "*/audio/albumart/#", ALBUMART_ID);
    }

    private SQLiteOpenHelper helper;

    @Override
    public boolean onCreate() {
        helper = new SQLiteOpenHelper(getContext(), "media-store.db", null, 1) {
            @Override
            public void onCreate(SQLiteDatabase db) {
                for (String sql : SCHEMA) {
                    db.execSQL(sql);
                }
            }

            @Override
            public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
            }
        };
        return true;
    }

    /**
     * Walks folder (and its subfolders) and adds each audio file not yet in the store, with its
     * tags and duration, through the content resolver (so the provider registered for "media" gets
     * it). Files in a folder named ringtones, notifications, alarms or podcasts get that kind,
     * others are music. Returns how many files were added.
     */
    public static int scan(Context context, File folder) {
        ContentResolver resolver = context.getContentResolver();
        File[] files = folder.listFiles();
        if (files == null) {
            return 0;
        }
        Arrays.sort(files);
        int added = 0;
        for (File file : files) {
            if (file.isDirectory()) {
                added += scan(context, file);
                continue;
            }
            String mime = AudioFileReader.mimeType(file.getName());
            if (mime == null) {
                continue;
            }
            Cursor existing = resolver.query(MediaStore.Files.getContentUri("external"), new String[]{"_id"},
                    "_data = ?", new String[]{file.getAbsolutePath()}, null);
            boolean known = existing != null && existing.getCount() > 0;
            if (existing != null) {
                existing.close();
            }
            if (known) {
                continue;
            }
            AudioFileReader info = AudioFileReader.read(file);
            String kind = file.getParentFile().getName().toLowerCase(Locale.ROOT);
            ContentValues values = new ContentValues();
            values.put("_data", file.getAbsolutePath());
            values.put("mime_type", mime);
            values.put("title", info.title);
            values.put("artist", info.artist);
            values.put("album", info.album);
            values.put("duration", info.durationMs);
            values.put("track", info.track);
            if (info.year > 0) {
                values.put("year", info.year);
            }
            values.put("is_ringtone", kind.equals("ringtones") ? 1 : 0);
            values.put("is_notification", kind.equals("notifications") ? 1 : 0);
            values.put("is_alarm", kind.equals("alarms") ? 1 : 0);
            values.put("is_podcast", kind.equals("podcasts") ? 1 : 0);
            values.put("is_music", kind.matches("ringtones|notifications|alarms|podcasts") ? 0 : 1);
            Uri uri = resolver.insert(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, values);
            if (uri != null && info.genre != null) {
                ContentValues genre = new ContentValues();
                genre.put("name", info.genre);
                Uri genreUri = resolver.insert(MediaStore.Audio.Genres.EXTERNAL_CONTENT_URI, genre);
                ContentValues member = new ContentValues();
                member.put("audio_id", ContentUris.parseId(uri));
                resolver.insert(MediaStore.Audio.Genres.Members.getContentUri("external",
                        ContentUris.parseId(genreUri)), member);
            }
            added++;
        }
        return added;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        SQLiteQueryBuilder qb = new SQLiteQueryBuilder();
        Where where = new Where(selection, selectionArgs);
        String defaultSort;
        int match = MATCHER.match(uri);
        switch (match) {
            case AUDIO: case AUDIO_ID:
                qb.setTables("audio");
                defaultSort = "title_key";
                break;
            case FILES: case FILES_ID:
                qb.setTables("files");
                defaultSort = null;
                break;
            case ALBUMS: case ALBUMS_ID:
                qb.setTables("album_info");
                defaultSort = "album_key";
                break;
            case ARTISTS: case ARTISTS_ID:
                qb.setTables("artist_info");
                defaultSort = "artist_key";
                break;
            case GENRES: case GENRES_ID:
                qb.setTables("genres");
                defaultSort = "name";
                break;
            case GENRE_MEMBERS: case GENRE_MEMBERS_ID:
                qb.setTables("genre_members");
                defaultSort = "title_key";
                where.and("genre_id = ?", segment(uri, 3));
                break;
            case PLAYLISTS: case PLAYLISTS_ID:
                qb.setTables("playlists");
                defaultSort = "name";
                break;
            case PLAYLIST_MEMBERS: case PLAYLIST_MEMBERS_ID:
                qb.setTables("playlist_members");
                defaultSort = "play_order";
                where.and("playlist_id = ?", segment(uri, 3));
                break;
            default:
                throw new IllegalArgumentException("Unknown URI " + uri);
        }
        if (isItem(match)) {
            where.and("_id = ?", uri.getLastPathSegment());
        }
        Cursor cursor = qb.query(helper.getReadableDatabase(), projection, where.selection, where.args(), null, null,
                sortOrder != null ? sortOrder : defaultSort);
        cursor.setNotificationUri(getContext().getContentResolver(), uri);
        return cursor;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        SQLiteDatabase db = helper.getWritableDatabase();
        ContentValues row = new ContentValues(values);
        long now = System.currentTimeMillis() / 1000;
        long id;
        int match = MATCHER.match(uri);
        switch (match) {
            case AUDIO: case FILES:
                complete(db, row);
                id = db.insert("files", null, row);
                break;
            case PLAYLISTS:
                if (!row.containsKey("date_added")) {
                    row.put("date_added", now);
                }
                row.put("date_modified", now);
                id = db.insert("playlists", null, row);
                break;
            case PLAYLIST_MEMBERS:
                row.put("playlist_id", segment(uri, 3));
                if (!row.containsKey("play_order")) {
                    row.put("play_order", nextPlayOrder(db, segment(uri, 3)));
                }
                id = db.insert("playlist_map", null, row);
                break;
            case GENRES:
                id = idOf(db, "genres", "name", row.getAsString("name"));
                break;
            case GENRE_MEMBERS:
                row.put("genre_id", segment(uri, 3));
                id = db.insertWithOnConflict("genre_map", null, row, SQLiteDatabase.CONFLICT_IGNORE);
                break;
            default:
                throw new IllegalArgumentException("Unknown URI " + uri);
        }
        if (id < 0) {
            return null;
        }
        notifyChange(uri);
        return ContentUris.withAppendedId(uri, id);
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        // Every update throws here, while the platform provider updates media rows.
        throw new UnsupportedOperationException("the app updates no media rows");
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        SQLiteDatabase db = helper.getWritableDatabase();
        Where where = new Where(selection, selectionArgs);
        int match = MATCHER.match(uri);
        if (isItem(match)) {
            where.and("_id = ?", uri.getLastPathSegment());
        }
        int count;
        switch (match) {
            case AUDIO: case AUDIO_ID:
                where.and("media_type = 2", null);
                count = db.delete("files", where.selection, where.args());
                break;
            case FILES: case FILES_ID:
                count = db.delete("files", where.selection, where.args());
                break;
            case PLAYLIST_MEMBERS: case PLAYLIST_MEMBERS_ID:
                where.and("playlist_id = ?", segment(uri, 3));
                count = db.delete("playlist_map", "_id IN (SELECT _id FROM playlist_members WHERE "
                        + where.selection + ")", where.args());
                break;
            // Deleting playlists, genres or albums throws here, whereas the platform provider
            // deletes playlists and genres.
            default:
                throw new IllegalArgumentException("Unknown URI " + uri);
        }
        if (count > 0) {
            notifyChange(uri);
        }
        return count;
    }

    @Override
    public String getType(Uri uri) {
        int match = MATCHER.match(uri);
        if (match == AUDIO_ID || match == FILES_ID) {
            Cursor cursor = query(uri, new String[]{"mime_type"}, null, null, null);
            try {
                return cursor.moveToFirst() ? cursor.getString(0) : null;
            } finally {
                cursor.close();
            }
        }
        return match == ALBUMART_ID ? "image/jpeg" : match < 0 ? null : "vnd.android.cursor.dir/audio";
    }

    /** An audio row opens its file; album art is never there. */
    @Override
    public ParcelFileDescriptor openFile(Uri uri, String mode) throws FileNotFoundException {
        int match = MATCHER.match(uri);
        if (match == AUDIO_ID || match == FILES_ID) {
            Cursor cursor = query(uri, new String[]{"_data"}, null, null, null);
            try {
                if (cursor.moveToFirst() && cursor.getString(0) != null) {
                    return ParcelFileDescriptor.open(new File(cursor.getString(0)),
                            ParcelFileDescriptor.parseMode(mode));
                }
            } finally {
                cursor.close();
            }
        }
        // Album art never opens here, even though getType names it image/jpeg; the platform
        // provider opens the cached art of an album that has some.
        throw new FileNotFoundException("No file for " + uri);
    }

    /**
     * Fills in what the media provider derives for an inserted audio row: the name, title, size,
     * dates and mime type from the file, "<unknown>" artist and album, the sort keys and the artist
     * and album ids of the names given.
     */
    private static void complete(SQLiteDatabase db, ContentValues row) {
        String path = row.getAsString("_data");
        File file = path != null ? new File(path) : null;
        if (file != null) {
            if (!row.containsKey("_display_name")) {
                row.put("_display_name", file.getName());
            }
            if (!row.containsKey("_size")) {
                row.put("_size", file.length());
            }
            if (!row.containsKey("date_modified")) {
                row.put("date_modified", file.lastModified() / 1000);
            }
            if (!row.containsKey("mime_type")) {
                row.put("mime_type", AudioFileReader.mimeType(file.getName()));
            }
        }
        if (row.getAsString("title") == null) {
            String name = file != null ? file.getName() : "";
            row.put("title", name.lastIndexOf('.') > 0 ? name.substring(0, name.lastIndexOf('.')) : name);
        }
        if (row.getAsString("artist") == null) {
            row.put("artist", UNKNOWN);
        }
        if (row.getAsString("album") == null) {
            row.put("album", UNKNOWN);
        }
        if (!row.containsKey("date_added")) {
            row.put("date_added", System.currentTimeMillis() / 1000);
        }
        if (!row.containsKey("media_type")) {
            row.put("media_type", 2);
        }
        if (row.containsKey("title")) {
            row.put("title_key", key(row.getAsString("title")));
        }
        if (row.containsKey("artist")) {
            String artistKey = key(row.getAsString("artist"));
            row.put("artist_key", artistKey);
            row.put("artist_id", idOf(db, "artist_ids", "artist_key", artistKey));
        }
        if (row.containsKey("album")) {
            String albumKey = key(row.getAsString("album"));
            row.put("album_key", albumKey);
            row.put("album_id", idOf(db, "album_ids", "album_key", albumKey));
        }
    }

    /** The id of the row of table whose column holds value, made when there is none. */
    private static long idOf(SQLiteDatabase db, String table, String column, String value) {
        Cursor cursor = db.query(table, new String[]{"_id"}, column + " = ?", new String[]{value}, null, null, null);
        try {
            if (cursor.moveToFirst()) {
                return cursor.getLong(0);
            }
        } finally {
            cursor.close();
        }
        ContentValues row = new ContentValues();
        row.put(column, value);
        return db.insert(table, null, row);
    }

    private static long nextPlayOrder(SQLiteDatabase db, String playlistId) {
        Cursor cursor = db.rawQuery("SELECT MAX(play_order) FROM playlist_map WHERE playlist_id = ?",
                new String[]{playlistId});
        try {
            return cursor.moveToFirst() && !cursor.isNull(0) ? cursor.getLong(0) + 1 : 0;
        } finally {
            cursor.close();
        }
    }

    /** A sort key: lower case, without a leading "the", "a" or "an" and without punctuation. */
    private static String key(String name) {
        if (name == null) {
            return null;
        }
        String sortKey = name.trim().toLowerCase(Locale.ROOT);
        if (sortKey.equals(UNKNOWN)) {
            return sortKey;
        }
        // The platform also strips these articles and punctuation but then turns the text into a
        // locale collation key; here the stripped text itself is the key, so rows sort in plain
        // string order.
        sortKey = sortKey.replaceFirst("^(the|an|a)\\s+", "");
        return sortKey.replaceAll("[\\p{Punct}\\s]+", " ").trim();
    }

    private void notifyChange(Uri uri) {
        ContentResolver resolver = getContext().getContentResolver();
        resolver.notifyChange(uri, null);
        // An item's change is also a change of its list.
        if (isItem(MATCHER.match(uri))) {
            String path = uri.getPath();
            resolver.notifyChange(uri.buildUpon().path(path.substring(0, path.lastIndexOf('/'))).build(), null);
        }
    }

    private static boolean isItem(int match) {
        switch (match) {
            case AUDIO_ID: case ALBUMS_ID: case ARTISTS_ID: case GENRES_ID: case GENRE_MEMBERS_ID:
            case PLAYLISTS_ID: case PLAYLIST_MEMBERS_ID: case FILES_ID:
                return true;
            default:
                return false;
        }
    }

    /** The path segment at index (0 is the volume). */
    private static String segment(Uri uri, int index) {
        return uri.getPathSegments().get(index);
    }

    /** A selection with its arguments, to which conditions are added with AND. */
    private static final class Where {
        String selection;
        final ArrayList<String> args = new ArrayList<>();

        Where(String selection, String[] selectionArgs) {
            this.selection = selection == null || selection.trim().isEmpty() ? null : selection;
            if (selectionArgs != null) {
                args.addAll(Arrays.asList(selectionArgs));
            }
        }

        void and(String condition, String arg) {
            selection = selection == null ? condition : "(" + selection + ") AND " + condition;
            if (arg != null) {
                args.add(arg);
            }
        }

        String[] args() {
            return args.toArray(new String[0]);
        }
    }
}
