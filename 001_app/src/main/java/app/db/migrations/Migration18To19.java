/*
 * Moves the database to version 19, adding a nullable relatedBooks column to Book and rebuilding
 * User. Book goes through create Book_temp, copy, drop Book and rename, in that order, and the
 * copy must succeed before the old table is dropped. User is then dropped and recreated with the
 * same columns, so existing User rows do not survive the step.
 */
package app.db.migrations;

import androidx.room.migration.Migration;
import androidx.sqlite.db.SupportSQLiteDatabase;

public class Migration18To19 extends Migration {

    public Migration18To19() {
        super(18, 19);
    }

    @Override
    public void migrate(SupportSQLiteDatabase database) {
        // Drops a Book_temp left over from an earlier attempt, because the next CREATE has no IF
        // NOT EXISTS.
        database.execSQL("DROP TABLE IF EXISTS `Book_temp`");
        database.execSQL("CREATE TABLE `Book_temp` " +
                "(`isbn` TEXT NOT NULL, `id` INTEGER DEFAULT 0 NOT NULL, " +
                " `cover_image_url` TEXT, `authors` TEXT, `title` TEXT, `subtitle` TEXT, " +
                "`description` TEXT, `video_id` TEXT, " +
                "`audio_summary_url` TEXT, `html_summary_url` TEXT, `category` TEXT, `toggleLinks` " +
                "INTEGER DEFAULT 0 NOT NULL, `skip_audio_to` TEXT, `skipVideoTo` TEXT, " +
                "`affiliateUrl` TEXT, `audiobookOrLongVersionUrl` TEXT, `skipLongAudioTo` TEXT, " +
                "`skipTextTo` TEXT, `relatedBooks` TEXT, `favorited` INTEGER DEFAULT 0 NOT NULL, `downloaded` " +
                "INTEGER DEFAULT 0 NOT NULL, " +
                "`audioResumePoint` INTEGER, `textResumePoint` INTEGER DEFAULT 0 NOT NULL, " +
                "`videoResumePoint` INTEGER DEFAULT 0 NOT NULL, `audioBookResumePoint` INTEGER, " +
                "`audioBookDownloaded` INTEGER DEFAULT 0 NOT NULL, `shareURL` TEXT, " +
                "`textShotDownloaded` INTEGER DEFAULT 0 NOT NULL,"+
                "PRIMARY KEY(`isbn`) ON CONFLICT REPLACE)");
        try {
            database.execSQL("INSERT INTO `Book_temp` (`isbn`, `favorited`, `downloaded`, `audioResumePoint`, `textResumePoint`, `videoResumePoint`, `audioBookResumePoint`, `audioBookDownloaded`, `shareURL`, `textShotDownloaded`)" +
                    " SELECT `isbn`, `favorited`, `downloaded`, `audioResumePoint`, `textResumePoint`, `videoResumePoint`, `audioBookResumePoint`,`audioBookDownloaded`, `shareURL`, `textShotDownloaded`  FROM `Book`");
        } catch (Exception ex) {
            // the old table must not be dropped unless its rows were copied
            throw ex;
        }
        // Reached only after a successful copy; relatedBooks, title and the other uncopied columns
        // start as NULL in every row.
        database.execSQL("DROP TABLE `Book`");
        database.execSQL("ALTER TABLE `Book_temp` RENAME TO `Book`");
        // User is dropped before the CREATE below whether or not it existed, so the new table
        // begins with no rows.
        database.execSQL("DROP TABLE IF EXISTS `User`");
        database.execSQL("CREATE TABLE `User` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, " +
                "`email` TEXT, `fullName` TEXT, `firstName` TEXT, `provider` TEXT, " +
                "`androidGdpr` TEXT, `subscriptionStatus` TEXT)");
    }
}
