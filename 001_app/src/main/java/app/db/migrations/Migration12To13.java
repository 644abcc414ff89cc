/*
 * Rebuilds Book for version 13 by the same create, copy, drop and rename steps, adding a nullable
 * affiliateUrl column. Only isbn and the five progress and flag columns are copied. Every other
 * column of the new rows takes its default: NULL for the text columns and 0 for id and
 * toggleLinks.
 */
package app.db.migrations;

import androidx.room.migration.Migration;
import androidx.sqlite.db.SupportSQLiteDatabase;

public class Migration12To13 extends Migration {

    public Migration12To13() {
        super(12, 13);
    }

    @Override
    public void migrate(SupportSQLiteDatabase database) {
        // Drops a leftover Book_temp so the plain CREATE that follows does not fail.
        database.execSQL("DROP TABLE IF EXISTS `Book_temp`");
        database.execSQL("CREATE TABLE `Book_temp` " +
                "(`isbn` TEXT NOT NULL, `id` INTEGER DEFAULT 0 NOT NULL, `cover_image_url` TEXT, " +
                "`authors` TEXT, `title` TEXT, `subtitle` TEXT, `description` TEXT, `video_id` TEXT, " +
                "`audio_summary_url` TEXT, `html_summary_url` TEXT, `category` TEXT, `toggleLinks` " +
                "INTEGER DEFAULT 0 NOT NULL, `skip_audio_to` TEXT, `skipVideoTo` TEXT, " +
                "`favorited` INTEGER DEFAULT 0 NOT NULL, `downloaded` INTEGER DEFAULT 0 NOT NULL, " +
                "`audioResumePoint` INTEGER, `textResumePoint` INTEGER DEFAULT 0 NOT NULL, " +
                "`videoResumePoint` INTEGER DEFAULT 0 NOT NULL, " +
                "`affiliateUrl` TEXT, PRIMARY KEY(`isbn`) ON CONFLICT REPLACE)");
        try {
            // A NULL in a NOT NULL column, or a missing source column, fails the whole copy, and
            // the migration stops before Book is replaced below.
            database.execSQL("INSERT INTO `Book_temp` (`isbn`, `favorited`, `downloaded`, `audioResumePoint`, `textResumePoint`, `videoResumePoint`)" +
                    " SELECT `isbn`, `favorited`, `downloaded`, `audioResumePoint`, `textResumePoint`, `videoResumePoint` FROM `Book`");
        } catch (Exception ex) {
            throw ex;
        }
        // Reached only when the copy did not throw; the rename then gives the new layout the name
        // Book.
        database.execSQL("DROP TABLE `Book`");
        database.execSQL("ALTER TABLE `Book_temp` RENAME TO `Book`");
    }
}
