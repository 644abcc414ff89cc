/*
 * Upgrades a Room database from version 55 to 56 by rebuilding the `Book` table through a copy and
 * adding a `User` table. migrate creates an empty `Book_temp` with the new column layout, copies a
 * chosen set of columns from each `Book` row into it, drops `Book`, and renames `Book_temp` to
 * `Book`. The order matters: the old table is removed only after the copy has returned, and the
 * rename needs the name `Book` to be free. Columns of the new layout that the copy does not name
 * start out NULL or 0 in every row, and the class keeps no state between calls.
 */
package app.db.migrations;

import androidx.room.migration.Migration;
import androidx.sqlite.db.SupportSQLiteDatabase;

/**
 * Room selects this migration by the version pair given to the superclass and passes it the open
 * database. All of its work is the SQL issued in migrate, one statement after another on that
 * database.
 */
public class BookUserMigration55To56 extends Migration {
    public BookUserMigration55To56() {
        // 55 is the version this migration starts from and 56 the version it leaves the database
        // at. It covers only that single step, so a database at any other version is not changed
        // by this class.
        super(55, 56);
    }

    /**
     * Six statements run in a fixed order: clear a leftover temp table, create the new layout,
     * copy rows, drop `Book`, rename the copy, then create `User`. Any statement that throws ends
     * the method there, so none of the later steps run. On success `Book` holds one row per
     * distinct `isbn` of the old table, because of the conflict rule on the new key.
     */
    @Override
    public void migrate(SupportSQLiteDatabase db) {
        // Clears any `Book_temp` left behind by an earlier run that failed after creating it.
        // Without this drop, the CREATE TABLE IF NOT EXISTS below would do nothing and the old
        // table would be reused, with whatever layout it had. The copy would then add to its old
        // rows, replacing those with a matching `isbn` and keeping the rest.
        db.execSQL("DROP TABLE IF EXISTS `Book_temp`");
        // `isbn` is the primary key, and `id` is an ordinary column that defaults to 0, not a row
        // key. ON CONFLICT REPLACE on the key means that if the copy meets two `Book` rows with
        // the same `isbn`, the one inserted later replaces the earlier one. For example, two rows
        // for one isbn with `favorited` 1 and 0 leave a single row. Columns marked DEFAULT 0 NOT
        // NULL fall back to 0 only when left out of an insert. An explicit NULL copied into one of
        // them, or a NULL `isbn`, aborts the copy.
        db.execSQL("CREATE TABLE IF NOT EXISTS `Book_temp` ( `isbn` TEXT NOT NULL, "
                + " `id` INTEGER DEFAULT 0 NOT NULL, "
                + " `cover_image_url` TEXT, `authors` TEXT, `title` TEXT, `subtitle` TEXT, `description` TEXT, `video_id` TEXT, `audio_summary_url` TEXT, `html_summary_url` TEXT, `category` TEXT, `toggleLinks` INTEGER DEFAULT 0 NOT NULL, `skip_audio_to` TEXT, `skipVideoTo` TEXT, `affiliateUrl` TEXT, `audiobookOrLongVersionUrl` TEXT, `skipLongAudioTo` TEXT, `skipTextTo` TEXT, `relatedBooks` TEXT, `altAffiliateUrls` TEXT, `audioVisualBookOrLongVideoUrl` TEXT, `skipLongVideoTo` TEXT, `videoPlaylistUrl` TEXT, `endAudioAt` TEXT, `endVideoAt` TEXT, `hindiLongAudio` TEXT, `spanishLongAudio` TEXT, `arabicLongAudio` TEXT, `frenchLongAudio` TEXT, `portugueseLongAudio` TEXT, `chineseLongAudio` TEXT, `russianLongAudio` TEXT, `bengaliLongAudio` TEXT, `persianLongAudio` TEXT, `urduLongAudio` TEXT, `turkishLongAudio` TEXT, `endLongAudioAt` TEXT, `germanLongAudio` TEXT, `tamilLongAudio` TEXT, `japaneseLongAudio` TEXT, `koreanLongAudio` TEXT, `hindiTextShotUrl` TEXT, `spanishTextShotUrl` TEXT, `hindiVideo` TEXT, `spanishVideo` TEXT, `portugueseVideo` TEXT, `frenchVideo` TEXT, `arabicVideo` TEXT, `epubSummaryUrl` TEXT, `skipPersianAudioTo` TEXT, `endPersianAudioAt` TEXT, `italianLongAudio` TEXT, `thaiLongAudio` TEXT, `chineseVideo` TEXT, `russianVideo` TEXT, `bengaliVideo` TEXT, `urduVideo` TEXT, `persianVideo` TEXT, `arabicTextShotUrl` TEXT, `portugueseTextShotUrl` TEXT, `ebookOrLongTextShot` TEXT, `endLongVideoAt` TEXT, `videoSubtitleUrl` TEXT, `longVideoSubtitleUrl` TEXT, `ourYoutubeChannel` TEXT, `pdfUrl` TEXT, `audioPlaylistUrl` TEXT, `visualNotesUrl` TEXT, `favorited` INTEGER DEFAULT 0 NOT NULL, `audioShotDownloaded` INTEGER DEFAULT 0 NOT NULL, `audioResumePoint` INTEGER, `textResumePoint` INTEGER DEFAULT 0 NOT NULL, `videoResumePoint` INTEGER DEFAULT 0 NOT NULL, `audioBookResumePoint` INTEGER, `audioBookDownloaded` INTEGER DEFAULT 0 NOT NULL, `shareURL` TEXT, `textShotDownloaded` INTEGER DEFAULT 0 NOT NULL, `storyshotFormat` TEXT, `inProgress` INTEGER DEFAULT 0 NOT NULL, `lastSeenTimeStamp` TEXT, `completed` INTEGER DEFAULT 0 NOT NULL, `completionTimeStamp` TEXT, `longVideoResumePoint` INTEGER DEFAULT 0 NOT NULL, `bookmarkTimestamp` TEXT, `hindiLongerAudioResumePoint` INTEGER, `spanishLongerAudioResumePoint` INTEGER, `arabicLongerAudioResumePoint` INTEGER, `frenchLongerAudioResumePoint` INTEGER, `portugueseLongerAudioResumePoint` INTEGER, `chineseLongerAudioResumePoint` INTEGER, `russianLongerAudioResumePoint` INTEGER, `bengaliLongerAudioResumePoint` INTEGER, `persianLongerAudioResumePoint` INTEGER, `urduLongerAudioResumePoint` INTEGER, `turkishLongerAudioResumePoint` INTEGER, `hindiLongerAudioDownloaded` INTEGER DEFAULT 0 NOT NULL, `spanishLongerAudioDownloaded` INTEGER DEFAULT 0 NOT NULL, `frenchLongerAudioDownloaded` INTEGER DEFAULT 0 NOT NULL, `arabicLongerAudioDownloaded` INTEGER DEFAULT 0 NOT NULL, `portugueseLongerAudioDownloaded` INTEGER DEFAULT 0 NOT NULL, `chineseLongerAudioDownloaded` INTEGER DEFAULT 0 NOT NULL, `russianLongerAudioDownloaded` INTEGER DEFAULT 0 NOT NULL, `bengaliLongerAudioDownloaded` INTEGER DEFAULT 0 NOT NULL, `persianLongerAudioDownloaded` INTEGER DEFAULT 0 NOT NULL, `urduLongerAudioDownloaded` INTEGER DEFAULT 0 NOT NULL, `turkishLongerAudioDownloaded` INTEGER DEFAULT 0 NOT NULL, `germanLongerAudioResumePoint` INTEGER, `tamilLongerAudioResumePoint` INTEGER, `japaneseLongerAudioResumePoint` INTEGER, `koreanLongerAudioResumePoint` INTEGER, `germanLongerAudioDownloaded` INTEGER DEFAULT 0 NOT NULL, `tamilLongerAudioDownloaded` INTEGER DEFAULT 0 NOT NULL, `japaneseLongerAudioDownloaded` INTEGER DEFAULT 0 NOT NULL, `koreanLongerAudioDownloaded` INTEGER DEFAULT 0 NOT NULL, `hindiTextShotResumePoint` TEXT, `hindiTextShotDownloaded` INTEGER DEFAULT 0 NOT NULL, `spanishTextShotResumePoint` TEXT, `spanishTextShotDownloaded` INTEGER DEFAULT 0 NOT NULL, `downloadedShotCount` INTEGER DEFAULT 0 NOT NULL, `downloadedTimestamp` TEXT, `remoteDownloaded` INTEGER DEFAULT 0 NOT NULL, `hindiVideoResumePoint` INTEGER DEFAULT 0 NOT NULL, `spanishVideoResumePoint` INTEGER DEFAULT 0 NOT NULL, `portugueseVideoResumePoint` INTEGER DEFAULT 0 NOT NULL, `frenchVideoResumePoint` INTEGER DEFAULT 0 NOT NULL, `arabicVideoResumePoint` INTEGER DEFAULT 0 NOT NULL, `epubResumePoint` TEXT, `epubDownloaded` INTEGER DEFAULT 0 NOT NULL, `italianLongAudioDownloaded` INTEGER DEFAULT 0 NOT NULL, `italianLongAudioResumePoint` INTEGER, `thaiLongAudioDownloaded` INTEGER DEFAULT 0 NOT NULL, `thaiLongAudioResumePoint` INTEGER, `chineseVideoResumePoint` INTEGER DEFAULT 0 NOT NULL, `russianVideoResumePoint` INTEGER DEFAULT 0 NOT NULL, `bengaliVideoResumePoint` INTEGER DEFAULT 0 NOT NULL, `urduVideoResumePoint` INTEGER DEFAULT 0 NOT NULL, `persianVideoResumePoint` INTEGER DEFAULT 0 NOT NULL, `arabicTextShotResumePoint` TEXT, `arabicTextShotDownloaded` INTEGER DEFAULT 0 NOT NULL, `portugueseTextShotResumePoint` TEXT, `portugueseTextShotDownloaded` INTEGER DEFAULT 0 NOT NULL, `ebookOrLongTextShotResumePoint` TEXT, `ebookOrLongTextShotDownloaded` INTEGER DEFAULT 0 NOT NULL, `textShotShareURL` TEXT, `machineAudiobook` TEXT, `machineAudiobookResumePoint` INTEGER, `machineAudiobookDownloaded` INTEGER DEFAULT 0 NOT NULL,  `epubTTSResumePoint` TEXT, `ebookTTSResumePoint` TEXT, `teluguAudio` TEXT,  `teluguAudioResumePoint` INTEGER, `teluguAudioDownloaded` INTEGER DEFAULT 0 NOT NULL, `indonesianAudio` TEXT, `indonesianAudioResumePoint` INTEGER, `indonesianAudioDownloaded` INTEGER DEFAULT 0 NOT NULL,  `teluguVideo` TEXT, `teluguVideoResumePoint` INTEGER DEFAULT 0 NOT NULL, `indonesianVideo` TEXT, `indonesianVideoResumePoint` INTEGER DEFAULT 0 NOT NULL, `premiumAudioSummaryUrl` TEXT, `premiumAudioSummaryResumePoint` INTEGER, `premiumAudioSummaryDownloaded` INTEGER DEFAULT 0 NOT NULL, "
                + " `frenchTextShotUrl` TEXT, `frenchTextShotResumePoint` TEXT, `frenchTextShotDownloaded` INTEGER DEFAULT 0 NOT NULL, `germanTextShotUrl` TEXT, `germanTextShotResumePoint` TEXT, `germanTextShotDownloaded` INTEGER DEFAULT 0 NOT NULL, `italianTextShotUrl` TEXT, `italianTextShotResumePoint` TEXT, `italianTextShotDownloaded` INTEGER DEFAULT 0 NOT NULL, `swedishTextShotUrl` TEXT, `swedishTextShotResumePoint` TEXT, `swedishTextShotDownloaded` INTEGER DEFAULT 0 NOT NULL, `japaneseTextShotUrl` TEXT, `japaneseTextShotResumePoint` TEXT, `japaneseTextShotDownloaded` INTEGER DEFAULT 0 NOT NULL,"
                + "PRIMARY KEY(`isbn`) ON CONFLICT REPLACE)");
        // If the copy throws, the catch below passes it on, and `Book` is not dropped.
        try {
            // INSERT ... SELECT maps values by position, not by name, so the two lists must stay
            // the same length and in the same order. For example, if `shareURL` were moved in only
            // one list, every later value would land in the neighbouring column. If the counts
            // differ, the statement throws, and the catch passes that on. Columns
            // left out of both lists, such as `id`, `title`, `authors` and `description`, get NULL
            // or their DEFAULT 0 in every copied row. For `id` that means 0 for every row.
            db.execSQL("INSERT INTO `Book_temp` (`isbn`, "
                    + "`favorited`, `audioShotDownloaded`, `audioResumePoint`, `textResumePoint`, "
                    + "`videoResumePoint`, `audioBookResumePoint`, `audioBookDownloaded`, "
                    + "`textShotDownloaded`, `storyshotFormat`, `inProgress`, `lastSeenTimeStamp`, "
                    + "`completed`, `longVideoResumePoint`, `skipTextTo`, `bookmarkTimestamp`,"

                    + "`hindiLongerAudioResumePoint`, `spanishLongerAudioResumePoint`, `arabicLongerAudioResumePoint`, `frenchLongerAudioResumePoint`, `portugueseLongerAudioResumePoint`, `chineseLongerAudioResumePoint`, `russianLongerAudioResumePoint`,"
                    + "`bengaliLongerAudioResumePoint`, `persianLongerAudioResumePoint`,"
                    + "`urduLongerAudioResumePoint`,"
                    + "`turkishLongerAudioResumePoint`,"
                    + "`hindiLongerAudioDownloaded`, `spanishLongerAudioDownloaded`,"
                    + "`frenchLongerAudioDownloaded`, `arabicLongerAudioDownloaded`,"
                    + "`portugueseLongerAudioDownloaded`,"
                    + "`chineseLongerAudioDownloaded`,"
                    + "`russianLongerAudioDownloaded`,"
                    + "`bengaliLongerAudioDownloaded`,"
                    + "`persianLongerAudioDownloaded`,"
                    + "`urduLongerAudioDownloaded`, "
                    + "`turkishLongerAudioDownloaded`, "
                    + "`completionTimeStamp`, `germanLongerAudioResumePoint`, `tamilLongerAudioResumePoint`, `japaneseLongerAudioResumePoint`, `koreanLongerAudioResumePoint`, "
                    + "`germanLongerAudioDownloaded`, `tamilLongerAudioDownloaded`, `japaneseLongerAudioDownloaded`, `koreanLongerAudioDownloaded`, "

                    + "`hindiTextShotResumePoint`, `hindiTextShotDownloaded`, `spanishTextShotResumePoint`, `spanishTextShotDownloaded`, "
                    + "`audio_summary_url`, `html_summary_url`, `hindiTextShotUrl`, `spanishTextShotUrl`, "
                    + " `hindiVideo`, `spanishVideo`, `downloadedShotCount`, `downloadedTimestamp`, `remoteDownloaded`, `hindiVideoResumePoint`, `spanishVideoResumePoint`, `portugueseVideo`, `frenchVideo`, `arabicVideo`, `epubSummaryUrl`, `portugueseVideoResumePoint`,  `frenchVideoResumePoint`, `arabicVideoResumePoint`, "
                    + "`epubResumePoint`, `epubDownloaded`, `italianLongAudio`, `thaiLongAudio`, `chineseVideo`, `russianVideo`, `bengaliVideo`, `urduVideo`, `persianVideo`, "
                    + "`italianLongAudioDownloaded`, `italianLongAudioResumePoint`, `thaiLongAudioDownloaded`, `thaiLongAudioResumePoint`, "
                    + "`chineseVideoResumePoint`, `russianVideoResumePoint`, `bengaliVideoResumePoint`, `urduVideoResumePoint`, `persianVideoResumePoint`, "
                    + "`arabicTextShotUrl`, `portugueseTextShotUrl`,`ebookOrLongTextShot`, `arabicTextShotResumePoint`, `arabicTextShotDownloaded`, `portugueseTextShotResumePoint`, "
                    + "`portugueseTextShotDownloaded`, `ebookOrLongTextShotResumePoint`, `ebookOrLongTextShotDownloaded`, `machineAudiobook`, `machineAudiobookResumePoint`, `machineAudiobookDownloaded`, "
                    + "`shareURL`, `textShotShareURL`, `machineAudiobook`, `machineAudiobookResumePoint`, `machineAudiobookDownloaded`, "
                    + "`epubTTSResumePoint`, `ebookTTSResumePoint`, `teluguAudio`, `teluguAudioResumePoint`, `teluguAudioDownloaded`, "
                    + "`indonesianAudio`, `indonesianAudioResumePoint`, `indonesianAudioDownloaded`, "
                    + "`teluguVideo`, `teluguVideoResumePoint`, `indonesianVideo`, `indonesianVideoResumePoint`, "

                    + " `audiobookOrLongVersionUrl`, `hindiLongAudio`, `spanishLongAudio`, `arabicLongAudio`, `portugueseLongAudio`, `frenchLongAudio`, `chineseLongAudio`, `russianLongAudio`, `bengaliLongAudio`, `urduLongAudio`, `persianLongAudio`, `turkishLongAudio`, `germanLongAudio`, `tamilLongAudio`, `japaneseLongAudio`, `koreanLongAudio`, `video_id`, `audioVisualBookOrLongVideoUrl`, "
                    + "`premiumAudioSummaryUrl`,`premiumAudioSummaryResumePoint`,`premiumAudioSummaryDownloaded`, "

                    + "`frenchTextShotUrl`, `frenchTextShotResumePoint`, `frenchTextShotDownloaded`, `germanTextShotUrl`, "
                    + "`germanTextShotResumePoint`, `germanTextShotDownloaded`, `italianTextShotUrl`,"
                    + "`italianTextShotResumePoint`, `italianTextShotDownloaded`, `swedishTextShotUrl`,"
                    + "`swedishTextShotResumePoint`,`swedishTextShotDownloaded`) "

                    + "SELECT `isbn`, "
                    + "`favorited`, `audioShotDownloaded`, `audioResumePoint`, `textResumePoint`, "
                    + "`videoResumePoint`, `audioBookResumePoint`,"
                    + "`audioBookDownloaded`, `textShotDownloaded`, `storyshotFormat`, "
                    + "`inProgress`, `lastSeenTimeStamp`, "
                    + "`completed`, `longVideoResumePoint`, `skipTextTo`, `bookmarkTimestamp`,"

                    + "`hindiLongerAudioResumePoint`, `spanishLongerAudioResumePoint`, `arabicLongerAudioResumePoint`, `frenchLongerAudioResumePoint`, `portugueseLongerAudioResumePoint`, `chineseLongerAudioResumePoint`, `russianLongerAudioResumePoint`,"
                    + "`bengaliLongerAudioResumePoint`, `persianLongerAudioResumePoint`,"
                    + "`urduLongerAudioResumePoint`, `turkishLongerAudioResumePoint`,"
                    + "`hindiLongerAudioDownloaded`,`spanishLongerAudioDownloaded`,`frenchLongerAudioDownloaded`,`arabicLongerAudioDownloaded`,`portugueseLongerAudioDownloaded`,`chineseLongerAudioDownloaded`,`russianLongerAudioDownloaded`,`bengaliLongerAudioDownloaded`,`persianLongerAudioDownloaded`,`urduLongerAudioDownloaded`,`turkishLongerAudioDownloaded`, "
                    + "`completionTimeStamp`, `germanLongerAudioResumePoint`, `tamilLongerAudioResumePoint`, `japaneseLongerAudioResumePoint`, `koreanLongerAudioResumePoint`, "
                    + "`germanLongerAudioDownloaded`, `tamilLongerAudioDownloaded`, `japaneseLongerAudioDownloaded`, `koreanLongerAudioDownloaded`, "
                    + "`hindiTextShotResumePoint`, `hindiTextShotDownloaded`, `spanishTextShotResumePoint`, `spanishTextShotDownloaded`, `audio_summary_url`, `html_summary_url`, `hindiTextShotUrl`, `spanishTextShotUrl`, "
                    + "`hindiVideo`, `spanishVideo`, `downloadedShotCount`, `downloadedTimestamp`, `remoteDownloaded`, `hindiVideoResumePoint`, `spanishVideoResumePoint`, `portugueseVideo`, `frenchVideo`, `arabicVideo`, `epubSummaryUrl`, `portugueseVideoResumePoint`, "
                    + "`frenchVideoResumePoint`, `arabicVideoResumePoint`, `epubResumePoint`, `epubDownloaded`, `italianLongAudio`, `thaiLongAudio`, `chineseVideo`, `russianVideo`, `bengaliVideo`, `urduVideo`, `persianVideo`, "
                    + "`italianLongAudioDownloaded`, `italianLongAudioResumePoint`,  `thaiLongAudioDownloaded`, `thaiLongAudioResumePoint`, "
                    + "`chineseVideoResumePoint`, `russianVideoResumePoint`, `bengaliVideoResumePoint`, `urduVideoResumePoint`, `persianVideoResumePoint`, "
                    + "`arabicTextShotUrl`, `portugueseTextShotUrl`, `ebookOrLongTextShot`,"
                    + "`arabicTextShotResumePoint`, `arabicTextShotDownloaded`, `portugueseTextShotResumePoint`, `portugueseTextShotDownloaded`, "
                    + "`ebookOrLongTextShotResumePoint`, `ebookOrLongTextShotDownloaded`, `machineAudiobook`, `machineAudiobookResumePoint`,"
                    + "`machineAudiobookDownloaded`, `shareURL`, `textShotShareURL`, `machineAudiobook`, "
                    + "`machineAudiobookResumePoint`, `machineAudiobookDownloaded`, `epubTTSResumePoint`, `ebookTTSResumePoint`, `teluguAudio`, `teluguAudioResumePoint`, `teluguAudioDownloaded`, `indonesianAudio`, `indonesianAudioResumePoint`, `indonesianAudioDownloaded`, "
                    + "`teluguVideo`, `teluguVideoResumePoint`, `indonesianVideo`, `indonesianVideoResumePoint`, "

                    + " `audiobookOrLongVersionUrl`, `hindiLongAudio`, `spanishLongAudio`, `arabicLongAudio`, `portugueseLongAudio`, `frenchLongAudio`, `chineseLongAudio`, `russianLongAudio`, `bengaliLongAudio`, `urduLongAudio`, `persianLongAudio`, `turkishLongAudio`, `germanLongAudio`, `tamilLongAudio`, `japaneseLongAudio`, `koreanLongAudio`, `video_id`, `audioVisualBookOrLongVideoUrl`, "
                    + "`premiumAudioSummaryUrl`,`premiumAudioSummaryResumePoint`,`premiumAudioSummaryDownloaded`, "

                    + "`frenchTextShotUrl`, `frenchTextShotResumePoint`, `frenchTextShotDownloaded`, `germanTextShotUrl`, "
                    + "`germanTextShotResumePoint`, `germanTextShotDownloaded`, `italianTextShotUrl`,"
                    + "`italianTextShotResumePoint`, `italianTextShotDownloaded`, `swedishTextShotUrl`,"
                    + "`swedishTextShotResumePoint`,`swedishTextShotDownloaded` "

                    + " FROM `Book`");
        } catch (Exception e) {
            // Rethrows the same exception object, so the caller sees the original SQL error with
            // its type and message unchanged. The drop, rename and `User` creation below never
            // run. The statements in the try block throw only unchecked exceptions, so Java lets
            // this rethrow compile without a throws clause on migrate.
            throw e;
        }
        // Runs only after the copy has returned, so the rows of `Book` still exist if the copy
        // fails. From this point the copied rows in `Book_temp` are the only copy of the data. Any
        // value held only in a column the copy does not name is discarded along with the old
        // table.
        db.execSQL("DROP TABLE `Book`");
        // Gives the rebuilt table the name `Book`, which must already be free, so this step has to
        // follow the drop above. Afterwards no `Book_temp` table remains. The cleanup at the start
        // of migrate only finds one when a run stopped between creating the copy and this rename.
        db.execSQL("ALTER TABLE `Book_temp` RENAME TO `Book`");
        // IF NOT EXISTS leaves an existing `User` table as it is, with its layout and rows; only a
        // database without one gets this layout. AUTOINCREMENT makes SQLite hand out `id` values
        // larger than any used before in the table, so the ids of deleted users are not reused.
        // Because this step comes last, a failed copy leaves no new `User` table either.
        db.execSQL("CREATE TABLE IF NOT EXISTS `User` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `email` TEXT, `fullName` TEXT, `firstName` TEXT, `LastName` TEXT, `provider` TEXT, `androidGdpr` TEXT, `subscriptionStatus` TEXT, `referred` TEXT, `userId` TEXT, `inviteLink` TEXT)");
    }
}
