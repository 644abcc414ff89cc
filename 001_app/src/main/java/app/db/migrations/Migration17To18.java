/*
 * Moves the database to version 18: Book is rebuilt in the same layout it had at 17, and then the
 * User table is replaced. The Book steps run in a fixed order: drop any Book_temp, create it, copy
 * ten columns, drop Book, rename Book_temp. The copy must succeed before the drop. User is dropped
 * and created afresh after Book is in place, so it starts empty whatever it held before.
 */
package app.db.migrations;

import androidx.room.migration.Migration;
import androidx.sqlite.db.SupportSQLiteDatabase;

public class Migration17To18 extends Migration {

    public Migration17To18() {
        super(17, 18);
    }

    @Override
    public void migrate(SupportSQLiteDatabase database) {
        // Clears any Book_temp from an earlier failed run, since the CREATE that follows would
        // throw if the table still existed.
        database.execSQL("DROP TABLE IF EXISTS `Book_temp`");
        database.execSQL("CREATE TABLE `Book_temp` " +
                "(`isbn` TEXT NOT NULL, `id` INTEGER DEFAULT 0 NOT NULL, " +
                " `cover_image_url` TEXT, `authors` TEXT, `title` TEXT, `subtitle` TEXT, " +
                "`description` TEXT, `video_id` TEXT, " +
                "`audio_summary_url` TEXT, `html_summary_url` TEXT, `category` TEXT, `toggleLinks` " +
                "INTEGER DEFAULT 0 NOT NULL, `skip_audio_to` TEXT, `skipVideoTo` TEXT, " +
                "`affiliateUrl` TEXT, `audiobookOrLongVersionUrl` TEXT, `skipLongAudioTo` TEXT, " +
                "`skipTextTo` TEXT, `favorited` INTEGER DEFAULT 0 NOT NULL, `downloaded` " +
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
            // the old rows must be copied before Book is dropped
            throw ex;
        }
        database.execSQL("DROP TABLE `Book`");
        database.execSQL("ALTER TABLE `Book_temp` RENAME TO `Book`");
        // IF EXISTS lets this step run whether or not User is present, and any User rows already
        // there are discarded.
        database.execSQL("DROP TABLE IF EXISTS `User`");
        // id uses AUTOINCREMENT, so SQLite hands out rising ids and does not reuse the ids of
        // deleted rows.
        database.execSQL("CREATE TABLE `User` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, " +
                "`email` TEXT, `fullName` TEXT, `firstName` TEXT, `provider` TEXT, " +
                "`androidGdpr` TEXT, `subscriptionStatus` TEXT)");
    }
}
