/*
 * Rebuilds the Book table from schema 25 to 26 by creating Book_temp with the added
 * videoPlaylistUrl column, copying the kept per-user columns from the old Book, dropping Book and
 * renaming the copy into place. Catalogue columns such as title, authors or category are not
 * copied, so they come out NULL or at their defaults. The copy must run before the drop, or the
 * rows are lost. Last, it makes sure a User table exists.
 */
package app.db.migrations;

import androidx.room.migration.Migration;
import androidx.sqlite.db.SupportSQLiteDatabase;

public class Migration25To26 extends Migration {

    public Migration25To26() {
        // Room runs this step when it upgrades a database from version 25 to 26.
        super(25, 26);
    }

    @Override
    public void migrate(SupportSQLiteDatabase db) {
        // create a new temp table
        db.execSQL("DROP TABLE IF EXISTS `Book_temp`");
        // videoPlaylistUrl is the only column added at version 26. The isbn key replaces on
        // conflict, so a repeated isbn keeps a single row.
        db.execSQL("CREATE TABLE IF NOT EXISTS `Book_temp` ( `isbn` TEXT NOT NULL,  `id` INTEGER DEFAULT 0 NOT NULL,  `cover_image_url` TEXT, `authors` TEXT, `title` TEXT, `subtitle` TEXT, `description` TEXT, `video_id` TEXT, `audio_summary_url` TEXT, `html_summary_url` TEXT, `category` TEXT, `toggleLinks` INTEGER DEFAULT 0 NOT NULL, `skip_audio_to` TEXT, `skipVideoTo` TEXT, `affiliateUrl` TEXT, `audiobookOrLongVersionUrl` TEXT, `skipLongAudioTo` TEXT, `skipTextTo` TEXT, `relatedBooks` TEXT, `altAffiliateUrls` TEXT, `audioVisualBookOrLongVideoUrl` TEXT, `skipLongVideoTo` TEXT, `videoPlaylistUrl` TEXT, `favorited` INTEGER DEFAULT 0 NOT NULL, `downloaded` INTEGER DEFAULT 0 NOT NULL, `audioResumePoint` INTEGER, `textResumePoint` INTEGER DEFAULT 0 NOT NULL, `videoResumePoint` INTEGER DEFAULT 0 NOT NULL, `audioBookResumePoint` INTEGER, `audioBookDownloaded` INTEGER DEFAULT 0 NOT NULL, `shareURL` TEXT, `textShotDownloaded` INTEGER DEFAULT 0 NOT NULL, `storyshotFormat` TEXT, `inProgress` INTEGER DEFAULT 0 NOT NULL, `lastSeenTimeStamp` INTEGER DEFAULT 0 NOT NULL, `completed` INTEGER DEFAULT 0 NOT NULL, `completionTimeStamp` INTEGER DEFAULT 0 NOT NULL, `longVideoResumePoint` INTEGER DEFAULT 0 NOT NULL,PRIMARY KEY(`isbn`) ON CONFLICT REPLACE)");

        // Copy the kept columns from the origin table to the temp table.
        try {
            // longVideoResumePoint is copied because the version 25 table has it; videoPlaylistUrl
            // and skipTextTo stay NULL. If any listed column is missing, the INSERT fails and Book
            // is never dropped.
            db.execSQL("INSERT INTO `Book_temp` (`isbn`, `favorited`, `downloaded`, `audioResumePoint`, `textResumePoint`, `videoResumePoint`, `audioBookResumePoint`, `audioBookDownloaded`, `shareURL`, `textShotDownloaded`, `storyshotFormat`, `inProgress`, `lastSeenTimeStamp`, `completed`,`completionTimeStamp`, `longVideoResumePoint`) SELECT `isbn`, `favorited`, `downloaded`, `audioResumePoint`, `textResumePoint`, `videoResumePoint`, `audioBookResumePoint`,`audioBookDownloaded`, `shareURL`, `textShotDownloaded`, `storyshotFormat`, `inProgress`, `lastSeenTimeStamp`, `completed`,`completionTimeStamp`, `longVideoResumePoint` FROM `Book`");
        } catch (Exception e) {
            throw e;
        }
        // drop the origin table
        db.execSQL("DROP TABLE `Book`");
        // rename temp table to be the new one
        db.execSQL("ALTER TABLE `Book_temp` RENAME TO `Book`");

        // IF NOT EXISTS leaves an existing User table and its rows as they are; only a database
        // without one gets a new empty table.
        db.execSQL("CREATE TABLE IF NOT EXISTS `User` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `email` TEXT, `fullName` TEXT, `firstName` TEXT, `provider` TEXT, `androidGdpr` TEXT, `subscriptionStatus` TEXT)");
    }
}
