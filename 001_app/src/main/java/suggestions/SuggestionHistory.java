package suggestions;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * The searches the user made, newest first, in a small database of its own; the search box offers those that
 * start with what is being typed.
 */
public class SuggestionHistory extends SQLiteOpenHelper {

    private static final String TABLE = "suggestions";
    private static final int MAX_MATCHES = 10;

    public SuggestionHistory(Context context) {
        super(context, "suggestions.db", null, 1);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE " + TABLE + " (_id INTEGER PRIMARY KEY AUTOINCREMENT, "
                + "suggestion TEXT NOT NULL UNIQUE, time INTEGER NOT NULL)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    /** Remembers a search (again, if it was made before: it moves to the top). */
    public void addSuggestion(String query) {
        if (query == null || query.trim().isEmpty()) {
            return;
        }
        ContentValues values = new ContentValues();
        values.put("suggestion", query.trim());
        values.put("time", System.currentTimeMillis());
        getWritableDatabase().insertWithOnConflict(TABLE, null, values, SQLiteDatabase.CONFLICT_REPLACE);
    }

    /** The remembered searches that start with the prefix, newest first (columns _id and suggestion). */
    public Cursor findMatches(String prefix) {
        String like = (prefix == null ? "" : prefix.trim().replace("\\", "\\\\").replace("%", "\\%").replace("_", "\\_")) + "%";
        return getReadableDatabase().rawQuery("SELECT _id, suggestion FROM " + TABLE
                + " WHERE suggestion LIKE ? ESCAPE '\\' ORDER BY time DESC LIMIT " + MAX_MATCHES, new String[]{like});
    }
}
