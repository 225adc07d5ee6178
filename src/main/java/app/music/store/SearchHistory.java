package app.music.store;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * Recent search queries, newest first, kept in the app's own SQLite database.
 */
public class SearchHistory extends SQLiteOpenHelper {
    public static final String DATABASE_NAME = "search_history.db";
    private static final int VERSION = 1;
    public static final String TABLE = "search_history";
    public static final String QUERY = "search_string";
    public static final String TIME_SEARCHED = "time_searched";
    /** How many queries are kept. */
    public static final int MAX_ITEMS = 25;

    private static SearchHistory instance;
    private final Context context;

    public SearchHistory(Context context) {
        super(context, DATABASE_NAME, null, VERSION);
        this.context = context;
    }

    /** The one instance for the application (made again if the application changed). */
    public static synchronized SearchHistory getInstance(Context context) {
        Context app = context.getApplicationContext();
        if (instance == null || instance.context != app) {
            instance = new SearchHistory(app);
        }
        return instance;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE IF NOT EXISTS " + TABLE + " (" + QUERY + " TEXT PRIMARY KEY, "
                + TIME_SEARCHED + " INTEGER NOT NULL);");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        db.execSQL("DROP TABLE IF EXISTS " + TABLE);
        onCreate(db);
    }

    /** Records a query (trimmed; empty ones are ignored) and drops the oldest past MAX_ITEMS. */
    public synchronized void addSearchString(String searchString) {
        if (searchString == null) {
            return;
        }
        String trimmed = searchString.trim();
        if (trimmed.isEmpty()) {
            return;
        }
        SQLiteDatabase db = getWritableDatabase();
        db.beginTransaction();
        try {
            ContentValues values = new ContentValues(2);
            values.put(QUERY, trimmed);
            values.put(TIME_SEARCHED, System.currentTimeMillis());
            db.insertWithOnConflict(TABLE, null, values, SQLiteDatabase.CONFLICT_REPLACE);
            db.delete(TABLE, QUERY + " NOT IN (SELECT " + QUERY + " FROM " + TABLE + " ORDER BY "
                    + TIME_SEARCHED + " DESC LIMIT ?)", new String[]{String.valueOf(MAX_ITEMS)});
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
        }
    }

    /** The kept queries, newest first. */
    public synchronized List<String> getRecentSearches() {
        List<String> result = new ArrayList<>();
        Cursor cursor = getReadableDatabase().query(TABLE, new String[]{QUERY}, null, null, null, null,
                TIME_SEARCHED + " DESC");
        try {
            while (cursor.moveToNext()) {
                result.add(cursor.getString(0));
            }
        } finally {
            cursor.close();
        }
        return result;
    }
}
