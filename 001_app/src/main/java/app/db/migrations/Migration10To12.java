/*
 * Moves a version 10 database straight to version 12 by rebuilding the Book table. A fresh
 * Book_temp is created in the new layout, the kept columns are copied into it, and then the old
 * Book is dropped and Book_temp takes its name. The copy must finish before the drop, and the old
 * lastAudioTime values land in audioResumePoint.
 */
package app.db.migrations;

import androidx.room.migration.Migration;
import androidx.sqlite.db.SupportSQLiteDatabase;

public class Migration10To12 extends Migration {

    public Migration10To12() {
        super(10, 12);
    }

    @Override
    public void migrate(SupportSQLiteDatabase database) {
        // Clears a Book_temp left by an earlier run, because the CREATE below has no IF NOT EXISTS
        // and would fail if the table were still there.
        database.execSQL("DROP TABLE IF EXISTS `Book_temp`");
        database.execSQL("CREATE TABLE `Book_temp` " +
                "(`isbn` TEXT NOT NULL, `id` INTEGER DEFAULT 0 NOT NULL, `cover_image_url` TEXT, " +
                "`authors` TEXT, `title` TEXT, `subtitle` TEXT, `description` TEXT, `video_id` TEXT, " +
                "`audio_summary_url` TEXT, `html_summary_url` TEXT, `category` TEXT, `toggleLinks` " +
                "INTEGER DEFAULT 0 NOT NULL, `skip_audio_to` TEXT, `skipVideoTo` TEXT, " +
                "`favorited` INTEGER DEFAULT 0 NOT NULL, `downloaded` INTEGER DEFAULT 0 NOT NULL, " +
                "`audioResumePoint` INTEGER, `textResumePoint` INTEGER DEFAULT 0 NOT NULL, " +
                "`videoResumePoint` INTEGER DEFAULT 0 NOT NULL, PRIMARY KEY(`isbn`) ON CONFLICT REPLACE)");
        try {
            database.execSQL("INSERT INTO `Book_temp` (`isbn`, `favorited`, `downloaded`, `audioResumePoint`, `textResumePoint`)" +
                    " SELECT `isbn`, `favorited`, `downloaded`, `lastAudioTime`, `textResumePoint` FROM `Book`");
        } catch (Exception ex) {
            // the old table must not be dropped unless its rows were copied
            throw ex;
        }
        database.execSQL("DROP TABLE `Book`");
        database.execSQL("ALTER TABLE `Book_temp` RENAME TO `Book`");
    }
}
