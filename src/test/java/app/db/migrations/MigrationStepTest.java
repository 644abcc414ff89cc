/*
 * Runs single schema steps of the Book table against real SQLite files under Robolectric. The
 * first test writes a version 10 file with the framework API. It then reopens that file through a
 * SupportSQLiteOpenHelper that declares version 12, whose onUpgrade runs Migration10To12, and
 * reads the row back by isbn. The second test builds tables by hand in a version 1 database and
 * calls Migration12To13 and Migration16To17 directly, checking a copy that throws and a row with
 * null flags.
 */
package app.db.migrations;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;

import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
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
        // The stored version of 10, below the helper's 12, is what makes the helper call
        // onUpgrade.
        v10.setVersion(10);
        // Closed before the helper opens the same file, so only one connection holds it.
        v10.close();

        SupportSQLiteOpenHelper helper = new FrameworkSQLiteOpenHelperFactory().create(
                SupportSQLiteOpenHelper.Configuration.builder(context).name("step.db")
                        .callback(new SupportSQLiteOpenHelper.Callback(12) {
                            // Not reached here, because the file already exists with a version.
                            @Override public void onCreate(SupportSQLiteDatabase db) { }
                            @Override public void onUpgrade(SupportSQLiteDatabase db, int from, int to) {
                                new Migration10To12().migrate(db);
                            }
                        }).build());
        // getWritableDatabase opens the file, and that is when the upgrade runs, before the query.
        try (Cursor c = helper.getWritableDatabase().query(
                "SELECT favorited, audioResumePoint, textResumePoint, title, videoResumePoint FROM Book WHERE isbn = ?",
                new Object[] {"111"})) {
            c.moveToFirst();
            assertEquals(1, c.getInt(0));
            // The 4200 stored as lastAudioTime in version 10 reads back as audioResumePoint.
            assertEquals(4200, c.getInt(1));
            assertEquals(7, c.getInt(2));
            assertEquals(null, c.getString(3)); // catalog columns are not carried
            // videoResumePoint did not exist in version 10; after the step it reads as 0.
            assertEquals(0, c.getInt(4));
        }
        helper.close();
    }

    @Test
    public void aCopyThatFailsStopsTheStepAndANullFlagIsCopiedAsItsDefault() {
        // A version 1 helper with empty callbacks only supplies an open database; the tables are
        // made by hand below.
        SupportSQLiteDatabase db = new FrameworkSQLiteOpenHelperFactory().create(
                SupportSQLiteOpenHelper.Configuration.builder(RuntimeEnvironment.getApplication()).name("copy.db")
                        .callback(new SupportSQLiteOpenHelper.Callback(1) {
                            @Override public void onCreate(SupportSQLiteDatabase db) { }
                            @Override public void onUpgrade(SupportSQLiteDatabase db, int from, int to) { }
                        }).build()).getWritableDatabase();
        // a version 12 Book without videoResumePoint: the copy cannot run, and Book keeps its row
        db.execSQL("CREATE TABLE Book (isbn TEXT PRIMARY KEY, favorited INTEGER, downloaded INTEGER,"
                + " audioResumePoint INTEGER, textResumePoint INTEGER)");
        db.execSQL("INSERT INTO Book VALUES ('111', 1, 0, 4200, 7)");
        assertThrows(SQLException.class, () -> new Migration12To13().migrate(db));
        // Reading the row after the throw shows Book unchanged, with favorited still 1.
        try (Cursor c = db.query("SELECT favorited FROM Book WHERE isbn = '111'")) {
            c.moveToFirst();
            assertEquals(1, c.getInt(0));
        }

        // a version 16 row whose favorited and downloaded were never set
        db.execSQL("DROP TABLE Book");
        // Recreated with the version 16 column set for Migration16To17.
        db.execSQL("CREATE TABLE Book (isbn TEXT PRIMARY KEY, favorited INTEGER, downloaded INTEGER,"
                + " audioResumePoint INTEGER, textResumePoint INTEGER, videoResumePoint INTEGER, audioBookResumePoint INTEGER,"
                + " audioBookDownloaded INTEGER, shareURL TEXT, textShotDownloaded INTEGER)");
        // Values follow column order: favorited and downloaded NULL, audioResumePoint 90,
        // textResumePoint 3, videoResumePoint 5, audioBookResumePoint NULL, audioBookDownloaded 0,
        // shareURL NULL, textShotDownloaded 1.
        db.execSQL("INSERT INTO Book VALUES ('222', NULL, NULL, 90, 3, 5, NULL, 0, NULL, 1)");
        new Migration16To17().migrate(db);
        try (Cursor c = db.query("SELECT favorited, audioResumePoint, textShotDownloaded FROM Book WHERE isbn = '222'")) {
            c.moveToFirst();
            // The NULL favorited reads 0 after the step, while 90 and 1 show that the set columns
            // keep their values.
            assertEquals(0, c.getInt(0));
            assertEquals(90, c.getInt(1));
            assertEquals(1, c.getInt(2));
        }
    }
}
