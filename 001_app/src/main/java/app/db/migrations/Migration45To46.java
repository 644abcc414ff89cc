/*
 * Upgrades the Room database from schema version 45 to 46 by rebuilding the Book table and
 * resetting the User table. Book is rebuilt in the usual SQLite way: a fresh Book_temp table gets
 * the target layout, a fixed set of columns is copied into it by name with INSERT ... SELECT, the
 * old table is dropped and the copy is renamed to Book. Any column left out of the copy starts at
 * its declared default, which is 0 for the NOT NULL integer columns and NULL for the rest. The
 * User table is dropped and recreated, so every stored user row is discarded. The steps have to
 * run in this order, because each one relies on the table state the previous step leaves behind.
 */
package app.db.migrations;

import androidx.room.migration.Migration;
import androidx.sqlite.db.SupportSQLiteDatabase;

/**
 * Room picks a migration by its start and end version, and this one covers a single step. A
 * database older than 45 needs other steps that bring it to 45 before this one can run.
 */
public class Migration45To46 extends Migration {

    public Migration45To46() {
        // Room matches the pair (45, 46) against the stored version and the target version.
        // Changing either number attaches this code to a different upgrade step.
        super(45, 46);
    }

    /**
     * Runs once, on the open database, during the upgrade. After it returns, Room checks each
     * table against its entity definition, so the Book and User layouts created below must match
     * those entities in column names, types and nullability, or opening the database fails.
     */
    @Override public void migrate(SupportSQLiteDatabase database) {
        // If a Book_temp table were already present, CREATE TABLE IF NOT EXISTS would keep its old
        // layout and its rows. Dropping it first guarantees the copy lands in an empty table with
        // exactly the layout declared next.
        database.execSQL("DROP TABLE IF EXISTS `Book_temp`");
        // Declares the target layout of Book; column order here is independent of the copy below,
        // which matches columns by name. Columns the copy does not fill take their defaults. For
        // example, an old row with isbn 'X' and favorited 1 arrives with isbn 'X' and favorited 1,
        // but also with id 0, toggleLinks 0, lastEpubTTSIndex 0 and title NULL. isbn is the
        // primary key with ON CONFLICT REPLACE, so any insert whose isbn already exists replaces
        // the earlier row instead of failing.
        database.execSQL(
            "CREATE TABLE IF NOT EXISTS `Book_temp` ("
                + " `isbn` TEXT NOT NULL, "
                + " `id` INTEGER DEFAULT 0 NOT NULL, "
                + " `cover_image_url` TEXT, "
                + "`authors` TEXT, "
                + "`title` TEXT, "
                + "`subtitle` TEXT, "
                + "`description` TEXT, "
                + "`video_id` TEXT, "
                + "`audio_summary_url` TEXT, "
                + "`html_summary_url` TEXT, "
                + "`category` TEXT, "
                + "`toggleLinks` INTEGER DEFAULT 0 NOT NULL, "
                + "`skip_audio_to` TEXT, "
                + "`skipVideoTo` TEXT, "
                + "`affiliateUrl` TEXT, "
                + "`audiobookOrLongVersionUrl` TEXT, "
                + "`skipLongAudioTo` TEXT, "
                + "`skipTextTo` TEXT, "
                + "`relatedBooks` TEXT, "
                + "`altAffiliateUrls` TEXT, "
                + "`audioVisualBookOrLongVideoUrl` TEXT, "
                + "`skipLongVideoTo` TEXT, "
                + "`videoPlaylistUrl` TEXT, "
                + "`endAudioAt` TEXT, "
                + "`endVideoAt` TEXT, "
                + "`hindiLongAudio` TEXT, "
                + "`spanishLongAudio` TEXT, "
                + "`arabicLongAudio` TEXT, "
                + "`frenchLongAudio` TEXT, "
                + "`portugueseLongAudio` TEXT, "
                + "`chineseLongAudio` TEXT, "
                + "`russianLongAudio` TEXT, "
                + "`bengaliLongAudio` TEXT, "
                + "`persianLongAudio` TEXT, "
                + "`urduLongAudio` TEXT, "
                + "`turkishLongAudio` TEXT, "
                + "`endLongAudioAt` TEXT, "
                + "`germanLongAudio` TEXT, "
                + "`tamilLongAudio` TEXT, "
                + "`japaneseLongAudio` TEXT, "
                + "`koreanLongAudio` TEXT, "
                + "`hindiTextShotUrl` TEXT, "
                + "`spanishTextShotUrl` TEXT, "
                + "`hindiVideo` TEXT, "
                + "`spanishVideo` TEXT, "
                + "`portugueseVideo` TEXT, "
                + "`frenchVideo` TEXT, "
                + "`arabicVideo` TEXT, "
                + "`epubSummaryUrl` TEXT, "
                + "`skipPersianAudioTo` TEXT, "
                + "`endPersianAudioAt` TEXT, "
                + "`italianLongAudio` TEXT, "
                + "`thaiLongAudio` TEXT, "
                + "`chineseVideo` TEXT, "
                + "`russianVideo` TEXT, "
                + "`bengaliVideo` TEXT, "
                + "`urduVideo` TEXT, "
                + "`persianVideo` TEXT, "
                + "`arabicTextShotUrl` TEXT, "
                + "`portugueseTextShotUrl` TEXT, "
                + "`ebookOrLongTextShot` TEXT, "
                + "`endLongVideoAt` TEXT, "
                + "`videoSubtitleUrl` TEXT, "
                + "`longVideoSubtitleUrl` TEXT, "
                + "`favorited` INTEGER DEFAULT 0 NOT NULL, "
                + "`audioShotDownloaded` INTEGER DEFAULT 0 NOT NULL, "
                + "`audioResumePoint` INTEGER, "
                + "`textResumePoint` INTEGER DEFAULT 0 NOT NULL, "
                + "`videoResumePoint` INTEGER DEFAULT 0 NOT NULL, "
                + "`audioBookResumePoint` INTEGER, "
                + "`audioBookDownloaded` INTEGER DEFAULT 0 NOT NULL, "
                + "`shareURL` TEXT, "
                + "`textShotDownloaded` INTEGER DEFAULT 0 NOT NULL, "
                + "`storyshotFormat` TEXT, "
                + "`inProgress` INTEGER DEFAULT 0 NOT NULL, "
                + "`lastSeenTimeStamp` TEXT, "
                + "`completed` INTEGER DEFAULT 0 NOT NULL, "
                + "`completionTimeStamp` TEXT, "
                + "`longVideoResumePoint` INTEGER DEFAULT 0 NOT NULL, "
                + "`bookmarkTimestamp` TEXT, "
                + "`hindiLongerAudioResumePoint` INTEGER, "
                + "`spanishLongerAudioResumePoint` INTEGER, "
                + "`arabicLongerAudioResumePoint` INTEGER, "
                + "`frenchLongerAudioResumePoint` INTEGER, "
                + "`portugueseLongerAudioResumePoint` INTEGER, "
                + "`chineseLongerAudioResumePoint` INTEGER, "
                + "`russianLongerAudioResumePoint` INTEGER, "
                + "`bengaliLongerAudioResumePoint` INTEGER, "
                + "`persianLongerAudioResumePoint` INTEGER, "
                + "`urduLongerAudioResumePoint` INTEGER, "
                + "`turkishLongerAudioResumePoint` INTEGER, "
                + "`hindiLongerAudioDownloaded` INTEGER DEFAULT 0 NOT NULL, "
                + "`spanishLongerAudioDownloaded` INTEGER DEFAULT 0 NOT NULL, "
                + "`frenchLongerAudioDownloaded` INTEGER DEFAULT 0 NOT NULL, "
                + "`arabicLongerAudioDownloaded` INTEGER DEFAULT 0 NOT NULL, "
                + "`portugueseLongerAudioDownloaded` INTEGER DEFAULT 0 NOT NULL, "
                + "`chineseLongerAudioDownloaded` INTEGER DEFAULT 0 NOT NULL, "
                + "`russianLongerAudioDownloaded` INTEGER DEFAULT 0 NOT NULL, "
                + "`bengaliLongerAudioDownloaded` INTEGER DEFAULT 0 NOT NULL, "
                + "`persianLongerAudioDownloaded` INTEGER DEFAULT 0 NOT NULL, "
                + "`urduLongerAudioDownloaded` INTEGER DEFAULT 0 NOT NULL, "
                + "`turkishLongerAudioDownloaded` INTEGER DEFAULT 0 NOT NULL, "
                + "`germanLongerAudioResumePoint` INTEGER, "
                + "`tamilLongerAudioResumePoint` INTEGER, "
                + "`japaneseLongerAudioResumePoint` INTEGER, "
                + "`koreanLongerAudioResumePoint` INTEGER, "
                + "`germanLongerAudioDownloaded` INTEGER DEFAULT 0 NOT NULL, "
                + "`tamilLongerAudioDownloaded` INTEGER DEFAULT 0 NOT NULL, "
                + "`japaneseLongerAudioDownloaded` INTEGER DEFAULT 0 NOT NULL, "
                + "`koreanLongerAudioDownloaded` INTEGER DEFAULT 0 NOT NULL, "
                + "`hindiTextShotResumePoint` TEXT, "
                + "`hindiTextShotDownloaded` INTEGER DEFAULT 0 NOT NULL, "
                + "`spanishTextShotResumePoint` TEXT, "
                + "`spanishTextShotDownloaded` INTEGER DEFAULT 0 NOT NULL, "
                + "`downloadedShotCount` INTEGER DEFAULT 0 NOT NULL, "
                + "`downloadedTimestamp` TEXT, "
                + "`remoteDownloaded` INTEGER DEFAULT 0 NOT NULL, "
                + "`hindiVideoResumePoint` INTEGER DEFAULT 0 NOT NULL, "
                + "`spanishVideoResumePoint` INTEGER DEFAULT 0 NOT NULL, "
                + "`portugueseVideoResumePoint` INTEGER DEFAULT 0 NOT NULL, "
                + "`frenchVideoResumePoint` INTEGER DEFAULT 0 NOT NULL, "
                + "`arabicVideoResumePoint` INTEGER DEFAULT 0 NOT NULL, "
                + "`epubResumePoint` TEXT, "
                + "`epubDownloaded` INTEGER DEFAULT 0 NOT NULL, "
                + "`italianLongAudioDownloaded` INTEGER DEFAULT 0 NOT NULL, "
                + "`italianLongAudioResumePoint` INTEGER, "
                + "`thaiLongAudioDownloaded` INTEGER DEFAULT 0 NOT NULL, "
                + "`thaiLongAudioResumePoint` INTEGER, "
                + "`chineseVideoResumePoint` INTEGER DEFAULT 0 NOT NULL, "
                + "`russianVideoResumePoint` INTEGER DEFAULT 0 NOT NULL, "
                + "`bengaliVideoResumePoint` INTEGER DEFAULT 0 NOT NULL, "
                + "`urduVideoResumePoint` INTEGER DEFAULT 0 NOT NULL, "
                + "`persianVideoResumePoint` INTEGER DEFAULT 0 NOT NULL, "
                + "`arabicTextShotResumePoint` TEXT, "
                + "`arabicTextShotDownloaded` INTEGER DEFAULT 0 NOT NULL, "
                + "`portugueseTextShotResumePoint` TEXT, "
                + "`portugueseTextShotDownloaded` INTEGER DEFAULT 0 NOT NULL, "
                + "`ebookOrLongTextShotResumePoint` TEXT, "
                + "`ebookOrLongTextShotDownloaded` INTEGER DEFAULT 0 NOT NULL, "
                + "`textShotShareURL` TEXT, "
                + "`machineAudiobook` TEXT, "
                + "`machineAudiobookResumePoint` INTEGER, "
                + "`machineAudiobookDownloaded` INTEGER DEFAULT 0 NOT NULL, "
                + " `lastEpubTTSIndex` INTEGER DEFAULT 0 NOT NULL,"
                + " `lastEbookTTSIndex` INTEGER DEFAULT 0 NOT NULL,"
                + "PRIMARY KEY(`isbn`) ON CONFLICT REPLACE"
                + ")");
        // A failed copy is rethrown, so the transaction rolls back and the old table is kept.
        try {
            // The Nth name in the target list receives the Nth expression of the SELECT list, so
            // both lists must keep the same length and the same order. When a column is added to
            // the copy, it has to go in at the same position in both lists. Every selected name
            // must exist in the old Book table, otherwise SQLite reports no such column and the
            // copy fails. One row is produced for each row of Book.
            database.execSQL("INSERT INTO `Book_temp` (`isbn`, `favorited`, `audioShotDownloaded`, `audioResumePoint`, `textResumePoint`, `videoResumePoint`, `audioBookResumePoint`, "
                + "`audioBookDownloaded`, `textShotDownloaded`, `storyshotFormat`, `inProgress`, `lastSeenTimeStamp`, `completed`, `longVideoResumePoint`, `skipTextTo`, "
                + "`bookmarkTimestamp`,`hindiLongerAudioResumePoint`, `spanishLongerAudioResumePoint`, `arabicLongerAudioResumePoint`, `frenchLongerAudioResumePoint`, "
                + "`portugueseLongerAudioResumePoint`, `chineseLongerAudioResumePoint`, `russianLongerAudioResumePoint`,`bengaliLongerAudioResumePoint`, `persianLongerAudioResumePoint`,"
                + "`urduLongerAudioResumePoint`,"
                + "`turkishLongerAudioResumePoint`,`hindiLongerAudioDownloaded`, `spanishLongerAudioDownloaded`,`frenchLongerAudioDownloaded`, "
                + "`arabicLongerAudioDownloaded`,`portugueseLongerAudioDownloaded`,`chineseLongerAudioDownloaded`,`russianLongerAudioDownloaded`,`bengaliLongerAudioDownloaded`,"
                + "`persianLongerAudioDownloaded`,`urduLongerAudioDownloaded`, `turkishLongerAudioDownloaded`, `completionTimeStamp`, `germanLongerAudioResumePoint`, "
                + "`tamilLongerAudioResumePoint`, `japaneseLongerAudioResumePoint`, `koreanLongerAudioResumePoint`, `germanLongerAudioDownloaded`, "
                + "`tamilLongerAudioDownloaded`, `japaneseLongerAudioDownloaded`, `koreanLongerAudioDownloaded`, `hindiTextShotResumePoint`, "
                + "`hindiTextShotDownloaded`, `spanishTextShotResumePoint`, `spanishTextShotDownloaded`, `audio_summary_url`, "
                + "`html_summary_url`, `hindiTextShotUrl`, `spanishTextShotUrl`, "
                + " `hindiVideo`, `spanishVideo`, "
                + "`downloadedShotCount`, `downloadedTimestamp`, `remoteDownloaded`, "
                + "`hindiVideoResumePoint`, `spanishVideoResumePoint`, `portugueseVideo`, `frenchVideo`, `arabicVideo`, `epubSummaryUrl`, `portugueseVideoResumePoint`, "
                + " `frenchVideoResumePoint`, `arabicVideoResumePoint`, `epubResumePoint`, `epubDownloaded`, `italianLongAudio`, `thaiLongAudio`, `chineseVideo`, "
                + "`russianVideo`, `bengaliVideo`, `urduVideo`, `persianVideo`, "
                + "`italianLongAudioDownloaded`, `italianLongAudioResumePoint`, `thaiLongAudioDownloaded`, `thaiLongAudioResumePoint`, `chineseVideoResumePoint`, `russianVideoResumePoint`, "
                + "`bengaliVideoResumePoint`, `urduVideoResumePoint`, `persianVideoResumePoint`,"
                + " `arabicTextShotUrl`, `portugueseTextShotUrl`,`ebookOrLongTextShot`,"
                + " `arabicTextShotResumePoint`, `arabicTextShotDownloaded`, `portugueseTextShotResumePoint`, `portugueseTextShotDownloaded`, `ebookOrLongTextShotResumePoint`, `ebookOrLongTextShotDownloaded`,"
                + " `machineAudiobook`, `machineAudiobookResumePoint`, `machineAudiobookDownloaded`, "
                + "`shareURL`, `textShotShareURL`, `machineAudiobook`, `machineAudiobookResumePoint`, `machineAudiobookDownloaded`) "
                + "SELECT `isbn`, `favorited`, `audioShotDownloaded`, `audioResumePoint`, `textResumePoint`, `videoResumePoint`, `audioBookResumePoint`,"
                + "`audioBookDownloaded`, `textShotDownloaded`, `storyshotFormat`, `inProgress`, `lastSeenTimeStamp`, `completed`, `longVideoResumePoint`, `skipTextTo`, "
                + "`bookmarkTimestamp`,`hindiLongerAudioResumePoint`, `spanishLongerAudioResumePoint`, `arabicLongerAudioResumePoint`, `frenchLongerAudioResumePoint`, "
                + "`portugueseLongerAudioResumePoint`, `chineseLongerAudioResumePoint`, `russianLongerAudioResumePoint`,`bengaliLongerAudioResumePoint`, `persianLongerAudioResumePoint`,"
                + "`urduLongerAudioResumePoint`, "
                + "`turkishLongerAudioResumePoint`,`hindiLongerAudioDownloaded`,`spanishLongerAudioDownloaded`,`frenchLongerAudioDownloaded`,`arabicLongerAudioDownloaded`,"
                + "`portugueseLongerAudioDownloaded`,`chineseLongerAudioDownloaded`,`russianLongerAudioDownloaded`,"
                + "`bengaliLongerAudioDownloaded`,`persianLongerAudioDownloaded`,`urduLongerAudioDownloaded`,`turkishLongerAudioDownloaded`, `completionTimeStamp`, `germanLongerAudioResumePoint`, "
                + "`tamilLongerAudioResumePoint`, `japaneseLongerAudioResumePoint`, `koreanLongerAudioResumePoint`, `germanLongerAudioDownloaded`, "
                + "`tamilLongerAudioDownloaded`, `japaneseLongerAudioDownloaded`, `koreanLongerAudioDownloaded`, `hindiTextShotResumePoint`, "
                + "`hindiTextShotDownloaded`, `spanishTextShotResumePoint`, `spanishTextShotDownloaded`, `audio_summary_url`, "
                + "`html_summary_url`, `hindiTextShotUrl`, `spanishTextShotUrl`, "
                + "`hindiVideo`, `spanishVideo`, "
                + "`downloadedShotCount`, `downloadedTimestamp`, `remoteDownloaded`, "
                + "`hindiVideoResumePoint`, `spanishVideoResumePoint`, `portugueseVideo`, `frenchVideo`, `arabicVideo`, `epubSummaryUrl`, `portugueseVideoResumePoint`, "
                + "`frenchVideoResumePoint`, `arabicVideoResumePoint`, `epubResumePoint`, `epubDownloaded`, `italianLongAudio`, `thaiLongAudio`, `chineseVideo`, "
                + "`russianVideo`, `bengaliVideo`, `urduVideo`, `persianVideo`, "
                + "`italianLongAudioDownloaded`, `italianLongAudioResumePoint`,  `thaiLongAudioDownloaded`, `thaiLongAudioResumePoint`, `chineseVideoResumePoint`, `russianVideoResumePoint`, "
                + "`bengaliVideoResumePoint`, `urduVideoResumePoint`, `persianVideoResumePoint`, "
                + "`arabicTextShotUrl`, `portugueseTextShotUrl`, `ebookOrLongTextShot`,"
                + "`arabicTextShotResumePoint`, `arabicTextShotDownloaded`, `portugueseTextShotResumePoint`, `portugueseTextShotDownloaded`, `ebookOrLongTextShotResumePoint`, `ebookOrLongTextShotDownloaded`, "
                + "`machineAudiobook`, `machineAudiobookResumePoint`,`machineAudiobookDownloaded`, "
                + "`shareURL`, `textShotShareURL`, `machineAudiobook`, `machineAudiobookResumePoint`, `machineAudiobookDownloaded`  "
                + "FROM `Book`");
        } catch (Exception ex){
            // The same exception object leaves migrate unchanged. Because it leaves, the drop and
            // rename below never run after a failed copy, and Book stays as it was.
            throw ex;
        }
        // The old table may only go once the copy has succeeded. It must also go before the
        // rename, because the name Book stays taken until this drop.
        database.execSQL("DROP TABLE `Book`");
        // SQLite renames the table in place and keeps its rows. From here on the rebuilt table
        // answers to the name the Book entity uses, which is the name Room validates against.
        database.execSQL("ALTER TABLE `Book_temp` RENAME TO `Book`");
        // User is reset instead of copied, so all existing user rows are lost and the table is
        // empty after the upgrade. Dropping an AUTOINCREMENT table also clears its SQLite sequence
        // entry, so ids for new rows start again from 1.
        database.execSQL("DROP TABLE IF EXISTS `User`");
        // The layout must match the User entity for Room's check to pass. id is the only NOT NULL
        // column and is assigned by SQLite when an insert omits it, while every text column starts
        // as NULL.
        database.execSQL("CREATE TABLE IF NOT EXISTS `User` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `email` TEXT, `fullName` TEXT, `firstName` TEXT, `LastName` TEXT, `provider` TEXT, `androidGdpr` TEXT, `subscriptionStatus` TEXT, `referred` TEXT, `userId` TEXT, `inviteLink` TEXT)");

    }
}
