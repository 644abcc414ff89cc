package app.db.migrations;

import androidx.room.migration.Migration;
import androidx.sqlite.db.SupportSQLiteDatabase;

public class Migration22To23 extends Migration {

    public Migration22To23() {
        super(22, 23);
    }

    /**
     * Rebuilds Book with the layout below, carrying over only the listed columns, and then makes
     * sure a User table exists.
     */
    @Override
    public void migrate(SupportSQLiteDatabase db) {
        // create a new temp table
        db.execSQL("DROP TABLE IF EXISTS `Book_temp`");
        // The temp table is dropped just above so this CREATE cannot reuse a leftover table with
        // an older layout. Columns left out of the copy take their defaults: 0 for the NOT NULL
        // integers, NULL for the rest.
        db.execSQL("CREATE TABLE IF NOT EXISTS `Book_temp` ( `isbn` TEXT NOT NULL,  `id` INTEGER DEFAULT 0 NOT NULL,  `cover_image_url` TEXT, `authors` TEXT, `title` TEXT, `subtitle` TEXT, `description` TEXT, `video_id` TEXT, `audio_summary_url` TEXT, `html_summary_url` TEXT, `category` TEXT, `toggleLinks` INTEGER DEFAULT 0 NOT NULL, `skip_audio_to` TEXT, `skipVideoTo` TEXT, `affiliateUrl` TEXT, `audiobookOrLongVersionUrl` TEXT, `skipLongAudioTo` TEXT, `skipTextTo` TEXT, `relatedBooks` TEXT, `favorited` INTEGER DEFAULT 0 NOT NULL, `downloaded` INTEGER DEFAULT 0 NOT NULL, `audioResumePoint` INTEGER, `textResumePoint` INTEGER DEFAULT 0 NOT NULL, `videoResumePoint` INTEGER DEFAULT 0 NOT NULL, `audioBookResumePoint` INTEGER, `audioBookDownloaded` INTEGER DEFAULT 0 NOT NULL, `shareURL` TEXT, `textShotDownloaded` INTEGER DEFAULT 0 NOT NULL, `storyshotFormat` TEXT, `inProgress` INTEGER DEFAULT 0 NOT NULL, `lastSeenTimeStamp` INTEGER DEFAULT 0 NOT NULL, `completed` INTEGER DEFAULT 0 NOT NULL, `completionTimeStamp` INTEGER DEFAULT 0 NOT NULL,PRIMARY KEY(`isbn`) ON CONFLICT REPLACE)");

        // Copy the kept columns from the origin table to the temp table.
        try {
            // completed and completionTimeStamp are not copied, so every row gets 0. The isbn key
            // replaces on conflict, so if an isbn appears twice only one row is kept. If this copy
            // fails, the migration stops before Book is dropped.
            db.execSQL("INSERT INTO `Book_temp` (`isbn`, `favorited`, `downloaded`, `audioResumePoint`, `textResumePoint`, `videoResumePoint`, `audioBookResumePoint`, `audioBookDownloaded`, `shareURL`, `textShotDownloaded`, `storyshotFormat`, `inProgress`, `lastSeenTimeStamp`) SELECT `isbn`, `favorited`, `downloaded`, `audioResumePoint`, `textResumePoint`, `videoResumePoint`, `audioBookResumePoint`,`audioBookDownloaded`, `shareURL`, `textShotDownloaded`, `storyshotFormat`, `inProgress`, `lastSeenTimeStamp` FROM `Book`");
        } catch (Exception e) {
            throw e;
        }
        // drop the origin table
        db.execSQL("DROP TABLE `Book`");
        // rename temp table to be the new one
        db.execSQL("ALTER TABLE `Book_temp` RENAME TO `Book`");

        // IF NOT EXISTS leaves an existing User table unchanged.
        db.execSQL("CREATE TABLE IF NOT EXISTS `User` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `email` TEXT, `fullName` TEXT, `firstName` TEXT, `provider` TEXT, `androidGdpr` TEXT, `subscriptionStatus` TEXT)");
    }
}
