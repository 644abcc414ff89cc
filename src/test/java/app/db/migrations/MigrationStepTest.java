package app.db.migrations;

import static org.junit.Assert.assertEquals;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;
import androidx.sqlite.db.framework.FrameworkSQLiteOpenHelperFactory;
import org.robolectric.RuntimeEnvironment;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MigrationStepTest {
    @Test
    public void tenToTwelveKeepsTheUserStateAndRenamesTheAudioPoint() {
        Context context = RuntimeEnvironment.getApplication();
        SQLiteDatabase v10 = SQLiteDatabase.openOrCreateDatabase(context.getDatabasePath("step.db"), null);
        v10.execSQL("CREATE TABLE Book (isbn TEXT PRIMARY KEY, title TEXT, favorited INTEGER, downloaded INTEGER,"
                + " lastAudioTime INTEGER, textResumePoint INTEGER)");
        v10.execSQL("INSERT INTO Book VALUES ('111', 'Old title', 1, 0, 4200, 7)");
        v10.setVersion(10);
        v10.close();

        SupportSQLiteOpenHelper helper = new FrameworkSQLiteOpenHelperFactory().create(
                SupportSQLiteOpenHelper.Configuration.builder(context).name("step.db")
                        .callback(new SupportSQLiteOpenHelper.Callback(12) {
                            @Override public void onCreate(SupportSQLiteDatabase db) { }
                            @Override public void onUpgrade(SupportSQLiteDatabase db, int from, int to) {
                                new Migration10To12().migrate(db);
                            }
                        }).build());
        try (Cursor c = helper.getWritableDatabase().query(
                "SELECT favorited, audioResumePoint, textResumePoint, title, videoResumePoint FROM Book WHERE isbn = ?",
                new Object[] {"111"})) {
            c.moveToFirst();
            assertEquals(1, c.getInt(0));
            assertEquals(4200, c.getInt(1));
            assertEquals(7, c.getInt(2));
            assertEquals(null, c.getString(3)); // catalog columns are not carried
            assertEquals(0, c.getInt(4));
        }
        helper.close();
    }
}
