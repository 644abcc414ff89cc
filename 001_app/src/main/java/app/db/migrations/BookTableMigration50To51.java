/*
 * Upgrades the Room database from schema version 50 to 51 by rebuilding the Book table and then
 * adding a User table. The rebuild uses the SQLite copy-and-swap sequence: clear any leftover
 * Book_temp, create Book_temp with the version 51 column set and isbn as primary key, copy a named
 * subset of columns out of Book, drop Book, and rename Book_temp to Book. New columns that the
 * copy does not name start from their declared defaults, NULL or 0. All statements run in that
 * fixed order on the one SupportSQLiteDatabase passed to migrate, and no state is kept between
 * calls.
 */
package app.db.migrations;

import androidx.annotation.NonNull;
import androidx.room.migration.Migration;
import androidx.sqlite.db.SupportSQLiteDatabase;

/**
 * Room calls migrate on an instance of this class when it opens a database stored at version 50
 * and needs to move it forward. The class keeps no fields of its own, so one instance can serve
 * any number of databases, and everything it changes lives in SQLite.
 */
public class BookTableMigration50To51 extends Migration {

    /**
     * Takes no arguments because the version pair is fixed. Room matches a Migration by its start
     * and end versions, so this one covers exactly the step from 50 to 51. An upgrade that begins
     * below 50 reaches it only after other migrations have brought the file to 50.
     */
    public BookTableMigration50To51() {
        // The base class stores these as its public startVersion and endVersion fields, so
        // changing either number makes Room apply this rebuild to a different step.
        super(50, 51);
    }

    /**
     * Each statement depends on the one before it. The copy needs Book_temp to exist, Book may
     * only be dropped after its rows are in Book_temp, and the rename needs the name Book to be
     * free. execSQL reports a failing statement by throwing, which leaves migrate before the later
     * steps run, so an error in the copy stops before Book is dropped. Once migrate returns, Room
     * checks the resulting tables against the schema it expects for version 51. A table that
     * differs there makes the open fail even if every statement here succeeded.
     */
    @Override
    public void migrate(@NonNull SupportSQLiteDatabase database) {

        // Create the new table
        database.execSQL(
                "DROP TABLE IF EXISTS `Book_temp`"
        );
        // The DROP IF EXISTS just above removes any Book_temp left by an earlier run that stopped
        // partway, so IF NOT EXISTS here always builds a fresh, empty table with exactly this
        // schema. isbn is the one NOT NULL column without a default, so every row needs an isbn.
        // Its PRIMARY KEY uses ON CONFLICT REPLACE, so inserting a second row with an isbn already
        // present deletes the older row instead of failing, leaving one row per isbn. Flags and
        // counters are INTEGER DEFAULT 0 NOT NULL, while columns such as audioResumePoint allow
        // NULL.
        database.execSQL(
                "CREATE TABLE IF NOT EXISTS `Book_temp` ( " +
                        "`isbn` TEXT NOT NULL, " +
                        " `id` INTEGER DEFAULT 0 NOT NULL, " +
                        " `cover_image_url` TEXT, " +
                        "`authors` TEXT, " +
                        "`title` TEXT, " +
                        "`subtitle` TEXT, " +
                        "`description` TEXT, " +
                        "`video_id` TEXT, " +
                        "`audio_summary_url` TEXT, " +
                        "`html_summary_url` TEXT, " +
                        "`category` TEXT, " +
                        "`toggleLinks` INTEGER DEFAULT 0 NOT NULL, " +
                        "`skip_audio_to` TEXT, " +
                        "`skipVideoTo` TEXT, " +
                        "`affiliateUrl` TEXT, " +
                        "`audiobookOrLongVersionUrl` TEXT, " +
                        "`skipLongAudioTo` TEXT, " +
                        "`skipTextTo` TEXT, " +
                        "`relatedBooks` TEXT, " +
                        "`altAffiliateUrls` TEXT, " +
                        "`audioVisualBookOrLongVideoUrl` TEXT, " +
                        "`skipLongVideoTo` TEXT, " +
                        "`videoPlaylistUrl` TEXT, " +
                        "`endAudioAt` TEXT, " +
                        "`endVideoAt` TEXT, " +
                        "`hindiLongAudio` TEXT, " +
                        "`spanishLongAudio` TEXT, " +
                        "`arabicLongAudio` TEXT, " +
                        "`frenchLongAudio` TEXT, " +
                        "`portugueseLongAudio` TEXT, " +
                        "`chineseLongAudio` TEXT, " +
                        "`russianLongAudio` TEXT, " +
                        "`bengaliLongAudio` TEXT, " +
                        "`persianLongAudio` TEXT, " +
                        "`urduLongAudio` TEXT, " +
                        "`turkishLongAudio` TEXT, " +
                        "`endLongAudioAt` TEXT, " +
                        "`germanLongAudio` TEXT, " +
                        "`tamilLongAudio` TEXT, " +
                        "`japaneseLongAudio` TEXT, " +
                        "`koreanLongAudio` TEXT, " +
                        "`hindiTextShotUrl` TEXT, " +
                        "`spanishTextShotUrl` TEXT, " +
                        "`hindiVideo` TEXT, " +
                        "`spanishVideo` TEXT, " +
                        "`portugueseVideo` TEXT, " +
                        "`frenchVideo` TEXT, " +
                        "`arabicVideo` TEXT, " +
                        "`epubSummaryUrl` TEXT, " +
                        "`skipPersianAudioTo` TEXT, " +
                        "`endPersianAudioAt` TEXT, " +
                        "`italianLongAudio` TEXT, " +
                        "`thaiLongAudio` TEXT, " +
                        "`chineseVideo` TEXT, " +
                        "`russianVideo` TEXT, " +
                        "`bengaliVideo` TEXT, " +
                        "`urduVideo` TEXT, " +
                        "`persianVideo` TEXT, " +
                        "`arabicTextShotUrl` TEXT, " +
                        "`portugueseTextShotUrl` TEXT, " +
                        "`ebookOrLongTextShot` TEXT, " +
                        "`endLongVideoAt` TEXT, " +
                        "`videoSubtitleUrl` TEXT, " +
                        "`longVideoSubtitleUrl` TEXT, " +
                        "`ourYoutubeChannel` TEXT, " +
                        "`pdfUrl` TEXT, " +
                        "`favorited` INTEGER DEFAULT 0 NOT NULL, " +
                        "`audioShotDownloaded` INTEGER DEFAULT 0 NOT NULL, " +
                        "`audioResumePoint` INTEGER, " +
                        "`textResumePoint` INTEGER DEFAULT 0 NOT NULL, " +
                        "`videoResumePoint` INTEGER DEFAULT 0 NOT NULL, " +
                        "`audioBookResumePoint` INTEGER, " +
                        "`audioBookDownloaded` INTEGER DEFAULT 0 NOT NULL, " +
                        "`shareURL` TEXT, " +
                        "`textShotDownloaded` INTEGER DEFAULT 0 NOT NULL, " +
                        "`storyshotFormat` TEXT, " +
                        "`inProgress` INTEGER DEFAULT 0 NOT NULL, " +
                        "`lastSeenTimeStamp` TEXT, " +
                        "`completed` INTEGER DEFAULT 0 NOT NULL, " +
                        "`completionTimeStamp` TEXT, " +
                        "`longVideoResumePoint` INTEGER DEFAULT 0 NOT NULL, " +
                        "`bookmarkTimestamp` TEXT, " +
                        "`hindiLongerAudioResumePoint` INTEGER, " +
                        "`spanishLongerAudioResumePoint` INTEGER, " +
                        "`arabicLongerAudioResumePoint` INTEGER, " +
                        "`frenchLongerAudioResumePoint` INTEGER, " +
                        "`portugueseLongerAudioResumePoint` INTEGER, " +
                        "`chineseLongerAudioResumePoint` INTEGER, " +
                        "`russianLongerAudioResumePoint` INTEGER, " +
                        "`bengaliLongerAudioResumePoint` INTEGER, " +
                        "`persianLongerAudioResumePoint` INTEGER, " +
                        "`urduLongerAudioResumePoint` INTEGER, " +
                        "`turkishLongerAudioResumePoint` INTEGER, " +
                        "`hindiLongerAudioDownloaded` INTEGER DEFAULT 0 NOT NULL, " +
                        "`spanishLongerAudioDownloaded` INTEGER DEFAULT 0 NOT NULL, " +
                        "`frenchLongerAudioDownloaded` INTEGER DEFAULT 0 NOT NULL, " +
                        "`arabicLongerAudioDownloaded` INTEGER DEFAULT 0 NOT NULL, " +
                        "`portugueseLongerAudioDownloaded` INTEGER DEFAULT 0 NOT NULL, " +
                        "`chineseLongerAudioDownloaded` INTEGER DEFAULT 0 NOT NULL, " +
                        "`russianLongerAudioDownloaded` INTEGER DEFAULT 0 NOT NULL, " +
                        "`bengaliLongerAudioDownloaded` INTEGER DEFAULT 0 NOT NULL, " +
                        "`persianLongerAudioDownloaded` INTEGER DEFAULT 0 NOT NULL, " +
                        "`urduLongerAudioDownloaded` INTEGER DEFAULT 0 NOT NULL, " +
                        "`turkishLongerAudioDownloaded` INTEGER DEFAULT 0 NOT NULL, " +
                        "`germanLongerAudioResumePoint` INTEGER, " +
                        "`tamilLongerAudioResumePoint` INTEGER, " +
                        "`japaneseLongerAudioResumePoint` INTEGER, " +
                        "`koreanLongerAudioResumePoint` INTEGER, " +
                        "`germanLongerAudioDownloaded` INTEGER DEFAULT 0 NOT NULL, " +
                        "`tamilLongerAudioDownloaded` INTEGER DEFAULT 0 NOT NULL, " +
                        "`japaneseLongerAudioDownloaded` INTEGER DEFAULT 0 NOT NULL, " +
                        "`koreanLongerAudioDownloaded` INTEGER DEFAULT 0 NOT NULL, " +
                        "`hindiTextShotResumePoint` TEXT, " +
                        "`hindiTextShotDownloaded` INTEGER DEFAULT 0 NOT NULL, " +
                        "`spanishTextShotResumePoint` TEXT, " +
                        "`spanishTextShotDownloaded` INTEGER DEFAULT 0 NOT NULL, " +
                        "`downloadedShotCount` INTEGER DEFAULT 0 NOT NULL, " +
                        "`downloadedTimestamp` TEXT, " +
                        "`remoteDownloaded` INTEGER DEFAULT 0 NOT NULL, " +
                        "`hindiVideoResumePoint` INTEGER DEFAULT 0 NOT NULL, " +
                        "`spanishVideoResumePoint` INTEGER DEFAULT 0 NOT NULL, " +
                        "`portugueseVideoResumePoint` INTEGER DEFAULT 0 NOT NULL, " +
                        "`frenchVideoResumePoint` INTEGER DEFAULT 0 NOT NULL, " +
                        "`arabicVideoResumePoint` INTEGER DEFAULT 0 NOT NULL, " +
                        "`epubResumePoint` TEXT, " +
                        "`epubDownloaded` INTEGER DEFAULT 0 NOT NULL, " +
                        "`italianLongAudioDownloaded` INTEGER DEFAULT 0 NOT NULL, " +
                        "`italianLongAudioResumePoint` INTEGER, " +
                        "`thaiLongAudioDownloaded` INTEGER DEFAULT 0 NOT NULL, " +
                        "`thaiLongAudioResumePoint` INTEGER, " +
                        "`chineseVideoResumePoint` INTEGER DEFAULT 0 NOT NULL, " +
                        "`russianVideoResumePoint` INTEGER DEFAULT 0 NOT NULL, " +
                        "`bengaliVideoResumePoint` INTEGER DEFAULT 0 NOT NULL, " +
                        "`urduVideoResumePoint` INTEGER DEFAULT 0 NOT NULL, " +
                        "`persianVideoResumePoint` INTEGER DEFAULT 0 NOT NULL, " +
                        "`arabicTextShotResumePoint` TEXT, " +
                        "`arabicTextShotDownloaded` INTEGER DEFAULT 0 NOT NULL, " +
                        "`portugueseTextShotResumePoint` TEXT, " +
                        "`portugueseTextShotDownloaded` INTEGER DEFAULT 0 NOT NULL, " +
                        "`ebookOrLongTextShotResumePoint` TEXT, " +
                        "`ebookOrLongTextShotDownloaded` INTEGER DEFAULT 0 NOT NULL, " +
                        "`textShotShareURL` TEXT, " +
                        "`machineAudiobook` TEXT, " +
                        "`machineAudiobookResumePoint` INTEGER, " +
                        "`machineAudiobookDownloaded` INTEGER DEFAULT 0 NOT NULL, " +
                        " `epubTTSResumePoint` TEXT, " +
                        "`ebookTTSResumePoint` TEXT, " +
                        "`teluguAudio` TEXT, " +
                        " `teluguAudioResumePoint` INTEGER, " +
                        "`teluguAudioDownloaded` INTEGER DEFAULT 0 NOT NULL, " +
                        "`indonesianAudio` TEXT, " +
                        "`indonesianAudioResumePoint` INTEGER, " +
                        "`indonesianAudioDownloaded` INTEGER DEFAULT 0 NOT NULL, " +
                        " `teluguVideo` TEXT, " +
                        "`teluguVideoResumePoint` INTEGER DEFAULT 0 NOT NULL, " +
                        "`indonesianVideo` TEXT, " +
                        "`indonesianVideoResumePoint` INTEGER DEFAULT 0 NOT NULL," +
                        "PRIMARY KEY(`isbn`) ON CONFLICT REPLACE)"
        );

// Copy data from the old table to the new table
        try {
            // SQLite pairs the INSERT list and the SELECT list by position, and the two are
            // written in the same sequence, so each value lands in the column of the same name.
            // Columns missing from both lists are not carried over. A book that had a title and
            // toggleLinks set in Book comes out with title NULL and toggleLinks 0, and id,
            // authors, cover_image_url, category and germanLongAudio are reset the same way. Every
            // selected name must exist in Book. An explicit NULL copied into a NOT NULL column
            // here is an error rather than a default, and either failure is rethrown unchanged by
            // the catch.
            database.execSQL(
                    "INSERT INTO `Book_temp` (" +
                            "`isbn`, `favorited`, `audioShotDownloaded`, `audioResumePoint`, `textResumePoint`, " +
                            "`videoResumePoint`, `audioBookResumePoint`, `audioBookDownloaded`, `textShotDownloaded`, " +
                            "`storyshotFormat`, `inProgress`, `lastSeenTimeStamp`, `completed`, `longVideoResumePoint`, " +
                            "`skipTextTo`, `bookmarkTimestamp`," +
                            "`hindiLongerAudioResumePoint`, `spanishLongerAudioResumePoint`, `arabicLongerAudioResumePoint`, " +
                            "`frenchLongerAudioResumePoint`, `portugueseLongerAudioResumePoint`, " +
                            "`chineseLongerAudioResumePoint`, `russianLongerAudioResumePoint`," +
                            "`bengaliLongerAudioResumePoint`, `persianLongerAudioResumePoint`," +
                            "`urduLongerAudioResumePoint`,`turkishLongerAudioResumePoint`," +
                            "`hindiLongerAudioDownloaded`, `spanishLongerAudioDownloaded`," +
                            "`frenchLongerAudioDownloaded`, `arabicLongerAudioDownloaded`," +
                            "`portugueseLongerAudioDownloaded`," +
                            "`chineseLongerAudioDownloaded`," +
                            "`russianLongerAudioDownloaded`," +
                            "`bengaliLongerAudioDownloaded`," +
                            "`persianLongerAudioDownloaded`," +
                            "`urduLongerAudioDownloaded`, `turkishLongerAudioDownloaded`, " +
                            "`completionTimeStamp`, `germanLongerAudioResumePoint`, " +
                            "`tamilLongerAudioResumePoint`, `japaneseLongerAudioResumePoint`, " +
                            "`koreanLongerAudioResumePoint`, `germanLongerAudioDownloaded`, " +
                            "`tamilLongerAudioDownloaded`, `japaneseLongerAudioDownloaded`, " +
                            "`koreanLongerAudioDownloaded`, `hindiTextShotResumePoint`, " +
                            "`hindiTextShotDownloaded`, `spanishTextShotResumePoint`, " +
                            "`spanishTextShotDownloaded`, `audio_summary_url`, `html_summary_url`, " +
                            "`hindiTextShotUrl`, `spanishTextShotUrl`,  `hindiVideo`, `spanishVideo`, `downloadedShotCount`, " +
                            "`downloadedTimestamp`, `remoteDownloaded`, `hindiVideoResumePoint`, `spanishVideoResumePoint`, " +
                            "`portugueseVideo`, `frenchVideo`, `arabicVideo`, `epubSummaryUrl`, `portugueseVideoResumePoint`, " +
                             " `frenchVideoResumePoint`, `arabicVideoResumePoint`, `epubResumePoint`, `epubDownloaded`, " +
                            "`italianLongAudio`, `thaiLongAudio`, `chineseVideo`, " +
                            "`russianVideo`, `bengaliVideo`, `urduVideo`, `persianVideo`, " +
                            "`italianLongAudioDownloaded`, `italianLongAudioResumePoint`," +
                            " `thaiLongAudioDownloaded`, `thaiLongAudioResumePoint`, `chineseVideoResumePoint`, " +
                            "`russianVideoResumePoint`, `bengaliVideoResumePoint`, `urduVideoResumePoint`, " +
                            "`persianVideoResumePoint`, `arabicTextShotUrl`, `portugueseTextShotUrl`," +
                            "`ebookOrLongTextShot`, `arabicTextShotResumePoint`, `arabicTextShotDownloaded`, " +
                            "`portugueseTextShotResumePoint`, `portugueseTextShotDownloaded`, `ebookOrLongTextShotResumePoint`, " +
                            "`ebookOrLongTextShotDownloaded`, `machineAudiobook`, `machineAudiobookResumePoint`, " +
                            "`machineAudiobookDownloaded`, `shareURL`, `textShotShareURL`, " +
                            "`machineAudiobook`, `machineAudiobookResumePoint`, `machineAudiobookDownloaded`, " +
                             "`epubTTSResumePoint`, `ebookTTSResumePoint`," +
                            " `teluguAudio`, `teluguAudioResumePoint`," +
                            " `teluguAudioDownloaded`, `indonesianAudio`, `indonesianAudioResumePoint`, " +
                            "`indonesianAudioDownloaded`, `teluguVideo`, `teluguVideoResumePoint`, `indonesianVideo`, `indonesianVideoResumePoint`," +
                            "  `audiobookOrLongVersionUrl`, `hindiLongAudio`, `spanishLongAudio`, `arabicLongAudio`, `portugueseLongAudio`, " +
                            "`frenchLongAudio`, `chineseLongAudio`, `russianLongAudio`, `bengaliLongAudio`, `urduLongAudio`, " +
                            "`persianLongAudio`, `turkishLongAudio`, `tamilLongAudio`, `japaneseLongAudio`, `koreanLongAudio`," +
                            " `video_id`, `audioVisualBookOrLongVideoUrl`) " +
                            "SELECT " +
                            "`isbn`, `favorited`, `audioShotDownloaded`, `audioResumePoint`, `textResumePoint`, " +
                            "`videoResumePoint`, `audioBookResumePoint`,`audioBookDownloaded`, `textShotDownloaded`, " +
                            "`storyshotFormat`, `inProgress`, `lastSeenTimeStamp`, `completed`, `longVideoResumePoint`, " +
                            "`skipTextTo`, `bookmarkTimestamp`," +
                            "`hindiLongerAudioResumePoint`, `spanishLongerAudioResumePoint`, `arabicLongerAudioResumePoint`, " +
                            "`frenchLongerAudioResumePoint`, `portugueseLongerAudioResumePoint`, " +
                            "`chineseLongerAudioResumePoint`, `russianLongerAudioResumePoint`," +
                            "`bengaliLongerAudioResumePoint`, `persianLongerAudioResumePoint`," +
                            "`urduLongerAudioResumePoint`, `turkishLongerAudioResumePoint`," +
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
                            "`completionTimeStamp`, `germanLongerAudioResumePoint`, " +
                            "`tamilLongerAudioResumePoint`, `japaneseLongerAudioResumePoint`, " +
                            "`koreanLongerAudioResumePoint`, `germanLongerAudioDownloaded`, " +
                            "`tamilLongerAudioDownloaded`, `japaneseLongerAudioDownloaded`, " +
                            "`koreanLongerAudioDownloaded`, `hindiTextShotResumePoint`, " +
                            "`hindiTextShotDownloaded`, `spanishTextShotResumePoint`, " +
                            "`spanishTextShotDownloaded`, `audio_summary_url`, `html_summary_url`, " +
                            "`hindiTextShotUrl`, `spanishTextShotUrl`, `hindiVideo`, `spanishVideo`, `downloadedShotCount`, " +
                            "`downloadedTimestamp`, `remoteDownloaded`, `hindiVideoResumePoint`, " +
                            "`spanishVideoResumePoint`, `portugueseVideo`, `frenchVideo`, `arabicVideo`, `epubSummaryUrl`, `portugueseVideoResumePoint`, " +
                            "`frenchVideoResumePoint`, `arabicVideoResumePoint`, `epubResumePoint`, `epubDownloaded`, " +
                            "`italianLongAudio`, `thaiLongAudio`, `chineseVideo`, " +
                            "`russianVideo`, `bengaliVideo`, `urduVideo`, `persianVideo`, " +
                            "`italianLongAudioDownloaded`, `italianLongAudioResumePoint`," +
                            "  `thaiLongAudioDownloaded`, `thaiLongAudioResumePoint`, `chineseVideoResumePoint`, " +
                            "`russianVideoResumePoint`, `bengaliVideoResumePoint`, `urduVideoResumePoint`, " +
                            "`persianVideoResumePoint`, `arabicTextShotUrl`, `portugueseTextShotUrl`, `ebookOrLongTextShot`," +
                            "`arabicTextShotResumePoint`, `arabicTextShotDownloaded`, `portugueseTextShotResumePoint`, " +
                            "`portugueseTextShotDownloaded`, `ebookOrLongTextShotResumePoint`, `ebookOrLongTextShotDownloaded`, " +
                            "`machineAudiobook`, `machineAudiobookResumePoint`," +
                            "`machineAudiobookDownloaded`, `shareURL`, `textShotShareURL`, " +
                            "`machineAudiobook`, `machineAudiobookResumePoint`, `machineAudiobookDownloaded`, " +
                             "`epubTTSResumePoint`, `ebookTTSResumePoint`, `teluguAudio`, `teluguAudioResumePoint`, " +
                    "`teluguAudioDownloaded`, `indonesianAudio`, `indonesianAudioResumePoint`, " +
                            "`indonesianAudioDownloaded`, `teluguVideo`, `teluguVideoResumePoint`, `indonesianVideo`, " +
                            "`indonesianVideoResumePoint`,  `audiobookOrLongVersionUrl`, `hindiLongAudio`, `spanishLongAudio`, `arabicLongAudio`, `portugueseLongAudio`, " +
                            "`frenchLongAudio`, `chineseLongAudio`, `russianLongAudio`, `bengaliLongAudio`, `urduLongAudio`, " +
                            "`persianLongAudio`, `turkishLongAudio`, `tamilLongAudio`, `japaneseLongAudio`, `koreanLongAudio`," +
                            " `video_id`, `audioVisualBookOrLongVideoUrl` FROM `Book`"
            );
        }catch (Exception e){ throw e; }


// Drop the old table
        database.execSQL(
                "DROP TABLE `Book`"
        );

// Rename the new table to the original table name
        database.execSQL(
                "ALTER TABLE `Book_temp` RENAME TO `Book`"
        );

        // Runs after the swap and leaves Book untouched. IF NOT EXISTS turns this into a no-op on
        // a database that already has a User table, even one whose columns differ from these, so
        // it adds no columns to an existing table. In a new table, id comes from AUTOINCREMENT,
        // which never hands out an id used by a deleted row. Every other column is nullable TEXT,
        // so a row can hold little more than its id.
        database.execSQL("CREATE TABLE IF NOT EXISTS `User` " +
                "(`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, " +
                "`email` TEXT, " +
                "`fullName` TEXT, " +
                "`firstName` TEXT, " +
                "`LastName` TEXT, " +
                "`provider` TEXT, " +
                "`androidGdpr` TEXT, " +
                "`subscriptionStatus` TEXT, " +
                "`referred` TEXT, " +
                "`userId` TEXT, " +
                "`inviteLink` TEXT)");

    }
}
