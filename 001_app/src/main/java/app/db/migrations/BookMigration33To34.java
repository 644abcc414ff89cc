/*
 * Upgrades the Room database from schema 33 to 34 with the same rebuild-and-swap as the 32 to 33
 * step. It creates Book_temp with the version 34 columns, copies selected columns from Book, drops
 * Book, renames Book_temp to Book, then makes sure a User table exists. The new schema adds
 * endLongAudioAt and, for German, Tamil, Japanese and Korean, long-audio URLs, resume points and
 * downloaded flags. It also adds text-shot URL, resume and download columns for Hindi and Spanish.
 * None of these is filled from Book, so they start NULL, or 0 where declared DEFAULT 0 NOT NULL.
 */
package app.db.migrations;

import androidx.room.migration.Migration;
import androidx.sqlite.db.SupportSQLiteDatabase;

/**
 * Migration subclass with no fields; all work happens in migrate.
 */
public class BookMigration33To34 extends Migration {

    /**
     * Versions 33 and 34 passed to Migration tell Room that this object handles the upgrade from
     * 33 to 34.
     */
    public BookMigration33To34() {
        super(33, 34);
    }

    /**
     * Runs the rebuild in a fixed order. Unlike the previous step, no statement here has its
     * errors swallowed, so any failure aborts migrate with that exception.
     */
    @Override
    public void migrate(SupportSQLiteDatabase db) {
        // Removes any Book_temp left from an interrupted run, which the CREATE TABLE IF NOT EXISTS
        // below would otherwise keep with its old layout and rows.
        db.execSQL("DROP TABLE IF EXISTS `Book_temp`");
        // Same layout as version 33 plus the new language and text-shot columns.
        // hindiTextShotResumePoint and spanishTextShotResumePoint are TEXT, unlike the INTEGER
        // resume points for audio. The isbn key with ON CONFLICT REPLACE keeps only the last
        // copied row for a repeated isbn.
        db.execSQL("CREATE TABLE IF NOT EXISTS `Book_temp` ( `isbn` TEXT NOT NULL,  `id` INTEGER DEFAULT 0 NOT NULL,  `cover_image_url` TEXT, `authors` TEXT, `title` TEXT, `subtitle` TEXT, `description` TEXT, `video_id` TEXT, `audio_summary_url` TEXT, `html_summary_url` TEXT, `category` TEXT, `toggleLinks` INTEGER DEFAULT 0 NOT NULL, `skip_audio_to` TEXT, `skipVideoTo` TEXT, `affiliateUrl` TEXT, `audiobookOrLongVersionUrl` TEXT, `skipLongAudioTo` TEXT, `skipTextTo` TEXT, `relatedBooks` TEXT, `altAffiliateUrls` TEXT, `audioVisualBookOrLongVideoUrl` TEXT, `skipLongVideoTo` TEXT, `videoPlaylistUrl` TEXT, `endAudioAt` TEXT, `endVideoAt` TEXT, `hindiLongAudio` TEXT, `spanishLongAudio` TEXT, `arabicLongAudio` TEXT, `frenchLongAudio` TEXT, `portugueseLongAudio` TEXT, `chineseLongAudio` TEXT, `russianLongAudio` TEXT, `bengaliLongAudio` TEXT, `persianLongAudio` TEXT, `urduLongAudio` TEXT, `turkishLongAudio` TEXT, `endLongAudioAt` TEXT, `germanLongAudio` TEXT, `tamilLongAudio` TEXT, `japaneseLongAudio` TEXT, `koreanLongAudio` TEXT, `hindiTextShotUrl` TEXT, `spanishTextShotUrl` TEXT, `favorited` INTEGER DEFAULT 0 NOT NULL, `downloaded` INTEGER DEFAULT 0 NOT NULL, `audioResumePoint` INTEGER, `textResumePoint` INTEGER DEFAULT 0 NOT NULL, `videoResumePoint` INTEGER DEFAULT 0 NOT NULL, `audioBookResumePoint` INTEGER, `audioBookDownloaded` INTEGER DEFAULT 0 NOT NULL, `shareURL` TEXT, `textShotDownloaded` INTEGER DEFAULT 0 NOT NULL, `storyshotFormat` TEXT, `inProgress` INTEGER DEFAULT 0 NOT NULL, `lastSeenTimeStamp` INTEGER DEFAULT 0 NOT NULL, `completed` INTEGER DEFAULT 0 NOT NULL, `completionTimeStamp` TEXT, `longVideoResumePoint` INTEGER DEFAULT 0 NOT NULL, `bookmarkTimestamp` TEXT, `hindiLongerAudioResumePoint` INTEGER, `spanishLongerAudioResumePoint` INTEGER, `arabicLongerAudioResumePoint` INTEGER, `frenchLongerAudioResumePoint` INTEGER, `portugueseLongerAudioResumePoint` INTEGER, `chineseLongerAudioResumePoint` INTEGER, `russianLongerAudioResumePoint` INTEGER, `bengaliLongerAudioResumePoint` INTEGER, `persianLongerAudioResumePoint` INTEGER, `urduLongerAudioResumePoint` INTEGER, `turkishLongerAudioResumePoint` INTEGER, `hindiLongerAudioDownloaded` INTEGER DEFAULT 0 NOT NULL, `spanishLongerAudioDownloaded` INTEGER DEFAULT 0 NOT NULL, `frenchLongerAudioDownloaded` INTEGER DEFAULT 0 NOT NULL, `arabicLongerAudioDownloaded` INTEGER DEFAULT 0 NOT NULL, `portugueseLongerAudioDownloaded` INTEGER DEFAULT 0 NOT NULL, `chineseLongerAudioDownloaded` INTEGER DEFAULT 0 NOT NULL, `russianLongerAudioDownloaded` INTEGER DEFAULT 0 NOT NULL, `bengaliLongerAudioDownloaded` INTEGER DEFAULT 0 NOT NULL, `persianLongerAudioDownloaded` INTEGER DEFAULT 0 NOT NULL, `urduLongerAudioDownloaded` INTEGER DEFAULT 0 NOT NULL, `turkishLongerAudioDownloaded` INTEGER DEFAULT 0 NOT NULL, `germanLongerAudioResumePoint` INTEGER, `tamilLongerAudioResumePoint` INTEGER, `japaneseLongerAudioResumePoint` INTEGER, `koreanLongerAudioResumePoint` INTEGER, `germanLongerAudioDownloaded` INTEGER DEFAULT 0 NOT NULL, `tamilLongerAudioDownloaded` INTEGER DEFAULT 0 NOT NULL, `japaneseLongerAudioDownloaded` INTEGER DEFAULT 0 NOT NULL, `koreanLongerAudioDownloaded` INTEGER DEFAULT 0 NOT NULL, `hindiTextShotResumePoint` TEXT, `hindiTextShotDownloaded` INTEGER DEFAULT 0 NOT NULL, `spanishTextShotResumePoint` TEXT, `spanishTextShotDownloaded` INTEGER DEFAULT 0 NOT NULL,PRIMARY KEY(`isbn`) ON CONFLICT REPLACE)");

        // Unlike 32 to 33, this copy carries completionTimeStamp over, but it leaves out shareURL,
        // which is therefore NULL afterwards. The two column lists pair up by position. A
        // failure here stops the migration before Book is dropped.
        try {
            // Each side lists 39 columns: the 17 general ones of the previous step minus shareURL,
            // then 11 language resume points and 11 language downloaded flags, with
            // completionTimeStamp last. The SELECT reads completionTimeStamp from Book, a column
            // the previous step's schema adds, so a Book without it makes this statement throw.
            db.execSQL("INSERT INTO `Book_temp` (`isbn`, `favorited`, `downloaded`, `audioResumePoint`, `textResumePoint`, `videoResumePoint`, `audioBookResumePoint`, `audioBookDownloaded`, `textShotDownloaded`, `storyshotFormat`, `inProgress`, `lastSeenTimeStamp`, `completed`, `longVideoResumePoint`, `skipTextTo`, `bookmarkTimestamp`" +
                    ",`hindiLongerAudioResumePoint`, `spanishLongerAudioResumePoint`, `arabicLongerAudioResumePoint`, `frenchLongerAudioResumePoint`, `portugueseLongerAudioResumePoint`, `chineseLongerAudioResumePoint`, `russianLongerAudioResumePoint`" +
                    ",`bengaliLongerAudioResumePoint`, `persianLongerAudioResumePoint`,`urduLongerAudioResumePoint`,`turkishLongerAudioResumePoint`" +
                    ",`hindiLongerAudioDownloaded`, `spanishLongerAudioDownloaded`,`frenchLongerAudioDownloaded`, `arabicLongerAudioDownloaded`" +
                    ",`portugueseLongerAudioDownloaded`,`chineseLongerAudioDownloaded`,`russianLongerAudioDownloaded`,`bengaliLongerAudioDownloaded`,`persianLongerAudioDownloaded`" +
                    ",`urduLongerAudioDownloaded`, `turkishLongerAudioDownloaded`, `completionTimeStamp`)" +
                    " SELECT `isbn`, `favorited`, `downloaded`, `audioResumePoint`, `textResumePoint`, `videoResumePoint`, `audioBookResumePoint`," +
                    "`audioBookDownloaded`, `textShotDownloaded`, `storyshotFormat`, `inProgress`, `lastSeenTimeStamp`, `completed`, `longVideoResumePoint`, `skipTextTo`, `bookmarkTimestamp`" +
                    ",`hindiLongerAudioResumePoint`, `spanishLongerAudioResumePoint`, `arabicLongerAudioResumePoint`, `frenchLongerAudioResumePoint`, `portugueseLongerAudioResumePoint`, `chineseLongerAudioResumePoint`, `russianLongerAudioResumePoint`" +
                    ",`bengaliLongerAudioResumePoint`, `persianLongerAudioResumePoint`,`urduLongerAudioResumePoint`, " +
                    "`turkishLongerAudioResumePoint`,`hindiLongerAudioDownloaded`,`spanishLongerAudioDownloaded`,`frenchLongerAudioDownloaded`" +
                    ",`arabicLongerAudioDownloaded`,`portugueseLongerAudioDownloaded`,`chineseLongerAudioDownloaded`,`russianLongerAudioDownloaded`" +
                    ",`bengaliLongerAudioDownloaded`,`persianLongerAudioDownloaded`,`urduLongerAudioDownloaded`," +
                    "`turkishLongerAudioDownloaded`, `completionTimeStamp` FROM `Book`");
        } catch (Exception e) {
            throw e;
        }

        // The old table goes first so the rename can take its name. Rows and values not copied
        // above are lost at this point.
        db.execSQL("DROP TABLE `Book`");
        db.execSQL("ALTER TABLE `Book_temp` RENAME TO `Book`");

        // Same statement as in the 32 to 33 step. After that step User already exists and this
        // does nothing, so it only creates the table for a database that reached version 33
        // without one.
        db.execSQL("CREATE TABLE IF NOT EXISTS `User` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `email` TEXT, `fullName` TEXT, `firstName` TEXT, `LastName` TEXT, `provider` TEXT, `androidGdpr` TEXT, `subscriptionStatus` TEXT, `referred` TEXT, `userId` TEXT)");
    }
}
