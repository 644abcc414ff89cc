/*
 * Moves Book to version 15, whose only new column is a nullable shareURL. The table is rebuilt in
 * four steps in a fixed order: drop any old Book_temp, create it in the new layout, copy eight
 * columns, then swap it in for Book. A copy failure is rethrown wrapped in an
 * IllegalStateException that carries the original as its cause, so the drop and rename do not run.
 */
package app.db.migrations;

import androidx.room.migration.Migration;
import androidx.sqlite.db.SupportSQLiteDatabase;

public class Migration14To15 extends Migration {

    public Migration14To15() {
        super(14, 15);
    }

    @Override
    public void migrate(SupportSQLiteDatabase database) {
        // Removing a stale Book_temp first lets the CREATE below run without IF NOT EXISTS.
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
                "`audioBookDownloaded` INTEGER DEFAULT 0 NOT NULL, `shareURL` TEXT," +
                "PRIMARY KEY(`isbn`) ON CONFLICT REPLACE)");
        try {
            // Copies audioBookResumePoint and audioBookDownloaded, so this only works on a Book
            // already at version 14. On an older layout the copy fails and the migration stops.
            database.execSQL("INSERT INTO `Book_temp` (`isbn`, `favorited`, `downloaded`, `audioResumePoint`, `textResumePoint`, `videoResumePoint`, `audioBookResumePoint`, `audioBookDownloaded`)" +
                    " SELECT `isbn`, `favorited`, `downloaded`, `audioResumePoint`, `textResumePoint`, `videoResumePoint`, `audioBookResumePoint`,`audioBookDownloaded`  FROM `Book`");
        } catch (Exception ex) {
            // the old rows must be copied before Book is dropped
            throw new IllegalStateException("Could not copy Book rows", ex);
        }
        // Columns that are not copied, such as title, authors and the skip and URL columns, start
        // as NULL in the rebuilt Book, and id and toggleLinks start as 0.
        database.execSQL("DROP TABLE `Book`");
        database.execSQL("ALTER TABLE `Book_temp` RENAME TO `Book`");
    }
}
