package app.db.migrations;

import androidx.room.migration.Migration;
import androidx.sqlite.db.SupportSQLiteDatabase;

public class Migration26To27 extends Migration {

    public Migration26To27() {
        super(26, 27);
    }

    @Override
    public void migrate(SupportSQLiteDatabase db) {
        // create a new temp table
        db.execSQL("DROP TABLE IF EXISTS `Book_temp`");
        // The Book layout is unchanged from version 26. This rebuild only widens the copy below.
        db.execSQL("CREATE TABLE IF NOT EXISTS `Book_temp` ( `isbn` TEXT NOT NULL,  `id` INTEGER DEFAULT 0 NOT NULL,  `cover_image_url` TEXT, `authors` TEXT, `title` TEXT, `subtitle` TEXT, `description` TEXT, `video_id` TEXT, `audio_summary_url` TEXT, `html_summary_url` TEXT, `category` TEXT, `toggleLinks` INTEGER DEFAULT 0 NOT NULL, `skip_audio_to` TEXT, `skipVideoTo` TEXT, `affiliateUrl` TEXT, `audiobookOrLongVersionUrl` TEXT, `skipLongAudioTo` TEXT, `skipTextTo` TEXT, `relatedBooks` TEXT, `altAffiliateUrls` TEXT, `audioVisualBookOrLongVideoUrl` TEXT, `skipLongVideoTo` TEXT, `videoPlaylistUrl` TEXT, `favorited` INTEGER DEFAULT 0 NOT NULL, `downloaded` INTEGER DEFAULT 0 NOT NULL, `audioResumePoint` INTEGER, `textResumePoint` INTEGER DEFAULT 0 NOT NULL, `videoResumePoint` INTEGER DEFAULT 0 NOT NULL, `audioBookResumePoint` INTEGER, `audioBookDownloaded` INTEGER DEFAULT 0 NOT NULL, `shareURL` TEXT, `textShotDownloaded` INTEGER DEFAULT 0 NOT NULL, `storyshotFormat` TEXT, `inProgress` INTEGER DEFAULT 0 NOT NULL, `lastSeenTimeStamp` INTEGER DEFAULT 0 NOT NULL, `completed` INTEGER DEFAULT 0 NOT NULL, `completionTimeStamp` INTEGER DEFAULT 0 NOT NULL, `longVideoResumePoint` INTEGER DEFAULT 0 NOT NULL,PRIMARY KEY(`isbn`) ON CONFLICT REPLACE)");
        // Copy the kept columns from the origin table to the temp table.
        try {
            // skipTextTo is now carried over; earlier rebuilds left it NULL. Every listed column
            // must exist in the version 26 Book, or the copy and the migration fail.
            db.execSQL("INSERT INTO `Book_temp` (`isbn`, `favorited`, `downloaded`, `audioResumePoint`, `textResumePoint`, `videoResumePoint`, `audioBookResumePoint`, `audioBookDownloaded`, `shareURL`, `textShotDownloaded`, `storyshotFormat`, `inProgress`, `lastSeenTimeStamp`, `completed`,`completionTimeStamp`, `longVideoResumePoint`, `skipTextTo`) SELECT `isbn`, `favorited`, `downloaded`, `audioResumePoint`, `textResumePoint`, `videoResumePoint`, `audioBookResumePoint`,`audioBookDownloaded`, `shareURL`, `textShotDownloaded`, `storyshotFormat`, `inProgress`, `lastSeenTimeStamp`, `completed`,`completionTimeStamp`, `longVideoResumePoint`, `skipTextTo` FROM `Book`");
        } catch (Exception e) {
            throw e;
        }
        // drop the origin table
        db.execSQL("DROP TABLE `Book`");
        // rename temp table to be the new one
        db.execSQL("ALTER TABLE `Book_temp` RENAME TO `Book`");

        // Create a new _temp table
        db.execSQL("DROP TABLE IF EXISTS `User_temp`");
        // User is rebuilt rather than created with IF NOT EXISTS, because an existing table would
        // otherwise keep its layout without referred. The DROP just above stops a leftover
        // User_temp from being reused.
        db.execSQL("CREATE TABLE IF NOT EXISTS `User_temp` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `email` TEXT, `fullName` TEXT, `firstName` TEXT, `provider` TEXT, `androidGdpr` TEXT, `subscriptionStatus` TEXT, `referred` TEXT)");
        // Copy the kept columns from the origin table to the temp table.
        try {
            // id is not copied, so AUTOINCREMENT gives the copied rows new ids, and referred is
            // NULL in each. If this copy fails, the migration stops before User is
            // dropped.
            db.execSQL("INSERT INTO `User_temp` (`email`, `fullName`, `firstName`, `provider`, `androidGdpr`, `subscriptionStatus`) SELECT  `email`, `fullName`, `firstName`, `provider`, `androidGdpr`, `subscriptionStatus`  FROM `User`");
        } catch (Exception exception) {
            throw exception;
        }
        // drop the origin table
        db.execSQL("DROP TABLE `User`");
        // rename temp table to be the new one
        db.execSQL("ALTER TABLE `User_temp` RENAME TO `User`");
    }
}
