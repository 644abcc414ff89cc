/*
 * Upgrades Book to version 14 with the create, copy, drop and rename sequence, adding
 * audiobookOrLongVersionUrl, skipLongAudioTo, audioBookResumePoint and audioBookDownloaded. The
 * copy carries the same six columns as before, so every existing row starts with
 * audioBookResumePoint as NULL and audioBookDownloaded as 0. affiliateUrl is also left out of the
 * copy and starts as NULL.
 */
package app.db.migrations;

import androidx.room.migration.Migration;
import androidx.sqlite.db.SupportSQLiteDatabase;

public class Migration13To14 extends Migration {

    public Migration13To14() {
        super(13, 14);
    }

    @Override
    public void migrate(SupportSQLiteDatabase database) {
        // Removes a Book_temp from an interrupted earlier run; CREATE TABLE without IF NOT EXISTS
        // would throw if it were still there.
        database.execSQL("DROP TABLE IF EXISTS `Book_temp`");
        database.execSQL("CREATE TABLE `Book_temp` " +
                "(`isbn` TEXT NOT NULL, `id` INTEGER DEFAULT 0 NOT NULL, " +
                " `cover_image_url` TEXT, `authors` TEXT, `title` TEXT, `subtitle` TEXT, " +
                "`description` TEXT, `video_id` TEXT, " +
                "`audio_summary_url` TEXT, `html_summary_url` TEXT, `category` TEXT, `toggleLinks` " +
                "INTEGER DEFAULT 0 NOT NULL, `skip_audio_to` TEXT, `skipVideoTo` TEXT, " +
                "`affiliateUrl` TEXT, `audiobookOrLongVersionUrl` TEXT, `skipLongAudioTo` TEXT, " +
                "`favorited` INTEGER DEFAULT 0 NOT NULL, `downloaded` INTEGER DEFAULT 0 NOT NULL, " +
                "`audioResumePoint` INTEGER, `textResumePoint` INTEGER DEFAULT 0 NOT NULL, " +
                "`videoResumePoint` INTEGER DEFAULT 0 NOT NULL, `audioBookResumePoint` INTEGER, " +
                "`audioBookDownloaded` INTEGER DEFAULT 0 NOT NULL," +
                "PRIMARY KEY(`isbn`) ON CONFLICT REPLACE)");
        try {
            database.execSQL("INSERT INTO `Book_temp` (`isbn`, `favorited`, `downloaded`, `audioResumePoint`, `textResumePoint`, `videoResumePoint`)" +
                    " SELECT `isbn`, `favorited`, `downloaded`, `audioResumePoint`, `textResumePoint`, `videoResumePoint` FROM `Book`");
        } catch (Exception ex) {
            // a failed copy aborts the migration so the old rows are not dropped
            throw ex;
        }
        database.execSQL("DROP TABLE `Book`");
        // Renaming Book_temp, rather than copying the rows back, makes it the live table, so later
        // code sees the new column layout under the name Book.
        database.execSQL("ALTER TABLE `Book_temp` RENAME TO `Book`");
    }
}
