/*
 * Moves a Room database from schema version 56 to 57 by rebuilding the Book table and adding a
 * User table. The single migrate method runs every step in a fixed order. It first builds a fresh
 * Book_temp table with the full version 57 column set. It then copies the listed columns from the
 * old Book into it, drops Book and renames Book_temp to take its place. Last, it creates User. The
 * only state involved is the SupportSQLiteDatabase that Room passes in, and each step relies on
 * the table names the step before it left behind.
 */
package app.db.migrations;

import androidx.room.migration.Migration;
import androidx.sqlite.db.SupportSQLiteDatabase;

/**
 * A Migration subclass has no fields of its own. Room looks it up by the version pair given in the
 * constructor and calls migrate once when an installed database at version 56 is opened by code
 * expecting 57. It can also run as one link in a chain, for example after a 55 to 56 step, in
 * which case the Book table it reads is whatever that earlier step produced.
 */
public class BookAndUserMigration56To57 extends Migration {

    /**
     * Takes no arguments because the version range is fixed. The same class always describes
     * exactly one step and can be registered with the database builder without configuration.
     */
    public BookAndUserMigration56To57() {
        // The first number is the version this code expects to find and the second the version it
        // leaves behind. Room only selects this migration when those match the stored and the
        // target version. A database at 56 being opened for 58 would still need a separate 57 to
        // 58 step after this one.
        super(56, 57);
    }

    /**
     * SQLite's ALTER TABLE cannot change an existing column's type, default or NOT NULL rule, so
     * Book is rebuilt instead of altered. The order matters: Book_temp must exist before the copy,
     * Book must be dropped before the rename because the name has to be free, and the rename must
     * finish before anything else refers to Book. The User table is created last with CREATE TABLE
     * IF NOT EXISTS. If a User table is already present, that statement does nothing and the
     * existing table keeps its own columns.
     */
    @Override
    public void migrate(SupportSQLiteDatabase database) {

        // Clears any Book_temp left by an earlier run that stopped partway. Without this, the
        // CREATE TABLE IF NOT EXISTS below would skip creation and keep that older table's columns
        // and rows. The copy would then run against a stale schema or mix new rows with leftovers.
        // With the drop, the copy always lands in an empty table built from the definition below.
        database.execSQL("DROP TABLE IF EXISTS `Book_temp`");

        // new Book schema; existing rows are copied into it below
        database.execSQL("CREATE TABLE IF NOT EXISTS `Book_temp` ( " +
                " `isbn` TEXT NOT NULL, " +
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
                " `hindiVideo` TEXT, " +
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
                "`audioPlaylistUrl` TEXT, " +
                "`visualNotesUrl` TEXT, " +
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
                // TTS resume points and the Telugu and Indonesian columns
                "`epubTTSResumePoint` TEXT, " +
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
                "`indonesianVideoResumePoint` INTEGER DEFAULT 0 NOT NULL, " +

                "`premiumAudioSummaryUrl` TEXT, " +
                "`premiumAudioSummaryResumePoint` INTEGER, " +
                "`premiumAudioSummaryDownloaded` INTEGER DEFAULT 0 NOT NULL, " +

                " `frenchTextShotUrl` TEXT, " +
                "`frenchTextShotResumePoint` TEXT, " +
                "`frenchTextShotDownloaded` INTEGER DEFAULT 0 NOT NULL, " +

                " `germanTextShotUrl` TEXT, " +
                "`germanTextShotResumePoint` TEXT, " +
                "`germanTextShotDownloaded` INTEGER DEFAULT 0 NOT NULL, " +

                " `italianTextShotUrl` TEXT, " +
                "`italianTextShotResumePoint` TEXT, " +
                "`italianTextShotDownloaded` INTEGER DEFAULT 0 NOT NULL, " +

                " `swedishTextShotUrl` TEXT, " +
                "`swedishTextShotResumePoint` TEXT, " +
                "`swedishTextShotDownloaded` INTEGER DEFAULT 0 NOT NULL, " +

                " `japaneseTextShotUrl` TEXT, " +
                "`japaneseTextShotResumePoint` TEXT, " +
                "`japaneseTextShotDownloaded` INTEGER DEFAULT 0 NOT NULL, " +

                " `ukrainianTextShotUrl` TEXT, " +
                "`ukrainianTextShotResumePoint` TEXT, " +
                "`ukrainianTextShotDownloaded` INTEGER DEFAULT 0 NOT NULL," +
                "PRIMARY KEY(`isbn`) ON CONFLICT REPLACE)");

        //copy data from Book to Book_temp
        try {
            // Columns are matched by position, so the nth name before SELECT receives the nth name
            // after it; keep both lists in the same order. New columns left out of both lists
            // start at their declared DEFAULT 0 or at NULL. Examples are id, cover_image_url,
            // toggleLinks, title and the ukrainianTextShot trio: a copied row ends with
            // ukrainianTextShotDownloaded 0 and ukrainianTextShotUrl NULL. Because the primary key
            // uses ON CONFLICT REPLACE, two source rows with the same isbn do not abort the copy.
            // The one inserted later replaces the earlier, leaving one row.
            database.execSQL("INSERT INTO `Book_temp` (`isbn`, `favorited`, `audioShotDownloaded`, `audioResumePoint`, " +
                            "`textResumePoint`, `videoResumePoint`, `audioBookResumePoint`, " +
                            "`audioBookDownloaded`, `textShotDownloaded`, `storyshotFormat`, " +
                            "`inProgress`, `lastSeenTimeStamp`, `completed`, `longVideoResumePoint`, `skipTextTo`, `bookmarkTimestamp`," +
                            "`hindiLongerAudioResumePoint`, `spanishLongerAudioResumePoint`, `arabicLongerAudioResumePoint`," +
                            "`frenchLongerAudioResumePoint`, `portugueseLongerAudioResumePoint`, `chineseLongerAudioResumePoint`, `russianLongerAudioResumePoint`," +
                            "`bengaliLongerAudioResumePoint`, `persianLongerAudioResumePoint`, `urduLongerAudioResumePoint`," +
                            "`turkishLongerAudioResumePoint`," +
                            "`hindiLongerAudioDownloaded`,`spanishLongerAudioDownloaded`," +
                            "`frenchLongerAudioDownloaded`,`arabicLongerAudioDownloaded`," +
                            "`portugueseLongerAudioDownloaded`,`chineseLongerAudioDownloaded`," +
                            "`russianLongerAudioDownloaded`,`bengaliLongerAudioDownloaded`," +
                            "`persianLongerAudioDownloaded`,`urduLongerAudioDownloaded`," +
                            "`turkishLongerAudioDownloaded`, `completionTimeStamp`, " +
                            "`germanLongerAudioResumePoint`, `tamilLongerAudioResumePoint`, " +
                            "`japaneseLongerAudioResumePoint`, `koreanLongerAudioResumePoint`, " +
                            "`germanLongerAudioDownloaded`, `tamilLongerAudioDownloaded`, " +
                            "`japaneseLongerAudioDownloaded`, `koreanLongerAudioDownloaded`, " +
                            "`hindiTextShotResumePoint`, `hindiTextShotDownloaded`, " +
                            "`spanishTextShotResumePoint`, `spanishTextShotDownloaded`, " +
                            "`audio_summary_url`, `html_summary_url`, `hindiTextShotUrl`, `spanishTextShotUrl`, " +
                            " `hindiVideo`, `spanishVideo`, " +
                            "`downloadedShotCount`, `downloadedTimestamp`, `remoteDownloaded`, " +
                            "`hindiVideoResumePoint`, `spanishVideoResumePoint`, " +
                            "`portugueseVideo`, `frenchVideo`, `arabicVideo`, `epubSummaryUrl`, " +
                            "`portugueseVideoResumePoint`,  `frenchVideoResumePoint`, `arabicVideoResumePoint`, " +
                            "`epubResumePoint`, `epubDownloaded`, "+
                            "`italianLongAudio`, `thaiLongAudio`, " +
                            "`chineseVideo`, `russianVideo`, `bengaliVideo`, `urduVideo`, `persianVideo`, `italianLongAudioDownloaded`, `italianLongAudioResumePoint`, "+
                            " `thaiLongAudioDownloaded`, `thaiLongAudioResumePoint`, " +
                            "`chineseVideoResumePoint`, `russianVideoResumePoint`, `bengaliVideoResumePoint`, `urduVideoResumePoint`, `persianVideoResumePoint`, " +
                            "`arabicTextShotUrl`, `portugueseTextShotUrl`, " +
                            "`ebookOrLongTextShot`, " +
                            "`arabicTextShotResumePoint`, `arabicTextShotDownloaded`, `portugueseTextShotResumePoint`, `portugueseTextShotDownloaded`, " +
                            "`ebookOrLongTextShotResumePoint`, `ebookOrLongTextShotDownloaded`, " +
                            "`machineAudiobook`, `machineAudiobookResumePoint`, `machineAudiobookDownloaded`, " +
                            "`shareURL`, `textShotShareURL`, " +
                            "`machineAudiobook`, `machineAudiobookResumePoint`, `machineAudiobookDownloaded`, " +
                            "`epubTTSResumePoint`, `ebookTTSResumePoint`, " +
                            "`teluguAudio`,  `teluguAudioResumePoint`, `teluguAudioDownloaded`, " +
                            "`indonesianAudio`, `indonesianAudioResumePoint`, `indonesianAudioDownloaded`, `teluguVideo`, `teluguVideoResumePoint`, " +
                            "`indonesianVideo`, `indonesianVideoResumePoint`, " +

                            "`audiobookOrLongVersionUrl`, `hindiLongAudio`, `spanishLongAudio`, `arabicLongAudio`, " +
                            "`portugueseLongAudio`, `frenchLongAudio`, `chineseLongAudio`, " +
                            "`russianLongAudio`, `bengaliLongAudio`, `urduLongAudio`, " +
                            "`persianLongAudio`, `turkishLongAudio`, `tamilLongAudio`, " +
                            "`japaneseLongAudio`, `koreanLongAudio`," +

                            " `video_id`, `audioVisualBookOrLongVideoUrl`, `premiumAudioSummaryUrl`," +
                            "`premiumAudioSummaryResumePoint`,`premiumAudioSummaryDownloaded`, `frenchTextShotUrl`, `frenchTextShotResumePoint`, `frenchTextShotDownloaded`, " +
                            "`germanTextShotUrl`, `germanTextShotResumePoint`, `germanTextShotDownloaded`, `italianTextShotUrl`,`italianTextShotResumePoint`, "+
                            "`italianTextShotDownloaded`, `swedishTextShotUrl`,`swedishTextShotResumePoint`,`swedishTextShotDownloaded` "+
                            ", `japaneseTextShotUrl`,`japaneseTextShotResumePoint`,`japaneseTextShotDownloaded` "+
                            ") SELECT `isbn`, `favorited`, `audioShotDownloaded`, `audioResumePoint`, " +
                            "`textResumePoint`, `videoResumePoint`, `audioBookResumePoint`," +
                            "`audioBookDownloaded`, `textShotDownloaded`, `storyshotFormat`, " +
                            "`inProgress`, `lastSeenTimeStamp`, `completed`, `longVideoResumePoint`, `skipTextTo`, `bookmarkTimestamp`," +
                            "`hindiLongerAudioResumePoint`, `spanishLongerAudioResumePoint`, `arabicLongerAudioResumePoint`," +
                            "`frenchLongerAudioResumePoint`, `portugueseLongerAudioResumePoint`, `chineseLongerAudioResumePoint`, `russianLongerAudioResumePoint`," +
                            "`bengaliLongerAudioResumePoint`, `persianLongerAudioResumePoint`, `urduLongerAudioResumePoint`, " +
                            "`turkishLongerAudioResumePoint`," +
                            "`hindiLongerAudioDownloaded`,`spanishLongerAudioDownloaded`," +
                            "`frenchLongerAudioDownloaded`,`arabicLongerAudioDownloaded`," +
                            "`portugueseLongerAudioDownloaded`,`chineseLongerAudioDownloaded`," +
                            "`russianLongerAudioDownloaded`,`bengaliLongerAudioDownloaded`," +
                            "`persianLongerAudioDownloaded`,`urduLongerAudioDownloaded`," +
                            "`turkishLongerAudioDownloaded`, `completionTimeStamp`, " +
                            "`germanLongerAudioResumePoint`, `tamilLongerAudioResumePoint`, " +
                            "`japaneseLongerAudioResumePoint`, `koreanLongerAudioResumePoint`, " +
                            "`germanLongerAudioDownloaded`, `tamilLongerAudioDownloaded`, " +
                            "`japaneseLongerAudioDownloaded`, `koreanLongerAudioDownloaded`, " +
                            "`hindiTextShotResumePoint`, `hindiTextShotDownloaded`, " +
                            "`spanishTextShotResumePoint`, `spanishTextShotDownloaded`, " +
                            "`audio_summary_url`, `html_summary_url`, `hindiTextShotUrl`, `spanishTextShotUrl`, " +
                            "`hindiVideo`, `spanishVideo`, " +
                            "`downloadedShotCount`, `downloadedTimestamp`, `remoteDownloaded`, " +
                            "`hindiVideoResumePoint`, `spanishVideoResumePoint`, " +
                            "`portugueseVideo`, `frenchVideo`, `arabicVideo`, `epubSummaryUrl`, " +
                            "`portugueseVideoResumePoint`, `frenchVideoResumePoint`, `arabicVideoResumePoint`, " +
                            "`epubResumePoint`, `epubDownloaded`, "+
                            "`italianLongAudio`, `thaiLongAudio`, " +
                            "`chineseVideo`, `russianVideo`, `bengaliVideo`, `urduVideo`, `persianVideo`, `italianLongAudioDownloaded`, `italianLongAudioResumePoint`, " +
                            " `thaiLongAudioDownloaded`, `thaiLongAudioResumePoint`, " +
                            "`chineseVideoResumePoint`, `russianVideoResumePoint`, `bengaliVideoResumePoint`, `urduVideoResumePoint`, `persianVideoResumePoint`, " +
                            "`arabicTextShotUrl`, `portugueseTextShotUrl`, `ebookOrLongTextShot`, "+
                            "`arabicTextShotResumePoint`, `arabicTextShotDownloaded`, `portugueseTextShotResumePoint`, " +
                            "`portugueseTextShotDownloaded`, `ebookOrLongTextShotResumePoint`, `ebookOrLongTextShotDownloaded`, " +
                            "`machineAudiobook`, `machineAudiobookResumePoint`,`machineAudiobookDownloaded`, " +
                            "`shareURL`, `textShotShareURL`, " +
                            "`machineAudiobook`, `machineAudiobookResumePoint`, `machineAudiobookDownloaded`, " +
                            "`epubTTSResumePoint`, `ebookTTSResumePoint`, " +
                            "`teluguAudio`,  `teluguAudioResumePoint`, `teluguAudioDownloaded`, " +
                            "`indonesianAudio`, `indonesianAudioResumePoint`, `indonesianAudioDownloaded`, `teluguVideo`, `teluguVideoResumePoint`, " +
                            "`indonesianVideo`, `indonesianVideoResumePoint`, " +
                            "`audiobookOrLongVersionUrl`,  `hindiLongAudio`, `spanishLongAudio`, `arabicLongAudio`," +
                            " `portugueseLongAudio`, `frenchLongAudio`, `chineseLongAudio`, " +
                            "`russianLongAudio`, `bengaliLongAudio`, `urduLongAudio`, `persianLongAudio`, " +
                            "`turkishLongAudio`, `tamilLongAudio`, `japaneseLongAudio`, `koreanLongAudio`," +
                            "`video_id`, `audioVisualBookOrLongVideoUrl`, `premiumAudioSummaryUrl`," +
                            "`premiumAudioSummaryResumePoint`,`premiumAudioSummaryDownloaded`, `frenchTextShotUrl`, `frenchTextShotResumePoint`, `frenchTextShotDownloaded`, " +
                            "`germanTextShotUrl`, `germanTextShotResumePoint`, `germanTextShotDownloaded`, `italianTextShotUrl`,`italianTextShotResumePoint`, "+
                            "`italianTextShotDownloaded`, `swedishTextShotUrl`,`swedishTextShotResumePoint`,`swedishTextShotDownloaded` "+
                            " , `japaneseTextShotUrl`,`japaneseTextShotResumePoint`,`japaneseTextShotDownloaded` "+
                            " FROM `Book`");
        } catch (Exception e){
            // a failed copy stops the migration before the old Book is dropped
            throw e;
        }

        //delete Book
        database.execSQL("DROP TABLE `Book`");

        //rename Book_temp to Book (and keep the data)
        database.execSQL("ALTER TABLE `Book_temp` RENAME TO `Book`");

        // creating user table
        database.execSQL("CREATE TABLE IF NOT EXISTS `User` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, "+
                "`email` TEXT, `fullName` TEXT, `firstName` TEXT, `LastName` TEXT, `provider` TEXT, `androidGdpr` TEXT, "+
                "`subscriptionStatus` TEXT, `referred` TEXT, `userId` TEXT, `inviteLink` TEXT)");
    }
}
