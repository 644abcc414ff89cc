/*
 * Moves Book to version 17 by rebuilding it with a new nullable skipTextTo column. Book_temp is
 * made in the new layout and ten columns are copied, with COALESCE turning NULL flags and resume
 * points into 0. Then the old Book is dropped and Book_temp is renamed. The copy must succeed
 * before the drop, and a failure is rethrown unchanged.
 */
package app.db.migrations;

import androidx.room.migration.Migration;
import androidx.sqlite.db.SupportSQLiteDatabase;

public class Migration16To17 extends Migration {

    public Migration16To17() {
        super(16, 17);
    }

    @Override
    public void migrate(SupportSQLiteDatabase database) {
        // Drops a leftover Book_temp so CREATE TABLE, which lacks IF NOT EXISTS, can run.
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
            // A NULL in favorited, downloaded or another NOT NULL value is copied as 0, the
            // column default, so such rows do not abort this statement.
            database.execSQL("INSERT INTO `Book_temp` (`isbn`, `favorited`, `downloaded`, `audioResumePoint`, `textResumePoint`, `videoResumePoint`, `audioBookResumePoint`, `audioBookDownloaded`, `shareURL`, `textShotDownloaded`)" +
                    " SELECT `isbn`, COALESCE(`favorited`, 0), COALESCE(`downloaded`, 0), `audioResumePoint`, COALESCE(`textResumePoint`, 0), COALESCE(`videoResumePoint`, 0), `audioBookResumePoint`, COALESCE(`audioBookDownloaded`, 0), `shareURL`, COALESCE(`textShotDownloaded`, 0)  FROM `Book`");
        } catch (Exception ex) {
            // Rethrown unchanged, so callers see the original SQL exception.
            throw ex;
        }
        // audioResumePoint and audioBookResumePoint are copied without COALESCE because their
        // columns allow NULL, so a row with audioResumePoint NULL keeps NULL. skipTextTo and the
        // other uncopied text columns start as NULL.
        database.execSQL("DROP TABLE `Book`");
        database.execSQL("ALTER TABLE `Book_temp` RENAME TO `Book`");
    }
}
