/*
 * Moves the database to version 20 by rebuilding Book with three new columns: a nullable
 * storyshotFormat, plus inProgress and lastSeenTimeStamp, both NOT NULL with default 0. Book_temp
 * is made in the new layout and filled from Book, and only after a successful copy is Book dropped
 * and Book_temp renamed. Every existing row gets 0 for inProgress and lastSeenTimeStamp, since
 * neither is copied. Unlike the two migrations before it, this one creates User only if it is
 * missing, so its rows are kept.
 */
package app.db.migrations;

import androidx.room.migration.Migration;
import androidx.sqlite.db.SupportSQLiteDatabase;

public class Migration19To20 extends Migration {

    public Migration19To20() {
        super(19, 20);
    }

    @Override
    public void migrate(SupportSQLiteDatabase database) {
        // Removes a Book_temp from an interrupted run so the CREATE below, written without IF NOT
        // EXISTS, succeeds.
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
                "`textShotDownloaded` INTEGER DEFAULT 0 NOT NULL, `storyshotFormat` TEXT, " +
                "`inProgress` INTEGER DEFAULT 0 NOT NULL, `lastSeenTimeStamp` INTEGER DEFAULT 0 NOT NULL,"+
                "PRIMARY KEY(`isbn`) ON CONFLICT REPLACE)");
        try {
            // The column list must line up with the SELECT list position by position. A missing
            // source column fails the copy and stops the migration.
            database.execSQL("INSERT INTO `Book_temp` (`isbn`, `favorited`, `downloaded`, `audioResumePoint`, `textResumePoint`, `videoResumePoint`, `audioBookResumePoint`, `audioBookDownloaded`, `shareURL`, `textShotDownloaded`)" +
                    " SELECT `isbn`, `favorited`, `downloaded`, `audioResumePoint`, `textResumePoint`, `videoResumePoint`, `audioBookResumePoint`,`audioBookDownloaded`, `shareURL`, `textShotDownloaded`  FROM `Book`");
        } catch (Exception ex) {
            // Rethrown unchanged, so the caller gets the original SQL exception.
            throw ex;
        }
        // The drop and rename run only after the copy succeeded, so Book ends in the version 20
        // layout with its rows.
        database.execSQL("DROP TABLE `Book`");
        database.execSQL("ALTER TABLE `Book_temp` RENAME TO `Book`");
        // IF NOT EXISTS leaves an existing User table and its rows alone; a database without one
        // gets an empty table with this layout.
        database.execSQL("CREATE TABLE IF NOT EXISTS `User` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, " +
                "`email` TEXT, `fullName` TEXT, `firstName` TEXT, `provider` TEXT, " +
                "`androidGdpr` TEXT, `subscriptionStatus` TEXT)");
    }
}
