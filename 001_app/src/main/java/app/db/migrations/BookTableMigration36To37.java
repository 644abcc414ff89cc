/*
 * Rebuilds the Book table for schema version 37 by copying rows into a fresh table and swapping it
 * in, then makes sure a User table exists. The migrate method runs one fixed sequence: clear any
 * leftover temp table, create Book_temp with the full new column set, copy the kept columns from
 * the old Book, drop Book, rename Book_temp to Book, and create User if it is absent. Order
 * matters because the old table is dropped only after the copy statement returns, so a failed copy
 * leaves Book in place. Columns left out of the copy start at their declared defaults.
 */
package app.db.migrations;

import androidx.room.migration.Migration;
import androidx.sqlite.db.SupportSQLiteDatabase;

/**
 * Room applies this migration when a database stored at version 36 is opened by code expecting
 * version 37. It holds no state of its own, so each call to migrate works only on the database
 * handed to it.
 */
public class BookTableMigration36To37 extends Migration {
    /**
     * The pair gives the start and end versions, so this migration covers exactly one step and
     * Room selects it only when the stored version is 36.
     */
    public BookTableMigration36To37() {
        super(36,37);
    }

    /**
     * Any SQL exception thrown here leaves migrate at once, so none of the statements after the
     * failing one run.
     */
    @Override
    public void migrate(SupportSQLiteDatabase db) {

        // Removes a Book_temp left behind by an earlier run that stopped partway. Without this
        // drop, the CREATE TABLE IF NOT EXISTS below would silently keep that leftover table with
        // its old columns and rows, and the copy would then run against the wrong layout or mix
        // stale rows in.
        db.execSQL("DROP TABLE IF EXISTS `Book_temp`");


        // Only the primary key carries ON CONFLICT REPLACE, so if the copy yields two rows with
        // the same isbn, the later row replaces the earlier one instead of aborting. The NOT NULL
        // columns use the default ABORT behaviour, so a copied NULL still fails the whole INSERT
        // even where a DEFAULT 0 exists. For example, an old row whose favorited is NULL makes the
        // entire copy fail. An omitted nullable column such as title, by contrast, simply becomes
        // NULL.
        db.execSQL("CREATE TABLE IF NOT EXISTS `Book_temp` ( " +
                "`isbn` TEXT NOT NULL, " +
                 " `id` INTEGER DEFAULT 0 NOT NULL, " +
                " `cover_image_url` TEXT, `authors` TEXT, `title` TEXT, `subtitle` TEXT, `description` TEXT, `video_id` TEXT, `audio_summary_url` TEXT, `html_summary_url` TEXT, `category` TEXT, `toggleLinks` INTEGER DEFAULT 0 NOT NULL, `skip_audio_to` TEXT, `skipVideoTo` TEXT, `affiliateUrl` TEXT, `audiobookOrLongVersionUrl` TEXT, `skipLongAudioTo` TEXT, `skipTextTo` TEXT, `relatedBooks` TEXT, `altAffiliateUrls` TEXT, `audioVisualBookOrLongVideoUrl` TEXT, `skipLongVideoTo` TEXT, `videoPlaylistUrl` TEXT, `endAudioAt` TEXT, `endVideoAt` TEXT, `hindiLongAudio` TEXT, `spanishLongAudio` TEXT, `arabicLongAudio` TEXT, `frenchLongAudio` TEXT, `portugueseLongAudio` TEXT, `chineseLongAudio` TEXT, `russianLongAudio` TEXT, `bengaliLongAudio` TEXT, `persianLongAudio` TEXT, `urduLongAudio` TEXT, `turkishLongAudio` TEXT, `endLongAudioAt` TEXT, `germanLongAudio` TEXT, `tamilLongAudio` TEXT, `japaneseLongAudio` TEXT, `koreanLongAudio` TEXT, `hindiTextShotUrl` TEXT, `spanishTextShotUrl` TEXT, `hindiVideo` TEXT, `spanishVideo` TEXT, `portugueseVideo` TEXT, `frenchVideo` TEXT, `arabicVideo` TEXT, `epubSummaryUrl` TEXT, `skipPersianAudioTo` TEXT, `endPersianAudioAt` TEXT, `italianLongAudio` TEXT, `thaiLongAudio` TEXT, `chineseVideo` TEXT, `russianVideo` TEXT, `bengaliVideo` TEXT, `urduVideo` TEXT, `persianVideo` TEXT, `favorited` INTEGER DEFAULT 0 NOT NULL, `audioShotDownloaded` INTEGER DEFAULT 0 NOT NULL, `audioResumePoint` INTEGER, `textResumePoint` INTEGER DEFAULT 0 NOT NULL, `videoResumePoint` INTEGER DEFAULT 0 NOT NULL, `audioBookResumePoint` INTEGER, `audioBookDownloaded` INTEGER DEFAULT 0 NOT NULL, `shareURL` TEXT, `textShotDownloaded` INTEGER DEFAULT 0 NOT NULL, `storyshotFormat` TEXT, `inProgress` INTEGER DEFAULT 0 NOT NULL, `lastSeenTimeStamp` TEXT, `completed` INTEGER DEFAULT 0 NOT NULL, `completionTimeStamp` TEXT, `longVideoResumePoint` INTEGER DEFAULT 0 NOT NULL, `bookmarkTimestamp` TEXT, `hindiLongerAudioResumePoint` INTEGER, `spanishLongerAudioResumePoint` INTEGER, `arabicLongerAudioResumePoint` INTEGER, `frenchLongerAudioResumePoint` INTEGER, `portugueseLongerAudioResumePoint` INTEGER, `chineseLongerAudioResumePoint` INTEGER, `russianLongerAudioResumePoint` INTEGER, `bengaliLongerAudioResumePoint` INTEGER, `persianLongerAudioResumePoint` INTEGER, `urduLongerAudioResumePoint` INTEGER, `turkishLongerAudioResumePoint` INTEGER, `hindiLongerAudioDownloaded` INTEGER DEFAULT 0 NOT NULL, `spanishLongerAudioDownloaded` INTEGER DEFAULT 0 NOT NULL, `frenchLongerAudioDownloaded` INTEGER DEFAULT 0 NOT NULL, `arabicLongerAudioDownloaded` INTEGER DEFAULT 0 NOT NULL, `portugueseLongerAudioDownloaded` INTEGER DEFAULT 0 NOT NULL, `chineseLongerAudioDownloaded` INTEGER DEFAULT 0 NOT NULL, `russianLongerAudioDownloaded` INTEGER DEFAULT 0 NOT NULL, `bengaliLongerAudioDownloaded` INTEGER DEFAULT 0 NOT NULL, `persianLongerAudioDownloaded` INTEGER DEFAULT 0 NOT NULL, `urduLongerAudioDownloaded` INTEGER DEFAULT 0 NOT NULL, `turkishLongerAudioDownloaded` INTEGER DEFAULT 0 NOT NULL, `germanLongerAudioResumePoint` INTEGER, `tamilLongerAudioResumePoint` INTEGER, `japaneseLongerAudioResumePoint` INTEGER, `koreanLongerAudioResumePoint` INTEGER, `germanLongerAudioDownloaded` INTEGER DEFAULT 0 NOT NULL, `tamilLongerAudioDownloaded` INTEGER DEFAULT 0 NOT NULL, `japaneseLongerAudioDownloaded` INTEGER DEFAULT 0 NOT NULL, `koreanLongerAudioDownloaded` INTEGER DEFAULT 0 NOT NULL, `hindiTextShotResumePoint` TEXT, `hindiTextShotDownloaded` INTEGER DEFAULT 0 NOT NULL, `spanishTextShotResumePoint` TEXT, `spanishTextShotDownloaded` INTEGER DEFAULT 0 NOT NULL, `downloadedShotCount` INTEGER DEFAULT 0 NOT NULL, `downloadedTimestamp` TEXT, `remoteDownloaded` INTEGER DEFAULT 0 NOT NULL, `hindiVideoResumePoint` INTEGER DEFAULT 0 NOT NULL, `spanishVideoResumePoint` INTEGER DEFAULT 0 NOT NULL, `portugueseVideoResumePoint` INTEGER DEFAULT 0 NOT NULL, `frenchVideoResumePoint` INTEGER DEFAULT 0 NOT NULL, `arabicVideoResumePoint` INTEGER DEFAULT 0 NOT NULL, `epubResumePoint` TEXT, `epubDownloaded` INTEGER DEFAULT 0 NOT NULL, `italianLongAudioDownloaded` INTEGER DEFAULT 0 NOT NULL, `italianLongAudioResumePoint` INTEGER, `thaiLongAudioDownloaded` INTEGER DEFAULT 0 NOT NULL, `thaiLongAudioResumePoint` INTEGER, `chineseVideoResumePoint` INTEGER DEFAULT 0 NOT NULL, `russianVideoResumePoint` INTEGER DEFAULT 0 NOT NULL, `bengaliVideoResumePoint` INTEGER DEFAULT 0 NOT NULL, `urduVideoResumePoint` INTEGER DEFAULT 0 NOT NULL, `persianVideoResumePoint` INTEGER DEFAULT 0 NOT NULL," +
                "PRIMARY KEY(`isbn`) ON CONFLICT REPLACE)");
        // If any listed column is missing from the old Book, the whole INSERT fails and nothing is
        // copied. The migration then fails before the old Book is dropped.
        try {
            // The two column lists pair by position: the nth name after INSERT INTO receives the
            // nth value from the SELECT. Any column added here must go at the same position in
            // both lists, or values land in the wrong columns. Columns not named, such as id,
            // title, authors, toggleLinks or italianLongAudio, take the defaults from the CREATE
            // above. That means id and toggleLinks become 0, while title and authors become NULL.
            // A Book table missing any name from the SELECT list makes this statement fail as a
            // whole.
            db.execSQL("INSERT INTO `Book_temp` (`isbn`, " +
                    "`favorited`, " +
                    "`audioShotDownloaded`, " +
                    "`audioResumePoint`, " +
                    "`textResumePoint`, " +
                    "`videoResumePoint`, " +
                    "`audioBookResumePoint`, " +
                    "`audioBookDownloaded`, " +
                    "`textShotDownloaded`, " +
                    "`storyshotFormat`, " +
                    "`inProgress`, " +
                    "`lastSeenTimeStamp`, " +
                    "`completed`, " +
                    "`longVideoResumePoint`, " +
                    "`skipTextTo`, " +
                    "`bookmarkTimestamp`," +
                    "`hindiLongerAudioResumePoint`, " +
                    "`spanishLongerAudioResumePoint`, " +
                    "`arabicLongerAudioResumePoint`, " +
                    "`frenchLongerAudioResumePoint`, " +
                    "`portugueseLongerAudioResumePoint`, " +
                    "`chineseLongerAudioResumePoint`, " +
                    "`russianLongerAudioResumePoint`," +
                    "`bengaliLongerAudioResumePoint`, " +
                    "`persianLongerAudioResumePoint`," +
                    "`urduLongerAudioResumePoint`," +
                    "`turkishLongerAudioResumePoint`," +
                    "`hindiLongerAudioDownloaded`, " +
                    "`spanishLongerAudioDownloaded`," +
                    "`frenchLongerAudioDownloaded`, " +
                    "`arabicLongerAudioDownloaded`," +
                    "`portugueseLongerAudioDownloaded`," +
                    "`chineseLongerAudioDownloaded`," +
                    "`russianLongerAudioDownloaded`," +
                    "`bengaliLongerAudioDownloaded`," +
                    "`persianLongerAudioDownloaded`," +
                    "`urduLongerAudioDownloaded`, " +
                    "`turkishLongerAudioDownloaded`, " +
                    "`completionTimeStamp`, " +
                    "`shareURL`, `germanLongerAudioResumePoint`, `tamilLongerAudioResumePoint`, `japaneseLongerAudioResumePoint`, `koreanLongerAudioResumePoint`, `germanLongerAudioDownloaded`, `tamilLongerAudioDownloaded`, `japaneseLongerAudioDownloaded`, `koreanLongerAudioDownloaded`, `hindiTextShotResumePoint`, `hindiTextShotDownloaded`, `spanishTextShotResumePoint`, " +
                    "`spanishTextShotDownloaded`, `audio_summary_url`, `html_summary_url`, `hindiTextShotUrl`, `spanishTextShotUrl`, "+
                    " `hindiVideo`, `spanishVideo`, `downloadedShotCount`, `downloadedTimestamp`, `remoteDownloaded`, `hindiVideoResumePoint`, `spanishVideoResumePoint`, " +
                    "`portugueseVideo`, `frenchVideo`, `arabicVideo`, `epubSummaryUrl`, `portugueseVideoResumePoint`, " +
                    " `frenchVideoResumePoint`, `arabicVideoResumePoint`, `epubResumePoint`, `epubDownloaded`) " +
                    "SELECT `isbn`, " +
                    "`favorited`, " +
                    "`audioShotDownloaded`, " +
                    "`audioResumePoint`, " +
                    "`textResumePoint`, " +
                    "`videoResumePoint`, " +
                    "`audioBookResumePoint`," +
                    "`audioBookDownloaded`, " +
                    "`textShotDownloaded`, " +
                    "`storyshotFormat`, " +
                    "`inProgress`, " +
                    "`lastSeenTimeStamp`, " +
                    "`completed`, " +
                    "`longVideoResumePoint`, " +
                    "`skipTextTo`, " +
                    "`bookmarkTimestamp`," +
                    "`hindiLongerAudioResumePoint`, " +
                    "`spanishLongerAudioResumePoint`, " +
                    "`arabicLongerAudioResumePoint`, " +
                    "`frenchLongerAudioResumePoint`, " +
                    "`portugueseLongerAudioResumePoint`, " +
                    "`chineseLongerAudioResumePoint`, " +
                    "`russianLongerAudioResumePoint`," +
                    "`bengaliLongerAudioResumePoint`, " +
                    "`persianLongerAudioResumePoint`," +
                    "`urduLongerAudioResumePoint`, " +
                    "`turkishLongerAudioResumePoint`," +
                    "`hindiLongerAudioDownloaded`," +
                    "`spanishLongerAudioDownloaded`," +
                    "`frenchLongerAudioDownloaded`," +
                    "`arabicLongerAudioDownloaded`," +
                    "`portugueseLongerAudioDownloaded`," +
                    "`chineseLongerAudioDownloaded`," +
                    "`russianLongerAudioDownloaded`," +
                    "`bengaliLongerAudioDownloaded`," +
                    "`persianLongerAudioDownloaded`," +
                    "`urduLongerAudioDownloaded`," +
                    "`turkishLongerAudioDownloaded`, " +
                    "`completionTimeStamp`, " +
                    "`shareURL`, `germanLongerAudioResumePoint`, `tamilLongerAudioResumePoint`, `japaneseLongerAudioResumePoint`, `koreanLongerAudioResumePoint`, `germanLongerAudioDownloaded`, `tamilLongerAudioDownloaded`, `japaneseLongerAudioDownloaded`, `koreanLongerAudioDownloaded`, `hindiTextShotResumePoint`, `hindiTextShotDownloaded`, `spanishTextShotResumePoint`, `spanishTextShotDownloaded`, `audio_summary_url`, `html_summary_url`, `hindiTextShotUrl`, `spanishTextShotUrl`, `hindiVideo`, `spanishVideo`, `downloadedShotCount`, `downloadedTimestamp`, `remoteDownloaded`, `hindiVideoResumePoint`, `spanishVideoResumePoint`, `portugueseVideo`, `frenchVideo`, `arabicVideo`, `epubSummaryUrl`, `portugueseVideoResumePoint`, " +
                    "`frenchVideoResumePoint`, `arabicVideoResumePoint`, `epubResumePoint`, `epubDownloaded` FROM `Book`");
        } catch (Exception e) {
            // Copying old rows must succeed before the old table is dropped
            throw e;
        }
        // This runs only after the copy succeeded, so the old rows are already in Book_temp.
        db.execSQL("DROP TABLE `Book`");
        // Once renamed, Book_temp no longer exists under that name, so the drop at the top of
        // migrate finds nothing on any later run. In the User statement that follows, IF NOT
        // EXISTS makes it a no-op when User is already present, even if that table's columns
        // differ from the ones listed. Only a database without User gets the listed columns, with
        // id assigned by AUTOINCREMENT.
        db.execSQL("ALTER TABLE `Book_temp` RENAME TO `Book`");
        // Make sure the User table exists
        db.execSQL("CREATE TABLE IF NOT EXISTS `User` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `email` TEXT, `fullName` TEXT, `firstName` TEXT, `LastName` TEXT, `provider` TEXT, `androidGdpr` TEXT, `subscriptionStatus` TEXT, `referred` TEXT, `userId` TEXT)");
    }
}
