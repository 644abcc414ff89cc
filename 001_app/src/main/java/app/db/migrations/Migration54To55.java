/*
 * Moves the database from schema version 54 to 55. It rebuilds Book by creating a fresh Book_temp
 * with the version-55 column set, copying a fixed list of columns from the old Book into it by
 * position, dropping the old Book and renaming the copy into its place, then creates User if it is
 * absent. The steps must run in that order: the copy needs both tables present, the drop needs the
 * copy done, and the rename needs the name Book free. Columns left out of the copy get their
 * declared default in every migrated row.
 */
package app.db.migrations;

import androidx.room.migration.Migration;
import androidx.sqlite.db.SupportSQLiteDatabase;

/**
 * Holds no state, so all of the work happens in migrate. Room compares the resulting Book and User
 * tables against its entity definitions once migrate returns. The column names, types, nullability
 * and primary key written below must therefore match what the version-55 entities declare, or
 * opening the database fails after this migration has run.
 */
public class Migration54To55 extends Migration {

    public Migration54To55() {
        // Room matches this pair against the stored database version and the version being opened.
        // A database at 53 reaches this migration only if another registered migration first
        // brings it to 54. A database at 54 that opens as 56 needs a further step after this one.
        super(54, 55);
    }

    // Rebuilds the Book table through a temporary copy, then makes sure the User table exists
    @Override
    public void migrate(SupportSQLiteDatabase db) {
        // Clears any Book_temp left behind, for example by an earlier run that stopped partway.
        // Without this drop, the IF NOT EXISTS create below would keep that stale table with
        // whatever columns and rows it had. The copy would then add to, or collide with, those
        // rows instead of filling an empty table.
        db.execSQL("DROP TABLE IF EXISTS `Book_temp`");

        // Declares Book in its version-55 shape. A column marked DEFAULT 0 NOT NULL gets 0 when an
        // insert omits it, and every other non-key column gets NULL. isbn is the primary key, and
        // ON CONFLICT REPLACE means an insert with an isbn already present deletes the earlier row
        // and keeps the new one. So if the old Book held two rows with one isbn, only one survives
        // the copy. isbn is also NOT NULL, so a source row with a null isbn makes the copy fail.
        String createTempTableQuery = "CREATE TABLE IF NOT EXISTS `Book_temp` ( " +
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
                "`indonesianVideoResumePoint` INTEGER DEFAULT 0 NOT NULL, " +

                "`premiumAudioSummaryUrl` TEXT, " +
                "`premiumAudioSummaryResumePoint` INTEGER, " +
                "`premiumAudioSummaryDownloaded` INTEGER DEFAULT 0 NOT NULL, " +

                " `frenchTextShotUrl` TEXT, " +
                "`frenchTextShotResumePoint` TEXT, " +
                "`frenchTextShotDownloaded` INTEGER DEFAULT 0 NOT NULL, " +
                "`germanTextShotUrl` TEXT, " +
                "`germanTextShotResumePoint` TEXT, " +
                "`germanTextShotDownloaded` INTEGER DEFAULT 0 NOT NULL, " +
                "`italianTextShotUrl` TEXT, " +
                "`italianTextShotResumePoint` TEXT, " +
                "`italianTextShotDownloaded` INTEGER DEFAULT 0 NOT NULL, " +
                "`swedishTextShotUrl` TEXT, " +
                "`swedishTextShotResumePoint` TEXT, " +
                "`swedishTextShotDownloaded` INTEGER DEFAULT 0 NOT NULL," +

                "PRIMARY KEY(`isbn`) ON CONFLICT REPLACE" +
                ")";

        // Runs outside the try block, so a failure here propagates as the exception execSQL throws
        // rather than wrapped in a RuntimeException. Either way, Book has not been touched yet at
        // this point.
        db.execSQL(createTempTableQuery);
        // Any failure inside this block, such as a column missing from the old Book or a count
        // mismatch, is rethrown. migrate then exits before Book is dropped, so the old table and
        // its rows stay as they were.
        try {
            // Pairs the target list with the SELECT list by position, not by name: the nth column
            // after INSERT INTO receives the nth value selected from Book. Both lists are written
            // in the same order, so each value lands in the column of the same name. A column
            // added to one list must be added at the same place in the other. Otherwise the values
            // shift into the wrong columns, or the counts differ and the statement fails. Every
            // column named in the SELECT must exist in the old Book.
            String insertQuery = "INSERT INTO `Book_temp` (" +
                    "`isbn`, `favorited`, `audioShotDownloaded`, `audioResumePoint`, `textResumePoint`, " +
                    "`videoResumePoint`, `audioBookResumePoint`, `audioBookDownloaded`, `textShotDownloaded`, " +
                    "`storyshotFormat`, `inProgress`, `lastSeenTimeStamp`, `completed`, `longVideoResumePoint`, " +
                    "`skipTextTo`, `bookmarkTimestamp`," +
                    "`hindiLongerAudioResumePoint`, `spanishLongerAudioResumePoint`, `arabicLongerAudioResumePoint`, " +
                    "`frenchLongerAudioResumePoint`, `portugueseLongerAudioResumePoint`, `chineseLongerAudioResumePoint`, " +
                    "`russianLongerAudioResumePoint`,`bengaliLongerAudioResumePoint`, `persianLongerAudioResumePoint`," +
                    "`urduLongerAudioResumePoint`,`turkishLongerAudioResumePoint`," +
                    "`hindiLongerAudioDownloaded`, `spanishLongerAudioDownloaded`," +
                    "`frenchLongerAudioDownloaded`, `arabicLongerAudioDownloaded`," +
                    "`portugueseLongerAudioDownloaded`,`chineseLongerAudioDownloaded`," +
                    "`russianLongerAudioDownloaded`,`bengaliLongerAudioDownloaded`," +
                    "`persianLongerAudioDownloaded`,`urduLongerAudioDownloaded`, " +
                    "`turkishLongerAudioDownloaded`, `completionTimeStamp`, " +
                    "`germanLongerAudioResumePoint`, `tamilLongerAudioResumePoint`, " +
                    "`japaneseLongerAudioResumePoint`, `koreanLongerAudioResumePoint`, " +
                    "`germanLongerAudioDownloaded`, `tamilLongerAudioDownloaded`, " +
                    "`japaneseLongerAudioDownloaded`, `koreanLongerAudioDownloaded`, " +
                    "`hindiTextShotResumePoint`, `hindiTextShotDownloaded`, `spanishTextShotResumePoint`, `spanishTextShotDownloaded`, " +
                    "`audio_summary_url`, `html_summary_url`, `hindiTextShotUrl`, `spanishTextShotUrl`, " +
                    " `hindiVideo`, `spanishVideo`, " +
                    "`downloadedShotCount`, `downloadedTimestamp`, `remoteDownloaded`, " +
                    "`hindiVideoResumePoint`, `spanishVideoResumePoint`, " +
                    "`portugueseVideo`, `frenchVideo`, `arabicVideo`, `epubSummaryUrl`, " +
                    "`portugueseVideoResumePoint`,  `frenchVideoResumePoint`, " +
                    "`arabicVideoResumePoint`, `epubResumePoint`, `epubDownloaded`, " +
                    "`italianLongAudio`, `thaiLongAudio`, `chineseVideo`, `russianVideo`, " +
                    "`bengaliVideo`, `urduVideo`, `persianVideo`, " +
                    "`italianLongAudioDownloaded`, `italianLongAudioResumePoint`, " +
                    "`thaiLongAudioDownloaded`, `thaiLongAudioResumePoint`, " +
                    "`chineseVideoResumePoint`, `russianVideoResumePoint`, " +
                    "`bengaliVideoResumePoint`, `urduVideoResumePoint`, " +
                    "`persianVideoResumePoint`, `arabicTextShotUrl`, `portugueseTextShotUrl`," +
                    "`ebookOrLongTextShot`, `arabicTextShotResumePoint`, `arabicTextShotDownloaded`," +
                    " `portugueseTextShotResumePoint`, `portugueseTextShotDownloaded`," +
                    " `ebookOrLongTextShotResumePoint`, `ebookOrLongTextShotDownloaded`," +
                    " `machineAudiobook`, `machineAudiobookResumePoint`, `machineAudiobookDownloaded`," +
                    " `shareURL`, `textShotShareURL`," +
                    " `machineAudiobook`, `machineAudiobookResumePoint`, `machineAudiobookDownloaded`," +
                    " `epubTTSResumePoint`, `ebookTTSResumePoint`" + "," +
                    " `teluguAudio`, `teluguAudioResumePoint`, `teluguAudioDownloaded`, `indonesianAudio`, `indonesianAudioResumePoint`, `indonesianAudioDownloaded`," +
                    " `teluguVideo`, `teluguVideoResumePoint`, `indonesianVideo`, `indonesianVideoResumePoint`, " +
                    " `audiobookOrLongVersionUrl`, `hindiLongAudio`, `spanishLongAudio`, `arabicLongAudio`, `portugueseLongAudio`, `frenchLongAudio`, `chineseLongAudio`, " +
                    "`russianLongAudio`, `bengaliLongAudio`, `urduLongAudio`, `persianLongAudio`, `turkishLongAudio`, `tamilLongAudio`, `japaneseLongAudio`," +
                    " `koreanLongAudio`, `video_id`, `audioVisualBookOrLongVideoUrl`," +
                    " `premiumAudioSummaryUrl`,`premiumAudioSummaryResumePoint`,`premiumAudioSummaryDownloaded`" +
                    ") SELECT " +
                    "`isbn`, `favorited`, `audioShotDownloaded`, `audioResumePoint`, `textResumePoint`, " +
                    "`videoResumePoint`, `audioBookResumePoint`," +
                    "`audioBookDownloaded`, " +
                    "`textShotDownloaded`, " +
                    "`storyshotFormat`, `inProgress`, `lastSeenTimeStamp`, `completed`, " +
                    "`longVideoResumePoint`, " +
                    "`skipTextTo`, `bookmarkTimestamp`," +
                    "`hindiLongerAudioResumePoint`, `spanishLongerAudioResumePoint`, `arabicLongerAudioResumePoint`, `frenchLongerAudioResumePoint`, `portugueseLongerAudioResumePoint`, `chineseLongerAudioResumePoint`, `russianLongerAudioResumePoint`," +
                    "`bengaliLongerAudioResumePoint`, `persianLongerAudioResumePoint`,`urduLongerAudioResumePoint`, `turkishLongerAudioResumePoint`," +
                    "`hindiLongerAudioDownloaded`,`spanishLongerAudioDownloaded`,`frenchLongerAudioDownloaded`,`arabicLongerAudioDownloaded`,`portugueseLongerAudioDownloaded`,`chineseLongerAudioDownloaded`,`russianLongerAudioDownloaded`,`bengaliLongerAudioDownloaded`,`persianLongerAudioDownloaded`,`urduLongerAudioDownloaded`,`turkishLongerAudioDownloaded`, `completionTimeStamp`, " +
                    "`germanLongerAudioResumePoint`, `tamilLongerAudioResumePoint`, `japaneseLongerAudioResumePoint`, `koreanLongerAudioResumePoint`, " +
                    "`germanLongerAudioDownloaded`, `tamilLongerAudioDownloaded`, `japaneseLongerAudioDownloaded`, `koreanLongerAudioDownloaded`, " +
                    "`hindiTextShotResumePoint`, `hindiTextShotDownloaded`, `spanishTextShotResumePoint`, `spanishTextShotDownloaded`, " +
                    "`audio_summary_url`, `html_summary_url`, `hindiTextShotUrl`, `spanishTextShotUrl`, " +
                    "`hindiVideo`, `spanishVideo`, " +
                    "`downloadedShotCount`, `downloadedTimestamp`," +
                    " `remoteDownloaded`, `hindiVideoResumePoint`, `spanishVideoResumePoint`, `portugueseVideo`, `frenchVideo`, `arabicVideo`, " +
                    "`epubSummaryUrl`, `portugueseVideoResumePoint`, `frenchVideoResumePoint`, `arabicVideoResumePoint`, `epubResumePoint`, `epubDownloaded`, " +
                    "`italianLongAudio`, `thaiLongAudio`, `chineseVideo`, `russianVideo`, `bengaliVideo`, `urduVideo`, `persianVideo`, " +
                    "`italianLongAudioDownloaded`, `italianLongAudioResumePoint`,  " +
                    "`thaiLongAudioDownloaded`, `thaiLongAudioResumePoint`, `chineseVideoResumePoint`, `russianVideoResumePoint`, " +
                    "`bengaliVideoResumePoint`, `urduVideoResumePoint`, `persianVideoResumePoint`, `arabicTextShotUrl`, `portugueseTextShotUrl`, " +
                    "`ebookOrLongTextShot`,`arabicTextShotResumePoint`, `arabicTextShotDownloaded`, `portugueseTextShotResumePoint`, `portugueseTextShotDownloaded`," +
                    " `ebookOrLongTextShotResumePoint`, `ebookOrLongTextShotDownloaded`," +
                    " `machineAudiobook`, `machineAudiobookResumePoint`,`machineAudiobookDownloaded`," +
                    " `shareURL`, `textShotShareURL`," +
                    " `machineAudiobook`, `machineAudiobookResumePoint`, `machineAudiobookDownloaded`," +
                    " `epubTTSResumePoint`, `ebookTTSResumePoint`" + "," +
                    " `teluguAudio`, `teluguAudioResumePoint`, `teluguAudioDownloaded`, `indonesianAudio`, `indonesianAudioResumePoint`, `indonesianAudioDownloaded`," +
                    " `teluguVideo`, `teluguVideoResumePoint`, `indonesianVideo`, `indonesianVideoResumePoint`, " +
                    " `audiobookOrLongVersionUrl`, `hindiLongAudio`, `spanishLongAudio`, `arabicLongAudio`, `portugueseLongAudio`, `frenchLongAudio`, `chineseLongAudio`, " +
                    "`russianLongAudio`, `bengaliLongAudio`, `urduLongAudio`, `persianLongAudio`, `turkishLongAudio`, `tamilLongAudio`, `japaneseLongAudio`," +
                    " `koreanLongAudio`, `video_id`, `audioVisualBookOrLongVideoUrl`," +
                    " `premiumAudioSummaryUrl`,`premiumAudioSummaryResumePoint`,`premiumAudioSummaryDownloaded`" +
                    " FROM " + "`Book`";

            // Copies every row of the old Book in one statement. For example, an old row with
            // favorited 1 and textResumePoint 42 arrives with those same values. Unlisted columns
            // such as id, toggleLinks and frenchTextShotDownloaded become 0, and title, authors
            // and cover_image_url become NULL. A copied column that is NOT NULL in Book_temp, such
            // as favorited, does not fall back to its default when the old value is NULL. Instead
            // the insert fails, and the catch below rethrows.
            db.execSQL(insertQuery);

        } catch (Exception e) {
            // Stop here so the old Book is not dropped without its rows having been copied
            throw new RuntimeException(e);
        }

        // The drop comes after the copy so the rows are read before the table is gone. It runs
        // only when the copy succeeded.
        db.execSQL("DROP TABLE " + "`Book`");
        // Gives the copy the name Book, which Room looks up. The drop above has to come first,
        // because the rename fails while a table named Book still exists. SQLite keeps the
        // columns, defaults and primary key of Book_temp through the rename, so the table Room
        // checks is exactly the one declared in the create above.
        db.execSQL("ALTER TABLE `Book_temp` RENAME TO " + "`Book`");

        // Declares User with an autoincrementing integer key and text columns only. Because of IF
        // NOT EXISTS, an existing User table is left as it is, with its rows and its current
        // columns, even if those differ from this list. Only a database without User gets a new,
        // empty one. AUTOINCREMENT makes SQLite remember the largest id it has handed out, so the
        // ids of deleted users are not given to new rows.
        String createUserQuery = "CREATE TABLE IF NOT EXISTS `User` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, "
                + "`email` TEXT,"
                + " `fullName` TEXT,"
                + " `firstName` TEXT,"
                + " `LastName` TEXT,"
                + " `provider` TEXT,"
                + " `androidGdpr` TEXT,"
                + " `subscriptionStatus` TEXT,"
                + " `referred` TEXT,"
                + " `userId` TEXT,"
                + " `inviteLink` TEXT)";

        // Touches no Book data and does not depend on the rebuild's result. Placing it after the
        // rename only means it is skipped when the copy throws, since migrate exits before
        // reaching it. Room then validates User along with Book once migrate returns, so an
        // existing User whose columns differ from the entity would still fail that check.
        db.execSQL(createUserQuery);
    }
}
