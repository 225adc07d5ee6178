/*
 * Keeps one row per distinct search query in a local SQLite table, with the time it was last
 * submitted. getInstance hands out a shared helper bound to the application context.
 * addSearchString trims the query and writes it with replace on conflict, so submitting the same
 * query again only moves its time forward. A schema version change drops the table and recreates
 * it, which discards the history.
 */
package app.music.store;

import android.content.ContentValues;
import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * Submitted search queries with the time of each, kept in the app's own SQLite database.
 */
public class SearchHistory extends SQLiteOpenHelper {
    public static final String DATABASE_NAME = "search_history.db";
    private static final int VERSION = 1;
    public static final String TABLE = "search_history";
    public static final String QUERY = "search_string";
    public static final String TIME_SEARCHED = "time_searched";

    private static SearchHistory instance;
    private final Context context;

    public SearchHistory(Context context) {
        super(context, DATABASE_NAME, null, VERSION);
        this.context = context;
    }

    /** The one instance for the application (made again if the application changed). */
    public static synchronized SearchHistory getInstance(Context context) {
        Context app = context.getApplicationContext();
        // The contexts are compared by reference, so a different application context object gets a
        // fresh helper.
        if (instance == null || instance.context != app) {
            instance = new SearchHistory(app);
        }
        return instance;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // The query text is the primary key, which is what turns a repeated query into a conflict.
        db.execSQL("CREATE TABLE IF NOT EXISTS " + TABLE + " (" + QUERY + " TEXT PRIMARY KEY, "
                + TIME_SEARCHED + " INTEGER NOT NULL);");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        db.execSQL("DROP TABLE IF EXISTS " + TABLE);
        onCreate(db);
    }

    /** Records a query (trimmed; empty ones are ignored). */
    public synchronized void addSearchString(String searchString) {
        if (searchString == null) {
            return;
        }
        String trimmed = searchString.trim();
        if (trimmed.isEmpty()) {
            return;
        }
        ContentValues values = new ContentValues(2);
        values.put(QUERY, trimmed);
        values.put(TIME_SEARCHED, System.currentTimeMillis());
        // CONFLICT_REPLACE removes the old row with the same trimmed text and inserts the new one.
        // For example, " rock " and then "rock" leave one row holding the later time.
        getWritableDatabase().insertWithOnConflict(TABLE, null, values, SQLiteDatabase.CONFLICT_REPLACE);
    }
}
