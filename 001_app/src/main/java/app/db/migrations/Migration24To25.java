package app.db.migrations;

import androidx.room.migration.Migration;
import androidx.sqlite.db.SupportSQLiteDatabase;

public class Migration24To25 extends Migration {

    public Migration24To25() {
        super(24, 25);
    }

    @Override
    public void migrate(SupportSQLiteDatabase db) {
        // create a new temp table
        db.execSQL("DROP TABLE IF EXISTS `Book_temp`");
        // audioVisualBookOrLongVideoUrl and skipLongVideoTo start as NULL. longVideoResumePoint is
        // NOT NULL, so its DEFAULT 0 fills it for each copied row. Without that default, the copy
        // below would fail on the NOT NULL rule.
        db.execSQL("CREATE TABLE IF NOT EXISTS `Book_temp` ( `isbn` TEXT NOT NULL,  `id` INTEGER DEFAULT 0 NOT NULL,  `cover_image_url` TEXT, `authors` TEXT, `title` TEXT, `subtitle` TEXT, `description` TEXT, `video_id` TEXT, `audio_summary_url` TEXT, `html_summary_url` TEXT, `category` TEXT, `toggleLinks` INTEGER DEFAULT 0 NOT NULL, `skip_audio_to` TEXT, `skipVideoTo` TEXT, `affiliateUrl` TEXT, `audiobookOrLongVersionUrl` TEXT, `skipLongAudioTo` TEXT, `skipTextTo` TEXT, `relatedBooks` TEXT, `altAffiliateUrls` TEXT, `audioVisualBookOrLongVideoUrl` TEXT, `skipLongVideoTo` TEXT, `favorited` INTEGER DEFAULT 0 NOT NULL, `downloaded` INTEGER DEFAULT 0 NOT NULL, `audioResumePoint` INTEGER, `textResumePoint` INTEGER DEFAULT 0 NOT NULL, `videoResumePoint` INTEGER DEFAULT 0 NOT NULL, `audioBookResumePoint` INTEGER, `audioBookDownloaded` INTEGER DEFAULT 0 NOT NULL, `shareURL` TEXT, `textShotDownloaded` INTEGER DEFAULT 0 NOT NULL, `storyshotFormat` TEXT, `inProgress` INTEGER DEFAULT 0 NOT NULL, `lastSeenTimeStamp` INTEGER DEFAULT 0 NOT NULL, `completed` INTEGER DEFAULT 0 NOT NULL, `completionTimeStamp` INTEGER DEFAULT 0 NOT NULL, `longVideoResumePoint` INTEGER DEFAULT 0 NOT NULL,PRIMARY KEY(`isbn`) ON CONFLICT REPLACE)");

        // Copy the kept columns from the origin table to the temp table.
        try {
            // longVideoResumePoint is left out because the version 24 table does not have it.
            // Naming it here would make the whole copy fail, and with it the migration.
            db.execSQL("INSERT INTO `Book_temp` (`isbn`, `favorited`, `downloaded`, `audioResumePoint`, `textResumePoint`, `videoResumePoint`, `audioBookResumePoint`, `audioBookDownloaded`, `shareURL`, `textShotDownloaded`, `storyshotFormat`, `inProgress`, `lastSeenTimeStamp`, `completed`,`completionTimeStamp`) SELECT `isbn`, `favorited`, `downloaded`, `audioResumePoint`, `textResumePoint`, `videoResumePoint`, `audioBookResumePoint`,`audioBookDownloaded`, `shareURL`, `textShotDownloaded`, `storyshotFormat`, `inProgress`, `lastSeenTimeStamp`, `completed`,`completionTimeStamp` FROM `Book`");
        } catch (Exception e) {
            throw e;
        }
        // drop the origin table
        db.execSQL("DROP TABLE `Book`");
        // rename temp table to be the new one
        db.execSQL("ALTER TABLE `Book_temp` RENAME TO `Book`");

        // Creates User only when it is absent.
        db.execSQL("CREATE TABLE IF NOT EXISTS `User` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `email` TEXT, `fullName` TEXT, `firstName` TEXT, `provider` TEXT, `androidGdpr` TEXT, `subscriptionStatus` TEXT)");
    }
}
